/*
 * Shows the leagues of one continent under the title strings the continent screen passes in, next
 * to the same side drawer. onCreate reads the two extras, builds the drawer, then calls
 * loadLeagueListView, which fills leagueList and binds it to the list view. Only after that can
 * the click listener be attached to leagueListView. A tapped league opens LeagueResultsActivity
 * with its edition id, but only when the item reports itself active.
 */
package com.tornerel.goler;

import adapters.NavDrawerListAdapter;
import adapters.SelectLeagueListAdapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import items.NavDrawerItem;
import items.SelectLeagueItem;

import java.util.ArrayList;

public class SelectLeagueActivity extends Activity {
	
	/**
	 * The continent screen writes these same literal strings as its extra keys, so the two must
	 * stay equal.
	 */
	public static final String TAG_ACTION_BAR_TITLE = "TAG_ACTION_BAR_TITLE";
	public static final String TAG_LEAGUE_TITLE = "TAG_LEAGUE_TITLE";
	
	// League List
	private ArrayList<SelectLeagueItem> leagueList;
	private SelectLeagueListAdapter leagueListAdapter;
	private ListView leagueListView;
	
	// Side Menu Variables
    private String[] navMenuTitles;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    
    /**
     * The edition id given to every league entry built in loadLeagueListView.
     */
    int EPL_EDITION_ID = 20597;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_league);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		
		// Grabbing variables from Intent
		Bundle extras = getIntent().getExtras();
		// With no extras, the action bar title and the continent_title text keep their defaults.
		if (extras != null) {
			String actionBarTitle = extras.getString(TAG_ACTION_BAR_TITLE);
			getActionBar().setTitle(actionBarTitle);
			
			String leagueTitle = extras.getString(TAG_LEAGUE_TITLE);
			TextView tv = (TextView) findViewById(R.id.continent_title);
			tv.setText(leagueTitle);
		}
		
		// Setting Up Side Menu
        
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // The same four rows go in the same order as on the continent screen, so changeActivity
        // uses the same mapping: positions 0 and 1 open the main and team screens, 2 shares, and 3
        // opens the about screen.
        navDrawerItems = new ArrayList<NavDrawerItem>();
        
        // adding nav drawer items
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.blue_goler));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.add_logo));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.social_networks_logo));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.about_logo));
        
        
        // setting the nav drawer list adapter
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new NavDrawerListAdapter(getApplicationContext(), navDrawerItems));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        // This must run before the next line because it is what assigns leagueListView; with the
        // order reversed, setOnItemClickListener would be called on null.
        loadLeagueListView();
        
        leagueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
            	
            	// The position indexes leagueList directly. This holds because the adapter is
            	// built on that same list and no header views are added.
            	SelectLeagueItem sli = leagueList.get(position);
            	
            	// Inactive entries are still listed but ignore taps; only active ones start
            	// LeagueResultsActivity with their edition id under EDITION_ID_TAG.
            	if (sli.isActive())
            	{
            		Intent intent = new Intent(SelectLeagueActivity.this, LeagueResultsActivity.class);
            		intent.putExtra("EDITION_ID_TAG", sli.getEditionId());
            		startActivity(intent);
            	}
            }
        });
	}
	
	// Side Menu Method to call the Activity corresponding to the item that was pressed
    private void changeActivity(int position) {
    	
    	// Each case starts a screen without finishing this one, so Back returns here; positions 4
    	// to 6 do nothing, and any position outside 0 to 6 opens the main screen.
    	switch (position) {
        case 0:
        	Intent intentDashboard = new Intent(SelectLeagueActivity.this, GolerMainActivity.class);
        	startActivity(intentDashboard);
        	break;
        	
        case 1:
        	Intent intentAddTeams = new Intent(SelectLeagueActivity.this, ManageMyTeamsActivity.class);
        	startActivity(intentAddTeams);
            break;
            
        case 2:
        	// Share URL
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.tornerel.goler");
            // createChooser makes the system ask for a target app each time.
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        	break;
        	
        case 3:
        	Intent intentAboutScreen = new Intent(SelectLeagueActivity.this, AboutScreenActivity.class);
        	startActivity(intentAboutScreen);
        	break;
        	
        case 4:
        	break;
            
        case 5:
        	break;
        case 6:
			break;
        
        default:
        	Intent intentMainActivity = new Intent(SelectLeagueActivity.this, GolerMainActivity.class);
        	startActivity(intentMainActivity);
            break;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_league, menu);
		return true;
	}
	
	/**
	 * Builds a fresh list on each call, so calling it again replaces the items rather than
	 * appending to them; the order of the adds sets the row positions that the click listener
	 * indexes into.
	 */
	private void loadLeagueListView()
	{
		leagueList = new ArrayList<SelectLeagueItem>();
		
		// This entry uses the three-argument constructor, while the four after it pass false as a
		// fourth argument; all five share EPL_EDITION_ID.
		SelectLeagueItem premierLeague = new SelectLeagueItem(R.drawable.premiere_league_logo, getResources().getString(R.string.premier_league_title), EPL_EDITION_ID);
		leagueList.add(premierLeague);
		
		SelectLeagueItem ligue1 = new SelectLeagueItem(R.drawable.ligue1_logo, getResources().getString(R.string.ligue_1_title), EPL_EDITION_ID, false);
		leagueList.add(ligue1);
		
		SelectLeagueItem laLiga = new SelectLeagueItem(R.drawable.laliga_logo, getResources().getString(R.string.la_liga_title), EPL_EDITION_ID, false);
		leagueList.add(laLiga);
		
		SelectLeagueItem calcio = new SelectLeagueItem(R.drawable.calcio_logo, getResources().getString(R.string.calcio_title), EPL_EDITION_ID, false);
		leagueList.add(calcio);
		
		SelectLeagueItem bundesliga = new SelectLeagueItem(R.drawable.bundesliga_logo, getResources().getString(R.string.bundesliga_title), EPL_EDITION_ID, false);
		leagueList.add(bundesliga);
		
		leagueListAdapter = new SelectLeagueListAdapter(getApplicationContext(), leagueList);
		leagueListView = (ListView) findViewById(R.id.league_listview);
		leagueListView.setAdapter(leagueListAdapter);
	}
	
	/**
	 * Hands the raw row position to the private changeActivity, which it can reach as an inner
	 * class.
	 */
	public class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			changeActivity(position);
			
		}
		
    }


}
