/*
 * Shows a row of three labels (info, ticker, stats) and marks the selected one by drawing a bar
 * drawable below it. onCreateView keeps the inflated root, and setPosition later finds the labels
 * inside it, so setPosition works only after a view has been created. Position 0 marks info, 1
 * marks ticker and 2 marks stats.
 */
package fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornerel.goler.R;

public class MatchRibbonMenuFragment extends Fragment {
	
	/**
	 * Null until onCreateView runs; setPosition dereferences it without a check, so calling
	 * setPosition earlier throws a NullPointerException.
	 */
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_match_profile_ribbon_menu, container, false);
		mRootView = rootView;
		return rootView;
	}
	
	/**
	 * Each branch puts the bar under one label and clears the other two, so a previous mark never
	 * lingers. A position outside 0 to 2 leaves all three labels as they were, though the drawable
	 * is still loaded.
	 */
	public void setPosition(int position) {
		final Drawable menuBar = getResources().getDrawable(R.drawable.temp);
		if(position == 0) {
			final TextView tv = (TextView)mRootView.findViewById(R.id.ribbon_info_tv);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, menuBar);
			final TextView tv1 = (TextView)mRootView.findViewById(R.id.ribbon_ticker_tv);
			tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			final TextView tv2 = (TextView)mRootView.findViewById(R.id.ribbon_stats_tv);
			tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} 
		else if(position == 1) {
			final TextView tv = (TextView)mRootView.findViewById(R.id.ribbon_info_tv);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			final TextView tv1 = (TextView)mRootView.findViewById(R.id.ribbon_ticker_tv);
			tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, menuBar);
			final TextView tv2 = (TextView)mRootView.findViewById(R.id.ribbon_stats_tv);
			tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} 
		else if(position == 2) {
			final TextView tv = (TextView)mRootView.findViewById(R.id.ribbon_info_tv);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			final TextView tv1 = (TextView)mRootView.findViewById(R.id.ribbon_ticker_tv);
			tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			final TextView tv2 = (TextView)mRootView.findViewById(R.id.ribbon_stats_tv);
			tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, menuBar);
		}
	}
}
