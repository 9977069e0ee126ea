/*
 * Fetches a team's squad for one edition, parses the JSON into TeamSquadItem objects and delivers
 * the list through the Messenger with CASE_REQUEST_TEAM_SQUAD. The steps run in sequence inside
 * run, and the message is sent even when the request returns nothing, in which case obj is null.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.TeamSquadItem;

import java.util.List;

public class GetTeamSquadTask extends Task implements Runnable {

    private int teamId;
    /**
     * editionId shapes only the URL. The parser receives teamId and the body.
     */
    private int editionId;

    public GetTeamSquadTask(Messenger msgr, int teamId, int editionId) {
        super(msgr);
        this.teamId = teamId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Stays null unless a response body arrived, and that null is what the receiver gets on
        // failure.
        List<TeamSquadItem> squadList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamSquad/"+teamId+"/"+editionId;
        // For teamId 8 and editionId 3 the path ends in /getTeamSquad/8/3.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            squadList = parser.parseJsonStringtoTeamSquadList(teamId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(squadList);
    }

    private void sendRequest(List<TeamSquadItem> matchStats){
        Message msg = new Message();
        msg.obj = matchStats;
        msg.what = DownloadService.CASE_REQUEST_TEAM_SQUAD;

        try {
            // A RemoteException loses the squad list, and the only record is a log entry.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
