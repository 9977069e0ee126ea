/*
 * Mutable serializable record of a squad player's ID, name, picture ID and shirt number, set in
 * the constructor and changeable afterwards.
 */
package items;

import java.io.Serializable;

public class TeamProfilePlayerItem implements Serializable{

	private int playerId;
	private String playerName;
	private int playerPicId;
	private int playerShirtNum;

	public TeamProfilePlayerItem(int playerId, String playerName, int playerPicId,
			int playerShirtNum) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.playerPicId = playerPicId;
		this.playerShirtNum = playerShirtNum;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * setPlayerShirtNum and setPlayerShirtNumber both write the same field, so either can be used.
	 */
	public void setPlayerShirtNum(int playerShirtNum) {
		this.playerShirtNum = playerShirtNum;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getPlayerPicId() {
		return playerPicId;
	}

	public int getPlayerShirtNumber() {
		return playerShirtNum;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setPlayerPicId(int playerPicId) {
		this.playerPicId = playerPicId;
	}

	public void setPlayerShirtNumber(int playerShirtNum) {
		this.playerShirtNum = playerShirtNum;
	}

	/**
	 * Returns the same field as getPlayerShirtNumber.
	 */
	public int getPlayerShirtNum() {
		return playerShirtNum;
	}


}
