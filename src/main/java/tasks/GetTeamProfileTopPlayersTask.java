/*
 * Requests the top players of a team in one edition, parses them into a list of TopPlayerItem and
 * sends it back under CASE_REQUEST_TEAM_PROFILE_TOP_PLAYERS. run carries out the request, the
 * parse and the reply in that order, and it sends a null list when the download produced no body.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.TopPlayerItem;

import java.util.List;

public class GetTeamProfileTopPlayersTask extends Task implements Runnable {

    private int teamId;
    /**
     * editionId is used in the request path only. teamId goes to both the path and the parser.
     */
    private int editionId;

    public GetTeamProfileTopPlayersTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Null when nothing came back. The receiver must accept a null obj for this reply code.
        List<TopPlayerItem> itemList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getTopPlayers/"+teamId+"/"+editionId;
        // For teamId 8 and editionId 3 the path ends in /getTopPlayers/8/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            itemList = parser.parseJsonStringToTopPlayersList(teamId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(itemList);
    }

    private void sendRequest(List<TopPlayerItem> itemList){
        Message msg = new Message();
        msg.obj = itemList;
        msg.what = DownloadService.CASE_REQUEST_TEAM_PROFILE_TOP_PLAYERS;

        try {
            // On RemoteException the list is logged away instead of being delivered.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
