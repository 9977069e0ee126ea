/*
 * Downloads the standings table for one edition and phase, parses it into table rows and posts the
 * list under CASE_REQUEST_EDITION_TABLE. A missing response sends a null list.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.EditionTableRowItem;

import java.util.List;

public class GetEditionTableTask extends Task implements Runnable {

	private int editionId;
	private String phase;
	
	public GetEditionTableTask(Messenger msgr, int editionId, String phase) {
		super(msgr);
		this.editionId = editionId;
		this.phase = phase;
	}

	@Override
	public void run() {
		List<EditionTableRowItem> squadList = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		// Only spaces are replaced; for example, "Group A" becomes "Group%20A". A null phase
		// throws NullPointerException here.
		String urlPhase = this.phase.replaceAll(" ", "%20");
		
		// The edition id and the encoded phase form the last two path segments.
		String url = "http://203.0.113.10/golerAPI/results.php/getEditionTable/" + editionId + "/" + urlPhase;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			squadList = parser.parseJsonStringtoEditionTableList(jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Sent even when parsing was skipped, so obj may be null.
		sendRequest(squadList);
	}
	
	private void sendRequest(List<EditionTableRowItem> table){
		Message msg = new Message();
		msg.obj = table;
		msg.what = DownloadService.CASE_REQUEST_EDITION_TABLE;

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
