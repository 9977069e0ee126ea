/*
 * One row of a group table, with rank, team, matches played, goals for and against, points and a
 * badge. A second constructor builds a row that carries only a phase name, with every number set
 * to -1 and the team name null. The string getters format the numbers for display.
 */
package items;

import android.graphics.drawable.Drawable;

public class GroupTableRowItem {

    private int rank;
    private int teamId;
    private String teamName;
    private int matchesPlayed;
    private int goalsFor;
    private int goalsAgainst;
    private int points;
    private Drawable badge;
    /**
     * Set only by the phase-name constructor, so it is null on team rows.
     */
    private String phaseName;

    public GroupTableRowItem(int rank, int teamId, String teamName,
                             int matchesPlayed, int goalsFor, int goalsAgainst, int points) {

        this.rank = rank;
        this.teamId = teamId;
        this.teamName = teamName;
        this.matchesPlayed = matchesPlayed;
        this.goalsFor = goalsFor;
        this.goalsAgainst = goalsAgainst;
        this.points = points;
        badge = null;
    }

    public GroupTableRowItem(String phaseName) {
        // -1 marks each numeric field as absent, so such a row can be told apart from a team row,
        // for example by getTeamId() == -1.
        rank = -1;
        teamId = -1;
        teamName = null;
        matchesPlayed = -1;
        goalsFor = -1;
        goalsAgainst = -1;
        points = -1;
        badge = null;
        this.phaseName = phaseName;
    }

    public int getRank() {
        return this.rank;
    }

    public int getTeamId() {
        return this.teamId;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public int getMatchesPlayed() {
        return this.matchesPlayed;
    }

    public int getGoalsFor() {
        return this.goalsFor;
    }

    public int getGoalsAgainst() {
        return this.goalsAgainst;
    }

    public int getPoints() { return this.points; }

    public String getRankString() {
        return Integer.toString(this.rank);
    }

    public String getMatchesPlayedString() {
        return Integer.toString(this.matchesPlayed);
    }

    /**
     * Derived on each call: 7 for and 4 against gives "3". On a phase-name row it gives "0", since
     * -1 - -1 is 0.
     */
    public String getGoalDifference() {
        int gd = this.goalsFor - this.goalsAgainst;
        return Integer.toString(gd);
    }

    public String getPointsString() {
        return Integer.toString(this.points);
    }

    public Drawable getBadge() { return this.badge; }

    public void setBadge(Drawable badge) {
        this.badge = badge;
    }

    public String getPhaseName() { return this.phaseName; }

}
