/*
 * Requests the match list for a team in one edition from the player-profile endpoint and parses it
 * into PlayerProfileMatchItem objects. It returns them through the Messenger with
 * CASE_REQUEST_PLAYER_PROFILE_MATCH_LIST. The request and parser are keyed only by teamId and
 * editionId, and every run finishes with one send attempt.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.PlayerProfileMatchItem;

import java.util.List;

public class GetPlayerMatchListTask extends Task implements Runnable {

    private int teamId;
    private int editionId;

    /**
     * The arguments become path segments in the same order. For example, teamId 8 and editionId 3
     * give a path ending in /getTeamMatchList/8/3.
     */
    public GetPlayerMatchListTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Holds match items despite its name. It stays null if no body came back, and null is then
        // what the message carries.
        List<PlayerProfileMatchItem> squadList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/playerProfile.php/getTeamMatchList/"+teamId+"/"+editionId;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // Both ids are passed to the parser in addition to the body.
            squadList = parser.parseJsonStringtoPlayerProfileMatchList(teamId, editionId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(squadList);
    }

    private void sendRequest(List<PlayerProfileMatchItem> matchStats){
        Message msg = new Message();
        msg.obj = matchStats;
        msg.what = DownloadService.CASE_REQUEST_PLAYER_PROFILE_MATCH_LIST;


        try {
            // A RemoteException from send is logged and the list is discarded.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
