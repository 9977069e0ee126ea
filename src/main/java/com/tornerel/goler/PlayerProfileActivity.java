package com.tornerel.goler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.util.Pair;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.NavDrawerItem;
import items.PlayerProfileHeaderItem;
import items.PlayerProfileMatchItem;
import items.PlayerStatsItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfileActivity extends ActionBarActivity {

	public final static String			TAG_PLAYER_ID = "TAG_PLAYER_ID";
	private final static String			BUNDLE_PLAYER_ID = "BUNDLE_PLAYER_ID";
	public final static String			TAG_TEAM_ID = "TAG_TEAM_ID";
	private final static String			BUNDLE_TEAM_ID = "BUNDLE_TEAM_ID";
	public final static String			TAG_EDITION_ID = "TAG_EDITION_ID";
	private final static String			BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	public final static String			TAG_TEAM_NAME = "TAG_TEAM_NAME";
	private final static String			BUNDLE_TEAM_NAME = "BUNDLE_TEAM_NAME";

	/**
	 * These values go out with each opponent badge request and come back in TAG_HOME_OR_AWAY; only
	 * their sign is checked.
	 */
	private final static int			CASE_REQUEST_HOME_TEAM_BADGE = 1;
	private final static int			CASE_REQUEST_AWAY_TEAM_BADGE = -1;

	private DrawerLayout				mDrawerLayout;
	private ListView					mDrawerList;
	private ActionBarDrawerToggle 		mDrawerToggle;
	private ArrayList<NavDrawerItem> 	navDrawerItems;
	private String[] 					navMenuTitles;

	/**
	 * The Handler is created during construction on the main thread and binds to that looper.
	 * Service replies are therefore handled where views may be touched.
	 */
	private Messenger					recieverMessenger = new Messenger(new ClientHandler());
	private GolerConnection 			mConnection;
	boolean								mBound = false;
	private DownloadService				downloadService;

	/**
	 * currentMatch is -1 while the season stats are shown and otherwise indexes matchList and
	 * listMatchStats. It starts at -1, as the screen opens on the season view.
	 */
	private int 						playerId,
										teamId,
										editionId,
										currentMatch = -1;

	private String						teamName;
	
	private PlayerProfileHeaderItem		headerItem = null;
	private Drawable					teamBadge = null,
										playerPic = null;
	private PlayerStatsItem				seasonStatsItem = null;
	private List<PlayerProfileMatchItem> matchList = null;
	private List<PlayerStatsItem>			listMatchStats = null;
	
	private boolean						requestingMatchStats = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_profile);

		// Missing extras default to -1.
		final Intent intentReceive = getIntent();
		playerId = intentReceive.getIntExtra(TAG_PLAYER_ID, -1);
		teamId = intentReceive.getIntExtra(TAG_TEAM_ID, -1);
		editionId = intentReceive.getIntExtra(TAG_EDITION_ID, -1);
		teamName = intentReceive.getStringExtra(TAG_TEAM_NAME);
		// if orientation change happens
		if (savedInstanceState != null) {
			playerId = savedInstanceState.getInt(BUNDLE_PLAYER_ID);
			teamId = savedInstanceState.getInt(BUNDLE_TEAM_ID);
			teamName = savedInstanceState.getString(BUNDLE_TEAM_NAME);
			editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
		}

		// Both branches set up the support action bar.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setUpActionBar();
		else 
			setUpActionBarAPI14();

		// The toggle built in setUpActionBar is replaced by whatever setUpSideMenu returns.
		// onPostCreate, onConfigurationChanged and onOptionsItemSelected all use this returned
		// instance.
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles, navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bind to LocalService
		mConnection = new GolerConnection();
		Intent intent = new Intent(this, DownloadService.class);
		// Binding happens on every onStart, and each connection requests all profile data again.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbind from the service, even a bind still pending
		if (mConnection != null) {
			unbindService(mConnection);
			mBound = false;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_TEAM_ID, teamId);
		outState.putString(BUNDLE_TEAM_NAME, teamName);
		outState.putInt(BUNDLE_EDITION_ID, editionId);
		outState.putInt(BUNDLE_PLAYER_ID, playerId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.player_profile, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void loadPreviousMatchStats(View view) {
		// No "previous" press is acted on while a match stats request is pending, or before the
		// match list has arrived, or when it holds no match.
		if(matchList != null && !matchList.isEmpty() && !requestingMatchStats) {
			ImageView iv = (ImageView)findViewById(R.id.front_arrow);
			iv.setVisibility(View.VISIBLE);

			// From the season view, "previous" wraps to the last match. currentMatch is set to it
			// first, so the offset passed is 0.
			if(currentMatch < 0) {
				currentMatch = matchList.size() - 1;
				getMatchStats(0);
			}
			else if(currentMatch == 0) {
				ImageView iv2 = (ImageView)findViewById(R.id.back_arrow);
				iv2.setVisibility(View.INVISIBLE);
			}
			else {
				getMatchStats(-1);
			}
		}
	}

	public void loadNextMatchStats(View view) {
		if(matchList != null) {
			ImageView iv = (ImageView)findViewById(R.id.back_arrow);
			iv.setVisibility(View.VISIBLE);
			Log.d("CURRENT MATCH", Integer.toString(currentMatch));
			// Moving forward from the last match returns to the season stats, which sets
			// currentMatch back to -1. Before the season stats have arrived, the view stays.
			if(currentMatch + 1 == matchList.size()) {	// last match
				if(seasonStatsItem != null)
					loadSeasonStats();
			}
			else {
				getMatchStats(1);
			}
		}
	}
	
	public void loadHomeTeamMainStats(View view) {
		updateLinearLayoutBackground(R.id.main_stats_home_team_ll, getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background));
		updateLinearLayoutBackground(R.id.main_stats_away_team_ll, getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background));
		updateTextColor(R.id.main_stats_home_team, getResources().getColor(R.color.black));
		updateTextColor(R.id.main_stats_away_team, getResources().getColor(R.color.dark_grey));
	}
	
	public void loadAwayTeamMainStats(View view) {
		updateLinearLayoutBackground(R.id.main_stats_away_team_ll, getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background));
		updateLinearLayoutBackground(R.id.main_stats_home_team_ll, getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background));
		updateTextColor(R.id.main_stats_away_team, getResources().getColor(R.color.black));
		updateTextColor(R.id.main_stats_home_team, getResources().getColor(R.color.dark_grey));
	}
	
	/**
	 * Request players' stats depending on the press of the navigation arrows. If the stats are not in the memory, check the server
	 * @param nextOrPrevious - next(+1)/previous(-1) match
	 */
	private void getMatchStats(int nextOrPrevious) {
		if(matchList != null) {
			// Target index is currentMatch + nextOrPrevious. For example, currentMatch 2 and
			// nextOrPrevious -1 give match 1.
			PlayerProfileMatchItem matchItem = matchList.get(currentMatch + nextOrPrevious);
			// A null slot means the stats were never fetched. The request sets
			// requestingMatchStats, which blocks further "previous" presses until the reply clears
			// it. If the slot is filled, the cached item is shown without a request.
			if(listMatchStats.get(currentMatch + nextOrPrevious) == null) {
				requestingMatchStats = true;
				downloadService.requestPlayerMatchStats(recieverMessenger, currentMatch + nextOrPrevious, playerId, Integer.valueOf(matchItem.getMatchId()));
			}
			else {
				loadMatchStats(nextOrPrevious);
			}
		}
	}
	

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14() {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		this.mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
	}

	private void setUpActionBar() {
		// enabling action bar app icon and behaving it as toggle button
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		this.mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
	}

	/**
	 * Creates the {@link List} of {@link PlayerStatsItem} with an empty slot for every match in the match list.
	 * Hides the back arrow when there are no matches.
	 */
	private void setMatchStatsIds() {

		// Every match gets one null slot, so listMatchStats.get(i) is valid for every index of
		// matchList. A null entry means "not yet downloaded".
		listMatchStats = new ArrayList<PlayerStatsItem>(matchList.size());
		

		for (int i = 0; i < matchList.size(); i++) {
			listMatchStats.add(null);
		}
		
		// With no matches there is nothing to step back to, so the back arrow is hidden.
		if(matchList.size() == 0) {
			ImageView iv = (ImageView)findViewById(R.id.back_arrow);
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * When receives matchStats set it to {@link List} of {@link PlayerStatsItem} at the right position (currentMatch) and calls {@link #loadMatchStats(int)} to load the layout
	 * @param matchStats
	 */
	private void setMatchStats(PlayerStatsItem matchStats) {
		if(listMatchStats.get(currentMatch) == null) {
			
		}
		// currentMatch was just set from the response index, so the item is stored in that slot.
		// An offset of 0 then shows it without moving.
		listMatchStats.set(currentMatch, matchStats);
		loadMatchStats(0);
	}
	
	private void loadHeader() {
		updateView(R.id.player_name, headerItem.getName());
		if(headerItem.getShirtNr() != null)
			updateView(R.id.shirt_number, headerItem.getShirtNr());
		else
			updateView(R.id.shirt_number, "--");
		if(headerItem.getAge() != null)
			updateView(R.id.age, headerItem.getAge());
		else
			updateView(R.id.age, "--");
		// Integer division on the numeric string drops the remainder: "1855" shows 185. A
		// non-numeric string throws NumberFormatException.
		if(headerItem.getHeight() != null)
			updateView(R.id.stature, Integer.valueOf(headerItem.getHeight()) / 10);
		else
			updateView(R.id.stature, "--");
		// Integer division drops the remainder: "78500" shows 78.
		if(headerItem.getWeight() != null)
			updateView(R.id.weight, Integer.valueOf(headerItem.getWeight()) / 1000);
		else 
			updateView(R.id.weight, "--");
	}
	
	private void loadSeasonStats() {
		// Change titles to show the season title
		updateLinearLayoutVisibility(R.id.player_season_stats_team_title_ll, View.VISIBLE);
		updateLinearLayoutVisibility(R.id.game_stats_team_ll, View.GONE);
		updateTextViewVisibility(R.id.stats_title_match_day_date_tv, View.GONE);
		updateView(R.id.stats_title_match_day_count_tv, getResources().getString(R.string.season_stats));
		
		updateView(R.id.player_season_stats_team_name_tv, teamName);
		
		int seasonShotsWide = Integer.valueOf(seasonStatsItem.getShotsWide());
		// Shots on goal count goals plus shots on target. For example, 4 on target and 2 goals
		// give 6.
		int seasonShotsOnGoal =
				Integer.valueOf(seasonStatsItem.getShotsOnTarget()) + Integer.valueOf(seasonStatsItem.getGoals());
		Pair<Integer, Integer> percentages = calculatePercentages(seasonShotsWide, seasonShotsOnGoal);
		// load goals
		updateView(R.id.goal_scored_value, seasonStatsItem.getGoals());
		// load shots off target
		updateView(R.id.shots_off_target_value, seasonStatsItem.getShotsWide());
		updateView(R.id.shots_off_target_percentage, String.valueOf(percentages.first) + "%");
		// load shots on target
		updateView(R.id.shots_on_target_value, seasonShotsOnGoal);
		updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second) + "%");
		// load right foot stats
		updateView(R.id.right_foot_goals_value, seasonStatsItem.getRightFootGoals());
		updateView(R.id.right_foot_goals_succeeded_value, seasonStatsItem.getGoals());
		int percentage =
				calculatePercentage(Integer.valueOf(seasonStatsItem.getRightFootGoals()),Integer.valueOf(seasonStatsItem.getGoals()));
		updateView(R.id.right_foot_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load left foot stats
		updateView(R.id.left_foot_goals_value, seasonStatsItem.getLeftFootGoals());
		updateView(R.id.left_foot_goals_succeeded_value, seasonStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(seasonStatsItem.getLeftFootGoals()),Integer.valueOf(seasonStatsItem.getGoals()));
		updateView(R.id.left_foot_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load header stats
		updateView(R.id.header_goals_value, seasonStatsItem.getHeaderGoals());
		updateView(R.id.header_goals_succeeded_value, seasonStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(seasonStatsItem.getHeaderGoals()),Integer.valueOf(seasonStatsItem.getGoals()));
		updateView(R.id.header_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load penalty stats
		updateView(R.id.penalty_value, seasonStatsItem.getPenaltyGoals());
		updateView(R.id.penalty_total_value, seasonStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(seasonStatsItem.getPenaltyGoals()),Integer.valueOf(seasonStatsItem.getGoals()));
		updateView(R.id.penalty_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load assists
		updateView(R.id.assists_value, seasonStatsItem.getAssists());
		// load corner kicks
		updateView(R.id.corener_kicks_value, seasonStatsItem.getCornerKicks());
		// load offsides
		updateView(R.id.offsides_value, seasonStatsItem.getOffsides());
		// load free kicks
		updateView(R.id.free_kicks_value, seasonStatsItem.getFreeKicks());
		// load saves
		updateView(R.id.saves_value, seasonStatsItem.getSaves());
		// load fouls made
		updateView(R.id.fouls_made_value, seasonStatsItem.getFoulsTotal());
		// load red cards received
		updateView(R.id.red_cards_value, seasonStatsItem.getRedCardsTotal());
		// load yellow cards received
		updateView(R.id.yellow_cards_value, seasonStatsItem.getYellowCards());
		
		currentMatch = -1;
	}
	
	/**
	 * Loads the match stats on the layout 
	 * @param nextOrPrevious parameter that contains a value which indicates if it is next match or previous (+/-1)
	 * Checks the value to update the right, {@link PlayerStatsItem} and {@link PlayerProfileMatchItem} items
	 */
	private void loadMatchStats(int nextOrPrevious) {
		// Change titles light to show match day title
		updateLinearLayoutVisibility(R.id.player_season_stats_team_title_ll, View.GONE);
		updateLinearLayoutVisibility(R.id.game_stats_team_ll, View.VISIBLE);
		updateView(R.id.stats_title_match_day_count_tv, getResources().getString(R.string.season_stats));
		
		// Set match day name (match day count)
		String matchDayTitle = getResources().getString(R.string.match_day);
		// The title is 1-based: index 0 shows "<match_day> 1".
		matchDayTitle = new StringBuilder().append(matchDayTitle).append(" ").append(currentMatch + nextOrPrevious + 1).toString();
		updateView(R.id.stats_title_match_day_count_tv, matchDayTitle);
		
		// Set match date
		String matchDate = matchList.get(currentMatch + nextOrPrevious).getMatchDate();
		matchDayTitle = new StringBuilder().append(matchDayTitle).append(" ").append(currentMatch + nextOrPrevious + 1).toString();
		updateView(R.id.stats_title_match_day_date_tv, matchDate);
		updateTextViewVisibility(R.id.stats_title_match_day_date_tv, View.VISIBLE);
		
		
		PlayerStatsItem matchStatsItem = listMatchStats.get(currentMatch + nextOrPrevious);
		PlayerProfileMatchItem matchItem = matchList.get(currentMatch + nextOrPrevious);
		
		// set opponents team badges and names in player profile match component, depending on the current position (previous, current or next match)
		if(Integer.valueOf(matchItem.getHomeTeamId()) == teamId) {
			downloadService.requestOpponentBadge(recieverMessenger, currentMatch + nextOrPrevious, CASE_REQUEST_AWAY_TEAM_BADGE, Integer.valueOf(matchItem.getAwayTeamId()));
			updateImageView(R.id.main_stats_home_team_badge_iv, teamBadge);
		}
		else {
			downloadService.requestOpponentBadge(recieverMessenger, currentMatch + nextOrPrevious, CASE_REQUEST_HOME_TEAM_BADGE, Integer.valueOf(matchItem.getHomeTeamId()));
			updateImageView(R.id.main_stats_away_team_badge_iv, teamBadge);
		}
		updateView(R.id.main_stats_home_team, matchItem.getHomeTeam());
		updateView(R.id.main_stats_away_team, matchItem.getAwayTeam());
		
		int matchShotsWide = Integer.valueOf(matchStatsItem.getShotsWide());
		int matchShotsOnGoal =
				Integer.valueOf(matchStatsItem.getShotsOnTarget()) + Integer.valueOf(matchStatsItem.getGoals());
		Pair<Integer, Integer> percentages = calculatePercentages(matchShotsWide, matchShotsOnGoal);
		// load goals
		updateView(R.id.goal_scored_value, matchStatsItem.getGoals());
		// load shots off target
		updateView(R.id.shots_off_target_value, matchStatsItem.getShotsWide());
		updateView(R.id.shots_off_target_percentage, String.valueOf(percentages.first) + "%");
		// load shots on target
		updateView(R.id.shots_on_target_value, matchShotsOnGoal);
		updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second) + "%");
		// load right foot stats
		updateView(R.id.right_foot_goals_value, matchStatsItem.getRightFootGoals());
		updateView(R.id.right_foot_goals_succeeded_value, matchStatsItem.getGoals());
		int percentage =
				calculatePercentage(Integer.valueOf(matchStatsItem.getRightFootGoals()),Integer.valueOf(matchStatsItem.getGoals()));
		updateView(R.id.right_foot_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load left foot stats
		updateView(R.id.left_foot_goals_value, matchStatsItem.getLeftFootGoals());
		updateView(R.id.left_foot_goals_succeeded_value, matchStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(matchStatsItem.getLeftFootGoals()),Integer.valueOf(matchStatsItem.getGoals()));
		updateView(R.id.left_foot_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load header stats
		updateView(R.id.header_goals_value, matchStatsItem.getHeaderGoals());
		updateView(R.id.header_goals_succeeded_value, matchStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(matchStatsItem.getHeaderGoals()),Integer.valueOf(matchStatsItem.getGoals()));
		updateView(R.id.header_goals_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load penalty stats
		updateView(R.id.penalty_value, matchStatsItem.getPenaltyGoals());
		updateView(R.id.penalty_total_value, matchStatsItem.getGoals());
		percentage =
				calculatePercentage(Integer.valueOf(matchStatsItem.getPenaltyGoals()),Integer.valueOf(matchStatsItem.getGoals()));
		updateView(R.id.penalty_percentage, new StringBuilder().append(percentage).append("%").toString());
		// load assists
		updateView(R.id.assists_value, matchStatsItem.getAssists());
		// load corner kicks
		updateView(R.id.corener_kicks_value, matchStatsItem.getCornerKicks());
		// load offsides
		updateView(R.id.offsides_value, matchStatsItem.getOffsides());
		// load free kicks
		updateView(R.id.free_kicks_value, matchStatsItem.getFreeKicks());
		// load saves
		updateView(R.id.saves_value, matchStatsItem.getSaves());
		// load fouls made
		updateView(R.id.fouls_made_value, matchStatsItem.getFoulsTotal());
		// load red cards received
		updateView(R.id.red_cards_value, matchStatsItem.getRedCardsTotal());
		// load yellow cards received
		updateView(R.id.yellow_cards_value, matchStatsItem.getYellowCards());
		// The shift is applied only at the end; every index above is computed as currentMatch +
		// nextOrPrevious.
		currentMatch += nextOrPrevious;
	}
	
	private void updateView(int viewId, String value) {
		TextView tv = (TextView)findViewById(viewId);
		tv.setText(value);
	}
	
	private void updateView(int viewId, int value) {
		TextView tv = (TextView)findViewById(viewId);
		tv.setText(Integer.toString(value));
	}

	/**
	 * A null drawable or a missing view leaves the current image as it is.
	 */
	private void updateImageView(int viewId, Drawable drawable) {
		ImageView iv = (ImageView)findViewById(viewId);
		if(iv != null && drawable != null)
			iv.setImageDrawable(drawable);
	}
	
	private void updateLinearLayoutVisibility(int viewId, int value) {
		LinearLayout ll = (LinearLayout)findViewById(viewId);
		ll.setVisibility(value);
	}
	
	private void updateTextViewVisibility(int viewId, int value) {
		TextView tv = (TextView)findViewById(viewId);
		tv.setVisibility(value);
	}
	
	private void updateTextColor(int viewId, int color) {
		TextView tv = (TextView)findViewById(viewId);
		if(tv != null)
			tv.setTextColor(color);
	}
	
	@SuppressLint("NewApi")
	private void updateLinearLayoutBackground(int viewId, Drawable drawable) {
		LinearLayout ll = (LinearLayout)findViewById(viewId);
		if(ll != null) {
			// setBackground exists only from API 16. Older versions use the deprecated
			// setBackgroundDrawable.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				ll.setBackgroundDrawable(drawable);
			else
				ll.setBackground(drawable);
		}
	}

	/**
	 * Both shares are truncated, not rounded, so they can sum to less than 100. For example, 1 and
	 * 2 give 33 and 66. A zero total gives 0 and 0.
	 */
	private Pair<Integer, Integer> calculatePercentages(int value1, int value2) {
		double total = value1 + value2;
		double homePercentage = 0, awayPercentage = 0;

		if(total != 0) {
			homePercentage = (value1 / total) * 100;
			awayPercentage = (value2 / total) * 100;
		}

		return new Pair<Integer, Integer>((int)homePercentage, (int)awayPercentage);
	}

	/**
	 * This has no zero check. A value of 0 out of 0 gives NaN, which the int cast turns into 0.
	 * Results are truncated: 2 of 3 gives 66.
	 */
	private Integer calculatePercentage(int value1, int total) {
		double percentage = 0;

		percentage = (value1 / (double)total) * 100;

		return (int)percentage;
	}

	/**
	 * Handle the messages the main thread receives from other tasks
	 */
	class ClientHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloadService.CASE_REQUEST_PLAYER_PROFILE_HEADER:	// profile header
				// loadHeader replaces null fields with "--".
				headerItem = (PlayerProfileHeaderItem) msg.obj;
				loadHeader();
				break;
			case DownloadService.CASE_REQUEST_TEAM_BADGE:		// team badge
				teamBadge = (Drawable) msg.obj;
				updateImageView(R.id.player_team_badge_iv, teamBadge);
				updateImageView(R.id.player_season_stats_team_badge_iv, teamBadge);

				break;
			case DownloadService.CASE_REQUEST_PERSON_PIC:		// player picture
				playerPic = (Drawable) msg.obj;
				updateImageView(R.id.player_pic, playerPic);

				break;
			case DownloadService.CASE_REQUEST_SEASON_STATS:		// season stats

				seasonStatsItem = (PlayerStatsItem) msg.obj;
				loadSeasonStats();
				break;
			case DownloadService.CASE_REQUEST_PLAYER_PROFILE_MATCH_LIST:	// match list
				// The list arrives unchecked from the message. Its slots in listMatchStats are
				// rebuilt straight away, because getMatchStats and loadMatchStats index both lists
				// together.
				matchList = (List<PlayerProfileMatchItem>) msg.obj;
				setMatchStatsIds();
				
				break;
			case DownloadService.CASE_REQUEST_PLAYER_PROFILE_MATCH_STATS:	// player match stats
				requestingMatchStats = false;
				Bundle bdl = msg.getData();
				// The index echoed back with the response replaces currentMatch, so the stats land
				// in the slot they were requested for, not wherever the arrows point now.
				currentMatch = bdl.getInt("TAG_MATCH_INDEX");	// update the current match based on the index received with the upload from the server
				PlayerStatsItem matchStats = (PlayerStatsItem) msg.obj;
				setMatchStats(matchStats);
				break;
			case DownloadService.CASE_REQUEST_OPPONENT_BADGE:		// opponent badge
				// get return flag and index
				bdl = msg.getData();
				int homeOrAway = bdl.getInt("TAG_HOME_OR_AWAY");
				int matchIndex = bdl.getInt("TAG_MATCH_INDEX");

				
				Drawable opponentBadge = (Drawable) msg.obj;
				// A badge reply for any match other than the one now shown is dropped, so a late
				// reply cannot paint over a newer match.
				if(currentMatch == matchIndex) {	// check if the request was generated after the press on an arrow that loads a different component. if so, drop the response 
					// The sign of the flag picks the side: CASE_REQUEST_HOME_TEAM_BADGE (1) fills
					// the home badge and CASE_REQUEST_AWAY_TEAM_BADGE (-1) fills the away badge.
					if(homeOrAway > 0) {
						updateImageView(R.id.main_stats_home_team_badge_iv, opponentBadge);
					}
					else {
						updateImageView(R.id.main_stats_away_team_badge_iv, opponentBadge);
					}
				}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Define callbacks for service binding, passed to bindService() from onStart()
	 */
	class GolerConnection implements ServiceConnection {

		/**
		 * Replies to all requests arrive through recieverMessenger, in any order. downloadService
		 * is set before the requests because the arrow handlers and loadMatchStats call it later.
		 */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to LocalService, cast the IBinder and get LocalService instance
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;

			downloadService = binder.getService();

			// request the profile data from the service; the results come back through the messenger
			downloadService.requestPlayerProfileHeader(recieverMessenger, playerId);
			downloadService.requestTeamBadge(recieverMessenger, teamId);
			downloadService.requestPersonPic(recieverMessenger, null, playerId);
			downloadService.requestPlayerSeasonStats(recieverMessenger, playerId, editionId);
			downloadService.requestPlayerMatchList(recieverMessenger, teamId, editionId);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
		}
	}
}
