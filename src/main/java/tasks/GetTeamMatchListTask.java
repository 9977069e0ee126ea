/*
 * Fetches one team's match list for an edition and parses it into pairs of an Integer and a
 * String. It sends the pair list through the Messenger under CASE_REQUEST_TEAM_PROFILE_MATCH_LIST.
 * teamId and editionId shape only the request path, because the parser receives just the JSON
 * body.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import android.util.Pair;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import java.util.List;

public class GetTeamMatchListTask extends Task implements Runnable {

    /**
     * teamId and editionId are used only to build the URL. They are neither passed to the parser
     * nor sent back.
     */
    private int teamId;
    private int editionId;

    public GetTeamMatchListTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Each element pairs an Integer with a String as produced by the parser. The list stays
        // null if no body arrived.
        List<Pair<Integer, String>> matchIDList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamMatchListASC/"+teamId+"/"+editionId;
        // For teamId 8 and editionId 3 the path ends in /getTeamMatchListASC/8/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            matchIDList = parser.parseJsonStringtoTeamMatchList(jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchIDList);
    }

    private void sendRequest(List<Pair<Integer, String>> matchIDList){
        Message msg = new Message();
        msg.obj = matchIDList;
        msg.what = DownloadService.CASE_REQUEST_TEAM_PROFILE_MATCH_LIST;

        try {
            // A RemoteException means the receiver never gets the list, and the failure is only
            // logged.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
