/*
 * Fetches the list of group names from a fixed endpoint, parses it into a List of String and posts
 * it under CASE_REQUEST_WC_GROUPS. No parameters are needed beyond the Messenger, and each run
 * makes the same request, then parses the result, then sends.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import java.util.List;

public class GetWCGroupsTask extends Task implements Runnable {

    public GetWCGroupsTask(Messenger msgr) {
        super(msgr);
    }

    @Override
    public void run() {
        // Null when the request returned no body, and it is still sent so the receiver sees the
        // request finish.
        List<String> groupList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/groupsWC.php/getGroups";
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // The parser gets only the JSON body, because there are no ids to pass.
            groupList = parser.parseJsonStringtoWCGroupsList(jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(groupList);
    }

    private void sendRequest(List<String> groupList){
        Message msg = new Message();
        msg.obj = groupList;
        msg.what = DownloadService.CASE_REQUEST_WC_GROUPS;

        try {
            // If the receiver is gone, send throws RemoteException, and the list is logged and
            // discarded.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
