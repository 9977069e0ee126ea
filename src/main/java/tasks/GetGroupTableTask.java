/*
 * Fetches the standings table of one group phase, parses it into GroupTableRowItem rows and posts
 * them under CASE_REQUEST_GROUP_TABLE. The constructor's position is returned in the bundle under
 * TAG_FRAGMENT_POSITION. A missing response sends a null list along with that position.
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

import items.GroupTableRowItem;

import java.util.List;

public class GetGroupTableTask extends Task implements Runnable {

	private String phase;
	private int position;
	
	public GetGroupTableTask(Messenger msgr, String phase, int position) {
		super(msgr);
		this.phase = phase;
		this.position = position;
	}

	@Override
	public void run() {
		List<GroupTableRowItem> squadList = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		// Only spaces are replaced; for example, "Group C" becomes "Group%20C". A null phase
		// throws NullPointerException here.
		String urlPhase = this.phase.replaceAll(" ", "%20");
		
		String url = "http://203.0.113.10/golerAPI/groupsWC.php/getGroupTable/" + urlPhase;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			squadList = parser.parseJsonStringtoGroupTable(jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Reached on both branches, so the receiver must handle a null list.
		sendRequest(squadList);
	}
	
	private void sendRequest(List<GroupTableRowItem> itemList){
		Bundle bdl = new Bundle();
		bdl.putInt("TAG_FRAGMENT_POSITION", this.position);
		
		Message msg = new Message();
		msg.obj = itemList;
		msg.what = DownloadService.CASE_REQUEST_GROUP_TABLE;
		msg.setData(bdl);

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
