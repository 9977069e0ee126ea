/*
 * Downloads the profile header of one player, parses it into a PlayerProfileHeaderItem and posts
 * it to the constructor's Messenger under CASE_REQUEST_PLAYER_PROFILE_HEADER. The fetch, parse and
 * reply run in sequence in run, and a reply is attempted even when the request returns nothing.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.PlayerProfileHeaderItem;

public class GetPlayerProfileHeaderTask extends Task implements Runnable {

    private int playerId;

    public GetPlayerProfileHeaderTask(Messenger msgr, int playerId) {
        super(msgr);
        this.playerId = playerId;
    }

    @Override
    public void run() {
        // Stays null when makeHTTPRequest returns null, and that null is forwarded unchanged.
        PlayerProfileHeaderItem item = null;

        // Getting instance of HTTP Manager (unique)
        GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();

        // Getting instance of JSON Parser
        JsonParser parser = new JsonParser();

        // Making a request to url and getting response
        String url = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerProfileHeader/"+playerId;
        // The path ends with the player id, for example /getPlayerProfileHeader/21 for playerId
        // 21.
        String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

        if (jsonStr != null) {
            // The parser gets playerId alongside the JSON body.
            item = parser.parseJsonStringToPlayerProfileHeader(playerId, jsonStr);
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }

        sendRequest(item);
    }

    private void sendRequest(PlayerProfileHeaderItem item){
        Message msg = new Message();
        msg.obj = item;
        msg.what = DownloadService.CASE_REQUEST_PLAYER_PROFILE_HEADER;

        try {
            // If the receiving side is gone, the exception is logged and the header is lost.
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("ERROR", ex.getMessage());
        }
    }
}
