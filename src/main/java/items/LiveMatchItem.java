/*
 * Carries a live match snapshot built from a list of tag/value pairs: status, score, shootout
 * score, teams, venue, phase and the UTC start time of each period. The constructor first clears
 * the fields and then walks the list, so any tag absent from the list leaves its field null. Each
 * start-time string is also parsed once into epoch milliseconds, and the local-time getters shift
 * those values by the device's zone offset on every call. isArgumentsSet reports whether a list
 * was applied since the last clearArguments.
 */
package items;

import android.util.Pair;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveMatchItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	// Argument list
	private Integer liveStatusCodeR;
	private String startTimeUTC;
	private String startTime2ndHalfUTC;
	private String startTime1stExtraUTC;
	private String startTime2ndExtraUTC;
	private String startTimeShootoutUTC;
	/**
	 * Millisecond forms of the start-time strings above; set only together with them in
	 * setArguments, and null when the tag is missing, which the local-time getters check before
	 * converting.
	 */
	private Long lStartTimeUTC;
	private Long lStartTime2ndHalfUTC;
	private Long lStartTime1stExtraUTC;
	private Long lStartTime2ndExtraUTC;
	private Long lStartTimeShootoutUTC;
	private Integer homeGoals;
	private Integer awayGoals;
	private Integer homeGoalsShootout;
	private Integer awayGoalsShootout;
	private Integer matchId;
	private String competition;
	private String awayTeamShort;
	private String homeTeamShort;
	private String stadium;
	private Integer periodCode;
	private String phase;
	
	// Arguments set state
	private boolean argumentsSet;

	public LiveMatchItem(List<Pair> pairList)
	{
		super();
		clearArguments();
		
		// Clearing runs first, so fields for tags absent from pairList start null and argumentsSet
		// starts false until this call sets it.
		setArguments(pairList);
	}
	
	/**
	 * Each pair's first element must be a String tag and its second the type its branch casts to,
	 * Integer for the n_ tags and String for the others; another type throws ClassCastException. A
	 * pair whose tag matches none of the branches is skipped, and a repeated tag keeps the last
	 * value.
	 */
	private void setArguments(List<Pair> pairList)
	{
		argumentsSet = true;

		// Set fields from list
		for(Pair p: pairList)
		{
			// Cast first to string
			String tag = (String)p.first;
			if(tag == "n_LiveStatusCodeR")
			{
				liveStatusCodeR = (Integer)p.second;
				
			}
			else if(tag == "d_StartTimeUTCLive")
			{
				startTimeUTC = (String)p.second;
				// A time string that doesn't fit the pattern makes stringDateToLong throw, which
				// aborts the constructor.
				lStartTimeUTC = stringDateToLong(startTimeUTC);
			}
			else if(tag == "d_StartTime2ndHalfUTCLive")
			{
				startTime2ndHalfUTC = (String)p.second;
				lStartTime2ndHalfUTC = stringDateToLong(startTime2ndHalfUTC);
			}
			else if(tag == "d_StartTime1stExtraTimeUTCLive")
			{
				startTime1stExtraUTC = (String)p.second;
				lStartTime1stExtraUTC = stringDateToLong(startTime1stExtraUTC);
			}
			else if(tag == "d_StartTime2ndExtraTimeUTCLive")
			{
				startTime2ndExtraUTC = (String)p.second;
				lStartTime2ndExtraUTC = stringDateToLong(startTime2ndExtraUTC);
			}
			else if(tag == "d_StartTimeShootoutUTCLive")
			{
				startTimeShootoutUTC = (String)p.second;
				lStartTimeShootoutUTC = stringDateToLong(startTimeShootoutUTC);
			}
			else if(tag == "n_HomeGoals")
			{
				homeGoals = (Integer)p.second;
			}
			else if(tag == "n_AwayGoals")
			{
				awayGoals = (Integer)p.second;
			}
			else if(tag == "n_HomeGoalsShootout")
			{
				homeGoalsShootout = (Integer)p.second;
			}
			else if(tag == "n_AwayGoalsShootout")
			{
				awayGoalsShootout = (Integer)p.second;
			}
			else if(tag == "n_MatchIDLive")
			{
				matchId = (Integer)p.second;
			}
			else if(tag == "c_CompetitionLive")
			{
				competition = (String)p.second;
			}
			else if(tag == "c_AwayTeamShortLive")
			{
				awayTeamShort = (String)p.second;
			}
			else if(tag == "c_HomeTeamShortLive")
			{
				homeTeamShort = (String)p.second;
			}
			else if(tag == "c_Stadium")
			{
				stadium = (String)p.second;
			}
			else if(tag == "n_PeriodCode")
			{
				periodCode = (Integer)p.second;
			}
			else if(tag == "c_Phase")
			{
				phase = (String)p.second;
			}
		}
	}
	
	/**
	 * Public, so a caller can empty an existing item; the l-prefixed millisecond fields are not
	 * reset here and keep their earlier values.
	 */
	public void clearArguments()
	{
		argumentsSet = false;
		
		liveStatusCodeR = null;
		startTimeUTC = null;
		startTime2ndHalfUTC = null;
		startTime1stExtraUTC = null;
		startTime2ndExtraUTC = null;
		startTimeShootoutUTC = null;
		homeGoals = null;
		awayGoals = null;
		homeGoalsShootout = null;
		awayGoalsShootout = null;
		matchId = null;
		competition = null;
		awayTeamShort = null;
		homeTeamShort = null;
		stadium = null;
		periodCode = null;
		phase = null;
	}
	
	/**
	 * True after setArguments runs, even for an empty list, and false after clearArguments.
	 */
	public boolean isArgumentsSet()
	{
		return argumentsSet;
	}

	public Integer getLiveStatusCodeR() 
	{
		return liveStatusCodeR;
	}

	public String getStartTimeUTC() 
	{
		return startTimeUTC;
	}

	public String getStartTime2ndHalfUTC()
	{
		return startTime2ndHalfUTC;
	}

	public String getStartTime1stExtraUTC()
	{
		return startTime1stExtraUTC;
	}

	public String getStartTime2ndExtraUTC() 
	{
		return startTime2ndExtraUTC;
	}

	public String getStartTimeShootoutUTC() 
	{
		return startTimeShootoutUTC;
	}
	
	/**
	 * Returns null when the start time was absent; otherwise the shift is recomputed on each call,
	 * so a change of device time zone shows up; with a zone one hour ahead, 3,600,000 ms are
	 * added.
	 */
	public Long getLocalStartTime()
	{
		return (lStartTimeUTC == null) ? null : (timeToLocalTime(lStartTimeUTC));
	}
	
	public Long getLocalStartTime2ndHalf()
	{
		return (lStartTime2ndHalfUTC == null) ? null : (timeToLocalTime(lStartTime2ndHalfUTC));
	}
	
	public Long getLocalStartTime1stExtra()
	{
		return (lStartTime1stExtraUTC == null) ? null : (timeToLocalTime(lStartTime1stExtraUTC));
	}
	
	public Long getLocalStartTime2ndExtra()
	{
		return (lStartTime2ndExtraUTC == null) ? null : (timeToLocalTime(lStartTime2ndExtraUTC));
	}
	
	public Long getLocalStartTimeShootout()
	{
		return (lStartTimeShootoutUTC == null) ? null : (timeToLocalTime(lStartTimeShootoutUTC));
	}
	
	public Integer getHomeGoals() 
	{
		return homeGoals;
	}
	
	/**
	 * homeGoals must be non-null here, since a null Integer throws NullPointerException when
	 * unboxed for Integer.toString; the other String getters for goals below follow the same rule.
	 */
	public String getHomeGoalsString()
	{
		return Integer.toString(homeGoals);
	}

	public Integer getAwayGoals() 
	{
		return awayGoals;
	}
	
	public String getAwayGoalsString()
	{
		return Integer.toString(awayGoals);
	}
	
	public Integer getHomeGoalsShootout() 
	{
		return homeGoalsShootout;
	}
	
	public String getHomeGoalsShootoutString()
	{
		return Integer.toString(homeGoalsShootout);
	}

	public Integer getAwayGoalsShootout() 
	{
		return awayGoalsShootout;
	}
	
	public String getAwayGoalsShootoutString()
	{
		return Integer.toString(awayGoalsShootout);
	}

	public Integer getMatchId() 
	{
		return matchId;
	}

	public String getCompetition()
	{
		return competition;
	}

	public String getAwayTeamShort() 
	{
		return awayTeamShort;
	}

	public String getHomeTeamShort()
	{
		return homeTeamShort;
	}
	
	public String getStadium()
	{
		return stadium;
	}
	
	public Integer getPeriodCode()
	{
		return periodCode;
	}
	
	public String getPhase()
	{
		return phase;
	}
	
	// Conversion method
	private long stringDateToLong(String startTime)
	{
	    // Parsed in the device's default time zone, as the pattern has no zone field; a
	    // non-matching string leaves d null, and the getTime call below throws
	    // NullPointerException after the stack trace is printed.
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    java.util.Date d = null;
	    try {
			d = f.parse(startTime);
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}
	    long milliseconds = d.getTime();
	    return milliseconds;
	}
	
	/**
	 * Uses the offset in effect at that instant, so daylight saving is counted; zones behind UTC
	 * give a negative offset and an earlier value.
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
