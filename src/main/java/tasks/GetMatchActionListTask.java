/*
 * Fetches the action list for one match, parses it together with the match id into MatchActionItem
 * entries and posts them under CASE_REQUEST_ACTION_LIST.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchActionItem;

import java.util.ArrayList;
import java.util.List;

public class GetMatchActionListTask extends Task{

	private int matchId;
	
	public GetMatchActionListTask(Messenger msgr, int matchId) {
		super(msgr);
		this.matchId = matchId;
	}

	@Override
	public void run() {
		// Starts as an empty list rather than null, so a failed request sends an empty list.
		List<MatchActionItem> actionList = new ArrayList<MatchActionItem>();
		
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();
		
		String url = "http://203.0.113.10/golerAPI/ticker.php/getMatchActionList/" + matchId;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			// Replaces the empty default with whatever the parser returns.
			actionList = parser.parseJsonStringToActionList(this.matchId, jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Reached on both branches, so the receiver always gets a reply.
		sendRequest(actionList);
	}
	
	private void sendRequest(List<MatchActionItem> item){
		Message msg = new Message();
		msg.obj = item;
		msg.what = DownloadService.CASE_REQUEST_ACTION_LIST;
		
		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
