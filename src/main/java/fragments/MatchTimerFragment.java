/*
 * Inflates fragment_match_timer and does nothing else. It keeps no state, so its views show
 * whatever other code writes into them.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.goler.R;

/**
 * The clock of the match profile. MatchHeaderFragment and MatchProfileActivity fill its views
 * through the activity.
 */
public class MatchTimerFragment extends Fragment {

	/**
	 * Kept public and without arguments so that the system can recreate the fragment.
	 */
	public MatchTimerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_match_timer, container, false);
	}
}
