/*
 * Lists the match results for one match day of an edition. The edition id and match-day item come
 * from the launching intent, or from saved state after recreation, and set the title and header
 * text. When the download service connects it is asked for that day's results; the reply fills the
 * list and triggers one badge request per row, tagged with the row's index. Each badge reply is
 * written into that row's item and the list is refreshed. Replies are handled only while mBound is
 * true, which onStop clears.
 */
package com.tornerel.goler;

import adapters.MatchdayResultsListAdapter;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.MatchDayItem;
import items.MatchResultItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MatchdayResultsActivity extends ActionBarActivity {

	/**
	 * Saved-state keys, kept apart from the intent extras TAG_EDITION_ID and TAG_MATCHDAY_ITEM
	 * read in onCreate.
	 */
	private static final String BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	private static final String BUNDLE_MATCH_DAY_ITEM = "BUNDLE_MATCH_DAY_ITEM";

	/**
	 * Key under which a badge reply's data bundle carries the list row index it belongs to.
	 */
	public static final String MATCH_INDEX_TAG = "MATCH_INDEX_TAG";

	private String[] navMenuTitles;
	private DrawerLayout mDrawerLayout;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// Service and messengers
	private DownloadService downloadService;
	private GolerConnection mConnection;
	/**
	 * Replaced with a new instance in onStart and set to null in onStop; each request sends
	 * whichever instance the field holds at that moment.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	/**
	 * True from a connection until onStop or a disconnect; the handler drops every reply while it
	 * is false.
	 */
	boolean mBound = false;

	private int editionId;
	private MatchDayItem matchDayItem;
	private List<MatchResultItem> matchResultsList;
	private ListView listView;
	MatchdayResultsListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchday_results);

		Intent intentReceive = getIntent();

		// 0 when the launcher supplied no edition id.
		editionId = intentReceive.getIntExtra("TAG_EDITION_ID", 0);
		matchDayItem = (MatchDayItem) intentReceive
				.getSerializableExtra("TAG_MATCHDAY_ITEM");

		// Saved state takes precedence over the intent, so after recreation the values written in
		// onSaveInstanceState are used.
		if (savedInstanceState != null) {
			editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
			matchDayItem = (MatchDayItem) savedInstanceState
					.getSerializable(BUNDLE_MATCH_DAY_ITEM);
		}

		// Action bar
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setUpActionBar(matchDayItem.getMatchDayCount());
		else
			setUpActionBarAPI14(matchDayItem.getMatchDayCount());

		// Set up side menu
		mDrawerToggle = CommonUtilities.setUpSideMenu(this,
				getApplicationContext(), navMenuTitles, navDrawerItems,
				mDrawerLayout, mDrawerList, mDrawerToggle);

		// Bind to download service
		mConnection = new GolerConnection();
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		TextView tv = (TextView) findViewById(R.id.match_day_value);
		tv.setText(getResources().getString(R.string.match_day_label) + " "
				+ matchDayItem.getMatchDayCount());

		TextView tv1 = (TextView) findViewById(R.id.match_day_date);
		tv1.setText(matchDayItem.getDateSpan());
	}

	// Connect to a download service after started
	@Override
	protected void onStart() {
		super.onStart();

		// Bind to download service
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		// Rebuilt on each start because onStop clears the field; the results request in
		// onServiceConnected sends whatever messenger the field holds when the connection arrives.
		recieverMessenger = new Messenger(new ClientHandler());
	}
	
	// Disconnect from download service
	@Override
	protected void onStop() {
		super.onStop();
		// Unbind from download service, even a bind still pending, and nullify recieverMessenger
		if (mConnection != null) {
			unbindService(mConnection);
			// Clearing the flag makes ClientHandler ignore replies that arrive after the activity
			// stops.
			mBound = false;
		}
		recieverMessenger = null;
	}

	// Save instance data
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_EDITION_ID, editionId);
		// The match-day item is kept as a Serializable, the same form in which it arrives in the
		// intent.
		outState.putSerializable(BUNDLE_MATCH_DAY_ITEM, matchDayItem);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.matchday_results, menu);
		return true;
	}
	
	private void loadMatchResults() {
		listView = (ListView) findViewById(R.id.matchday_results_game_listview);
		 
		// Badge replies update rows through this adapter by index, so it has to be set before they
		// are handled.
		listAdapter = new MatchdayResultsListAdapter(getApplicationContext(), matchResultsList);
		listView.setAdapter(listAdapter);
	}
	
	private void requestBadges() {
		// The index sent with each request is the item's position in matchResultsList, which
		// loadMatchBadges uses to find the row; example: the third result is requested with index
		// 2.
		int index = 0;
		for(MatchResultItem item : matchResultsList) {
			downloadService.requestMatchBadges(recieverMessenger, index, item.getHomeTeamId() ,item.getAwayTeamId());
			index++;
		}
	}
	
	private void loadMatchBadges(int index, Drawable[] drawables) {
		// Set the downloaded badges on the list item
		if(drawables[0] != null)
			listAdapter.getItem(index).setHomeBadge(drawables[0]);
		
		if(drawables[1] != null)
			listAdapter.getItem(index).setAwayBadge(drawables[1]);
		
		// Briefly show both badges in a hidden filler view
		ImageView iv = (ImageView) findViewById(R.id.filler);
		iv.setVisibility(View.VISIBLE);
		iv.setImageDrawable(drawables[0]);
		iv.setImageDrawable(drawables[1]);
		iv.setVisibility(View.GONE);
		
		// Refresh the listview
		listAdapter.notifyDataSetChanged();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14(int matchDayNum) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.match_day_label) + " "
						+ matchDayNum);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, R.string.drawer_open,
				R.string.drawer_close);
	}

	private void setUpActionBar(int matchDayNum) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.match_day_label) + " "
						+ matchDayNum);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, R.string.drawer_open,
				R.string.drawer_close);
	}
	
	// Connects to a local Download service
	class GolerConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// Request download of the match day results
			downloadService.requestMatchDayResults(recieverMessenger, matchDayItem.getPeriodId(), editionId);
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
			// Messages are acted on only while bound; after onStop or a disconnect every reply is
			// dropped.
			if (mBound) {
				switch (msg.what) {

				case DownloadService.CASE_REQUEST_MATCH_DAY_RESULTS:
					// Get the match results list from message reply
					matchResultsList = (List<MatchResultItem>) msg.obj;
					
					// Download drawables
					requestBadges();

					// Populate listview
					loadMatchResults();
					break;

					// Handle images from download service
					case DownloadService.CASE_REQUEST_MATCH_BADGES:
						// Unpack request
						int index = msg.getData().getInt(MATCH_INDEX_TAG);
						// Read as home then away, the order loadMatchBadges expects.
						Drawable[] drawables = (Drawable[]) msg.obj;
						loadMatchBadges(index, drawables);
					break;
				}
			}
		}
	}

}
