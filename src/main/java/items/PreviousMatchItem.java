/*
 * Holds a past match's ID, phase, competition, short team names and goals, filled once from
 * tag/value pairs in the constructor. The ID and goals are read as Integer and the rest as String,
 * and the goal string getters convert those Integers for display.
 */
package items;

import android.util.Pair;

import java.io.Serializable;
import java.util.List;

public class PreviousMatchItem implements Serializable {

	/**
	 * Fixed version number for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	
	private boolean argumentsSet;

	private Integer matchId;
	private String phase;
	private String competition;
	private String homeTeamShort;
	private Integer homeTeamGoals;
	private String awayTeamShort;
	private Integer awayTeamGoals;

	@SuppressWarnings("unchecked")
	public PreviousMatchItem(List<Pair> pairList) {
		clearArguments();
		setArguments(pairList);
	}

	/**
	 * Values for n_MatchID, n_HomeGoals and n_AwayGoals must be Integer and the others String, or
	 * the cast throws ClassCastException; unknown tags are ignored.
	 */
	@SuppressWarnings("unchecked")
	private void setArguments(List<Pair> pairList) {
		
		argumentsSet = true;
		
		for (Pair p : pairList) {
			String tag = (String) p.first;

			if (tag == "n_MatchID") {
				matchId = (Integer) p.second;

			} else if (tag == "c_Phase") {
				phase = (String) p.second;

			} else if (tag == "c_Competition") {
				competition = (String) p.second;

			} else if (tag == "c_HomeTeamShort") {
				homeTeamShort = (String) p.second;

			} else if (tag == "n_HomeGoals") {
				homeTeamGoals = (Integer) p.second;

			} else if (tag == "c_AwayTeamShort") {
				awayTeamShort = (String) p.second;

			} else if (tag == "n_AwayGoals") {
				awayTeamGoals = (Integer) p.second;

			}
		}

	}

	public void clearArguments() {
		argumentsSet = false;
		matchId = null;
		phase = null;
		competition = null;
		homeTeamShort = null;
		homeTeamGoals = null;
		awayTeamShort = null;
		awayTeamGoals = null;
	}

	public boolean isArgumentsSet() {
		return argumentsSet;
	}

	public Integer getMatchId() {
		return matchId;
	}

	public String getPhase() {
		return phase;
	}

	public String getCompetition() {
		return competition;
	}

	public String getHomeTeamShort() {
		return homeTeamShort;
	}

	public Integer getHomeTeamGoals() {
		return homeTeamGoals;
	}
	
	/**
	 * Unboxes homeTeamGoals, so the n_HomeGoals tag must have been present; a null value throws
	 * NullPointerException.
	 */
	public String getHomeTeamGoalsString(){
		return Integer.toString(homeTeamGoals);
	}

	public String getAwayTeamShort() {
		return awayTeamShort;
	}

	public Integer getAwayTeamGoals() {
		return awayTeamGoals;
	}
	
	/**
	 * Same as the home version: 2 gives "2", and a missing n_AwayGoals tag leaves null, which
	 * fails on unboxing.
	 */
	public String getAwayTeamGoalsString(){
		return Integer.toString(awayTeamGoals);
	}
	
	
}
