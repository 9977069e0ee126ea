/*
 * Fetches the knockout matches over HTTP on the calling thread, parses the JSON and posts the
 * resulting list to the Messenger stored by Task. The flow inside run is request, then parse only
 * if a body came back, then sendRequest. The reply is sent even when the fetch fails, so the
 * receiver must handle a null list.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.KnockoutMatchItem;

import java.util.List;

/**
 * It is a Runnable to get world cup knockout matches from the server
 */
public class GetWCKnockoutMatchesTask extends Task implements Runnable {

    /**
     * Constructor of Task
     *
     * @param msgr It is an instance of a Messenger to send messages back
     */
    public GetWCKnockoutMatchesTask(Messenger msgr) {
        super(msgr);
    }

    @Override
    public void run() {
        List<KnockoutMatchItem> groupList = null;

        // Creating service handler class instance
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = GolerHTTPManager.URL_GET_KNOCKOUT_MATCHES;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        // A null response skips parsing and leaves groupList null, and that null is still sent on.
        if (jsonStr != null) {
            groupList = parser.parseJsonStringtoWCKnockoutMatches(jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // This runs on every path, so the receiver always gets exactly one reply per run.
        sendRequest(groupList);
    }

    /**
     * It sends a knockout match list back to a given messenger
     *
     * @param itemList It is the list to send back
     */
    private void sendRequest(List<KnockoutMatchItem> itemList) {
        Message msg = new Message();
        msg.obj = itemList;
        // The what code tells the receiving handler which request this reply answers.
        msg.what = DownloadService.CASE_REQUEST_KNOCKOUT_MATCHES;
        try {
            this.msgr.send(msg);
        } catch (RemoteException e) {
            // If delivery fails, the failure is only logged and the list is dropped with no retry.
            Log.i("ERROR", e.getMessage());
        }
    }
}
