/*
 * Retrieves the list of teams taking part in one edition, parses it into BasicTeamItem objects and
 * sends the list back under CASE_REQUEST_TEAM_LIST. The single input is editionId. It is used both
 * in the request path and by the parser, and run ends in one send attempt whatever the outcome.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.BasicTeamItem;

import java.util.List;

public class GetTeamListTask extends Task implements Runnable {

    private int editionId;

    public GetTeamListTask(Messenger msgr, int editionId) {
        super(msgr);
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Named squadList but holds team items. It is null when nothing was downloaded, and that
        // null is still delivered.
        List<BasicTeamItem> squadList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/search.php/getTeamList/"+editionId;
        // For editionId 3 the request path ends in /getTeamList/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // editionId is given to the parser together with the body.
            squadList = parser.parseJsonStringToTeamItem(editionId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(squadList);
    }

    private void sendRequest(List<BasicTeamItem> matchStats){
        Message msg = new Message();
        msg.obj = matchStats;
        msg.what = DownloadService.CASE_REQUEST_TEAM_LIST;

        try {
            // On RemoteException the list is logged away rather than delivered.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
