/*
 * Holds one player's statistics as strings, built for a whole season or for a single match from
 * tag/value pairs. Each pair constructor clears every stat first and then runs its own setter, and
 * the two setters read different tags: only the season one reads the function, and only the match
 * one reads the penalty-foul count and takes fouls from "Foul committed". The getters turn most
 * unset counts into "0" so the two totals can parse them, while getFunction and getHeaderGoals
 * return null when unset.
 */
package items;

import android.util.Pair;

import java.util.List;

public class PlayerStatsItem {

	private int playerId;
	private int matchId;

	private boolean argumentsSet;

	/**
	 * Every stat keeps the string from the pair list unparsed; conversion happens only in the
	 * total methods.
	 */
	private String function;
	private String leftFootGoals;
	private String rightFootGoals;
	private String headerGoals;
	private String penaltyGoals;
	private String assists;
	private String foulsCommitted;
	private String foulsCommittedPenalty;

	private String goals;
	private String shotsOnTarget;
	private String shotsWide;
	private String cornerKicks;
	private String freeKicks;
	private String saves;
	private String redCardsDirect;
	private String redCards2Yellow;
	private String yellowCards;
	private String offsides;
	
	public PlayerStatsItem(){
		clearArguments();
	}
	
	/**
	 * Season constructor: matchId stays 0.
	 */
	public PlayerStatsItem(int playerId, List<Pair> pairList){
		clearArguments();
		this.playerId = playerId;
		setSeasonArguments(pairList);
	}

	/**
	 * Match constructor: stores both IDs and reads the per-match tag names.
	 */
	public PlayerStatsItem(int playerId, int matchId, List<Pair> pairList){
		clearArguments();
		this.playerId = playerId;
		this.matchId = matchId;
		setMatchArguments(pairList);
	}

	/**
	 * Copies each season tag's value into its field; unknown tags are ignored and a repeated tag
	 * keeps its last value. Keys and values must be Strings, or the cast throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private void setSeasonArguments(List<Pair> pairList) {

		argumentsSet = true;
		for (Pair p : pairList){
			String tag = (String) p.first;
			
			if(tag == "c_Function"){
				function = (String) p.second;
				
			} else if (tag == "n_LeftFootGoals"){
				leftFootGoals = (String) p.second;

			} else if (tag == "n_RightFootGoals"){
				rightFootGoals = (String) p.second;

			} else if (tag == "n_HeaderGoals"){
				headerGoals = (String) p.second;

			} else if (tag == "n_PenaltyGoals"){
				penaltyGoals = (String) p.second;

			} else if (tag == "n_Assists"){
				assists = (String) p.second;

			} else if (tag == "n_FoulsCommitted"){
				foulsCommitted = (String) p.second;

			} else if (tag == "Goal"){
				goals = (String) p.second;

			} else if (tag == "Shot on goal"){
				shotsOnTarget = (String) p.second;

			} else if (tag == "Shot wide"){
				shotsWide = (String) p.second;

			} else if (tag == "Corner"){
				cornerKicks = (String) p.second;

			} else if (tag == "Free kick"){
				freeKicks = (String) p.second;

			} else if (tag == "Save by goalkeeper"){
				saves = (String) p.second;

			} else if (tag == "Red (direct)"){
				redCardsDirect = (String) p.second;

			} else if (tag == "Red (2 yellow)"){
				redCards2Yellow = (String) p.second;

			} else if (tag == "Yellow"){
				yellowCards = (String) p.second;

			} else if (tag == "Offside"){
				offsides = (String) p.second;

			}
		}
	}
	
	/**
	 * Same scheme as the season setter, but assists come from "n_Assits", fouls from "Foul
	 * committed" instead of "n_FoulsCommitted", and "c_Function" is not read, so function stays
	 * null.
	 */
	@SuppressWarnings("unchecked")
	private void setMatchArguments(List<Pair> pairList) {

		argumentsSet = true;
		for (Pair p : pairList){
			String tag = (String) p.first;

			if (tag == "n_LeftFootGoals"){
				leftFootGoals = (String) p.second;

			} else if (tag == "n_RightFootGoals"){
				rightFootGoals = (String) p.second;

			} else if (tag == "n_HeaderGoals"){
				headerGoals = (String) p.second;

			} else if (tag == "n_PenaltyGoals"){
				penaltyGoals = (String) p.second;

			} else if (tag == "n_Assits"){
				assists = (String) p.second;

			} else if (tag == "Goal"){
				goals = (String) p.second;

			} else if (tag == "Shot on goal"){
				shotsOnTarget = (String) p.second;

			} else if (tag == "Shot wide"){
				shotsWide = (String) p.second;

			} else if (tag == "Corner"){
				cornerKicks = (String) p.second;

			} else if (tag == "Free kick"){
				freeKicks = (String) p.second;

			} else if (tag == "Save by goalkeeper"){
				saves = (String) p.second;

			} else if (tag == "Foul committed"){
				foulsCommitted = (String) p.second;

			} else if (tag == "Foul committed (penalty)"){
				foulsCommittedPenalty = (String) p.second;

			} else if (tag == "Red (2 yellow)"){
				redCards2Yellow = (String) p.second;

			} else if (tag == "Red (direct)"){
				redCardsDirect = (String) p.second;

			} else if (tag == "Yellow"){
				yellowCards = (String) p.second;

			} else if (tag == "Offside"){
				offsides = (String) p.second;

			}
		}
	}
	
	/**
	 * Resets argumentsSet and every stat to null; playerId and matchId are kept.
	 */
	public void clearArguments(){
		argumentsSet = false;
		function = null;
		leftFootGoals = null;
		rightFootGoals = null;
		headerGoals = null;
		penaltyGoals = null;
		assists = null;
		foulsCommitted = null;
		foulsCommittedPenalty = null;

		goals = null;
		shotsOnTarget = null;
		shotsWide = null;
		cornerKicks = null;
		freeKicks = null;
		saves = null;
		redCardsDirect = null;
		redCards2Yellow = null;
		yellowCards = null;
		offsides = null;
	}

	public int getPlayerId() {
		return playerId;
	}

	public boolean isArgumentsSet() {
		return argumentsSet;
	}

	public String getFunction() {
		return function;
	}

	/**
	 * Unset counts read as "0", which getRedCardsTotal and getFoulsTotal rely on.
	 */
	public String getLeftFootGoals() {
		return (leftFootGoals == null) ? "0" : leftFootGoals;
	}

	public String getRightFootGoals() {
		return (rightFootGoals == null) ? "0" : rightFootGoals;
	}

	/**
	 * Unlike most counts, this returns null when unset.
	 */
	public String getHeaderGoals() {
		return headerGoals;
	}

	public String getPenaltyGoals() {
		return (penaltyGoals == null) ? "0" : penaltyGoals;
	}

	public String getAssists() {
		return (assists == null) ? "0" : assists;
	}

	public String getFoulsCommitted() {
		return (foulsCommitted == null) ? "0" : foulsCommitted;
	}

	public String getFoulsCommittedPenalty() {
		return (foulsCommittedPenalty == null) ? "0" : foulsCommittedPenalty;
	}

	public String getGoals() {
		return (goals == null) ? "0" : goals;
	}

	public String getShotsOnTarget() {
		return (shotsOnTarget == null) ? "0" : shotsOnTarget;
	}

	public String getShotsWide() {
		return (shotsWide == null) ? "0" : shotsWide;
	}

	public String getCornerKicks() {
		return (cornerKicks == null) ? "0" : cornerKicks;
	}

	public String getFreeKicks() {
		return (freeKicks == null) ? "0" : freeKicks;
	}

	public String getSaves() {
		return (saves == null) ? "0" : saves;
	}

	public String getRedCardsDirect() {
		return (redCardsDirect == null) ? "0" : redCardsDirect;
	}

	public String getRedCards2Yellow() {
		return (redCards2Yellow == null) ? "0" : redCards2Yellow;
	}

	public String getYellowCards() {
		return (yellowCards == null) ? "0" : yellowCards;
	}

	public String getOffsides() {
		return (offsides == null) ? "0" : offsides;
	}
	
	/**
	 * Adds the two red-card counts: "1" direct plus an unset second-yellow count ("0") gives "1".
	 * A value that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
	 */
	public String getRedCardsTotal(){
		int total = Integer.valueOf(getRedCardsDirect()) + Integer.valueOf(getRedCards2Yellow());
		return Integer.toString(total);
	}
	
	/**
	 * Sums ordinary and penalty fouls the same way; a season item never sets the penalty count, so
	 * its total equals foulsCommitted.
	 */
	public String getFoulsTotal(){
		int total = Integer.valueOf(getFoulsCommitted()) + Integer.valueOf(getFoulsCommittedPenalty());
		return Integer.toString(total);
	}

}
