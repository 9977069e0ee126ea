/*
 * Holds one knockout match's teams, regular and shootout goals and UTC kickoff string, and derives
 * a local date label from that string when the object is built. The constructor chains the three
 * private helpers: the string is parsed to epoch milliseconds, shifted by the device's time zone
 * offset, then formatted as a day.month.year label. Every field is filled once in the constructor
 * and only read afterward through getters.
 */
package items;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class KnockoutMatchItem 
{
	int matchNr;
	int phase1Nr;
	int matchId;
	String homeTeamName;
	String homeTeamNameShort;
	int homeGoals;
	int homeGoalsShootout;
	String awayTeamName;
	String awayTeamNameShort;
	int awayGoals;
	int awayGoalsShootout;
	String dateUTC;
	long lDateUTC;
	long lDateLocal;
	String dateLocal;

	
	public KnockoutMatchItem(int matchNr, int phase1Nr, int matchId,
			String homeTeamName, String homeTeamNameShort, int homeGoals, int homeGoalsShootout,
			String awayTeamName, String awayTeamNameShort, int awayGoals,
			int awayGoalsShootout, String dateUTC)
	{
		super();
		this.matchNr = matchNr;
		this.phase1Nr = phase1Nr;
		this.matchId = matchId;
		this.homeTeamName = homeTeamName;
		this.homeTeamNameShort = homeTeamNameShort;
		this.homeGoals = homeGoals;
		this.homeGoalsShootout = homeGoalsShootout;
		this.awayTeamName = awayTeamName;
		this.awayTeamNameShort = awayTeamNameShort;
		this.awayGoals = awayGoals;
		this.awayGoalsShootout = awayGoalsShootout;
		this.dateUTC = dateUTC;
		// The three derived values must be computed in this order because each feeds the next; a
		// dateUTC that doesn't fit the yyyy-MM-dd HH:mm:ss.SSS pattern makes stringDateToLong
		// throw, so construction fails.
		lDateUTC = stringDateToLong(dateUTC);
		lDateLocal = timeToLocalTime(lDateUTC);
		dateLocal = setLocalDateString(lDateLocal);
	}
	
	
	public int getMatchNr()
	{
		return matchNr;
	}
	public int getPhase1Nr() 
	{
		return phase1Nr;
	}
	public int getMatchId() 
	{
		return matchId;
	}
	public String getHomeTeamName()
	{
		return homeTeamName;
	}
	public String getHomeTeamNameShort()
	{
		return homeTeamNameShort;
	}
	public int getHomeGoals() 
	{
		return homeGoals;
	}
	public int getHomeGoalsShootout() 
	{
		return homeGoalsShootout;
	}
	public String getAwayTeamName()
	{
		return awayTeamName;
	}
	public String getAwayTeamNameShort()
	{
		return awayTeamNameShort;
	}
	public int getAwayGoals() 
	{
		return awayGoals;
	}
	public int getAwayGoalsShootout() 
	{
		return awayGoalsShootout;
	}
	public String getDateUTC() 
	{
		return dateUTC;
	}
	public String getLocalDate()
	{
		return dateLocal;
	}
	
	/**
	 * Formats the already shifted milliseconds with the default time zone as zero-padded day,
	 * month and four-digit year separated by dots; a shift that crosses midnight moves the label
	 * to the neighbouring day.
	 */
	private String setLocalDateString(long lDateLocal)
	{
		// Create a calendar object that will convert the date and time value in milliseconds to date. 
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lDateLocal);
        
        // Get date
        java.util.Date date = cal.getTime();
        
        // Date format
        java.text.Format format = new SimpleDateFormat("dd.MM.yyyy");
        
        // Convert and return
        return format.format(date);
	}
	
	private long stringDateToLong(String startTime)
	{
	    // The pattern has no zone field, so the string is read as wall-clock time in the device's
	    // default time zone.
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    java.util.Date d = null;
	    try {
			d = f.parse(startTime);
		} 
	    catch (ParseException e) 
	    {
			// After a parse failure d stays null, so the getTime call below throws
			// NullPointerException; the caught exception is only printed.
			e.printStackTrace();
		}
	    long milliseconds = d.getTime();
	    return milliseconds;
	}
	
	/**
	 * Adds the default zone's offset in effect at that instant, daylight saving included; in a
	 * zone one hour ahead of UTC, 3,600,000 ms are added, and a zone behind UTC gives a negative
	 * offset and an earlier value.
	 */
	private long timeToLocalTime(long time)
	{
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		// Shift by the local time zone offset
		long milliSecondsLocal = time + tz.getOffset(time);
		
		return milliSecondsLocal;
	}
	
}
