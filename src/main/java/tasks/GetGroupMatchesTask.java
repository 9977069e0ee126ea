/*
 * Fetches the matches of one group phase, parses them into GroupMatchItem objects and posts the
 * list under CASE_REQUEST_GROUP_MATCHES. The position given at construction is returned in the
 * message bundle as TAG_FRAGMENT_POSITION, so the receiver can match the reply to the requesting
 * page.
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

import items.GroupMatchItem;

import java.util.List;

public class GetGroupMatchesTask extends Task{

	private String phase;
	private int position;
	
	public GetGroupMatchesTask(Messenger msgr, String phase, int position) {
		super(msgr);
		this.phase = phase;
		this.position = position;
	}

	@Override
	public void run() {
		List<GroupMatchItem> matchList = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		// Only spaces are replaced; for example, "Group B" becomes "Group%20B". The phase must not
		// be null.
		String urlPhase = this.phase.replaceAll(" ", "%20");
		
		String url = "http://203.0.113.10/golerAPI/scheduleWC.php/getGroupMatches/" + urlPhase;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			matchList = parser.parseJsonStringtoGroupMatches(jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Sent on both branches; after a failed request obj is null, but the position is still
		// included.
		sendRequest(matchList);
	}
	
	private void sendRequest(List<GroupMatchItem> matchList){
		Bundle bdl = new Bundle();
		// The position is copied back unchanged from the constructor so the reply can be routed.
		bdl.putInt("TAG_FRAGMENT_POSITION", this.position);
		
		Message msg = new Message();
		msg.obj = matchList;
		msg.what = DownloadService.CASE_REQUEST_GROUP_MATCHES;
		msg.setData(bdl);

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
