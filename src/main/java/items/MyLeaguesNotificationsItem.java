/*
 * Holds a league name and an int flag id for a notifications list; both can be replaced through
 * setters.
 */
package items;

public class MyLeaguesNotificationsItem {

    private String leagueName;
    private int leagueFlagId;

    public MyLeaguesNotificationsItem(String leagueName, int leagueFlagId) {
        this.leagueName = leagueName;
        this.leagueFlagId = leagueFlagId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public int getLeagueFlagId() {
        return leagueFlagId;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * Replaces leagueFlagId with no check on the value.
     */
    public void setLeagueFlagId(int id) {
        this.leagueFlagId = id;
    }

}
