/*
 * Downloads one team's badge image and posts it back through the Messenger given at construction,
 * tagged so the receiver can tell which slot it belongs to. Each constructor records the team id,
 * a requestType and the positions that request needs. run fetches the image, and
 * sendMessageToService picks the message code and bundle keys from requestType. A failed download
 * still sends a message, carrying a null Drawable.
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

public class GetBadgeFromURLTask extends Task {
	
	/**
	 * Base of the badge location; run appends the team id and ".png".
	 */
	private static final String BADGE_URL = "http://203.0.113.10/goler/team_logos/";
	private int index;
	private int fragmentPosition;
	private int homeOrAway;
	private int teamId;
	/**
	 * Values 2 to 4 come from the list, match-action and Bundle constructors; sendMessageToService
	 * treats any value above 3 as it treats 4.
	 */
	private int requestType; // 0 = Team Drawable , 1 = Home/Away Drawable
	
	// Constructor voor logo van een enkel team
	public GetBadgeFromURLTask(Messenger msgr, int teamId) {
		super(msgr);
		this.teamId = teamId;
		this.homeOrAway = 0;
		this.index = -1;
		this.requestType = 0;
	}
	
	// Contructor voor logo's in home/away teams
	public GetBadgeFromURLTask(Messenger msgr, int homeOrAway, int teamId) {
		super(msgr);
		this.teamId = teamId;
		this.homeOrAway = homeOrAway;
		this.index = -1;
		this.requestType = 1;
	}
	
	// Constructor voor logo's in team lijst
	public GetBadgeFromURLTask(int position, Messenger msgr, int teamId) {
		super(msgr);
		this.teamId = teamId;
		this.index = position;
		this.homeOrAway = 0;
		this.requestType = 2;
	}
		
	// Constructor voor logo's in de match acties
	public GetBadgeFromURLTask(Messenger msgr, int index, int homeOrAway, int teamId) {
		super(msgr);
		this.teamId = teamId;
		this.index = index;
		this.homeOrAway = homeOrAway;
		this.requestType = 3;
	}
	
	/**
	 * Reads list and fragment positions from the caller's Bundle; a missing key yields 0 from
	 * getInt.
	 */
	public GetBadgeFromURLTask(Messenger msgr, int teamId, Bundle bdl) {
		super(msgr);
		this.teamId = teamId;
		this.index = bdl.getInt("TAG_TEAM_POSITION");
		this.fragmentPosition = bdl.getInt("TAG_FRAGMENT_POSITION");
		this.homeOrAway = 0;
		this.requestType = 4;
	}
	
	
	@Override
	public void run() {
		String strUrl;
		Drawable badgeImage = null;
		
		// For example, team id 42 gives the base location followed by "42.png".
		strUrl = BADGE_URL + teamId + ".png";
		try {
            // Any failure in opening, decoding or closing is caught below. badgeImage then stays
            // null, or keeps the decoded image if only close fails.
            InputStream is = (InputStream) new URL(strUrl).getContent();
            String teamString = "teamid_" + Integer.toString(teamId);
            badgeImage = Drawable.createFromStream(is, teamString);
            is.close();
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }
		
		// Runs whether or not the download worked, so the receiver always gets a reply and must
		// handle a null obj.
		sendMessageToService(badgeImage);
	}
	
	private void sendMessageToService(Drawable data) {
		Message msg = new Message();
	    msg.replyTo = msgr;
	    Bundle bdl;
  
	    // Types 0 to 2 and 4 all use CASE_REQUEST_TEAM_BADGE and differ only in bundle keys; only
	    // type 3 uses CASE_REQUEST_OPPONENT_BADGE.
	    if(requestType == 0) {
	    	msg.what = DownloadService.CASE_REQUEST_TEAM_BADGE;  
	   	
	    	msg.obj = data;
	    	
	    } else if(requestType == 1) {
	    	bdl = new Bundle();
	    	// This key is "TEAM_HOME_OR_AWAY", while type 3 uses "TAG_HOME_OR_AWAY"; the receiver
	    	// must read the key that matches the request type.
	    	bdl.putInt("TEAM_HOME_OR_AWAY", homeOrAway);
	    	msg.what = DownloadService.CASE_REQUEST_TEAM_BADGE;
	    	
	    	msg.obj = data;	
	    	msg.setData(bdl);
	    	
	    } else if(requestType == 2) {
	    	bdl = new Bundle();
	    	bdl.putInt("TAG_LIST_VIEW_POSITION", index);
	    	msg.what = DownloadService.CASE_REQUEST_TEAM_BADGE;
	    	msg.obj = data;
	    	msg.setData(bdl);
	    	
	    } else if(requestType == 3) {
	    	bdl = new Bundle();
	    	bdl.putInt("TAG_HOME_OR_AWAY", homeOrAway);
	    	bdl.putInt("TAG_MATCH_INDEX", index);
	    	msg.what = DownloadService.CASE_REQUEST_OPPONENT_BADGE;
	    	msg.obj = data;
	    	msg.setData(bdl);
	    	
	    } else {
	    	bdl = new Bundle();
	    	bdl.putInt("TAG_TEAM_POSITION", index);
	    	// fragmentPosition is 0 unless the Bundle constructor set it.
	    	bdl.putInt("TAG_FRAGMENT_POSITION", fragmentPosition);
	    	msg.what = DownloadService.CASE_REQUEST_TEAM_BADGE;
	    	msg.obj = data;
	    	msg.setData(bdl);
	    }
	    
	    try {
	    	msgr.send(msg);  
	    } catch (RemoteException e) {  
	    	Log.i("MY ERROR", e.getMessage());  
	    }
	}
		
}
