/*
 * Fetches the results of one match day for a period and edition, parses the JSON into a list of
 * MatchResultItem, and posts the list to the Messenger given to the constructor. run makes the
 * request, parses the reply and sends a message one after another on the calling thread. Every run
 * ends in one send tagged CASE_REQUEST_MATCH_DAY_RESULTS, whether or not data arrived.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchResultItem;

import java.util.List;

public class GetMatchDayResultsTask extends Task implements Runnable {

    /**
     * periodId is a String and is joined into the path as is. For example, periodId "A" with
     * editionId 5 gives a path ending in /getMatchDayResults/A/5.
     */
    private String periodId;
    private int editionId;

    public GetMatchDayResultsTask(Messenger msgr, String periodId, int editionId) {
        super(msgr);
        this.periodId = periodId;
        this.editionId = editionId;
    }

    @Override
    public void run() {
        // Stays null when no body comes back, and that null is still sent so the receiver learns
        // the request finished without data.
        List<MatchResultItem> matchList = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/matchdays.php/getMatchDayResults/"+periodId+"/"+editionId;
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            matchList = parser.parseJsonStringtoMatchResultsList(jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(matchList);
    }

    private void sendRequest(List<MatchResultItem> matchList){
        Message msg = new Message();
        msg.obj = matchList;
        msg.what = DownloadService.CASE_REQUEST_MATCH_DAY_RESULTS;

        try {
            // msgr is the Messenger held by Task. If the receiving side is gone, send throws
            // RemoteException, and the result is logged and dropped.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
