/*
 * Fetches the dashboard JSON for one team and edition, parses it into a DashboardItem and sends it
 * to the Messenger under CASE_REQUEST_DASHBOARD. If no response text comes back, the message still
 * goes out with a null item.
 */
package tasks;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;
import handlers.GolerHTTPManager;
import handlers.JsonParser;

import items.DashboardItem;

public class GetDashboardTask extends Task implements Runnable {
	private int teamId;
	private int editionId;

	public GetDashboardTask(Messenger msgr, int teamId, int editionId) {
		super(msgr);
		this.teamId = teamId;
		this.editionId = editionId;
	}

	@Override
	public void run() {
		DashboardItem dashboard = null;
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		// The path carries the team id, then the edition id; for example, team 5 and edition 12
		// end the path in "/5/12".
		String url = "http://203.0.113.10/golerAPI/dashboard.php/getDashboard/" + teamId + "/" + editionId;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			dashboard = parser.parseJsonStringToDashboard(teamId, editionId, jsonStr);
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		// Reached on both branches, so the receiver must accept a null item.
		sendRequest(dashboard);
	}

	private void sendRequest(DashboardItem item) {
		Message msg = new Message();
		msg.what = DownloadService.CASE_REQUEST_DASHBOARD;
		msg.obj = item;

		try {
			msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
