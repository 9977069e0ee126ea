/*
 * Fetches one player's statistics for one match, parses them into a PlayerStatsItem, and sends
 * them back with CASE_REQUEST_PLAYER_PROFILE_MATCH_STATS. Every reply carries a Bundle with the
 * caller's match index under TAG_MATCH_INDEX. The index goes out even when the fetch produced no
 * data.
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

import items.PlayerStatsItem;

public class GetPlayerMatchStatsTask extends Task implements Runnable {

    /**
     * These fields are package-private, unlike the private fields of the other tasks. matchIndex
     * is never interpreted here and is only echoed back.
     */
    int matchId, playerId, matchIndex;

    /**
     * The constructor takes matchIndex, playerId, matchId, while the path uses playerId then
     * matchId. For example, (m, 0, 21, 117) requests /getPlayerMatchStats/21/117.
     */
    public GetPlayerMatchStatsTask(Messenger msgr, int matchIndex, int playerId, int matchId)
    {
        super(msgr);
        this.matchId = matchId;
        this.playerId = playerId;
        this.matchIndex = matchIndex;
    }

    @Override
    public void run() {
        // Null unless a body was received, and it is sent either way.
        PlayerStatsItem matchStats = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerMatchStats/"+playerId+"/"+matchId;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            matchStats = parser.parseJsonStringToPlayerMatchStats(playerId, matchId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchStats);
    }

    private void sendRequest(PlayerStatsItem matchStats){
        Bundle bdl = new Bundle();
        // The index is attached whether or not matchStats is null, so a failed fetch still tells
        // the receiver which request it answers.
        bdl.putInt("TAG_MATCH_INDEX", matchIndex);

        Message msg = new Message();
        msg.obj = matchStats;
        msg.what = DownloadService.CASE_REQUEST_PLAYER_PROFILE_MATCH_STATS;
        msg.setData(bdl);

        try {
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
