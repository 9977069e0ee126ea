package com.tornerel.goler;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import custom_classes.ClickListenerOpenPlayerProfile;

import fragments.StatsLeagueTeamFragment;
import fragments.TopPlayerFragment;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.BasicTeamItem;
import items.NavDrawerItem;
import items.TopPlayerItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class displays stats for the whole league
 * 
 *
 */
public class StatsLeagueActivity extends ActionBarActivity {
	
	// Bundle Constants
	private static final String BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	private static final String BUNDLE_EDITION_NAME = "BUNDLE_EDITION_NAME";
		
	// Constants
	private static final int TOP_PLAYER_COUNT = 3;
	private static final String DIRTIEST_PLAYER = "Dirtiest Player";
	private static final String TOP_SCORER = "Top Scorer";
	private String MOST_ASSISTS = "Most Assists";
	
	// Player Tag Constants
	public static final String TAG_GAMES_PLAYED = "TAG_GAMES_PLAYED";
	public static final String TAG_GOALS_SCORED = "TAG_GOALS_SCORED";
	private static final String TAG_TOP_SCORER = "TAG_TOP_SCORER";
	private static final String TAG_DIRTIEST_PLAYER = "TAG_DIRTIEST_PLAYER";
	private static final String TAG_MOST_ASSISTS = "TAG_MOST_ASSISTS";
	private static final String TAG_MOST_CARDED = "TAG_MOST_CARDED";
	
	// Teams
	public List<BasicTeamItem> teamList;
	
	// League Info
	private int editionId;
	private String editionName;
	
	// Player States
	private int gamesPlayed;
	private int goalsScored;
	private List<TopPlayerItem> topPlayerList;
	
	
	// Side Menu Variables
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	    
	// When requesting or sending Messages
	private DownloadService downloadService;
	private GolerConnection mConnection = null;
	private Messenger recieverMessenger;
	boolean mBound = false;
	
	/**
	 * Built in the constructor, which runs on the main thread. ClientHandler therefore binds to
	 * the main looper, so handleMessage can update views directly.
	 */
	public StatsLeagueActivity() {
		recieverMessenger = new Messenger(new ClientHandler());
		// Initial capacity only; message 15 replaces the whole list.
		topPlayerList = new ArrayList<TopPlayerItem>(TOP_PLAYER_COUNT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_league);
		
		// Grabbing variables from Intent
		Intent intentReceive = getIntent();
		// When the extras are missing, the edition id defaults to 0 and the name to null.
		editionId = intentReceive.getIntExtra("EDITION_ID_TAG", 0);
		editionName = intentReceive.getStringExtra("EDITION_NAME_TAG");
		
		// Loading Bundle if it exists
		if(savedInstanceState != null)
		{
			// Read after the intent, so saved state wins when the activity is recreated.
			editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
			editionName = savedInstanceState.getString(BUNDLE_EDITION_NAME);
		}
		
		// Below API 14 the support action bar is set up instead. Both branches build
		// mDrawerToggle, which the side menu setup then receives and replaces. onPostCreate,
		// onConfigurationChanged and onOptionsItemSelected all need it to be non-null.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			setUpActionBar(); 
		}
		else
		{
			setUpActionBarAPI14();
		}
		
		// Setting Up Side Menu
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, this.getApplicationContext(), navMenuTitles, navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);
		
		// Binding Connection to Download Service
		mConnection = new GolerConnection();
		// Binding here sets mConnection, so the first onStart finds it non-null and skips a second
		// bind.
		Intent intent = new Intent(this, DownloadService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        if (mConnection == null)
        {
        	// Binding Connection to Download Service
    		mConnection = new GolerConnection();
    		Intent intent = new Intent(this, DownloadService.class);
    		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }
	/* Unbind Service if it is bounded*/
	@Override
    protected void onStop() {
        super.onStop();
        // Unbind from the service
        if (mBound)
        {
        	// mBound turns true only in onServiceConnected, so a bind that never connected is not
        	// unbound here.
        	unbindService(mConnection);
            mBound = false;
        }
    }
	
	// Saving the edition values
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate, so the recreated screen requests the same edition.
		outState.putInt(BUNDLE_EDITION_ID, editionId);
		outState.putString(BUNDLE_EDITION_NAME, editionName);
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
        // Only the drawer toggle consumes menu items; everything else returns false.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
              return true;
        }
        return false;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stats_league, menu);
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		 // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.nav_menu_iconx2,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
                );
	}
	
	private void setUpActionBar(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		 // ActionBarDrawerToggle ties together the the proper interactions
	    // between the sliding drawer and the action bar app icon
	    mDrawerToggle = new ActionBarDrawerToggle(
	            this,                  /* host Activity */
	            mDrawerLayout,         /* DrawerLayout object */
	            R.drawable.nav_menu_iconx2,  /* nav drawer image to replace 'Up' caret */
	            R.string.drawer_open,  /* "open drawer" description for accessibility */
	            R.string.drawer_close  /* "close drawer" description for accessibility */
	            );
	}
	
	///////////////////////
    // Loading Methods
    //////////////////////
	
	private void loadMainStats()
	{
		updateView(R.id.league_stats_games_played_value, gamesPlayed);
		updateView(R.id.league_stats_goals_scored_value, goalsScored);
		// Assumes 90 minutes per game: 10 games give 900.
		updateView(R.id.minutes_action_value, (gamesPlayed*90));
		
		// Guards the division: with no games the rate shows "0". "#.##" keeps at most two decimals
		// and drops trailing zeros, so 7 goals in 3 games shows "2.33" and 25 in 10 shows "2.5".
		if (gamesPlayed != 0)
		{
			double goalsPerGame = ((double) goalsScored) / gamesPlayed;
			DecimalFormat df = new DecimalFormat("#.##");
			updateView(R.id.goals_per_game_value, df.format(goalsPerGame));
		}
		else
		{
			DecimalFormat df = new DecimalFormat("#.##");
			updateView(R.id.goals_per_game_value, df.format(0));
		}
	}
	
	private void loadTopPlayers()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Builds one fragment per item. Category matching ignores case, and any category not named
		// below gets the yellow theme.
		for (TopPlayerItem item : topPlayerList) {

			String category = item.getCategory();

			if (category.equalsIgnoreCase(TOP_SCORER)) 
			{

				// Calling fragment with new themed items
				TopPlayerFragment topScorerFragment = new TopPlayerFragment();

				// Setting Theme
				item.setThemeColor(getResources().getColor(R.color.red));

				topScorerFragment.setItem(item);
				// Items without a person id get no click listener. A non-null id must parse as an
				// int, or Integer.valueOf throws NumberFormatException.
				topScorerFragment.isTeamBadgeVisible(true);
				
				// Setting up event listener if Person ID Does Exists
				if (item.getPersonId() != null)
				{
					// Setting up Ids
					int personId = Integer.valueOf(item.getPersonId());

					// Setting Up Button to call Intent to buttons
					topScorerFragment
							.setOnClickListener(new ClickListenerOpenPlayerProfile(
									this, personId, item.getIntTeamId(),
									item.getTeamName(), editionId));
				}
				// Replaces any fragment already under this tag, so a repeated stats message does
				// not stack duplicates.
				addPlayerFragment(TAG_TOP_SCORER,
						R.id.team_special_players_layout, topScorerFragment);

			} else if (category.equalsIgnoreCase(DIRTIEST_PLAYER)) {
				TopPlayerFragment dirtiestPlayerFragment = new TopPlayerFragment();

				// Setting Theme
				item.setThemeColor(getResources().getColor(R.color.green));

				dirtiestPlayerFragment.setItem(item);

				dirtiestPlayerFragment.isTeamBadgeVisible(true);
				
				// Setting up event listener if Person ID Does Exists
				if (item.getPersonId() != null)
				{
					// Setting up Ids
					int personId = Integer.valueOf(item.getPersonId());

					// Setting Up Button to call Intent to buttons
					dirtiestPlayerFragment
							.setOnClickListener(new ClickListenerOpenPlayerProfile(
									this, personId, item.getIntTeamId(),
									item.getTeamName(), editionId));
				}
				addPlayerFragment(TAG_DIRTIEST_PLAYER,
						R.id.team_special_players_layout,
						dirtiestPlayerFragment);

			} else if (category.equalsIgnoreCase(MOST_ASSISTS)) {
				TopPlayerFragment mostAssistsFragment = new TopPlayerFragment();

				// Set Theme color
				item.setThemeColor(getResources().getColor(R.color.baby_blue));
				mostAssistsFragment.setItem(item);
				
				// Setting up event listener if Person ID Does Exists
				if (item.getPersonId() != null)
				{
					// Setting up Ids
					int personId = Integer.valueOf(item.getPersonId());

					// Setting Up Button to call Intent to buttons
					mostAssistsFragment
							.setOnClickListener(new ClickListenerOpenPlayerProfile(
									this, personId, item.getIntTeamId(),
									item.getTeamName(), editionId));
				}

				addPlayerFragment(TAG_MOST_ASSISTS,
						R.id.team_special_players_layout, mostAssistsFragment);

			} else {
				TopPlayerFragment mostCardedFragment = new TopPlayerFragment();

				// Setting Theme
				item.setThemeColor(getResources().getColor(R.color.yellow));
				
				mostCardedFragment.setItem(item);
				
				// Setting up event listener if Person ID Does Exists
				if (item.getPersonId() != null)
				{
					// Setting up Ids
					int personId = Integer.valueOf(item.getPersonId());

					// Setting Up Button to call Intent to buttons
					mostCardedFragment
							.setOnClickListener(new ClickListenerOpenPlayerProfile(
									this, personId, item.getIntTeamId(),
									item.getTeamName(), editionId));
				}

				addPlayerFragment(TAG_MOST_CARDED,
						R.id.team_special_players_layout, mostCardedFragment);
			}
		}
		
		ft.commitAllowingStateLoss();
	}
	
	private void loadTeamList()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// teamList must be non-null here; it is set from the message just before this call.
		for (BasicTeamItem item : teamList)
		{
			StatsLeagueTeamFragment sltf = new StatsLeagueTeamFragment();
			sltf.setItem(item);
			
			// The first one replaces the rows listed before (restored with a recreated screen, or
			// from an earlier reply), so each team is listed once.
			if (item == teamList.get(0))
				ft.replace(R.id.team_list_layout, sltf);
			else
				ft.add(R.id.team_list_layout, sltf);
		}
	
		// A reply may come after the screen has stopped and saved its state.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Removes and re-adds in one transaction so each tag keeps a single fragment. Each call
	 * commits its own transaction.
	 */
	private void addPlayerFragment(String tag, int viewId, TopPlayerFragment replaceFragment)
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		TopPlayerFragment fragment = (TopPlayerFragment) getSupportFragmentManager().findFragmentByTag(tag);
		
		if (fragment != null)
		{
			ft.remove(fragment);
			ft.add(viewId, replaceFragment, tag);
		}
		else
		{
			ft.add(viewId, replaceFragment, tag);
		}
		
		// A reply may come after the screen has stopped and saved its state.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Missing view ids are skipped silently rather than throwing.
	 */
	private void updateView(int viewId, int value)
	{
		TextView tv = (TextView) findViewById(viewId);
		if (tv != null)
		{
			tv.setText(Integer.toString(value));
		}
	}
	
	private void updateView(int viewId, String value)
	{
		TextView tv = (TextView) findViewById(viewId);
		if (tv != null)
		{
			tv.setText(value);
		}
	}
	
	///////////////////////
    // Handler - DownloadService
    //////////////////////
	
	private class ClientHandler extends Handler{
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Handles replies to the two requests made in onServiceConnected; other codes are
			// ignored, and so is any reply that comes after the screen is gone.
			if (getSupportFragmentManager().isDestroyed())
				return;
			switch (msg.what){
				case DownloadService.CASE_REQUEST_MAIN_LEAGUE_STATS: // General edition stats
					Bundle bdl = msg.getData();
					gamesPlayed = bdl.getInt(TAG_GAMES_PLAYED);
					goalsScored = bdl.getInt(TAG_GOALS_SCORED);
					// The service must send a List<TopPlayerItem> in obj for code 15 and a
					// List<BasicTeamItem> for code 16, because these casts are unchecked.
					topPlayerList = (List<TopPlayerItem>) msg.obj;
					
					loadMainStats();
					loadTopPlayers();
					break;
				
				case DownloadService.CASE_REQUEST_TEAM_LIST: // Teams in edition
					teamList = (List<BasicTeamItem>) msg.obj;
					loadTeamList();
					break;
					
				default:
					break;
			}
		}
	}
	
	///////////////////////
    // ServiceConnection
    //////////////////////
	
	class GolerConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Get a reference to the service through its binder
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// editionId is set in onCreate before binding, so both requests use it. They are sent
			// again on every connect.
			downloadService.requestMainLeagueStats(recieverMessenger, editionId);
			downloadService.requestTeamsInEdition(recieverMessenger, editionId);
			// Set only after the requests are sent; onStop checks it before unbinding.
			mBound = true;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}
	}

}
