/*
 * Shows one team's profile for one edition: its main stats, top players, season stats, per-match
 * stats and squad, all fetched through DownloadService. The activity binds to the service, and
 * once connected it sends every initial request with recieverMessenger as the reply address.
 * ClientHandler stores each reply in a field and calls the matching load method to fill the views.
 * Match navigation moves currentMatch between -1, the season view, and indexes into matchList,
 * fetching a match's stats on first visit and caching them in listMatchStats. Replies are acted on
 * only while mBound is true, which holds from connection until onStop or a disconnect.
 */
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import custom_classes.ClickListenerOpenPlayerProfile;
import android.util.Pair;

import fragments.DashboardFragment;
import fragments.TopPlayerFragment;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.MainStatsItem;
import items.MatchStatsItem;
import items.NavDrawerItem;
import items.TeamSeasonStatsItem;
import items.TeamSquadItem;
import items.TopPlayerItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state shared by the reply handler and the click methods: the downloaded items, the
 * per-match cache and the index of the match on screen.
 */
public class TeamProfileActivity extends ActionBarActivity {

	/**
	 * Side flags sent with an opponent badge request and echoed back under TAG_HOME_OR_AWAY. The
	 * handler puts the badge in the home slot for a positive flag and in the away slot otherwise.
	 */
	private static final int CASE_REQUEST_HOME_TEAM_BADGE = 1;
	private static final int CASE_REQUEST_AWAY_TEAM_BADGE = -1;
	/**
	 * Squad entries whose parsed function equals this code go to the coach line instead of
	 * becoming player rows.
	 */
	private static final int FUNCTION_COACH_CODE = 2;

	/**
	 * Fragment tags. Each one keys at most one fragment in the manager, so adding under the same
	 * tag again replaces the earlier fragment.
	 */
	private static final String TAG_DASHBOARD = "TAG_DASHBOARD";
	/**
	 * Public keys read from the data bundle of service replies in ClientHandler.
	 */
	public static final String TAG_FRAGMENT = "TAG_FRAGMENT";
	private static final String TAG_DIRTIEST_PLAYER = "TAG_DIRTIEST_PLAYER";
	private static final String TAG_MOST_CARDED = "TAG_MOST_CARDED";
	private static final String TAG_MOST_ASSISTS = "TAG_MOST_ASSISTS";
	private static final String TAG_TOP_SCORER = "TAG_TOP_SCORER";
	public static final String TAG_COACH = "TAG_COACH";
	public static final String TAG_HOME_OR_AWAY = "TAG_HOME_OR_AWAY";
	public static final String TAG_MATCH_INDEX = "TAG_MATCH_INDEX";
	
	/**
	 * Keys for the ids kept across recreation. They are written in onSaveInstanceState and read
	 * back in onCreate, where they override the intent extras.
	 */
	private static final String BUNDLE_TEAM_NAME = "BUNDLE_TEAM_NAME";
	private static final String BUNDLE_TEAM_ID = "BUNDLE_TEAM_ID";
	private static final String BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	
	
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * The toggle in use is the one returned by CommonUtilities.setUpSideMenu in onCreate, not the
     * one the action bar setup builds.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    // nav drawer title
    private String[] navMenuTitles;
    private ArrayList<NavDrawerItem> navDrawerItems;
    
      
    
	/**
	 * Badge of this team, null until its reply arrives. loadMatchStats draws whatever this holds
	 * at that moment on the team's own side.
	 */
	private Drawable teamBadge;
	
	// -1 while the season view is shown, as it is when the screen opens.
	private int currentMatch = -1;
	
	private String teamName;
	private int teamId;
	private int editionId;
	
	
	/**
	 * Whether the extraData views are shown. It starts false and is flipped by
	 * toggleExtraDataDisplay.
	 */
	private boolean extraDataDisplayed;
	
	
	public static final String TAG_PLAYERID = "TAG_PLAYERID";
	
	/**
	 * Category names matched case-insensitively against TopPlayerItem.getCategory to pick each
	 * card's colour and tag. Any other category is treated as most carded.
	 */
	private String TOP_SCORER =  "Top Scorer";
	private String DIRTIEST_PLAYER =  "Dirtiest Player";
	private String MOST_ASSISTS = "Most Assists";
	
	/**
	 * Number of extraData views that toggleExtraDataDisplay changes, so the array must hold at
	 * least this many.
	 */
	private final int extraDataCount = 21;
	
	
	private View[] extraData;
	
	/**
	 * Set from the binder in onServiceConnected. Every request goes through it, so the load and
	 * navigation methods rely on the connection having been made.
	 */
	private DownloadService downloadService;
	
	
  /*############################################################################################################################*/
  /* Connections */
  
    private boolean requestingMatchStats = false;
    private GolerConnection mConnection = null;
    /**
     * Reply address handed to every request. Its handler is created on the main thread, so replies
     * are handled there and may touch views directly.
     */
    private Messenger recieverMessenger = new Messenger(new ClientHandler());
	/**
	 * True between onServiceConnected and either onStop or onServiceDisconnected. ClientHandler
	 * drops every reply while it is false.
	 */
	boolean mBound;
	
	
	
	

    /**
     * A fresh instance is made for each bind. onStop drops it, which is how onStart knows to bind
     * again.
     */
    class GolerConnection implements ServiceConnection {

	/**
	 * Runs on the main thread after onStart has returned, so recieverMessenger is already the one
	 * set there. It stores the service and sends the six initial requests. mBound is set only
	 * after the sends, but replies are handled on this same thread, so none of them can be
	 * processed before this method returns.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the service object we can use to
		// interact with the service.
		DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
		downloadService= binder.getService();
		
		
		
		downloadService.requestTeamProfileMainStats(recieverMessenger, teamId,editionId);
		downloadService.requestTeamProfileTopPlayers(recieverMessenger, teamId,editionId);
		downloadService.requestTeamProfileSeasonStats(recieverMessenger, teamId,editionId);
        downloadService.requestTeamMatchList(recieverMessenger, teamId,editionId);
        downloadService.requestTeamSquad(recieverMessenger, teamId,editionId);
        
        downloadService.requestTeamBadge(recieverMessenger, teamId);
		
        mBound = true;
	}

	/**
	 * Only clears mBound, so later replies are ignored. mConnection stays set, so onStart will not
	 * bind again until onStop has cleared it.
	 */
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		
		mBound = false;
		
	}
    };
    
  
    
    
    /**
     * Kept so the table and results buttons can read its edition name. It is replaced by a new
     * instance on each onStart.
     */
    private DashboardFragment dashboardTeamFragment; 
    
    /**
     * Match ids paired with their date strings, one entry per match. The index in this list is the
     * match index used by currentMatch, listMatchStats and the replies. It stays null until the
     * match list reply arrives, and until then both arrow methods do nothing.
     */
    private List<Pair<Integer, String>> matchList = null;
    /**
     * Per-match stats cache parallel to matchList. A null entry means the match has not been
     * fetched yet; otherwise element 0 is the home side and element 1 the away side.
     */
    private List<MatchStatsItem[]> listMatchStats = null;
    
    /**
     * Latest replies for main stats, top players and season stats. seasonStatsItem is what
     * loadNextMatchStats needs to return to the season view.
     */
    private MainStatsItem mainStatsItem;
    private List<TopPlayerItem> topPlayerItemList;
    private TeamSeasonStatsItem seasonStatsItem;
    
    private List<TeamSquadItem> squadList = null;
    
	
	 /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_team_profile);
       
      // Intent extras give the team and edition, with fixed defaults when an id extra is absent.
      // teamName is null if its extra is missing.
      Intent intentReceive = getIntent();
      teamId = intentReceive.getIntExtra("teamId", 4007);
      editionId = intentReceive.getIntExtra("EDITION_ID_TAG", 20597);
      teamName = intentReceive.getStringExtra("teamName");
      
      // After recreation the saved values win over the intent's.
      if(savedInstanceState!=null){
  		  teamName = savedInstanceState.getString(BUNDLE_TEAM_NAME);
  		  teamId = savedInstanceState.getInt(BUNDLE_TEAM_ID);
  		  editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
  	  }
      
      
      // Both branches set up the support action bar.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    	  setUpActionBar();
      }else{
    	  setUpActionBarAPI14();
      }
      
		// setUpSideMenu returns the toggle this activity keeps. It replaces the toggle built just
		// above and is the one synced in onPostCreate and fed menu and configuration events.
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles, navDrawerItems,
				mDrawerLayout, mDrawerList, mDrawerToggle);
      
     
      // First bind. mConnection is then non-null, so the onStart that follows does not bind a
      // second time.
      mConnection = new GolerConnection();
      Intent intent = new Intent(this, DownloadService.class);
      
	  bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    
  }
  @Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the dashboard is rebuilt each time the activity returns to the
		// foreground, replacing the fragment held under TAG_DASHBOARD.
		initDashboard();
		
		// mConnection is null only after onStop, so this rebinds on a restart. onServiceConnected
		// then repeats all the initial requests and redraws the views.
		if (mConnection == null) {
			mConnection = new GolerConnection();
			Intent intent = new Intent(this, DownloadService.class);
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

		
		// The new messenger is in place before onServiceConnected can run, because that callback
		// is delivered on this thread after onStart returns.
		recieverMessenger = new Messenger(new ClientHandler());
		
	}
	  
  @Override
	protected void onStop() {
		super.onStop();
		// A bind still pending is released too; onStart binds again with a new connection.
		if (mConnection != null) {
			unbindService(mConnection);
			mBound = false;
			mConnection = null;
		}

		// Dropped together with the binding; onStart creates a new one.
		recieverMessenger = null;
	}
  
  @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_TEAM_ID, teamId);
		outState.putInt(BUNDLE_EDITION_ID, editionId);
		outState.putString(BUNDLE_TEAM_NAME, teamName);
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
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
	}
  
   /**
    * Only the drawer toggle handles menu items, and its return value tells the framework whether
    * the item was consumed.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
    // Pass the event to ActionBarDrawerToggle, which handles the app icon touch event
    return mDrawerToggle.onOptionsItemSelected(item);
    }
   
   
   @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.team_profile, menu);
      return super.onCreateOptionsMenu(menu);
  }
    
   /**
    * Same setup as setUpActionBar; onCreate picks one by API level. The toggle made here is
    * overwritten by the one setUpSideMenu returns.
    */
   @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void setUpActionBarAPI14(){
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      
      mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.nav_menu_iconx2,
              R.string.drawer_open, R.string.drawer_close);  
  }
  
  private void setUpActionBar(){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      
      mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.nav_menu_iconx2,
              R.string.drawer_open, R.string.drawer_close);
  }
  
 // ------------------------------------------------------------------------  
	private void initDashboard() {

        // The dashboard is configured before it is added: a single-team view without a view pager,
        // for this team and edition.
        dashboardTeamFragment = new DashboardFragment();
        dashboardTeamFragment.setIsTeamContainer(true);
        dashboardTeamFragment.setIsViewPager(false);
        dashboardTeamFragment.setTeam(teamId, teamName, editionId);
        
        addDashboardFragment(TAG_DASHBOARD, R.id.dashboard_container, dashboardTeamFragment);

	}
	
// ----------------------------------------------------------------------------- /

	private void addDashboardFragment(String tag, int viewId,
			DashboardFragment replaceFragment) {
		// Removing the old fragment and adding the new one happen in one transaction, so the
		// container never holds both. commit schedules the change rather than running it at once,
		// so the fragment is not yet attached when this method returns.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		DashboardFragment fragment = (DashboardFragment) getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (fragment != null) {
			ft.remove(fragment);
			ft.add(viewId, replaceFragment, tag);
		} else {
			ft.add(viewId, replaceFragment, tag);
			
		}

		ft.commit();
	}
	
	
	/**
	 * Same replace-by-tag logic as addDashboardFragment, used for the top player cards. All four
	 * tags share one container.
	 */
	private void addPlayerFragment(String tag, int viewId,
			TopPlayerFragment replaceFragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		TopPlayerFragment fragment = (TopPlayerFragment) getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (fragment != null) {
			ft.remove(fragment);
			ft.add(viewId, replaceFragment, tag);
		} else {
			ft.add(viewId, replaceFragment, tag);
			
		}

		ft.commit();
	}
  /*################################################################################################################*/
  
	private void getMatchStats(int nextOrPrevious){
		
		// Nothing happens before the match list reply. listMatchStats is allocated in the same
		// handler case, so it is ready whenever matchList is.
		if(matchList!= null){
	    	// The target index is currentMatch plus the offset: from match 3 with -1 this reads
	    	// entry 2. The pair's first value is the match id sent to the service.
	    	Pair<Integer, String> matchPair = matchList.get(currentMatch+nextOrPrevious);
	    	
	    	// An empty cache slot means a network request. The reply carries the index back under
	    	// TAG_MATCH_INDEX, and the handler makes it the current match. A filled slot is drawn
	    	// at once, and loadMatchStats applies the offset to currentMatch.
	    	if(listMatchStats.get(currentMatch+nextOrPrevious)==null){
	    		// Blocks loadPreviousMatchStats until the reply arrives. The reply clears the flag
	    		// even when it carries no stats.
	    		requestingMatchStats = true;
	    		downloadService.requestTeamMatchStats(recieverMessenger, currentMatch+nextOrPrevious, matchPair.first);
	    	
	    	}else{
	    		loadMatchStats(nextOrPrevious);
	    	}
	    	
        }
		
	}
	
	/**
	 * Counts arrive as strings and are parsed, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private void loadMainStats(){
		
		int gamesPlayed = (Integer.valueOf(mainStatsItem.getGamesPlayed()));
		int totalGoals = (Integer.valueOf(mainStatsItem.getGoalsScored()));
		int iGamesWon = (Integer.valueOf(mainStatsItem.getGamesWon()));
		
		updateView(R.id.team_stats_games_played_value, gamesPlayed);
		updateView(R.id.team_stats_goals_scored_value, totalGoals);
		
		// Minutes in action assume 90 per game: 12 games show 1080.
		updateView(R.id.minutes_action_value, gamesPlayed*90);
		
		// Goals per game are shown with at most two decimals: 17 goals in 6 games is 2.8333…,
		// shown as 2.83, and 20 in 10 shows 2. With no games played, 0 is shown instead of
		// dividing.
		if(gamesPlayed != 0){
			double goalsPerGame = (double)totalGoals / gamesPlayed;
			
			
			DecimalFormat df = new DecimalFormat("#.##");
			updateView(R.id.goals_per_game_value, df.format(goalsPerGame));
		}else{
			DecimalFormat df = new DecimalFormat("#.##");
			updateView(R.id.goals_per_game_value, df.format(0));
		}
		
		// Win rate truncated to an int: 7 of 10 gives 70% and 2 of 3 gives 66%. With 0 games this
		// is 0.0/0.0, which is NaN, and the int cast turns NaN into 0.
		double dGamesWon = (double)iGamesWon/(double)gamesPlayed*100;
		int percentageGamesWon = (int) dGamesWon;
		
		updateView(R.id.games_won_value, percentageGamesWon + "%");
		
	}
	
	private void loadTopPlayerFragments(){
		FragmentManager fm = getSupportFragmentManager();	
    	FragmentTransaction ft = fm.beginTransaction();
    	
    	// One card fragment per item, coloured and tagged by its category. Each addPlayerFragment
    	// call commits its own transaction.
    	for(TopPlayerItem item : topPlayerItemList){
    		
    		String category = item.getCategory();
    		
    		if(category.equalsIgnoreCase(TOP_SCORER)){
    			TopPlayerFragment topScorerFragment = new TopPlayerFragment();
    			item.setThemeColor(getResources().getColor(R.color.red));
        		topScorerFragment.setItem(item);
        		
        		
        		// The card is clickable only when the item has a person id. The click opens that
        		// player's profile with the item's own team id.
        		if(item.getPersonId()!=null){
        			int personId = Integer.valueOf(item.getPersonId());
                	topScorerFragment.setOnClickListener(new ClickListenerOpenPlayerProfile(this, personId, item.getIntTeamId(), teamName, editionId));
                }
        		addPlayerFragment(TAG_TOP_SCORER, R.id.team_special_players_layout, topScorerFragment);
        		
    			
    		}else if(category.equalsIgnoreCase(DIRTIEST_PLAYER)){
    			TopPlayerFragment dirtiestPlayerFragment = new TopPlayerFragment();
    			item.setThemeColor(getResources().getColor(R.color.green));
        		dirtiestPlayerFragment.setItem(item);
        		
        		
        		if(item.getPersonId()!=null){
        			int personId = Integer.valueOf(item.getPersonId());
                	dirtiestPlayerFragment.setOnClickListener(new ClickListenerOpenPlayerProfile(this, personId, item.getIntTeamId(), teamName, editionId));
                }
        		addPlayerFragment(TAG_DIRTIEST_PLAYER, R.id.team_special_players_layout, dirtiestPlayerFragment);
        		
    			
    		}else if(category.equalsIgnoreCase(MOST_ASSISTS)){
    			TopPlayerFragment mostAssistsFragment = new TopPlayerFragment();
				item.setThemeColor(getResources().getColor(R.color.baby_blue));
        		mostAssistsFragment.setItem(item);
        		
        		
        		if(item.getPersonId()!=null){
        			int personId = Integer.valueOf(item.getPersonId());
                	mostAssistsFragment.setOnClickListener(new ClickListenerOpenPlayerProfile(this, personId, item.getIntTeamId(), teamName, editionId));
                }
        		addPlayerFragment(TAG_MOST_ASSISTS, R.id.team_special_players_layout, mostAssistsFragment);
        		
    		}else{
    			// Every category other than the three named ones lands here, getting yellow and
    			// TAG_MOST_CARDED.
    			TopPlayerFragment mostCardedFragment = new TopPlayerFragment();
    			item.setThemeColor(getResources().getColor(R.color.yellow));
        		mostCardedFragment.setItem(item);
        		
        		
        		if(item.getPersonId()!=null){
        			int personId = Integer.valueOf(item.getPersonId());
                	mostCardedFragment.setOnClickListener(new ClickListenerOpenPlayerProfile(this, personId, item.getIntTeamId(), teamName, editionId));
                }
        		addPlayerFragment(TAG_MOST_CARDED, R.id.team_special_players_layout, mostCardedFragment);
        		
    			
    		}
    		
    	}
		
		ft.commit();
		
	}
	
	private void loadSeasonStats(){
		
	      // Switches the panel to the season view. Here only the back arrow is offered, and it
	      // leads to the last match.
	      ImageView frontArrow = (ImageView) findViewById(R.id.front_arrow);
     
         frontArrow.setVisibility(View.INVISIBLE);
         findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);
		
		// The title shows the season label and the date line is hidden, since there is no single
		// match date.
		updateView(R.id.stats_title_match_day_count_tv, getResources().getString(R.string.season_stats));
		updateTextViewVisibility(R.id.stats_title_match_day_date_tv, View.GONE);
		
		
		// Hides the match header and shows the single-team header. It clears the away name and its
		// compound drawable left over from a match view.
		updateLinearLayoutVisibility(R.id.season_stats_match_layout, View.GONE);
		updateLinearLayoutVisibility(R.id.team_title_layout, View.GONE);
		
		updateLinearLayoutVisibility(R.id.season_stats_team_layout, View.VISIBLE);
		updateTextViewVisibility(R.id.season_stats_team_blue, View.VISIBLE);
		
		updateView(R.id.season_stats_team, teamName);
		updateView(R.id.season_stats_team_blue, teamName);
		updateView(R.id.main_stats_away_team, "");
		
		TextView tv = (TextView) findViewById(R.id.main_stats_away_team);
		tv.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
		
         
         //Possession
         
         updateView(R.id.possession_value, seasonStatsItem.getPossession());
         // The season possession string is shown as it is and parsed to an int for the bar.
         updateProgressBar(R.id.possession_progress_bar, Integer.valueOf(seasonStatsItem.getPossession()));
         
         //Shots on/off
         int seasonShotsWide = Integer.valueOf(seasonStatsItem.getShotsWide());
         int seasonShotsOnGoal = Integer.valueOf(seasonStatsItem.getShotsOnTarget());
                 
         updateView(R.id.shots_off_target_value, seasonShotsWide);
         updateView(R.id.shots_on_target_value, seasonShotsOnGoal);
         
         
         // Shares of wide and on-target shots: 30 wide and 10 on target give 75% and 25%.
         Pair<Integer, Integer> percentages = calculatePercentages(seasonShotsWide, seasonShotsOnGoal);
         
         
         updateView(R.id.shots_off_target_percentage, String.valueOf( percentages.first ) + "%");
         updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
         
         updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf( percentages.second ) + "%");
         updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
         
      

         //TODO CHANGE LATER, there is no data about away team
         
         //Goals
         updateView(R.id.home_team_goal_value, seasonStatsItem.getGoals());
         // Season data covers one side only, so every away value and bar is hidden and each home
         // bar is given weight 100 beside 0.
         updateTextViewVisibility(R.id.away_team_goal_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_goal_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_goal_bar,  100, 0);
         
         
         //Shots
         updateView(R.id.home_team_shots_value, seasonStatsItem.getTotalShots());
         updateTextViewVisibility(R.id.away_team_shots_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_shots_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_shots_bar,  100, 0);
       
         
         //Corners
         updateView( R.id.home_team_corner_value, seasonStatsItem.getCornerKicks());
         updateTextViewVisibility(R.id.away_team_corner_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_corner_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_corner_bar,  100, 0);
         
         //Fouls
         updateView(R.id.home_team_fouls_value, seasonStatsItem.getFouls());
         updateTextViewVisibility(R.id.away_team_fouls_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_fouls_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_fouls_bar,  100, 0);
         
         //Offside
         
         updateView(R.id.home_team_offside_value, seasonStatsItem.getOffsides());
         updateTextViewVisibility(R.id.away_team_offside_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_offside_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_offside_bar,  100, 0);
         
		//Free Kicks
         
         updateView(R.id.home_team_free_kicks_value, seasonStatsItem.getFreeKicks());
         updateTextViewVisibility(R.id.away_team_free_kicks_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_free_kicks_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_free_kicks_bar,  100, 0);
         
         //Yellow Cards
         
         updateView(R.id.home_team_yellow_cards_value, seasonStatsItem.getYellowCards());
         updateTextViewVisibility(R.id.away_team_yellow_cards_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_yellow_cards_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_yellow_cards_bar,  100, 0);
         
         
         //Red Cards
         
         updateView(R.id.home_team_red_cards_value, seasonStatsItem.getRedCards());
         updateTextViewVisibility(R.id.away_team_red_cards_value, View.GONE);
       
         updateTextViewVisibility(R.id.away_team_red_cards_bar, View.GONE);
         
         updateStatsBarWidth(R.id.home_team_red_cards_bar,  100, 0);
		
		// -1 marks the season stats view as the current one
		currentMatch = -1;
		
	}
	
	
	private void setMatchStatsIds(){
		
		// Fills one null slot per match so that set(index) in setMatchStats works and null reads
		// as not fetched. This runs on every match list reply, so any stats cached before are
		// discarded.
		listMatchStats = new ArrayList<MatchStatsItem[]> (matchList.size());
		
		for(int i = 0; i < matchList.size(); i++){
			listMatchStats.add(null);
		}
		
		// With no matches there is nothing behind the season view, so the back arrow is hidden.
		if(matchList.size()==0){
			ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
		    backArrow.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setMatchStats(MatchStatsItem[] matchStats){
		if(listMatchStats.get(currentMatch)== null){
			
		}
		
		// currentMatch was just set from the reply's index, so the stats land in their own slot
		// and loadMatchStats(0) draws them without moving.
		listMatchStats.set(currentMatch, matchStats);
		loadMatchStats(0);
	}
	
	private void loadMatchStats(int nextOrPrevious){
         
         // Switches to the match layout. The index drawn throughout is currentMatch plus the
         // offset; currentMatch itself moves only at the very end.
         updateLinearLayoutVisibility(R.id.season_stats_match_layout, View.VISIBLE);
         updateLinearLayoutVisibility(R.id.team_title_layout, View.VISIBLE);
         
         updateLinearLayoutVisibility(R.id.season_stats_team_layout, View.GONE);
         updateTextViewVisibility(R.id.season_stats_team_blue, View.GONE);
        
         
         // Element 0 is the home side and element 1 the away side, whichever of the two is this
         // team.
         MatchStatsItem homeStatsItem = listMatchStats.get(currentMatch+nextOrPrevious)[0];
         MatchStatsItem awayStatsItem = listMatchStats.get(currentMatch+nextOrPrevious)[1];
         
         
         // The opponent's badge is requested along with the side it belongs on. The reply is
         // applied only if this match is still current by then. The badge is requested on every
         // display, whether the stats were cached or not.
         if(homeStatsItem.getTeamId() == teamId){
        	 downloadService.requestOpponentBadge(recieverMessenger,currentMatch+nextOrPrevious,CASE_REQUEST_AWAY_TEAM_BADGE, awayStatsItem.getTeamId());
        
         }else{
        	 downloadService.requestOpponentBadge(recieverMessenger,currentMatch+nextOrPrevious,CASE_REQUEST_HOME_TEAM_BADGE, homeStatsItem.getTeamId());
        	
         }
         
         String matchDayTitle = getResources().getString(R.string.match_day);
         // Match days count from 1, so index 0 is shown as match day 1.
         matchDayTitle += " " + Integer.toString(currentMatch+nextOrPrevious + 1);
         updateView(R.id.stats_title_match_day_count_tv, matchDayTitle);	
         
         String matchDate = matchList.get(currentMatch+nextOrPrevious).second;
         matchDayTitle += " " + Integer.toString(currentMatch+nextOrPrevious + 1);
                     
         updateView(R.id.stats_title_match_day_date_tv, matchDate);
         updateTextViewVisibility(R.id.stats_title_match_day_date_tv, View.VISIBLE);
         
         
         updateView(R.id.main_stats_home_team, homeStatsItem.getTeam());
         updateView(R.id.stats_home_team, homeStatsItem.getTeamShort());

         updateView(R.id.main_stats_away_team, awayStatsItem.getTeam());
         updateView(R.id.stats_away_team, awayStatsItem.getTeamShort());

         

         if(homeStatsItem.getTeamId() == teamId){
        	 
        	 // This team's badge goes on its own side and the generic badge on the other, until
        	 // the opponent badge reply replaces it.
        	 updateImageView(R.id.main_stats_home_team_badge_iv, teamBadge);
        	 updateImageView(R.id.main_stats_away_team_badge_iv, getResources().getDrawable(R.drawable.generic_badge));
         }else{
        	 updateImageView(R.id.main_stats_away_team_badge_iv, teamBadge);
        	 updateImageView(R.id.main_stats_home_team_badge_iv, getResources().getDrawable(R.drawable.generic_badge));
        	 
         }
      
         int homeBallPossession = homeStatsItem.getPossession();
         int awayBallPossession = awayStatsItem.getPossession();
         
         // The possession text shows the home value, while the bar shows home's share of the two
         // values.
         Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
         
         updateView(R.id.possession_value, homeBallPossession);
         updateProgressBar(R.id.possession_progress_bar, percentages.first);
         
         
         //Shots on/off
         int homeShotsWide = homeStatsItem.getShotsWide();
         int homeShotsOnGoal = homeStatsItem.getShotsOnTarget();
         
         updateView(R.id.shots_off_target_value, homeShotsWide);
         updateView(R.id.shots_on_target_value, homeShotsOnGoal);
         
         // Shot split for the home side only: 4 wide and 6 on target give 40% and 60%.
         percentages = calculatePercentages(homeShotsWide, homeShotsOnGoal);
         
         updateView(R.id.shots_off_target_percentage, String.valueOf( percentages.first ) + "%");
         updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
         
         updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");

         updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf( percentages.second ) + "%");
         updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
         
         //Goals
         int homeGoals = homeStatsItem.getGoals();
         int awayGoals = awayStatsItem.getGoals();

         updateView(R.id.home_team_goal_value, homeGoals);
         updateView(R.id.away_team_goal_value, awayGoals);
       
         // Each row's two bars take the shares as layout weights, home first: 3 goals to 1 give
         // weights 75 and 25. The away value and bar are made visible again because the season
         // view hid them.
         percentages = calculatePercentages(homeGoals, awayGoals);
         
         updateStatsBarWidth(R.id.home_team_goal_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_goal_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_goal_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_goal_bar, View.VISIBLE);
         
         //Shots
         int homeShots = homeStatsItem.getTotalShots();
         int awayShots = awayStatsItem.getTotalShots();
         
         updateView(R.id.home_team_shots_value, homeShots);
         updateView(R.id.away_team_shots_value, awayShots);
        
         percentages = calculatePercentages(homeShots, awayShots);
         
         updateStatsBarWidth(R.id.home_team_shots_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_shots_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_shots_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_shots_bar, View.VISIBLE);
        
         
         //Corners
         int homeCornerKicks = homeStatsItem.getCorners();
         int awayCornerKicks = awayStatsItem.getCorners();
         
         updateView( R.id.home_team_corner_value, homeCornerKicks);
         updateView(R.id.away_team_corner_value, awayCornerKicks);
         percentages = calculatePercentages(homeCornerKicks, awayCornerKicks);
         
         updateStatsBarWidth(R.id.home_team_corner_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_corner_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_corner_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_corner_bar, View.VISIBLE);
 
         
         //Fouls
         int homeFoulsCommitted = homeStatsItem.getFouls();
         int awayFoulsCommitted = awayStatsItem.getFouls();
         
         updateView(R.id.home_team_fouls_value, homeFoulsCommitted);
         updateView(R.id.away_team_fouls_value, awayFoulsCommitted);
        
         percentages = calculatePercentages(homeFoulsCommitted, awayFoulsCommitted);
         
         updateStatsBarWidth(R.id.home_team_fouls_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_fouls_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_fouls_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_fouls_bar, View.VISIBLE);
        
         
         //Offside
         
         int homeOffsides = homeStatsItem.getOffsides();
         int awayOffsides = awayStatsItem.getOffsides();
         
         updateView(R.id.home_team_offside_value, homeOffsides);
         updateView(R.id.away_team_offside_value, awayOffsides);
             
         percentages = calculatePercentages(homeOffsides, awayOffsides);
         
         updateStatsBarWidth(R.id.home_team_offside_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_offside_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_offside_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_offside_bar, View.VISIBLE);
        
         
         //Free Kicks
         
         int homeFreeKicks = homeStatsItem.getFreeKicks();
         int awayFreeKicks = awayStatsItem.getFreeKicks();
         
         updateView(R.id.home_team_free_kicks_value, homeFreeKicks);
         updateView(R.id.away_team_free_kicks_value, awayFreeKicks);
             
         percentages = calculatePercentages(homeFreeKicks, awayFreeKicks);
         
         updateStatsBarWidth(R.id.home_team_free_kicks_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_free_kicks_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_free_kicks_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_free_kicks_bar, View.VISIBLE);
        
         
         //Yellow Cards
         
         int homeYellowCards = homeStatsItem.getYellowCards();
         int awayYellowCards = awayStatsItem.getYellowCards();
         
         updateView(R.id.home_team_yellow_cards_value, homeYellowCards);
         updateView(R.id.away_team_yellow_cards_value, awayYellowCards);
             
         percentages = calculatePercentages(homeYellowCards, awayYellowCards);
         
         updateStatsBarWidth(R.id.home_team_yellow_cards_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_yellow_cards_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_yellow_cards_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_yellow_cards_bar, View.VISIBLE);
        
         
         //Red Cards
         
         int homeRedCards = homeStatsItem.getRedCards();
         int awayRedCards = awayStatsItem.getRedCards();
         
         updateView(R.id.home_team_red_cards_value, homeRedCards);
         updateView(R.id.away_team_red_cards_value, awayRedCards);
             
         percentages = calculatePercentages(homeRedCards, awayRedCards);
         
         updateStatsBarWidth(R.id.home_team_red_cards_bar,  percentages.first, percentages.second);
         updateStatsBarWidth(R.id.away_team_red_cards_bar,  percentages.second, percentages.first);
         
         updateTextViewVisibility(R.id.away_team_red_cards_value, View.VISIBLE);
         updateTextViewVisibility(R.id.away_team_red_cards_bar, View.VISIBLE);
         
         // Done last because every index above is read as currentMatch plus the offset. Moving
         // this line earlier would shift all of those reads.
         currentMatch += nextOrPrevious;
		
	}
	
	
	
	
	private void loadSquad(){
		
		// Adds one clickable row per player to the squad list and requests each player's picture.
		// The coach entry only fills the coach line.
		LinearLayout ll = (LinearLayout) findViewById(R.id.team_list_layout);
		
		for(TeamSquadItem item : squadList){
			
			// The function is parsed from a string. Only the coach code skips the row path.
			if(Integer.valueOf(item.getFunction()) != FUNCTION_COACH_CODE){
			
				String playerName = item.getPersonShort();
				String playerNum;
				
				if(item.getShirtNum() != null)
					playerNum = item.getShirtNum();
				else
					playerNum = "";
					
				View vi = getLayoutInflater().inflate(R.layout.team_profile_player_item, null);
				
				int personId = Integer.valueOf(item.getPersonId());
				// The row's view id is the person id. loadSquadPic uses it to find the row later,
				// and the replace step below uses it to detect a repeated player.
				vi.setId(personId);
				vi.setOnClickListener(new ClickListenerOpenPlayerProfile(this, personId, teamId, teamName, editionId));
				
				// The id and shirt number are also kept as view tags. The shirt number is stored
				// as an empty string when it is missing.
				vi.setTag(R.string.TAG_PLAYER_ID, item.getPersonId());
				vi.setTag(R.string.TAG_PLAYER_SHIRT_NUM, playerNum);
				
				
				TextView tv = (TextView) vi.findViewById(R.id.player_name_textview);
                tv.setText(playerName); // name
                
                TextView tv1 = (TextView) vi.findViewById(R.id.player_shirt_num_textview);
                tv1.setText(playerNum);
                
                // replace an existing row for the same player in place
                if(ll.findViewById(personId) != null){
                	View view = ll.findViewById(personId);
                	int index = ll.indexOfChild(view);
                	ll.addView(vi, index);
                	ll.removeView(view);
                }else{
                	ll.addView(vi);
                }
               
                // A null fragment tag routes the picture reply to loadSquadPic, which looks up the
                // row by person id.
                downloadService.requestPersonPic(recieverMessenger,  null, personId);
			
            }else{
            	// The coach's name is shown upper-cased. Its picture request carries TAG_COACH, so
            	// the reply goes to loadCoachPic.
            	updateView(R.id.coach_textview, item.getPersonShort().toUpperCase());
            	downloadService.requestPersonPic(recieverMessenger, TAG_COACH, Integer.valueOf(item.getPersonId()));
			}
		}	
		
	}
	
	private void loadSquadPic(int personID, Drawable drawable){
		
		// A missing picture falls back to the generic person image.
		if(drawable == null)
			drawable = getResources().getDrawable(R.drawable.generic_person_pic);
		
		
		LinearLayout llSquadList = (LinearLayout) findViewById(R.id.team_list_layout);
		
		if(llSquadList!=null){
			// Looks up the row by its id, which is the person id. A reply for a player whose row
			// is not in the list is dropped.
			LinearLayout ll = (LinearLayout) llSquadList.findViewById(personID);
			if(ll!=null){
				ImageView iv = (ImageView) ll.findViewById(R.id.player_pic_iv);
				iv.setImageDrawable(drawable);
				
			}
		}
		
	}
  
  
	
	/**
	 * Handles service replies one at a time on the main thread, keyed by msg.what. Each case
	 * stores the payload and redraws its part of the screen. Match stats need the match list reply
	 * to have been handled first, because that case allocates the cache.
	 */
	private class ClientHandler extends Handler{

	  @Override
		public void handleMessage(Message msg){
		  
			
			if(mBound){
				switch(msg.what){
					
					case DownloadService.CASE_REQUEST_TEAM_PROFILE_MAIN_STATS:
						// A failed request replies with a null item: the stats stay as they are.
						if(msg.obj == null)
							break;
		            	mainStatsItem = (MainStatsItem)msg.obj;
		            	loadMainStats();
		            	
		            	
					 break;
					
					case DownloadService.CASE_REQUEST_TEAM_PROFILE_TOP_PLAYERS:
		            	// Each item in the list becomes one card fragment.
		            	topPlayerItemList = (List<TopPlayerItem>)msg.obj;
		            	loadTopPlayerFragments();
					break;

					case DownloadService.CASE_REQUEST_SEASON_STATS:
						seasonStatsItem = (TeamSeasonStatsItem)msg.obj;
		            	loadSeasonStats();
		            	
					break;
		            	
					case DownloadService.CASE_REQUEST_TEAM_PROFILE_MATCH_LIST:
		            	
		            	
		            	// Resets the stats cache so it matches this list.
		            	matchList = (List<Pair<Integer, String>>) msg.obj;
		            	setMatchStatsIds();
		            	
					break;
					
					case DownloadService.CASE_REQUEST_MATCH_STATS:
						
						requestingMatchStats = false;
						// A failed request replies with a null array: the view stays where it is.
						if(msg.obj == null)
							break;
						Bundle bdl = msg.getData();
		      			// The reply's index becomes the current match before the stats are stored,
		      			// so setMatchStats writes into the slot that was requested.
		      			currentMatch = bdl.getInt(TAG_MATCH_INDEX);
		            	MatchStatsItem[] matchStats = (MatchStatsItem[])msg.obj;
		            	
		            	setMatchStats(matchStats);
		            	
					break;
					
					case DownloadService.CASE_REQUEST_OPPONENT_BADGE:
		      			
						
						bdl = msg.getData();
		      			int homeOrAway = bdl.getInt(TAG_HOME_OR_AWAY);
		      			int matchIndex = bdl.getInt(TAG_MATCH_INDEX);
		            	Drawable opponentBadge = (Drawable)msg.obj;
		            	
		            	
		            	
		            	// A badge for a match the user has since left is ignored. currentMatch
		            	// already equals the match's index by the time the reply arrives, because
		            	// loadMatchStats moves it synchronously.
		            	if(currentMatch == matchIndex){
		            		if(homeOrAway > 0){
		        				updateImageView(R.id.main_stats_home_team_badge_iv,opponentBadge);
			        			
			            	}else{
			            		updateImageView(R.id.main_stats_away_team_badge_iv,opponentBadge);
			            	}
		            	
		            	}
		            	
		            	
					break;
					
					case DownloadService.CASE_REQUEST_TEAM_SQUAD:
		            	
		            	
		            	squadList = (List<TeamSquadItem>) msg.obj;
		            	loadSquad();
		           	 
					break;
					
					case DownloadService.CASE_REQUEST_TEAM_BADGE:
		            	
		            	
		            	// Kept for later match views and shown in the season header at once.
		            	teamBadge = (Drawable) msg.obj;
		            	updateImageView(R.id.season_stats_team_badge, teamBadge);
		            	
					break;
					
					case DownloadService.CASE_REQUEST_PERSON_PIC:
		            	
		            	Bundle bd = msg.getData();
		            	String fragmentTag = bd.getString(TAG_FRAGMENT);
		            	int personID = bd.getInt(TAG_PLAYERID);
		            	Drawable drawable = (Drawable) msg.obj;
		            	
		            	// Player pictures carry no tag; the coach's picture carries TAG_COACH.
		            	if(fragmentTag==null){
		            		loadSquadPic(personID, drawable);
		            	}else{
		            		if(fragmentTag == TAG_COACH){
		            			loadCoachPic(personID, drawable);
		            		}
		            	}
		            	
		            	
					break;
					
				
				}//SWITCH END
			}
		
		}//HANDLER MESSAGE METHOD END
	}

/**
 * Flips the extra stat views between gone and visible and records the new state.
 */
public void toggleExtraDataDisplay(View v){
	
	
	if(extraDataDisplayed){
		for(int i = 0 ; i<extraDataCount;i++){
			extraData[i].setVisibility(View.GONE);
		}
		extraDataDisplayed = false;
	}else{
		
		for(int i = 0 ; i<extraDataCount;i++){
			extraData[i].setVisibility(View.VISIBLE);
		}
		

		extraDataDisplayed = true;
	}
	
}


public void changeActivityLineUp(View v){
}

public void changeActivityTeamTable(View v){
	// Opens the team activity in table mode with the team, the edition, the regular phase and the
	// dashboard's edition name.
	Intent intent = new Intent (this, TeamResultsActivity.class);
	intent.putExtra(TeamResultsActivity.TAG_TABLE, true);
	intent.putExtra(DashboardFragment.TEAM_ID_TAG, teamId);
	intent.putExtra(DashboardFragment.EDITION_ID_TAG, editionId);
	intent.putExtra(DashboardFragment.PHASE_TAG, DashboardFragment.PHASE_REGULAR);
	intent.putExtra(DashboardFragment.EDITION_NAME_TAG, dashboardTeamFragment.getEditionName());
	startActivity(intent);
}

public void changeActivityMatchDayResults(View v){
	
	// Starts the match-day results screen with no extras.
	Intent intent = new Intent (this, MatchdayResultsActivity.class);
	startActivity(intent);
	
}

public void changeActivityTeamResults(View v){
	// Same extras as the table screen, but in results mode.
	Intent intent = new Intent (this, TeamResultsActivity.class);
	intent.putExtra(TeamResultsActivity.TAG_RESULTS, true);
	intent.putExtra(DashboardFragment.TEAM_ID_TAG, teamId);
	intent.putExtra(DashboardFragment.EDITION_ID_TAG, editionId);
	intent.putExtra(DashboardFragment.PHASE_TAG, DashboardFragment.PHASE_REGULAR);
	intent.putExtra(DashboardFragment.EDITION_NAME_TAG, dashboardTeamFragment.getEditionName());
	startActivity(intent);
}

/**
 * Redraws the possession and shots panel for the home side of the current match from the cache and
 * highlights the home header. It needs currentMatch to index a cached match.
 */
public void loadHomeTeamMainStats(View v){
    
    MatchStatsItem homeStatsItem = listMatchStats.get(currentMatch)[0];
    MatchStatsItem awayStatsItem = listMatchStats.get(currentMatch)[1];

    if(homeStatsItem!=null&&awayStatsItem!=null){
    
	    
	    int homeBallPossession = homeStatsItem.getPossession();
	    int awayBallPossession = awayStatsItem.getPossession();
	    
	    Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
	    
	    updateView(R.id.possession_value, homeBallPossession);
	    updateProgressBar(R.id.possession_progress_bar, percentages.first);
	    
	    
	    //Shots on/off
	    int homeShotsWide = homeStatsItem.getShotsWide();
	    int homeShotsOnGoal = homeStatsItem.getShotsOnTarget();
	    
	    updateView(R.id.shots_off_target_value, homeShotsWide);
	    updateView(R.id.shots_on_target_value, homeShotsOnGoal);
	    
	    percentages = calculatePercentages(homeShotsWide, homeShotsOnGoal);
	    
	    updateView(R.id.shots_off_target_percentage, String.valueOf( percentages.first ) + "%");
	    updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
	    
	    updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
	
	    updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf( percentages.second ) + "%");
	    updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
    
     
     
     // The selected side gets the grass-to-light background and black text; the other side gets
     // the reverse background and dark grey text.
     updateLinearLayoutBackground(R.id.main_stats_home_team_ll, ( getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background)));
 	 updateLinearLayoutBackground(R.id.main_stats_away_team_ll, ( getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background)));
 	 
 	 
 	 updateTextColor(R.id.main_stats_home_team,getResources().getColor(R.color.black));
 	 updateTextColor(R.id.main_stats_away_team,getResources().getColor(R.color.dark_grey));
    
    }
   
}

/**
 * Away counterpart of loadHomeTeamMainStats: the same panel filled with the away side's possession
 * and shots, with the away header highlighted.
 */
public void loadAwayTeamMainStats(View v){
	
	MatchStatsItem homeStatsItem = listMatchStats.get(currentMatch)[0];
    MatchStatsItem awayStatsItem = listMatchStats.get(currentMatch)[1];
     
    
    if(homeStatsItem!=null&&awayStatsItem!=null){
    
	    int homeBallPossession = homeStatsItem.getPossession();
	    int awayBallPossession = awayStatsItem.getPossession();
	    
	    Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
	    
	    updateView(R.id.possession_value, awayBallPossession);
	    updateProgressBar(R.id.possession_progress_bar, percentages.first);
	    
	    //Shots on/off
	    int awayShotsWide = awayStatsItem.getShotsWide();
	    int awayShotsOnGoal = awayStatsItem.getShotsOnTarget();
	    
	    updateView(R.id.shots_off_target_value, awayShotsWide);
	    updateView(R.id.shots_on_target_value, awayShotsOnGoal);
	    
	    percentages = calculatePercentages(awayShotsWide, awayShotsOnGoal);
	    
	    updateView(R.id.shots_off_target_percentage, String.valueOf( percentages.first ) + "%");
	    updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
	    
	    updateView(R.id.shots_on_target_percentage, String.valueOf( percentages.second ) + "%");
	  
	    updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf( percentages.second ) + "%");
	    updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
    
     
     
	     
	     updateLinearLayoutBackground(R.id.main_stats_away_team_ll, ( getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background)));
     	 updateLinearLayoutBackground(R.id.main_stats_home_team_ll, ( getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background)));
	     
     	 
     	updateTextColor(R.id.main_stats_away_team,getResources().getColor(R.color.black));
    	updateTextColor(R.id.main_stats_home_team,getResources().getColor(R.color.dark_grey));
    
    }
  
}

public void loadPreviousMatchStats(View v){
	
	// Ignored when there are no matches or while a match request is pending, so this arrow never
	// has more than one request in flight.
	if(matchList!=null&&!matchList.isEmpty()&&!requestingMatchStats){
		ImageView frontArrow = (ImageView) findViewById(R.id.front_arrow);
        frontArrow.setVisibility(View.VISIBLE);
		
		if(currentMatch<0){
			// From the season view this jumps to the last match: with 5 matches that is index 4,
			// fetched or drawn with no offset.
			currentMatch = matchList.size()-1;
			getMatchStats(0);
		}else{
			// At the first match there is nothing earlier, so the back arrow is only hidden.
			if(currentMatch == 0){
				ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
				backArrow.setVisibility(View.INVISIBLE);
			}else
				getMatchStats(-1);
		}
	}
	
}

public void loadNextMatchStats(View v){
	
	
	if(matchList!=null){
		// Any forward move leaves something behind it, so the back arrow is shown again.
		ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        
        Log.d("CURRENT MATCH",Integer.toString(currentMatch));
		
		// From the last match, "next" wraps to the season view. From the season view -1+1 = 0, so
		// with matches present this loads index 0. With an empty list 0 equals the size, and the
		// season view is redrawn, once the season stats have arrived.
		if(currentMatch+1 == matchList.size()){
			if(seasonStatsItem != null)
				loadSeasonStats();
		}else{
			
			getMatchStats(1);
		}
	}

}  

/**
 * Like the other helpers below that have no null check, this expects the id to exist in the
 * current layout.
 */
private void updateTextViewVisibility(int viewId, int value){
	TextView tv = (TextView) findViewById(viewId);
	tv.setVisibility(value);
}

private void updateLinearLayoutVisibility(int viewId, int value){
	LinearLayout ll = (LinearLayout) findViewById(viewId);
	ll.setVisibility(value);
}

/**
 * Null-checked, so a badge reply for a view that is not in the layout does nothing.
 */
private void updateImageView(int viewId, Drawable drawable){
	

	ImageView iv = (ImageView) findViewById(viewId);
	if(iv!=null)
		iv.setImageDrawable(drawable);
	
}

/**
 * Same fallback as loadSquadPic. The person id is not needed, since there is only one coach view.
 */
private void loadCoachPic(int personID, Drawable drawable){
	
	if(drawable == null)
		drawable = getResources().getDrawable(R.drawable.generic_person_pic);
	
	updateImageView(R.id.coach_pic_iv, drawable);
	
}

private void updateView(int viewId, int value){
	TextView tv = (TextView) findViewById(viewId);
	tv.setText(Integer.toString(value));
}

private void updateView(int viewId, String value){
	TextView tv = (TextView) findViewById(viewId);
	tv.setText(value);
}

private void updateStatsBarWidth(int viewId, int value, int otherValue){
	// The value becomes a layout weight, so the home and away bars split the row in proportion: 75
	// and 25 give three quarters and one quarter. A 0 beside a non-zero value draws no bar; 0 and 0
	// map to 100 each, so they produce two equal bars.
	if(value > 0 || otherValue > 0){
		TextView tv = (TextView) findViewById(viewId);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, value));
		
	}else{
		TextView tv = (TextView) findViewById(viewId);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));
	}
}

/**
 * Callers pass a share in percent, or the season possession number.
 */
private void updateProgressBar(int viewId, int value){
	ProgressBar pb = (ProgressBar) findViewById(viewId);
	pb.setProgress(value);
}

/**
 * setBackground exists only from API 16; older versions use setBackgroundDrawable. The version
 * check guards the newer call, which the lint suppression covers.
 */
@SuppressLint("NewApi")
private void updateLinearLayoutBackground(int viewId, Drawable drawable){

	LinearLayout ll = (LinearLayout) findViewById(viewId);
	
	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN && ll != null) {
		ll.setBackgroundDrawable(drawable);
	}
	else if(ll!=null){
		ll.setBackground(drawable);
	}
	
}

private void updateTextColor(int viewId, int color){

	TextView tv = (TextView) findViewById(viewId);
	if(tv!=null)
		tv.setTextColor(color);
	
}

/**
 * Splits two counts into whole-number percentages of their sum, each one truncated: 1 and 2 give
 * 33 and 66, which sum to 99. When both counts are 0, both shares are 0.
 */
private Pair<Integer, Integer> calculatePercentages(int homeValue, int awayValue){
	
	// The sum is taken as an int and widened to double, so the divisions below are not integer
	// divisions.
	double total = (homeValue + awayValue);
	
	double homePercentage = 0;
	double awayPercentage = 0;
	

	if(total!= 0){
		
		homePercentage = homeValue/total * 100;
		awayPercentage = awayValue/total * 100;
	
	}
	
	return new Pair<Integer, Integer>((int)homePercentage, (int)awayPercentage);
}



}
