/*
 * Loads headline statistics for one edition and sends them in a single message. Two counts go into
 * the bundle as games played and goals scored, and the top-player list goes in obj under
 * CASE_REQUEST_MAIN_LEAGUE_STATS. Both results are parsed from the same JSON string.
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

import items.TopPlayerItem;

import java.util.ArrayList;
import java.util.List;

public class GetMainLeagueStats extends Task{

	private static final int MAIN_STATS_COUNT = 2;
	private static final int TOP_PLAYER_COUNT = 3;
	
	private int editionId;
	
	public GetMainLeagueStats(Messenger msgr, int editionId) {
		super(msgr);
		this.editionId = editionId;
	}

	@Override
	public void run() {
		// Default used when no response arrives; the receiver then gets 0 games, 0 goals and an
		// empty player list.
		int[] mainStats = new int[MAIN_STATS_COUNT];
		// TOP_PLAYER_COUNT only sizes the initial capacity; when data arrives, the parser's list
		// replaces this one.
		List<TopPlayerItem> listTopPlayers = new ArrayList<TopPlayerItem>(TOP_PLAYER_COUNT);
		GolerHTTPManager httpHandler = GolerHTTPManager.getInstance();
		JsonParser parser = new JsonParser();

		String url = "http://203.0.113.10/golerAPI/stats.php/getMainLeagueStats/" + editionId;
		String jsonStr = httpHandler.makeHTTPRequest(url, GolerHTTPManager.GET);

		if (jsonStr != null) {
			// The returned array must hold at least two entries, or sendRequest throws when it
			// reads index 1; a null array also throws there.
			mainStats = parser.parseJsonStringToLeagueMainStats(jsonStr);
			listTopPlayers = parser.parseJsonStringToLeagueTopPlayerList(this.editionId, jsonStr);
			
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		sendRequest(mainStats, listTopPlayers);
	}
	
	private void sendRequest(int[] mainStats, List<TopPlayerItem> item){
		// Stuur mainStats als bundle
		Bundle bdl = new Bundle();
		// Index 0 is games played, and index 1 is goals scored.
		bdl.putInt("TAG_GAMES_PLAYED", mainStats[0]);
		bdl.putInt("TAG_GOALS_SCORED", mainStats[1]);
		
		// Lijst als object, bundle als data
		Message msg = new Message();
		msg.obj = item;
		msg.what = DownloadService.CASE_REQUEST_MAIN_LEAGUE_STATS;
		msg.setData(bdl);

		try {
			this.msgr.send(msg);
		} catch (RemoteException e) {
			Log.i("ERROR", e.getMessage());
		}
	}
}
