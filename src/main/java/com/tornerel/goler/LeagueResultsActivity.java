/*
 * Shows a league edition's match days and standings table on one screen with a side drawer.
 * onCreate reads the edition id from the intent, binds DownloadService and wires up the views.
 * Once the service connects, it is asked for the match day list and the table. Its replies come
 * back as messages to ClientHandler, which stores each list and builds that section's adapter. The
 * stored match day list is shared with the row click listener, which passes the tapped match day
 * on to MatchdayResultsActivity, and two public toggle methods show or hide each section.
 */
package com.tornerel.goler;

import adapters.TeamResultsListAdapter;
import adapters.TeamResultsTableListAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.EditionTableRowItem;
import items.MatchDayItem;
import items.NavDrawerItem;

import java.util.ArrayList;

public class LeagueResultsActivity extends ActionBarActivity {

	/**
	 * Intent extra keys; TAG_RESULTS is read in onCreate as a boolean extra, so callers must use
	 * this exact string.
	 */
	public static final String TAG_RESULTS = "TAG_RESULLTS",
								TAG_TABLE = "TAG_TABLE";
	
	private ListView leagueTableListView,
					 leagueResultsListView;
	
	private TeamResultsListAdapter resultsListViewAdapter;
	
    private String leagueTitle;
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;  
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Both lists stay null until ClientHandler stores the matching service reply.
     */
    private ArrayList<EditionTableRowItem> tableList;
    private ArrayList<MatchDayItem> resultsList;
    
    private Messenger senderMessenger;
    /**
     * Wraps a ClientHandler so the service can post replies back to this activity; it is passed
     * with every request.
     */
    private Messenger recieverMessenger;
    /**
     * The edition whose match days and table are requested, also handed to the match day screen
     * and to the table adapter.
     */
    private int editionId;
    
    private DownloadService downloadService;
    
    /**
     * Fallback edition id used when the launching intent carries no "EDITION_ID_TAG" extra.
     */
    int EPL_EDITION_ID = 20597;
    /**
     * Phase name sent with the table request; only this phase is ever requested.
     */
    String EPL_PHASE = "Regular";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_results);
		
		Intent intentReceive = getIntent();
		// getIntExtra returns the default when the extra is missing, so an intent without it loads
		// edition 20597.
		editionId = intentReceive.getIntExtra("EDITION_ID_TAG", EPL_EDITION_ID);
		// The default Handler constructor ties ClientHandler to the creating thread's Looper, and
		// onCreate runs on the main thread, so replies are handled where views may be changed.
		recieverMessenger = new Messenger(new ClientHandler());
		
		Intent intent = new Intent(this, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if needed; nothing is requested until
        // onServiceConnected fires.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		// Both branches set up the support action bar.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setUpActionBar();
		} else {
			setUpActionBarAPI14();
		}
		
		// The toggle built just above is passed in and replaced by the one setUpSideMenu returns,
		// which the lifecycle callbacks below then use.
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), 
				navMenuTitles, navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);
		
		leagueTableListView = (ListView) findViewById(R.id.team_results_table_listview);
        leagueResultsListView = (ListView) findViewById(R.id.team_results_listview);
        
        // A match day opens its results, as in TeamResultsActivity.
        leagueResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
				Intent intent = new Intent(LeagueResultsActivity.this, MatchdayResultsActivity.class);
				intent.putExtra("TAG_EDITION_ID", editionId);
				// Rows exist only after loadMatchDaysList has set the adapter, so resultsList is
				// filled by the time a click arrives, and position indexes it directly because the
				// adapter was built from the same list.
				intent.putExtra("TAG_MATCHDAY_ITEM", resultsList.get(position));
				startActivity(intent);
			}
        });
        
        // An absent flag, or an intent without extras, reads as false, which leaves the results list
        // with the visibility set in the layout.
        if(getIntent().getBooleanExtra(TAG_RESULTS, false))
        	leagueResultsListView.setVisibility(View.VISIBLE);
        
        // The table section is always shown on entry, whatever the extras say.
        LinearLayout ll = (LinearLayout) findViewById(R.id.team_table_layout);
        ll.setVisibility(View.VISIBLE);
        
	}
	
	private ServiceConnection mConnection = new ServiceConnection() {
		
		public void onServiceConnected(android.content.ComponentName className,
				android.os.IBinder service) {
			
			// The cast assumes the binder is DownloadService's LocalBinder, so it works only for a
			// local bind like the one made in onCreate.
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// Both requests go out together and each reply arrives on its own, so the list and the
			// table may fill in either order.
			downloadService.requestMatchDayList(recieverMessenger, editionId);
			downloadService.requestEditionTable(recieverMessenger, editionId, EPL_PHASE);
		};
		
		public void onServiceDisconnected(android.content.ComponentName arg0) {
			senderMessenger = null;
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service bound in onCreate is released with the screen.
		unbindService(mConnection);
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 
        // Only the drawer toggle handles menu items; anything it does not consume returns false.
        return mDrawerToggle.onOptionsItemSelected(item);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_results, menu);
		return true;
	}
	
	/**
	 * Dispatches service replies by msg.what. msg.obj is cast without a check, so each reply's
	 * payload must be the list type of its case, and other codes are ignored.
	 */
	class ClientHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case DownloadService.CASE_REQUEST_MATCH_DAY_LIST:
				resultsList = (ArrayList<MatchDayItem>) msg.obj;
				loadMatchDaysList();
				break;
			case DownloadService.CASE_REQUEST_EDITION_TABLE:
				tableList = (ArrayList<EditionTableRowItem>) msg.obj;
				loadTable();
				break;
			default:
				break;
			}
			}
	
		}
	
	/**
	 * Same as TeamResultsActivity: past match days green, the next one red, later ones gray, and
	 * the list scrolled to the red one.
	 */
	private void loadMatchDaysList() {
		int scrollPosition = TeamResultsActivity.markMatchDays(resultsList);
		resultsListViewAdapter = new TeamResultsListAdapter(this, resultsList);
		leagueResultsListView.setAdapter(resultsListViewAdapter);
		// setSelection comes after setAdapter because the list can only select a row its adapter
		// provides.
		leagueResultsListView.setSelection(scrollPosition);
	}
	
	private void loadTable() {
		TeamResultsTableListAdapter tableAdapter = new TeamResultsTableListAdapter(this, tableList);
		tableAdapter.setEdition(editionId);
		leagueTableListView.setAdapter(tableAdapter);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14() {
		
		// Enabling the home button lets taps on it reach onOptionsItemSelected, where the drawer
		// toggle handles them.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, // nav menu toggle icon
				R.string.drawer_open, // nav drawer open - description for
										// accessibility
				R.string.drawer_close // nav drawer close - description for
										// accessibility
		); 
	}
	
	private void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.nav_menu_iconx2, // nav menu toggle icon
				R.string.drawer_open, // nav drawer open - description for
										// accessibility
				R.string.drawer_close // nav drawer close - description for
										// accessibility
		);
	}
	
	/**
	 * Takes a View so a layout can name it as an onClick handler. It flips the results list
	 * between GONE and VISIBLE, and a list that is INVISIBLE counts as shown and becomes GONE.
	 */
	public void toggleResults(View view) {
    	
    	ListView lv = (ListView) findViewById(R.id.team_results_listview);
    	
    	if(lv.getVisibility() == View.GONE)
    		lv.setVisibility(View.VISIBLE);
    	else
    		lv.setVisibility(View.GONE);
    	
    }
    
    /**
     * Same flip as toggleResults, applied to the whole table layout rather than only its list.
     */
    public void toggleTable(View view) {
    	
    	LinearLayout ll = (LinearLayout) findViewById(R.id.team_table_layout);
    	
    	if(ll.getVisibility() == View.GONE)
    		ll.setVisibility(View.VISIBLE);
    	else
    		ll.setVisibility(View.GONE);
    	
    }
	
}
