/*
 * A task that takes only a Messenger and whose run method does nothing.
 */
package tasks;

import android.os.Messenger;

public class GetWCEditionsTask extends Task implements Runnable {

    public GetWCEditionsTask(Messenger msgr) {
        super(msgr);
    }

    @Override
    public void run() {
    }
}
