/*
 * Retrieves the information record for one match, parses it into a MatchInfoItem and sends it to
 * the constructor's Messenger under CASE_REQUEST_MATCH_INFO. run performs the request, the parse
 * and the reply in sequence, and it still sends a message when the download yields nothing.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchInfoItem;

public class GetMatchInfoTask extends Task implements Runnable {

    private int matchId;

    public GetMatchInfoTask(Messenger msgr, int matchId) {
        super(msgr);
        this.matchId = matchId;
    }

    @Override
    public void run() {
        // Null means no response body arrived. The receiver gets this null rather than no message
        // at all.
        MatchInfoItem matchInfo = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String jsonStr = httpHandler.makeHTTPRequest("http://203.0.113.10/golerAPI/dashboard.php/getMatchInfo/"+matchId, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // matchId is handed to the parser together with the JSON text.
            matchInfo = parser.parseJsonStringToMatchInfo(matchId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchInfo);

    }

    private void sendRequest(MatchInfoItem matchInfo){
        Message msg = new Message();
        msg.obj = matchInfo;
        msg.what = DownloadService.CASE_REQUEST_MATCH_INFO;

        try {
            // On RemoteException the message is not delivered, and only a log entry records it.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }

    }
}
