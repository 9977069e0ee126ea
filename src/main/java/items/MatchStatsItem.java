/*
 * Holds one team's statistics for one match as given to the constructor, and exposes each count
 * both as an int and as decimal text for display. Total shots is the one derived figure, the sum
 * of shots on target and shots wide. No method changes an instance after construction.
 */
package items;

public class MatchStatsItem {

    private int matchId;
    private int teamId;
    private String team;
    private String teamShort;
    /**
     * Stored as given; nothing here checks its range or that both teams' values add up.
     */
    private int possession;
    private int shotsWide;
    private int shotsOnTarget;
    private int goals;
    private int corners;
    private int fouls;
    private int offsides;
    private int freeKicks;
    private int yellowCards;
    private int redCards;

    public MatchStatsItem(int matchId, int teamId, String team, String teamShort, int possession, int shotsWide, int shotsOnTarget, int goals, int corners, int fouls, int offsides, int freeKicks, int yellowCards, int redCards) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.team = team;
        this.teamShort = teamShort;
        this.possession = possession;
        this.shotsWide = shotsWide;
        this.shotsOnTarget = shotsOnTarget;
        this.goals = goals;
        this.corners = corners;
        this.fouls = fouls;
        this.offsides = offsides;
        this.freeKicks = freeKicks;
        this.yellowCards = yellowCards;
        this.redCards = redCards;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeam() {
        return team;
    }

    public String getTeamShort() {
        return teamShort;
    }

    public int getPossession() {
        return possession;
    }

    public int getShotsWide() {
        return shotsWide;
    }

    public int getShotsOnTarget() {
        return shotsOnTarget;
    }

    public int getGoals() {
        return goals;
    }

    public int getCorners() {
        return corners;
    }

    public int getFouls() {
        return fouls;
    }

    public int getOffsides() {
        return offsides;
    }

    public int getFreeKicks() {
        return freeKicks;
    }

    public int getYellowCards() {
        return yellowCards;
    }

    public int getRedCards() {
        return redCards;
    }

    /**
     * Each string getter uses Integer.toString, giving plain decimal digits, a leading minus for
     * negatives and no grouping.
     */
    public String getRedCardsString() {
            return Integer.toString(redCards);
    }

    public String getYellowCardsString() {
        return Integer.toString(yellowCards);
    }

    public String getFreeKicksString() {
        return Integer.toString(freeKicks);
    }

    public String getOffsidesString() {
        return Integer.toString(offsides);
    }

    public String getFoulsString() {
        return Integer.toString(fouls);
    }

    /**
     * Renders the corners field.
     */
    public String getCornerKicksString() {
        return Integer.toString(corners);
    }

    public String getGoalsString() {
        return Integer.toString(goals);
    }

    public String getShotsOnTargetString() {
        return Integer.toString(shotsOnTarget);
    }

    public String getShotsWideString() {
        return Integer.toString(shotsWide);
    }

    public String getPossessionString() {
        return Integer.toString(possession);
    }

    /**
     * Returns the sum of shots on target and shots wide, boxed to Integer. With 5 on target and 7
     * wide it returns 12. Int addition wraps silently on overflow instead of failing.
     */
    public Integer getTotalShots() {
        return shotsOnTarget + shotsWide;
    }

    /**
     * Computes the same sum as getTotalShots and renders it as text, so 5 and 7 give 12.
     */
    public String getTotalShotsString() {
        int ret = shotsOnTarget + shotsWide;
        return Integer.toString(ret);
    }

}
