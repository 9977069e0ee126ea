/*
 * Shows one match's profile screen, driven by the match id taken from the launching intent. On
 * first creation three header fragments are added under fixed tags, and every later lookup finds
 * them again by those tags. A pager of three fragments, each given the match id, sits below the
 * header, and page changes are passed to the ribbon fragment. Once the download service connects
 * it is asked for the match header. The handler stores the reply, asks for both team badges, then
 * fills the header text and the match clock, and each badge reply goes to the home or away image
 * by the team code sent with its request.
 */
package com.tornerel.goler;

import adapters.MatchCircularPagerAdapter;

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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import fragments.MatchActionsFragment;
import fragments.MatchHeaderFragment;
import fragments.MatchInfoFragment;
import fragments.MatchPagerFragment;
import fragments.MatchRibbonMenuFragment;
import fragments.MatchStatsFragment;
import fragments.MatchTimerFragment;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.DashboardItem;
import items.MatchHeaderItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MatchProfileActivity extends ActionBarActivity {

	// TAG for fragments
	private static final String TAG_HEADER_FRAGMENT = "TAG_HEADER_FRAGMENT";
	private static final String TAG_TIMER_FRAGMENT = "TAG_TIMER_FRAGMENT";
	private static final String TAG_RIBBON_FRAGMENT = "TAG_RIBBON_FRAGMENT";

	// Match length
	private int LENGTH_NORMAL_PERIOD = 45;
	/**
	 * Period lengths handed to setMatchPeriodProgressClock: 45 goes with either half and 15 with
	 * either extra-time period.
	 */
	private int LENGTH_EXTRA_PERIOD = 15;

	private String[] navMenuTitles;
	private DrawerLayout mDrawerLayout;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Codes sent with each badge request and read back from the reply's TEAM_HOME_OR_AWAY extra;
	 * the handler treats 1 as home and any other value as away.
	 */
	private static final int HOME_TEAM = 1;
	private static final int AWAY_TEAM = -1;

	// Service and messengers
	private DownloadService downloadService;
	private GolerConnection mConnection;
	/**
	 * Messenger wrapping ClientHandler that is passed with every service request, so replies are
	 * handled by handleMessage on the thread that created the activity.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	boolean mBound = false;

	private int matchId;
	/**
	 * Null until the first non-null header reply is stored; onResume checks it so the clock is
	 * only rebuilt once a header is known.
	 */
	MatchHeaderItem matchHeaderItem = null;
	
	MatchCircularPagerAdapter pageAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_profile);

		// -1 when the launcher supplied no id; the value is still given to the pager fragments and
		// to the header request.
		matchId = getIntent().getIntExtra("MATCH_ID_TAG", -1);

		// After recreation the fragment manager restores fragments added earlier, so adding them
		// again on a restored state would put duplicates under the same tags.
		if (savedInstanceState == null) {
			// Add header fragments to activity
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.match_profile_header_container,
					new MatchHeaderFragment(), TAG_HEADER_FRAGMENT);
			ft.add(R.id.match_profile_header_container,
					new MatchTimerFragment(), TAG_TIMER_FRAGMENT);
			ft.add(R.id.match_profile_header_container,
					new MatchRibbonMenuFragment(), TAG_RIBBON_FRAGMENT);
			ft.commit();
		}

		// Action bar
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setUpActionBar();
		else
			setUpActionBarAPI14();

		// The toggle built by the action bar setup is passed in and replaced by the one returned
		// here; onPostCreate, onConfigurationChanged and onOptionsItemSelected all use the
		// returned toggle.
		mDrawerToggle = CommonUtilities.setUpSideMenu(this,
				getApplicationContext(), navMenuTitles, navDrawerItems,
				mDrawerLayout, mDrawerList, mDrawerToggle);
		// Set up view pager
		setUpViewPager();

		// Bind to download service
		mConnection = new GolerConnection();
		Intent intent = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the header request is only
		// sent from onServiceConnected, so nothing is requested before the binding completes.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after any saved state has been restored, so the drawer indicator matches the
		// restored open or closed state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On a first start the header has usually not arrived, and the handler sets up the timer
		// itself; on later resumes the clock is rebuilt from the stored header.
		if (matchHeaderItem != null)
			setUpMatchTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service bound in onCreate is released with the screen.
		unbindService(mConnection);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.match_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection is answered by the toggle; items from R.menu.match_profile get no
		// handling of their own here.
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, R.string.drawer_open,
				R.string.drawer_close);
	}

	private void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, R.string.drawer_open,
				R.string.drawer_close);
	}

	private void setUpViewPager() {
		List<MatchPagerFragment> fList = new ArrayList<MatchPagerFragment>();
		MatchInfoFragment infoFragment = new MatchInfoFragment();
		infoFragment.setMatchId(matchId);
		fList.add(infoFragment);
		MatchActionsFragment tickerFragment = new MatchActionsFragment();
		tickerFragment.setMatchId(matchId);
		fList.add(tickerFragment);
		MatchStatsFragment statsFragment = new MatchStatsFragment();
		statsFragment.setMatchId(matchId);
		fList.add(statsFragment);

		ViewPager pager = (ViewPager) findViewById(R.id.match_profile_pager_container);
		// Keeps up to 5 pages on each side of the current one alive, more than the three fragments
		// in fList.
		pager.setOffscreenPageLimit(5);

		pageAdapter = new MatchCircularPagerAdapter(
				getSupportFragmentManager(), fList);
		pager.setAdapter(pageAdapter);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Looked up by tag on each change rather than kept in a field, so after recreation
				// the restored ribbon instance is the one that gets the position.
				MatchRibbonMenuFragment ribbonFragment = (MatchRibbonMenuFragment) getSupportFragmentManager()
						.findFragmentByTag(TAG_RIBBON_FRAGMENT);
				ribbonFragment.setPosition(position);
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
		});
	}

	// Setting up header
	private void setUpMatchHeader(MatchHeaderItem item) {
		// Writes the team names, then the score when the match is live or over, then the date and
		// start time into views owned by the header fragment found by tag.
		MatchHeaderFragment headerFragment = ((MatchHeaderFragment) getSupportFragmentManager()
				.findFragmentByTag(TAG_HEADER_FRAGMENT));

		headerFragment.updateTextView(R.id.home_team_tv,
				item.getHomeTeamName());

		headerFragment.updateTextView(R.id.away_team_tv,
				item.getAwayTeamName());

		// If match is live or is over
		if (item.isLive() || item.isOver()) {
			// Example: 2 home goals and 1 away goal show as "2 - 1" in place of the vs title.
			headerFragment.updateTextView(R.id.vs_title_tv,
					item.getHomeGoals() + " - " + item.getAwayGoals());

			// If match is finished
			if (item.isOver()) {
				// A finished match hides the running counter and shows the finished text on a
				// yellow background instead.
				headerFragment.updateViewVisibility(R.id.timer_counter_ll,
						View.GONE);

				headerFragment
						.updateTextView(R.id.timer_title_tv, getResources()
								.getString(R.string.match_finished));

				headerFragment.setViewBackgroundColor(R.id.timer_title_tv,
						getResources().getColor(R.color.yellow));

			}
		}

		// Show timer layout
		headerFragment.updateViewVisibility(R.id.match_timer_rl, View.VISIBLE);

		// Both branches write the same date and start time, so a null or a set UTC start time
		// gives the same header.
		if (item.getsStartTimeUTC() == null) {
			headerFragment.updateTextView(R.id.date_title_tv,
					item.getMatchDate());

			headerFragment.updateTextView(R.id.time_title_tv,
					item.getMatchStartTime());
		} else {
			headerFragment.updateTextView(R.id.date_title_tv,
					item.getMatchDate());

			headerFragment.updateTextView(R.id.time_title_tv,
					item.getMatchStartTime());
		}

	}

	// Match timer
	private void setUpMatchTimer() {
		// Picks the clock from the live status code: a countdown to the local kickoff time, a
		// running period clock, or the interval clock; any other status leaves the clock as it
		// was.
		MatchHeaderFragment headerFragment = ((MatchHeaderFragment) getSupportFragmentManager()
				.findFragmentByTag(TAG_HEADER_FRAGMENT));
		// matchHeaderItem is read without a null check, so callers only run this after a header
		// reply has been stored.
		switch (matchHeaderItem.getLiveStatusCodeR()) {
		case DashboardItem.LSC_LIVE_NOT_STARTED:
			headerFragment.setMatchTimerClock(matchHeaderItem
					.getLocalDateLong());
			break;
		// Display match clock
		case DashboardItem.LSC_LIVE_IN_PROGRESS:
			int periodCode = matchHeaderItem.getPeriodCode();

			// Each period passes its own start time and length: the 2nd half uses its 2nd-half
			// start and 45, the 2nd extra-time period its own start and 15. A period code matching
			// none of these sets no clock.
			if (periodCode == DashboardItem.PERIOD_CODE_1ST_HALF) {
				String periodValue = getResources().getString(R.string.frst);
				String periodLabel = getResources().getString(
						R.string.period_label_half);
				headerFragment.setMatchPeriodProgressClock(
						matchHeaderItem.getLocalStartTimeLong(), periodValue,
						periodLabel, LENGTH_NORMAL_PERIOD);
			} else if (periodCode == DashboardItem.PERIOD_CODE_2ND_HALF) {
				String periodValue = getResources().getString(R.string.scnd);
				String periodLabel = getResources().getString(
						R.string.period_label_half);
				headerFragment.setMatchPeriodProgressClock(
						matchHeaderItem.getLocalStartTime2ndHalfLong(), periodValue,
						periodLabel, LENGTH_NORMAL_PERIOD);
			} else if (periodCode == DashboardItem.PERIOD_CODE_1ST_EXTRA_TIME) {
				String periodValue = getResources().getString(R.string.frst);
				String periodLabel = getResources().getString(
						R.string.period_label_extra_time);
				headerFragment.setMatchPeriodProgressClock(
						matchHeaderItem.getLocalStartTime1stExtraTimeLong(), periodValue,
						periodLabel, LENGTH_EXTRA_PERIOD);
			} else if (periodCode == DashboardItem.PERIOD_CODE_2ND_EXTRA_TIME) {
				String periodValue = getResources().getString(R.string.scnd);
				String periodLabel = getResources().getString(
						R.string.period_label_extra_time);
				headerFragment.setMatchPeriodProgressClock(
						matchHeaderItem.getLocalStartTime2ndExtraTimeLong(), periodValue,
						periodLabel, LENGTH_EXTRA_PERIOD);
			} else if (periodCode == DashboardItem.PERIOD_CODE_PENALTY_SHOOTOUT) {
				String periodLabel = getResources().getString(
						R.string.period_label_penalties);
				String periodValue = getResources().getString(
						R.string.period_value_penalties);
				// The penalty clock gets only label and value text, with no start time or length.
				headerFragment.setMatchPeriodPenaltyClock(periodLabel,
						periodValue);
			}
			break;
		case DashboardItem.LSC_LIVE_INTERVAL:
			headerFragment.setMatchIntervalClock();
			break;
		default:
			break;
		}
	}

	// Connects to a local Download service
	class GolerConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast only holds when the binder is DownloadService's LocalBinder, as for a
			// binding within this process.
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// Request download of the match header
			// The header is requested only once the service is bound. The reply comes back to
			// ClientHandler with what == 0.
			downloadService.requestMatchHeader(recieverMessenger, matchId);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}

	}

	// Handles the messages recieved from download service
	class ClientHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 0 carries the match header and 3 carries one team badge. Other codes are ignored, and
			// so is any reply that comes after the screen is gone.
			if (getSupportFragmentManager().isDestroyed())
				return;

			switch (msg.what) {
			case DownloadService.CASE_REQUEST_MATCH_HEADER:
				// A failed request replies with a null item, which leaves the header as it is.
				if (msg.obj == null)
					break;
				// Get the match header from message reply
				matchHeaderItem = (MatchHeaderItem) msg.obj;

				// Download home team badge
				downloadService.requestTeamBadge(recieverMessenger, HOME_TEAM,
						matchHeaderItem.getHomeTeamId());

				// Download away team badge
				downloadService.requestTeamBadge(recieverMessenger, AWAY_TEAM,
						matchHeaderItem.getAwayTeamId());

				// Populate header with match header item data
				setUpMatchHeader(matchHeaderItem);

				// Match timer set up
				setUpMatchTimer();
				break;

			// Handle image from download service
			case DownloadService.CASE_REQUEST_TEAM_BADGE:
				Drawable teamBadgeDrawable = (Drawable) msg.obj;
				// Bundle.getInt returns 0 for a missing key, so a reply without the extra falls to
				// the away branch along with every value other than 1.
				int homeOrAway = msg.getData().getInt("TEAM_HOME_OR_AWAY");

				MatchHeaderFragment headerFragment = ((MatchHeaderFragment) getSupportFragmentManager()
						.findFragmentByTag(TAG_HEADER_FRAGMENT));

				// A null badge leaves whatever image the view already shows.
				if (teamBadgeDrawable != null) {
					if (homeOrAway == HOME_TEAM) {
						headerFragment.setImageView(R.id.home_badge_iv,
								teamBadgeDrawable);
					} else {
						headerFragment.setImageView(R.id.away_badge_iv,
								teamBadgeDrawable);
					}
				}
				break;
			}
		}
	}

	public class MyOnPageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {
		/**
		 * Last position passed to onPageSelected, returned by getCurrentPage; 0 until a page is
		 * selected.
		 */
		private int currentPage;

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
		}

		public final int getCurrentPage() {
			return currentPage;
		}
	}
}
