/*
 * Shows a screen of continent choices and a side drawer of app-wide destinations. selectLeague and
 * alertComingSoon both take the tapped View and read the continent name from its content
 * description. selectLeague turns that name into a league heading through getLeagueTitle and
 * passes both strings to SelectLeagueActivity. The drawer is filled in onCreate, and its row
 * clicks go through DrawerItemClickListener to changeActivity, which picks a screen by row
 * position.
 */
package com.tornerel.goler;

import adapters.NavDrawerListAdapter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import items.NavDrawerItem;

import java.util.ArrayList;

public class SelectContinentActivity extends Activity {
	
	// Side Menu Variables
    private String[] navMenuTitles;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_continent);
		
		ActionBar actionBar = getActionBar();
		// Hides the app icon area of the action bar; the title stays.
		actionBar.setDisplayShowHomeEnabled(false);
		
		// Setting Up Side Menu
        
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Rows go in a fixed order, so positions 0 to 3 carry titles 0, 1, 5 and 6; changeActivity
        // depends on this order, opening the share chooser at position 2 and the about screen at
        // position 3.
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
	}
	
	// Side Menu Method to call the Activity corresponding to the item that was pressed
    private void changeActivity(int position) {
    	
    	switch (position) {
        case 0:
        	Intent intentDashboard = new Intent(SelectContinentActivity.this, GolerMainActivity.class);
        	startActivity(intentDashboard);
        	break;
        	
        case 1:
        	Intent intentAddTeams = new Intent(SelectContinentActivity.this, ManageMyTeamsActivity.class);
        	startActivity(intentAddTeams);
            break;
            
        case 2:
        	// Share URL
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.tornerel.goler");
            // createChooser makes the system ask for a target app each time instead of using a
            // saved default.
            startActivity(Intent.createChooser(sendIntent, "Share URL"));
        	break;
        	
        case 3:
        	Intent intentAboutScreen = new Intent(SelectContinentActivity.this, AboutScreenActivity.class);
        	startActivity(intentAboutScreen);
        	break;
        	
        // Positions 4 to 6 leave this screen as it is; any position outside 0 to 6 opens the main
        // screen, like position 0.
        case 4:
        	break;
            
        case 5:
        	break;
        case 6:
			break;
        
        default:
        	Intent intentMainActivity = new Intent(SelectContinentActivity.this, GolerMainActivity.class);
        	startActivity(intentMainActivity);
            break;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_continent, menu);
		return true;
	}
	
	/**
	 * An inner class so it can reach the private changeActivity; it passes the raw row position on
	 * unchanged.
	 */
	public class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			changeActivity(position);
			
		}
		
    }
	
	public void selectLeague(View view)
	{
		String continent = (String) view.getContentDescription();
		
		Intent intent = new Intent(SelectContinentActivity.this, SelectLeagueActivity.class);
		// These literal keys equal SelectLeagueActivity.TAG_ACTION_BAR_TITLE and TAG_LEAGUE_TITLE,
		// which that screen reads back in onCreate.
		intent.putExtra("TAG_ACTION_BAR_TITLE", continent);
		intent.putExtra("TAG_LEAGUE_TITLE", getLeagueTitle(continent));
		
		startActivity(intent);
	}
	
	public void alertComingSoon(View view){
		
		String continent = (String) view.getContentDescription();
		
		AlertDialog alt_bld = new AlertDialog.Builder(this).create();
		alt_bld.setTitle(continent);
		alt_bld.setMessage(getResources().getString(R.string.coming_soon));
		// Cancelable with no buttons set, so Back dismisses it.
		alt_bld.setCancelable(true);
		alt_bld.show();
	}
	
	private String getLeagueTitle(String continent)
	{
		// Tests the continent against the europe, north_america and south_america strings in turn,
		// calling equals on the resource string so that a null continent does not throw; no match,
		// null included, gives league_world_cup. For example, a description equal to the europe
		// string yields league_europe.
		return (getResources().getString(R.string.europe).equals(continent))? getResources().getString(R.string.league_europe) : 
			(getResources().getString(R.string.north_america).equals(continent))? getResources().getString(R.string.league_north_america) : 
				(getResources().getString(R.string.south_america).equals(continent))? getResources().getString(R.string.league_south_america) :
					getResources().getString(R.string.league_world_cup) ;
	}

	
}
