/*
 * Builds the start screen in onCreate from four parts. They are the side menu from
 * CommonUtilities, a ViewPager of DashboardFragment pages read from UserTeamsDataSource, a
 * StatsRegionLeagueFragment for a fixed league edition, and a news list filled when RssService
 * finishes. The drawer toggle made there is reused by onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected. onOptionsItemSelected gives the toggle the first say over a tap before it
 * starts the league or World Cup screens.
 */
package com.tornerel.goler;

import adapters.RssListAdapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fragments.DashboardFragment;
import fragments.StatsRegionLeagueFragment;

import handlers.CommonUtilities;
import handlers.RssService;
import handlers.UserTeamsDataSource;

import items.NavDrawerItem;
import items.RssItem;
import items.SelectLeagueItem;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

/**
 * The start screen: a dashboard for each followed team, the league row and the news.
 */
public class GolerMainActivity extends ActionBarActivity {

	/**
	 * Cap on followed teams: once the list holds this many teams, setUpDashboards adds no
	 * add-a-team page.
	 */
	private static final int MAX_TEAMS = 5;
	private static final int EPL_EDITION_ID = 20597;

	// Navigation drawer related
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private String[] navMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goler_main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles,
				navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);

		setUpDashboards();

		// The league fragment is added only on a first start. After recreation the fragment
		// manager restores it with its arguments, so adding it again would stack a second copy in
		// league_container.
		if (savedInstanceState == null) {
			StatsRegionLeagueFragment leagueFragment = new StatsRegionLeagueFragment();
			leagueFragment.setArguments(new SelectLeagueItem(R.drawable.premiere_league_logo,
					getResources().getString(R.string.premier_league_title), EPL_EDITION_ID));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.league_container, leagueFragment).commit();
		}

		// The anonymous task fills the news list when it completes. Each row then opens its item's
		// URL through ACTION_VIEW, so whichever installed app handles that link shows it.
		new RssService() {
			@Override
			protected void onPostExecute(List<RssItem> rssItems) {
				ListView newsList = (ListView) findViewById(R.id.news_list);
				newsList.setAdapter(new RssListAdapter(GolerMainActivity.this, rssItems));
				newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RssItem item = (RssItem) parent.getItemAtPosition(position);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
					}
				});
			}
		}.execute();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.goler_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home tap that opens the drawer; the menu actions are checked
		// only when it does not.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.action_leagues:
				startActivity(new Intent(this, SelectContinentActivity.class));
				return true;
			case R.id.action_wc_groups:
				startActivity(new Intent(this, WCGroupActivity.class));
				return true;
			case R.id.action_wc_schedule:
				startActivity(new Intent(this, WCMatchScheduleActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * One dashboard page for each followed team, and a page to add one while there is room.
	 */
	private void setUpDashboards() {
		// The source is closed right after the read, so the pages depend only on the returned
		// list, not on an open database.
		UserTeamsDataSource dataSource = new UserTeamsDataSource(this);
		dataSource.open();
		List<UserTeamModel> userTeams = dataSource.getAllUserTeams();
		dataSource.close();

		final List<DashboardFragment> pages = new ArrayList<DashboardFragment>();
		for (UserTeamModel team : userTeams) {
			DashboardFragment dashboard = new DashboardFragment();
			dashboard.setTeam((int) team.getTeamID(), team.getTeamName(), (int) team.getTeamEditionId());
			dashboard.setIsTeamContainer(true);
			dashboard.setIsViewPager(true);
			pages.add(dashboard);
		}
		// Example: two followed teams give the pages team, team, add. Five teams give five team
		// pages and no add page, so the pager never holds more than MAX_TEAMS team pages plus one.
		if (userTeams.size() < MAX_TEAMS) {
			DashboardFragment newTeam = new DashboardFragment();
			newTeam.setIsTeamContainer(false);
			pages.add(newTeam);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.dashboard_pager);
		pager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager(), pages));
	}

	/**
	 * Static, so it keeps no reference to the activity. It serves the fixed list built once in
	 * setUpDashboards, with the same page-per-index scheme as MatchCircularPagerAdapter.
	 */
	private static class DashboardPagerAdapter extends FragmentPagerAdapter {

		private List<DashboardFragment> pages;

		public DashboardPagerAdapter(FragmentManager fm, List<DashboardFragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
}
