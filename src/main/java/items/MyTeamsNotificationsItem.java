/*
 * Holds a team name and an int badge id for a notifications list; both can be replaced through
 * setters.
 */
package items;

public class MyTeamsNotificationsItem {
    private String teamName;
    private int teamBadgeId;

    public MyTeamsNotificationsItem(String teamName, int teamBadgeId) {
        this.teamName = teamName;
        this.teamBadgeId = teamBadgeId;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * Returns teamBadgeId; setBadgeId is its matching setter.
     */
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
