/*
 * Plain data holder for a team the user follows: an id separate from the team id, the team and
 * edition ids, a name, five notification switches stored as ints, and a badge Drawable. The
 * three-argument constructor turns all five notifications on with 1. The no-argument constructor
 * leaves every switch at 0 and the other fields at their defaults, to be filled through the
 * setters.
 */
package models;

import android.graphics.drawable.Drawable;

public class UserTeamModel {

	private long id;
	private long teamId;
	private long teamEditionId;
	private String teamName;
	
	// Notifications allowed
	private int notifGameReminder;
	private int notifGameStart;
	private int notifGameEnd;
	private int notifGoals;
	private int notifCards;
	
	// Badge
	private Drawable teamBadge;
	
	public UserTeamModel() {
		
	}
	
	public UserTeamModel(long teamID, String teamName, long teamEdition) {
		this.teamId = teamID;
		this.teamName = teamName;
		this.teamEditionId = teamEdition;
		
		// Every notification starts enabled as 1; the setters accept any int, so callers decide
		// what other values mean.
		this.notifGameReminder = 1;
		this.notifGameStart = 1;
		this.notifGameEnd = 1;
		this.notifGoals = 1;
		this.notifCards = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTeamID() {
		return teamId;
	}

	public void setTeamID(long teamID) {
		this.teamId = teamID;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public long getTeamEditionId() {
		return teamEditionId;
	}

	/**
	 * Writes the same field that getTeamEditionId reads.
	 */
	public void setTeamEdition(long teamEdition) {
		this.teamEditionId = teamEdition;
	}

	public int getNotifGameReminder() {
		return notifGameReminder;
	}

	public void setNotifGameReminder(int notifGameReminder) {
		this.notifGameReminder = notifGameReminder;
	}

	public int getNotifGameStart() {
		return notifGameStart;
	}

	public void setNotifGameStart(int notifGameStart) {
		this.notifGameStart = notifGameStart;
	}

	public int getNotifGameEnd() {
		return notifGameEnd;
	}

	public void setNotifGameEnd(int notifGameEnd) {
		this.notifGameEnd = notifGameEnd;
	}

	public int getNotifGoals() {
		return notifGoals;
	}

	public void setNotifGoals(int notifGoals) {
		this.notifGoals = notifGoals;
	}

	public int getNotifCards() {
		return notifCards;
	}

	public void setNotifCards(int notifCards) {
		this.notifCards = notifCards;
	}

	public Drawable getTeamBadge() {
		return teamBadge;
	}

	public void setTeamBadge(Drawable teamBadge) {
		this.teamBadge = teamBadge;
	}
	
	/**
	 * Decimal text form of teamId; for example, 1234 becomes "1234".
	 */
	public String getTeamIDString() {
		return Long.toString(teamId);
	}
	
	
}
