/*
 * Serves a fixed list of fragments, supplied by the caller, to a ViewPager. The page at each
 * position is the list element at that index, and the page count is the list size.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fragments.MatchPagerFragment;

import java.util.List;

/**
 * Pages of the match profile: info, ticker and stats.
 */
public class MatchCircularPagerAdapter extends FragmentPagerAdapter {

	private List<MatchPagerFragment> fragments;

	public MatchCircularPagerAdapter(FragmentManager fm, List<MatchPagerFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
