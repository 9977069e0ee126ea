/*
 * Fetches one player's statistics for a whole edition, parses them into a PlayerStatsItem, and
 * replies with CASE_REQUEST_SEASON_STATS through the task's Messenger. run does the request, the
 * parse and the send in order, and a missing response still results in a message whose obj is
 * null.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.PlayerStatsItem;

public class GetPlayerProfileSeasonStatsTask extends Task implements Runnable {

    private int playerId;
    /**
     * editionId only shapes the URL. The parser receives playerId and the body but not the
     * edition.
     */
    private int editionId;

    public GetPlayerProfileSeasonStatsTask(Messenger msgr, int playerId, int editionId) {
        super(msgr);
        this.playerId = playerId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        PlayerStatsItem item = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerSeasonStats/"+playerId+"/"+editionId;
        // For playerId 21 and editionId 3 the path ends in /getPlayerSeasonStats/21/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            item = parser.parseJsonStringToPlayerSeasonStats(playerId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(item);
    }

    private void sendRequest(PlayerStatsItem item){
        Message msg = new Message();
        msg.obj = item;
        // GetTeamProfileSeasonStatsTask sends under the same code. A receiver handling both tells
        // them apart by the type of obj, which is PlayerStatsItem here.
        msg.what = DownloadService.CASE_REQUEST_SEASON_STATS;

        try {
            // A RemoteException drops the result after logging it.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
