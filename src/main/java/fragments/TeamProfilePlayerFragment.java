/*
 * Shows one player row with the player's name and, when known, the shirt number. The player item
 * is put in the saved-state Bundle and restored in onCreate, so a recreated fragment can rebuild
 * the row.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.TeamProfilePlayerItem;

public class TeamProfilePlayerFragment extends Fragment {
	private static final String BUNDLE_PLAYER_ITEM = "BUNDLE_PLAYER_ITEM";

	View rootView;
	TeamProfilePlayerItem playerItem;
	
	
	/**
	 * Must be called before onCreateView, because loadView reads playerItem without a null check.
	 * A fragment recreated by the system gets the item back from its saved state.
	 */
	public void setArguments(TeamProfilePlayerItem pi) {
		this.playerItem= pi;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A missing key or a saved null leaves playerItem null here, and loadView then fails
			// on it.
			playerItem = (TeamProfilePlayerItem) savedInstanceState.getSerializable(BUNDLE_PLAYER_ITEM);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(BUNDLE_PLAYER_ITEM, playerItem);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.team_profile_player_item, container, false);
		// The view is filled as soon as it is inflated, so playerItem must already be set.
		loadView();
	    return rootView;
	}
	
	
	
	private void loadView() {
		TextView playerName = (TextView) rootView.findViewById(R.id.player_name_textview);
		playerName.setText(playerItem.getPlayerName());
		
		// A shirt number of zero or less counts as unknown, and the shirt TextView keeps whatever
		// text the layout gives it.
		if (playerItem.getPlayerShirtNumber()>0) {
			TextView playerShirtNum = (TextView) rootView.findViewById(R.id.player_shirt_num_textview);
			// Converted to a String because setText(int) would treat the number as a resource id;
			// 7 becomes "7".
			playerShirtNum.setText(Integer.toString(playerItem.getPlayerShirtNumber()));
		}
	}
}
