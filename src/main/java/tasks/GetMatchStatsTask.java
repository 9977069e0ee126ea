/*
 * Fetches per-team statistics for one match, parses them into a MatchStatsItem array, and replies
 * through the Messenger with CASE_REQUEST_MATCH_STATS. A caller can also pass a match index, which
 * is echoed back in a Bundle under TAG_MATCH_INDEX. This lets the receiver pair a reply with the
 * request that made it.
 */
package tasks;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchStatsItem;

public class GetMatchStatsTask extends Task implements Runnable {

    /**
     * A matchIndex of -1 is the marker set by the two-argument constructor. Any value of 0 or more
     * is echoed back to the receiver.
     */
    private int matchId, matchIndex;

    /**
     * matchIndex comes before matchId. For example, (m, 2, 117) requests match 117 and tags the
     * reply with index 2.
     */
    public GetMatchStatsTask(Messenger msgr, int matchIndex, int matchId){
        super(msgr);
        this.matchId = matchId;
        this.matchIndex = matchIndex;
    }

    public GetMatchStatsTask(Messenger msgr, int matchId){
        super(msgr);
        this.matchId = matchId;
        this.matchIndex = -1;
    }

    @Override
    public void run(){
        // Stays null when no body is returned, and the null array is still sent.
        MatchStatsItem[] matchStats = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getMatchStats/"+matchId;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            matchStats = parser.parseJsonStringToTeamMatchStats(matchId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchStats);
    }

    private void sendRequest(MatchStatsItem[] matchStats){
        Message msg = new Message();
        msg.obj = matchStats;
        msg.what = DownloadService.CASE_REQUEST_MATCH_STATS;

        // Only a non-negative index gets a Bundle. With -1 the message carries no data, and
        // Bundle.getInt on the missing key would return its default of 0.
        if (matchIndex >= 0){
            Bundle bdl = new Bundle();
            bdl.putInt("TAG_MATCH_INDEX", matchIndex);
            msg.setData(bdl);
        }

        try {
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
