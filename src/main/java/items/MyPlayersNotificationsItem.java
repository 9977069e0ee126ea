/*
 * Holds a player name and an int picture id for a notifications list; both can be replaced through
 * setters.
 */
package items;

public class MyPlayersNotificationsItem {

    private String playerName;
    private int playerPic;

    public MyPlayersNotificationsItem(String playerName, int playerPic) {
        this.playerName = playerName;
        this.playerPic = playerPic;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlayerPic() {
        return playerPic;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * Sets playerPic, the field getPlayerPic returns.
     */
    public void setPlayerPicId(int id) {
        this.playerPic = id;
    }
}
