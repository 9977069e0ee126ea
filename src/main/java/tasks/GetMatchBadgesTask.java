/*
 * Downloads the home and away badges of one match in one run and posts both as a two-element
 * Drawable array under CASE_REQUEST_MATCH_BADGES. The first constructor identifies the match by a
 * single index; the Bundle constructor carries a fragment position and a match position.
 * sendMessage chooses the bundle keys by whether matchPosition still holds the NULL_INT marker.
 */
package tasks;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;

import java.io.InputStream;
import java.net.URL;

public class GetMatchBadgesTask extends Task implements Runnable {
	private static final String BADGE_URL = "http://203.0.113.10/goler/team_logos/";
	/**
	 * Marks "no match position"; only the index constructor sets it.
	 */
	private static final int NULL_INT = -1;
	
	private int index;
	private int matchPosition;
	private int homeTeamId;
	private int awayTeamId;
	
	public GetMatchBadgesTask(Messenger msgr, int index, int homeTeamId, int awayTeamId) {
		super(msgr);
		this.index = index;
		this.matchPosition = GetMatchBadgesTask.NULL_INT;
		this.homeTeamId = homeTeamId;
		this.awayTeamId = awayTeamId;
	}
	
	public GetMatchBadgesTask(Messenger msgr, Bundle bdl, int homeTeamId, int awayTeamId) {
		super(msgr);
		// Missing keys read as 0. If TAG_MATCH_POSITION is stored as -1, the reply is built as for
		// the index constructor.
		this.index = bdl.getInt("TAG_FRAGMENT_POSITION");
		this.matchPosition = bdl.getInt("TAG_MATCH_POSITION");
		this.homeTeamId = homeTeamId;
		this.awayTeamId = awayTeamId;
	}
	
	@Override
	public void run() {
		String strHomeUrl;
		String strAwayUrl;
		// Slot 0 is home and slot 1 is away; a slot left null means its download did not finish.
		Drawable[] badgeImages = {null, null};
		
		strHomeUrl = BADGE_URL + homeTeamId + ".png";
		strAwayUrl = BADGE_URL + awayTeamId + ".png";

		// Both downloads share one try. A failure on the home badge skips the away badge and
		// leaves both slots null, while a failure on the away badge keeps the home image.
		try {
			InputStream is = (InputStream) new URL(strHomeUrl).getContent();
            String teamString = "teamid_" + Integer.toString(homeTeamId);
            badgeImages[0] = Drawable.createFromStream(is, teamString);
            is.close();
            
            InputStream is2 = (InputStream) new URL(strAwayUrl).getContent();
            String teamString2 = "teamid_" + Integer.toString(awayTeamId);
            badgeImages[1] = Drawable.createFromStream(is2, teamString2);
            is2.close();
            
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
		
		// Sent whether or not the downloads worked.
		sendMessage(badgeImages);
	}
	
	private void sendMessage(Drawable[] data) {
        Message msg = new Message();
        msg.replyTo = msgr;
        msg.obj = data;
        msg.what = DownloadService.CASE_REQUEST_MATCH_BADGES;
        Bundle bdl = new Bundle();
        // For example, built with index 3, the bundle holds MATCH_INDEX_TAG=3. Built from a Bundle
        // with fragment 1 and match 4, it holds TAG_FRAGMENT_POSITION=1 and TAG_MATCH_POSITION=4.
        if(matchPosition == GetMatchBadgesTask.NULL_INT) {
        	bdl.putInt("MATCH_INDEX_TAG", index);
        } else {
        	bdl.putInt("TAG_FRAGMENT_POSITION", index);
        	bdl.putInt("TAG_MATCH_POSITION", matchPosition);
        }
        msg.setData(bdl);

        try {
        	msgr.send(msg);  
        } catch (RemoteException e) {  
        	Log.i("MY ERROR", e.getMessage());  
        }
    }
}
