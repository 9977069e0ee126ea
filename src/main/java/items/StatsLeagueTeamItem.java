/*
 * Simple mutable pair of a team name and a badge ID, whose accessors use the shorter name badge.
 */
package items;

public class StatsLeagueTeamItem {

	private String teamName;
	private int teamBadgeId;

	public StatsLeagueTeamItem(String teamName, int teamBadgeId) {
		this.teamName = teamName;
		this.teamBadgeId = teamBadgeId;
	}

	public String getTeamName() {
		return teamName;
	}

	public int getBadgeId() {
		return teamBadgeId;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setBadgeId(int id) {
		this.teamBadgeId = id;
	}
	
}
