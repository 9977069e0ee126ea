/*
 * Requests the full team list from the search endpoint, parses it into BasicTeamItem entries and
 * posts them under CASE_REQUEST_GOLER_TEAM_LIST. It takes nothing besides the Messenger. When no
 * response arrives, the message carries null.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.BasicTeamItem;

import java.util.List;

public class GetGolerTeamListTask extends Task implements Runnable {

	public GetGolerTeamListTask(Messenger msgr) {
		super(msgr);
	}

	@Override
	public void run() {
		List<BasicTeamItem> squadList = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		String url = "http://203.0.113.10/golerAPI/search.php/getEntireTeamList/";
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			squadList = parser.parseJsonStringtoSearchTeamList(jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Called on both branches, so a failed request reaches the receiver as a null obj.
		sendRequest(squadList);
	}
	
	private void sendRequest(List<BasicTeamItem> matchStats){
		Message msg = new Message();
		msg.obj = matchStats;
		msg.what = DownloadService.CASE_REQUEST_GOLER_TEAM_LIST;

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
