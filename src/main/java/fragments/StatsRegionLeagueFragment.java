/*
 * Shows one league row with its title and flag. An active league opens StatsLeagueActivity when
 * tapped, passing the edition id and league title. An inactive league hides the select arrow and
 * gets no click listener. The league item is put in the saved-state Bundle and read back in
 * onCreate, so it survives recreation.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;
import com.tornerel.goler.StatsLeagueActivity;

import items.SelectLeagueItem;

public class StatsRegionLeagueFragment extends Fragment {
	/**
	 * Key under which leagueItem is written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String BUNDLE_LEAGUE_ITEM = "BUNDLE_LEAGUE_ITEM";
	View rootView;
	SelectLeagueItem leagueItem;
	
	/**
	 * Must be called before onCreateView, which reads leagueItem without a null check. A fragment
	 * recreated by the system gets the item back from its saved state.
	 */
	public void setArguments(SelectLeagueItem sli) {
		leagueItem= sli;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// If setArguments was never called, null was saved, and null comes back here.
			leagueItem = (SelectLeagueItem) savedInstanceState.getSerializable(BUNDLE_LEAGUE_ITEM);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(BUNDLE_LEAGUE_ITEM, leagueItem);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stats_region_league_item, container, false);
		// Only active leagues get a click listener; inactive rows stay untappable and lose their
		// arrow.
		if (leagueItem.isActive()) {
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), StatsLeagueActivity.class);
					// These extra keys are plain strings, so they must stay identical to the keys
					// the receiving activity reads.
					intent.putExtra("EDITION_ID_TAG", leagueItem.getEditionId());
					intent.putExtra("EDITION_NAME_TAG", leagueItem.getLeagueTitle());
					startActivity(intent);
				}
			});
		}
		else {
			ImageView leagueSelectArrow = (ImageView) rootView.findViewById(R.id.league_select_arrow);
			leagueSelectArrow.setVisibility(View.GONE);
		}
		loadView();
	    return rootView;
	}
	
	
	private void loadView() {
		TextView leagueTitle = (TextView) rootView.findViewById(R.id.league_title);
		leagueTitle.setText(leagueItem.getLeagueTitle());
		// The flag is drawn left of the title at its intrinsic size; getFlagId must name an
		// existing drawable, or getDrawable throws Resources.NotFoundException.
		leagueTitle.setCompoundDrawablesWithIntrinsicBounds(rootView.getResources().getDrawable(leagueItem.getFlagId()), null, null, null);
		
	}
	
}
