/*
 * Downloads the header of one match by its id, builds a MatchHeaderItem from the JSON through
 * JsonParser, and replies through the task's Messenger with CASE_REQUEST_MATCH_HEADER. The
 * request, parse and reply happen in that order inside run, and a failed request still produces a
 * reply.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchHeaderItem;

public class GetMatchHeaderTask extends Task {

    private int matchId;

    public GetMatchHeaderTask(Messenger msgr, int matchId)
    {
        super(msgr);
        this.matchId = matchId;
    }

    @Override
    public void run() {
        // Remains null unless makeHTTPRequest returned a body. In that case the message goes out
        // with a null obj.
        MatchHeaderItem matchHeader = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String jsonStr = httpHandler.makeHTTPRequest("http://203.0.113.10/golerAPI/dashboard.php/getMatchHeader/"+matchId, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // The parser receives matchId along with the raw JSON.
            matchHeader = parser.parseJsonStringToMatchHeader(matchId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchHeader);
    }

    private void sendRequest(MatchHeaderItem matchHeader){
        Message msg = new Message();
        msg.obj = matchHeader;
        msg.what = DownloadService.CASE_REQUEST_MATCH_HEADER;

        try {
            // A RemoteException here means the reply is lost. It is only logged and is not
            // retried.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
