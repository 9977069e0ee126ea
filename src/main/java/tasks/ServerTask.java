/*
 * Posts the params map to the server URL and retries failed attempts with exponential backoff, up
 * to five attempts in all. Unlike the fetch tasks, it sends nothing back through the Messenger, so
 * the outcome appears only in the log.
 */
package tasks;

import android.os.Messenger;
import android.util.Log;

import handlers.CommonUtilities;
import handlers.ServerUtilities;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

/**
 * Runnable for server requests
 * It is used for registering with
 * GCMServer
 */
public class ServerTask extends Task {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    private Map<String, String> params;

    /**
     * Constructor of ServerTask
     *
     * @param msgr Is the Messenger to send messages back
     */
    public ServerTask(Messenger msgr, Map<String, String> params) {
        super(msgr);
        this.params = params;
    }

    @Override
    public void run() {
        // The first delay is 2000 ms plus 0 to 999 ms of random jitter. A start of 2500 gives
        // waits of 2500, 5000, 10000 and 20000 ms before attempts 2 to 5.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            try {
                ServerUtilities.post(CommonUtilities.SERVER_URL, params);
                // A post that throws no IOException ends the loop at once.
                break;
            } catch (IOException e) {
                // Retry on any error
                Log.e("AndroidHive GCM", "Failed to register on attempt " + i + ":" + e);
                // After the last failed attempt the loop stops without sleeping.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d("AndroidHive GCM", "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Interrupted - stop retrying.
                    Log.d("AndroidHive GCM", "Thread interrupted: abort remaining retries!");
                    // This restores the interrupt flag so that code further up the thread can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    break;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
    }
}
