package com.tornerel.goler;

import adapters.TeamResultsListAdapter;
import adapters.TeamResultsTableListAdapter;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.EditionTableRowItem;
import items.MatchDayItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that loads the available results for a selected team
 *
 */
public class TeamResultsActivity extends ActionBarActivity {

	/**
	 * Keys for the saved-instance bundle only. They differ from the extra keys read from the
	 * launching intent.
	 */
	private static final String BUNDLE_TEAM_ID = "BUNDLE_TEAM_ID";
	private static final String BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	private static final String BUNDLE_EDITION_NAME = "BUNDLE_EDITION_NAME";
	private static final String BUNDLE_PHASE = "BUNDLE_PHASE";

	/**
	 * Callers must put this flag under this constant, since the key text is what gets matched.
	 */
	public static final String TAG_RESULTS = "TAG_RESULLTS";
	public static final String TAG_TABLE = "TAG_TABLE";

	private TeamResultsListAdapter resultsListViewAdapter;
	private ListView teamTableListView;
	private ListView teamResultsListView;

	private List<MatchDayItem> matchDayList;
	private List<EditionTableRowItem> editionTable;

	/* Navigation drawer variables */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;

	/* Communication variables with downloadService */
	private GolerConnection mConnection = null;
	private DownloadService downloadService;
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	boolean mBound = false;

	private int teamId;
	private int editionId;
	private String editionName;
	private String phase;
	
	/**
	 * On creation, get the data
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_results);
		/* Connect to downloadService and request the results data */
		mConnection = new GolerConnection();
		Intent intent = new Intent(this, DownloadService.class);
		this.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
				
		/* Get the team ID */
		Intent intentReceive = getIntent();
		// Missing ints default to 0 and missing strings to null.
		teamId = intentReceive.getIntExtra("teamId", 0);
		editionId = intentReceive.getIntExtra("EDITION_ID_TAG", 0);
		editionName = intentReceive.getStringExtra("EDITION_NAME_TAG");
		phase = intentReceive.getStringExtra("PHASE_TAG");
		// After recreation, the saved values take over from whatever the intent carried.
		if(savedInstanceState != null){
			teamId = savedInstanceState.getInt(BUNDLE_TEAM_ID);
			editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
			editionName = savedInstanceState.getString(BUNDLE_EDITION_NAME);
			phase = savedInstanceState.getString(BUNDLE_PHASE);
		}
		/* Set up action bar and back button */
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) setUpActionBar(editionName);
        else setUpActionBarAPI14(editionName);
        
        // The returned toggle replaces the one assigned in setUpActionBar, and every later drawer
        // callback uses this one.
        mDrawerToggle = CommonUtilities.setUpSideMenu(this, 
        		getApplicationContext(), 
        		navMenuTitles, 
        		navDrawerItems,
        		mDrawerLayout, 
        		mDrawerList,
        		mDrawerToggle);
        
		teamTableListView = (ListView) findViewById(R.id.team_results_table_listview);
		teamResultsListView = (ListView) findViewById(R.id.team_results_listview);

        /* Set up a CLICK listener on the team results List elements */
        teamResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position,
					long id) {
				/* Send an intent to this activity, with the position of the item selected and the edition id */
				Intent intent = new Intent(TeamResultsActivity.this, MatchdayResultsActivity.class);
				intent.putExtra("TAG_EDITION_ID", editionId);
				// Rows exist only after loadMatchDaysList has set the adapter from matchDayList,
				// so position always indexes that list.
				intent.putExtra("TAG_MATCHDAY_ITEM", matchDayList.get(position));
				startActivity(intent);
			}
        });
		
		// getExtras() is dereferenced here, so the launching intent must carry extras. A missing
		// flag reads false and leaves that section at its layout visibility.
		Bundle bdl = getIntent().getExtras();
		if(bdl.getBoolean(TAG_RESULTS)){
			ListView lv = (ListView) findViewById(R.id.team_results_listview);
			lv.setVisibility(ListView.VISIBLE);
		}
		if(bdl.getBoolean(TAG_TABLE)){
			LinearLayout ll = (LinearLayout) findViewById(R.id.team_table_layout);
			ll.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(mConnection == null){
			/* Connect to downloadService and request the results data */
			mConnection = new GolerConnection();
			Intent intent = new Intent(this, DownloadService.class);
			this.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		// A fresh messenger is made on each start and cleared on stop. The service is handed
		// whichever messenger exists when onServiceConnected runs.
		recieverMessenger = new Messenger(new ClientHandler());
		
	}
	/**
	 * Called on onStop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// A bind still pending is released too; onStart binds again with a new connection.
		if (mConnection != null) {
			unbindService(mConnection);
			mBound = false;
			mConnection = null;
		}
		recieverMessenger = null;
	}
	/**
	 * Method to save the state of the app
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt(BUNDLE_TEAM_ID, teamId);
	    outState.putInt(BUNDLE_EDITION_ID, editionId);
	    outState.putString(BUNDLE_EDITION_NAME, editionName);
	    outState.putString(BUNDLE_PHASE, phase);
	}
	/**
	 * Called on onPostCreate event
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	/**
	 * Called on onConfigurationChanged event
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Method that controls the clicking on items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the drawer toggle handles items. Anything else returns false.
		return mDrawerToggle.onOptionsItemSelected(item);

	}

	/**
	 * Method that inflates the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_results, menu);

		return true;
	}
    /**
     * Method that sets the properties of the action bar
     * @param editionName 
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpActionBarAPI14(String editionName){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// editionName must be non-null here. The title is upper-cased with the default locale.
		getSupportActionBar().setTitle(editionName.toUpperCase());
        /* ActionBarDrawerToggle ties together the proper interactions
        * between the sliding drawer and the action bar app icon */
       mDrawerToggle = new ActionBarDrawerToggle(
               this,                  /* host Activity */
               mDrawerLayout,         /* DrawerLayout object */
               R.drawable.nav_menu_iconx2, /* nav drawer image to replace 'Up' caret */
               R.string.drawer_open,  /* "open drawer" description for accessibility */
               R.string.drawer_close  /* "close drawer" description for accessibility */
               );
    }
    /**
     * Method that sets the properties of the action bar below ICS
     * @param editionName
     */
    private void setUpActionBar(String editionName){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Same rule as the API 14 path: editionName must be non-null.
		getSupportActionBar().setTitle(editionName.toUpperCase());

        /* ActionBarDrawerToggle ties together the proper interactions
        * between the sliding drawer and the action bar app icon */
       mDrawerToggle = new ActionBarDrawerToggle(
               this,                  /* host Activity */
               mDrawerLayout,         /* DrawerLayout object */
               R.drawable.nav_menu_iconx2, /* nav drawer image to replace 'Up' caret */
               R.string.drawer_open,  /* "open drawer" description for accessibility */
               R.string.drawer_close  /* "close drawer" description for accessibility */
               );    	
    }
    /**
     * Method that loads the matchDays available for a team in an edition
     * Visually indicates the past matchdays, the next one and the rest
     */
    private void loadMatchDaysList(){
    	int scrollPosition = markMatchDays(matchDayList);
    	resultsListViewAdapter = new TeamResultsListAdapter(this, matchDayList);
    	teamResultsListView.setAdapter(resultsListViewAdapter);
    	teamResultsListView.setSelection(scrollPosition);
    }
    /**
     * Marks the matchdays of a list, for this screen and LeagueResultsActivity.
     * @return The position to scroll to
     */
    static int markMatchDays(List<MatchDayItem> matchDayList){
    	// Marks each matchday as past (green), next (red) or later (gray), then scrolls to the red
    	// one. Example: past, past, future, future gives green, green, red, gray and scrolls to 2.
    	// A current-date item always turns red and takes the scroll, even after a future one was
    	// already marked. With no red item, or an empty list, the scroll stays at 0.
    	MatchDayItem item;
    	boolean nextMatchFound = false;
    	int scrollPosition = 0;
    	for(int i = 0 ; i < matchDayList.size() ; i++){
    		item = matchDayList.get(i);

    		/* This section will change the icon of the red or green matchdays*/
        	if(item.isCurrentDate()){
        		item.setCircleDrawable(R.drawable.circle_red);
        		nextMatchFound = true;
        		scrollPosition = i;
        	}else if(item.isPastDate()){
        		item.setCircleDrawable(R.drawable.circle_green);
        	}else if(item.isFutureDate() && !nextMatchFound){
    			item.setCircleDrawable(R.drawable.circle_red);
    			nextMatchFound = true;
        		scrollPosition = i;
    		}else
    			item.setCircleDrawable(R.drawable.circle_gray);
    		matchDayList.set(i, item);
    	}
    	return scrollPosition;
    }
    /**
     * Method that loads the table of a league 
     */
    private void loadTable(){
    	TeamResultsTableListAdapter tableAdapter = new TeamResultsTableListAdapter(this, editionTable);
    	// The edition is passed after construction, before the adapter is attached.
    	tableAdapter.setEdition(editionId);
    	teamTableListView.setAdapter(tableAdapter);
    }
    /**
     * Toggle the results layout visibility
     * If the results are not visiable, make them visible
     * Else, hide them
     * @param view
     */
	public void toggleResults(View view){
		ListView lv = (ListView) findViewById(R.id.team_results_listview);
		// Only GONE counts as hidden, so INVISIBLE is switched to GONE.
		if(lv.getVisibility() == ListView.GONE)
			lv.setVisibility(ListView.VISIBLE);
		else
			lv.setVisibility(ListView.GONE);			
	}
    /**
     * Toggle the table layout visibility
     * If the table is not visiable, make it visible
     * Else, hide it
     * @param view
     */
	public void toggleTable(View view){
		LinearLayout ll = (LinearLayout) findViewById(R.id.team_table_layout);
		if(ll.getVisibility() == LinearLayout.GONE)
			ll.setVisibility(LinearLayout.VISIBLE);
		else
			ll.setVisibility(LinearLayout.GONE);				
	}
	/**
	 * Class that handles the received message from downloadService
	 */
    private class ClientHandler extends Handler{
    	
		@Override
		public void handleMessage(Message msg) {
        	// Replies are dropped unless bound, which covers the time after onStop.
        	if (mBound) {
        		switch(msg.what) {
        		case DownloadService.CASE_REQUEST_MATCH_DAY_LIST:
        			/* List of matchdays received */
        			matchDayList = (List<MatchDayItem>) msg.obj;
        			loadMatchDaysList();
        			break;
        		case DownloadService.CASE_REQUEST_EDITION_TABLE:
        			/* Edition table received */
        			editionTable = (List<EditionTableRowItem>) msg.obj;
        			loadTable();
        			break;
        		default:
        			break;
        		}
			}
		}
    }
	/**
	 * Class that handles the connection with the downloadService
	 */
    class GolerConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to DownloadService, cast the IBinder and get the DownloadService instance
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();
    		downloadService.requestMatchDayList(recieverMessenger, editionId);
            // phase may be null if neither the intent nor the saved state held it.
            downloadService.requestEditionTable(recieverMessenger, editionId, phase);
            // The requests go out before mBound is set. Replies reach ClientHandler through the
            // main-thread queue only after this callback returns, so they see mBound true.
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
	}
}
