/*
 * Fetches the list of match days for one edition, parses it into MatchDayItem entries and posts
 * them under CASE_REQUEST_MATCH_DAY_LIST. A missing response sends a null list.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.MatchDayItem;

import java.util.List;

public class GetMatchDayListTask extends Task implements Runnable {

	private int editionId;
	
	public GetMatchDayListTask(Messenger msgr, int editionId) {
		super(msgr);
		this.editionId = editionId;
	}

	@Override
	public void run() {
		List<MatchDayItem> matchDaysList = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		// The edition id is the last path segment; for example, edition 8 ends the path in
		// "/getMatchDayList/8".
		String url = "http://203.0.113.10/golerAPI/results.php/getMatchDayList/" + editionId;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			matchDaysList = parser.parseJsonStringtoMatchDayList(jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Reached on both branches, so the receiver must handle a null list.
		sendRequest(matchDaysList);
	}
	
	private void sendRequest(List<MatchDayItem> list){
		Message msg = new Message();
		msg.obj = list;
		msg.what = DownloadService.CASE_REQUEST_MATCH_DAY_LIST;

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
