/*
 * Holds one match from a player profile, built from tag/value pairs plus a team ID and an edition
 * ID from the caller. The pair constructor clears the string fields, stores the IDs, then copies
 * each recognized tag's value and parses the date into milliseconds. getMatchDate later formats
 * those milliseconds as a local date, so it relies on the date tag having been present.
 */
package items;

import android.util.Pair;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlayerProfileMatchItem {
	
	private int teamId;
	private int editionId;
	
	/**
	 * True once a pair list has been applied; the no-argument constructor leaves it false through
	 * clearArguments.
	 */
	private boolean argumentsSet;
	
	private String sDateUTC;
	private String matchId;
	private String homeTeamId;
	private String homeTeam;
	private String awayTeamId;
	private String awayTeam;
	/**
	 * Milliseconds parsed from sDateUTC; clearArguments does not reset it.
	 */
	private Long lDateUTC;
	
	public PlayerProfileMatchItem(int teamId, int editionId, List<Pair> pairList){
		clearArguments();
		this.teamId = teamId;
		this.editionId = editionId;
		setArguments(pairList);
	}
	
	public PlayerProfileMatchItem(){
		clearArguments();
	}
	
	/**
	 * Tags it does not know are skipped, and a repeated tag overwrites the earlier value. Each key
	 * and value is cast to String, so a pair of another type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private void setArguments(List<Pair> pairList){
		argumentsSet = true;
		
		for (Pair p : pairList){
			String tag = (String) p.first;
		
			if(tag == "d_DateUTC"){
				sDateUTC = (String) p.second;
				lDateUTC = stringDateToLong(sDateUTC);
			
			} else if (tag == "n_MatchID"){
				matchId = (String) p.second;
			
			} else if (tag == "n_HomeTeamID"){
				homeTeamId = (String) p.second;
			
			} else if (tag == "c_HomeTeam"){
				homeTeam = (String) p.second;
		
			} else if (tag == "n_AwayTeamID"){
				awayTeamId = (String) p.second;
		
			} else if (tag == "c_AwayTeam"){
				awayTeam = (String) p.second;
		
			}
		}
		
	}
	
	public void clearArguments(){
		argumentsSet = false;
		sDateUTC = null;
		matchId = null;
		homeTeamId = null;
		homeTeam = null;
		awayTeamId = null;
		awayTeam = null;		
	}
	
	public int getTeamId(){
		return teamId;
	}
	
	public int getEditionId(){
		return editionId;
	}

	public boolean isArgumentsSet() {
		return argumentsSet;
	}

	public String getDateUTC() {
		return sDateUTC;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getHomeTeamId() {
		return homeTeamId;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeamId() {
		return awayTeamId;
	}

	public String getAwayTeam() {
		return awayTeam;
	}
	
	private long stringDateToLong(String startTime) {

		// The pattern needs a full timestamp with milliseconds, and the string is read in the
		// default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date d = null;
		try {
			d = f.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();

	}
	
	private long timeUTCtoLocal(long time){
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		 
		// Adds the default zone's offset at that instant, so a zone two hours ahead of UTC adds
		// 7,200,000 ms.
		return time + tz.getOffset(time);
		
	}
	
	public String getMatchDate(){
		Calendar cal = Calendar.getInstance();
		
	    cal.setTimeInMillis(timeUTCtoLocal(lDateUTC));
	    Date date = cal.getTime();
	    
	    // Abbreviated weekday and month, two-digit day and four-digit year, in the default locale.
	    Format format = new SimpleDateFormat("EEE, MMM dd, yyyy");
	   
	    return format.format(date);
	}
	
}
