/*
 * Fetches one team's statistics for an edition, parses them into a TeamSeasonStatsItem and posts
 * it under CASE_REQUEST_SEASON_STATS. The player season-stats task uses the same reply code. run
 * performs the request, the parse and the reply in sequence, and it sends null when no response
 * arrives.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.TeamSeasonStatsItem;

public class GetTeamProfileSeasonStatsTask extends Task implements Runnable {

    private int teamId;
    /**
     * editionId only appears in the URL. The parser is given teamId and the body.
     */
    private int editionId;

    public GetTeamProfileSeasonStatsTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Remains null when makeHTTPRequest returns null, and it is forwarded as is.
        TeamSeasonStatsItem item = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamSeasonStats/"+teamId+"/"+editionId;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            item = parser.parseJsonStringToSeasonStats(teamId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(item);
    }

    private void sendRequest(TeamSeasonStatsItem item){
        Message msg = new Message();
        msg.obj = item;
        // Because this code is shared with the player season-stats reply, a receiver distinguishes
        // the two by the type of obj, which is TeamSeasonStatsItem here.
        msg.what = DownloadService.CASE_REQUEST_SEASON_STATS;

        try {
            // A RemoteException here drops the result after logging.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
