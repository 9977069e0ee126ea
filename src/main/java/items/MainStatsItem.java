/*
 * Holds a team's matches played, goals scored and matches won as strings, filled either from a
 * tag/value pair list or later through setters. The list constructor clears the fields, records
 * teamId, then copies the values of the three recognised tags.
 */
package items;

import android.util.Pair;

import java.util.List;

public class MainStatsItem
{
	private String gamesPlayed;
	private String goalsScored;
	private String gamesWon;
	private int teamId;
	
	// Arguments set state
	private boolean argumentsSet;


	public MainStatsItem(int teamId, List<Pair> pairList)
	{
		super();

		clearArguments();
		this.teamId = teamId;

		setArguments(pairList);
	}
	
	/**
	 * Leaves teamId at 0 and argumentsSet false; the setters below can fill the values.
	 */
	public MainStatsItem()
	{
		super();
		clearArguments();
	}
	
	/**
	 * Values are cast to String, so each pair's second element must be a String; unmatched tags
	 * are skipped, and argumentsSet becomes true even for an empty list.
	 */
	private void setArguments(List<Pair> pairList)
	{
		argumentsSet = true;

		// Set fields from list
		for(Pair p: pairList)
		{
			// Cast first to string
			String tag = (String)p.first;
			if(tag == "n_Matches")
			{
				gamesPlayed = (String)p.second;
				
			}
			else if(tag == "n_GoalsFor")
			{
				goalsScored = (String)p.second;
				
			}
			else if(tag == "n_MatchesWon")
			{
				gamesWon = (String)p.second;
				
			}
		}
	}
	
	public void clearArguments()
	{
		argumentsSet = false;
		
		gamesPlayed = null;
		goalsScored = null;
		gamesWon = null;
	}

	public String getGamesPlayed()
	{
		return gamesPlayed;
	}

	/**
	 * Setters don't change argumentsSet, so an item from the no-argument constructor still reports
	 * false after being filled.
	 */
	public void setGamesPlayed(String gamesPlayed) 
	{
		this.gamesPlayed = gamesPlayed;
	}

	public String getGoalsScored() 
	{
		return goalsScored;
	}

	public void setGoalsScored(String goalsScored) 
	{
		this.goalsScored = goalsScored;
	}

	public String getGamesWon()
	{
		return gamesWon;
	}

	public void setGamesWon(String gamesWon) 
	{
		this.gamesWon = gamesWon;
	}

	public int getTeamId()
	{
		return teamId;
	}
	
	public boolean isArgumentsSet()
	{
		 return argumentsSet;
	}
}
