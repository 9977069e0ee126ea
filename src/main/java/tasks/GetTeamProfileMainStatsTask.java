/*
 * Downloads a team's main statistics for one edition, parses them into a MainStatsItem and replies
 * with CASE_REQUEST_TEAM_PROFILE_MAIN_STATS through the task's Messenger. The request, parse and
 * reply happen in that order in run, and the reply is sent even when the download returns nothing.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MainStatsItem;

public class GetTeamProfileMainStatsTask extends Task implements Runnable {

    /**
     * Both ids go into the URL, but only teamId is handed to the parser.
     */
    private int teamId, editionId;

    public GetTeamProfileMainStatsTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Null unless a body arrived, and it is sent in either case.
        MainStatsItem item = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getMainTeamStats/"+teamId+"/"+editionId;
        // For teamId 8 and editionId 3 the path ends in /getMainTeamStats/8/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            item = parser.parseJsonStringToMainStats(teamId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(item);
    }

    private void sendRequest(MainStatsItem item){
        Message msg = new Message();
        msg.obj = item;
        msg.what = DownloadService.CASE_REQUEST_TEAM_PROFILE_MAIN_STATS;

        try {
            // If sending fails with RemoteException, the item is lost and the failure is logged.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
