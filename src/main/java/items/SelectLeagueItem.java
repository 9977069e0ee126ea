/*
 * Plain serializable holder of a league's display data, where only the active flag, the flag ID
 * and the title can change after construction. The edition ID has no setter, so it is fixed once
 * built.
 */
package items;

import java.io.Serializable;

/**
 * A league entry in a selection list, with its flag ID, its edition ID and whether it is active.
 */
public class SelectLeagueItem implements Serializable {

	private int flagId;
	private String leagueTitle;
	private int editionId;
	private boolean active;	

	/**
	 * Three-argument form: the league starts active.
	 */
	public SelectLeagueItem(int flagId, String leagueTitle, int editionId) {
		this.flagId = flagId;
		this.leagueTitle = leagueTitle;
		this.editionId = editionId;
		this.active = true;
	}
	
	/**
	 * Four-argument form lets the caller create an inactive entry.
	 */
	public SelectLeagueItem(int flagId, String leagueTitle, int editionId, boolean active){
		this.flagId = flagId;
		this.leagueTitle = leagueTitle;
		this.editionId = editionId;
		this.active = active;
	}

	public int getFlagId() {
		return flagId;
	}

	public String getLeagueTitle() {
		return leagueTitle;
	}

	public int getEditionId() {
		return editionId;
	}

	public void setFlagId(int flagId) {
		this.flagId = flagId;
	}

	public void setLeagueTitle(String leagueTitle) {
		this.leagueTitle = leagueTitle;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
