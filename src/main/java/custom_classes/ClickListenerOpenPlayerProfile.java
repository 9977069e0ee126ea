/*
 * Keeps the activity and the ids given at construction. On each click it starts
 * PlayerProfileActivity with the player, team, edition and team name under the TAG_ keys of that
 * activity. The same values go out on every click, so each player view needs its own listener.
 */
package custom_classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tornerel.goler.PlayerProfileActivity;

/**
 * Opens the profile of a player of a team in an edition.
 */
public class ClickListenerOpenPlayerProfile implements View.OnClickListener {

	private Activity activity;
	private int personId;
	private int teamId;
	private String teamName;
	private int editionId;

	public ClickListenerOpenPlayerProfile(Activity activity, int personId, int teamId, String teamName, int editionId) {
		this.activity = activity;
		this.personId = personId;
		this.teamId = teamId;
		this.teamName = teamName;
		this.editionId = editionId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PlayerProfileActivity.class);
		intent.putExtra(PlayerProfileActivity.TAG_PLAYER_ID, personId);
		intent.putExtra(PlayerProfileActivity.TAG_TEAM_ID, teamId);
		intent.putExtra(PlayerProfileActivity.TAG_EDITION_ID, editionId);
		intent.putExtra(PlayerProfileActivity.TAG_TEAM_NAME, teamName);
		// The start goes through the stored activity, not through the clicked view's context.
		activity.startActivity(intent);
	}
}
