/*
 * Shows a tournament match schedule in two action-bar tabs, a group-stage list and a knockout
 * bracket, each a fragment that TabListener attaches and detaches. On start the activity binds to
 * DownloadService; once connected it asks for the group names, then each group's matches, then
 * each match's team badges, and every reply returns through ClientHandler via the messenger sent
 * with the request. Replies fill groupMatchList and knockoutMatchList, which are pushed into the
 * fragments when these exist. The drawer views, drawer toggle, messenger and service reference are
 * static fields shared by the activity, both fragments and the static TabListener, and each
 * fragment rebuilds the drawer whenever it creates its view.
 */
package com.tornerel.goler;

import adapters.NavDrawerListAdapter;
import adapters.WCMatchScheduleLVAdapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import handlers.DownloadService;

import items.GroupMatchItem;
import items.GroupMatchSchedulesItem;
import items.KnockoutMatchItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class WCMatchScheduleActivity extends ActionBarActivity {
	

	/**
	 * Bundle key for the selected tab position, written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private static final String CURRENT_TAB = "CURRENT_TAB";
	/**
	 * Keys carried in every group-match and badge request bundle and read from the reply, so a
	 * reply lands in the right group (an index into groupMatchList) and the right match (an index
	 * into that group's match list).
	 */
	public static final String TAG_FRAGMENT_POSITION = "TAG_FRAGMENT_POSITION";
	public static final String TAG_MATCH_POSITION = "TAG_MATCH_POSITION";
	
	/**
	 * Fragment tags; findFragmentByTag relies on them to reach a fragment, and onTabSelected
	 * compares against the knockout one to decide whether to fetch.
	 */
	private static final String KNOCKOUT_TAB = "KNOCKOUT_TAB";
	private static final String GROUP_TAB = "GROUP_TAB";
	
	/**
	 * Match numbers that updateView switches on; each of 49 to 64 has its own slot layout in the
	 * knockout view.
	 */
	private static final int MATCH_49 = 49;
	private static final int MATCH_50 = 50;
	private static final int MATCH_51 = 51;
	private static final int MATCH_52 = 52;
	private static final int MATCH_53 = 53;
	private static final int MATCH_54 = 54;
	private static final int MATCH_55 = 55;
	private static final int MATCH_56 = 56;
	private static final int MATCH_57 = 57;
	private static final int MATCH_58 = 58;
	private static final int MATCH_59 = 59;
	private static final int MATCH_60 = 60;
	private static final int MATCH_61 = 61;
	private static final int MATCH_62 = 62;
	private static final int MATCH_63 = 63;
	private static final int MATCH_64 = 64;
	 // nav drawer title
    private static String[] navMenuTitles;
    /**
     * Rebuilt from scratch by each fragment's setUpSideMenu.
     */
    private static ArrayList<NavDrawerItem> navDrawerItems;
    
    /**
     * Static so the static fragment classes can reach them; they point at the views of whichever
     * fragment created its view most recently.
     */
    private static ListView mDrawerList = null;
    private static DrawerLayout mDrawerLayout = null;
    /**
     * Assigned in the action-bar setup and then replaced in each fragment's setUpSideMenu;
     * onOptionsItemSelected and the fragments use whichever instance is current.
     */
    private static ActionBarDrawerToggle mDrawerToggle;
	
	/**
	 * Created fresh in onStart and cleared in onStop; passed with every service request so that
	 * replies reach ClientHandler.
	 */
	private static Messenger recieverMessenger;
	/**
	 * Set when the connection is made; TabListener checks it for null before asking for knockout
	 * matches.
	 */
	private static DownloadService downloadService;
	private GolerConnection mConnection;
	/**
	 * ClientHandler ignores every reply while this is false.
	 */
	boolean mBound = false;
	
	/**
	 * Group names in the order the service returned them; that order fixes each group's index.
	 */
	private List<String> groupList;
	/**
	 * One entry per group, at the same index as its name in groupList.
	 */
	private List<GroupMatchSchedulesItem> groupMatchList;
	private List<KnockoutMatchItem> knockoutMatchList;
	
	
	
	
	/**
	 * Starts the data requests once the bind completes, since no request can be sent before the
	 * service reference exists.
	 */
	class GolerConnection implements ServiceConnection
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds because the bind goes to DownloadService, whose binder is its
			// LocalBinder.
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
	
			downloadService = binder.getService();
			downloadService.requestWCGroups(recieverMessenger);
			// Navigation index 1 is the knockout tab, added second in setUpTabs.
			if (getSupportActionBar().getSelectedNavigationIndex() == 1)
			{
				downloadService.requestWCKnockoutMatches(recieverMessenger);
			}
			// Replies are handled by ClientHandler on this same main thread, so none can run
			// before this flag is set.
			mBound = true;
			
		
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
			
		}
		
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before the action bar and its tabs are set up.
		setContentView(R.layout.activity_wcmatch_schedule);
		
		// Both branches run the same steps.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			setUpActionBar();
		}
		else
		{
			setUpActionBarAPI14();
		}
		
	}

	@Override
	protected void onStart ()
	 {
	    	super.onStart();
	    	// A new messenger each time the activity starts, so the service replies to a handler
	    	// whose requestCounter starts from zero.
	    	recieverMessenger = new Messenger(new ClientHandler());
	    	mConnection = new GolerConnection();
	    	Intent intent = new Intent(this, DownloadService.class);
	    	// Binding is asynchronous; the data requests begin only in
	    	// GolerConnection.onServiceConnected.
	    	bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	    
	    }
	    
	@Override
	protected void onStop ()
		{
			super.onStop();
			// A bind still pending is released too. After mBound is cleared, ClientHandler drops
			// any reply that is still queued.
			if (mConnection != null)
			{
				unbindService(mConnection);
				mBound = false;
			}
			recieverMessenger =  null;
		}


	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    // Stores 0 for the group tab or 1 for the knockout tab.
	    outState.putInt(CURRENT_TAB, getSupportActionBar().getSelectedTab().getPosition());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);

	    int tab = savedInstanceState.getInt(CURRENT_TAB);
	    // Runs after onCreate's setUpTabs has added both tabs, so the saved index names an
	    // existing tab.
	    getSupportActionBar().setSelectedNavigationItem(tab);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wcmatch_schedule, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Let the drawer toggle handle the Home/Up button first.
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14()
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		setUpTabs();
		
		// Each fragment's setUpSideMenu later replaces this toggle with one bound to its own
		// drawer layout.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,	R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);

	}
	
	private void setUpActionBar()
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		setUpTabs();
		
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,	R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
	}
	
	private void setUpTabs()
	{
		// Tab order fixes the navigation indexes: group stage 0, knockouts 1, which
		// GolerConnection and onSaveInstanceState depend on.
		ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Create a tab listener that is called when the user changes tabs.
      
        ActionBar.Tab tab = actionBar.newTab()
                .setText(getResources().getString(R.string.tab_title_group_stage))
                .setTabListener(new WCMatchScheduleActivity.TabListener<GroupFragment>(
                        this, GROUP_TAB, GroupFragment.class));
           
        actionBar.addTab(tab);
        
        tab = actionBar.newTab()
        		.setText(getResources().getString(R.string.tab_title_knockouts))
        		.setTabListener(new WCMatchScheduleActivity.TabListener<KnockoutFragment>(this, KNOCKOUT_TAB, KnockoutFragment.class));
        actionBar.addTab(tab);
        
	}

	
	/**
	 * Adds one empty GroupMatchSchedulesItem per group name, in groupList order, and sends one
	 * match request per group with its index; for groups named A and B this makes items 0 and 1
	 * and two requests carrying 0 and 1. The reply's TAG_FRAGMENT_POSITION is read back as that
	 * index.
	 */
	private void requestGroupMatchItems()
	{
		int index = 0;
		// A fresh list, so a later groups reply drops the matches and badges stored before it.
		groupMatchList = new ArrayList<GroupMatchSchedulesItem>(groupList.size());
		for (String groupName : groupList)
		{
			GroupMatchSchedulesItem matchItem = new GroupMatchSchedulesItem();
			matchItem.setPhaseName(groupName);
			groupMatchList.add(matchItem);
			downloadService.requestGroupMatches(recieverMessenger, groupName, index);
			index++;
		}
	}
	
	
	
	/**
	 * Sends one badge request per match, tagging the bundle with both positions; the third match
	 * of group 1 carries match 2 and fragment 1, and its reply goes to
	 * groupMatchList.get(1).setTeamBadge(2, ...).
	 */
	private void requestBadges(int fragmentPosition, List<GroupMatchItem> list)
	{
		int i=0;
		for (GroupMatchItem item : list )
		{
			Bundle bdl = new Bundle();
			bdl.putInt(TAG_MATCH_POSITION, i);
			bdl.putInt(TAG_FRAGMENT_POSITION, fragmentPosition);
			
			
			downloadService.requestMatchBadges(recieverMessenger, bdl, item.getHomeTeamId(), item.getAwayTeamId());
			
			i++;
		}
	}
	
	/**
	 * Called once, when the last group's matches have arrived; later badge replies refresh this
	 * adapter through notifyChange.
	 */
	private void setGroupsAdapter (int fragmentPosition)
	{
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		GroupFragment frag = (GroupFragment) getSupportFragmentManager().findFragmentByTag(GROUP_TAB);
		frag.setAdapter(new WCMatchScheduleLVAdapter(WCMatchScheduleActivity.this, groupMatchList));
		ft.commit();
	}
	
	private void setKnockOutMatches ()
	{
		// Null until the knockout tab has been selected once; every selection of that tab asks for
		// the list again, so a reply skipped here is fetched anew.
		KnockoutFragment frag = (KnockoutFragment) getSupportFragmentManager().findFragmentByTag(KNOCKOUT_TAB);
		if (frag != null)
		{
			frag.setMatchList(knockoutMatchList);
		}
		
	}
	
	

	/**
	 * The adapter and the view can arrive in either order: onCreateView applies an adapter set
	 * earlier, and setAdapter applies it to a view that already exists.
	 */
	public static class GroupFragment extends Fragment{
		 WCMatchScheduleLVAdapter adapter = null;
		 View rootView = null;
		
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// This local hides the field of the same name; the field is assigned just before
			// returning.
			View rootView = inflater.inflate(
					R.layout.wcmatchschedule_group_list_view, container, false);
			
			
			// Must run before closeDrawer because it assigns the static drawer fields that call
			// uses.
			setUpSideMenu(rootView);
			mDrawerLayout.closeDrawer(mDrawerList);
			if (adapter!=null)
			{
				ListView lv= (ListView) rootView.findViewById(R.id.group_lv);
				lv.setAdapter(adapter);
			}
			this.rootView = rootView;
			return rootView;
		}
		
		@Override
		public void onResume ()
		{
			super.onResume();
			mDrawerLayout.closeDrawer(mDrawerList);
			// The knockout fragment asks for landscape, so the two tabs fix opposite orientations.
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		public void setAdapter(WCMatchScheduleLVAdapter adapter)
		{
			
			this.adapter = adapter;
			if (rootView!=null)
			{
				ListView lv= (ListView) rootView.findViewById(R.id.group_lv);
				lv.setAdapter(adapter);
			}
		}
		
		/**
		 * Does nothing until an adapter is set; badges that arrive before then are still stored in
		 * groupMatchList.
		 */
		public void notifyChange()
		{
			if (adapter !=null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		
		private void setUpSideMenu(View v)
		{
			// Takes titles 0, 1, 2, 5 and 6 of the resource array, so the array needs at least
			// seven entries, and drawer positions 0 to 4 become dashboard, add teams,
			// notifications, share and about, which changeActivity switches on.
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	        
	        navDrawerItems = new ArrayList<NavDrawerItem>();
	 
	        // adding nav drawer items to array
	        // Dashboard
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.blue_goler));
	        // add new teams
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.add_logo));
	        // notifications
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.notifications_logo));
	        // social network
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.social_networks_logo));
	        // about
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.about_logo));
	        
	        
	        // Looked up in this fragment's layout and stored in the static fields, so the activity
	        // now works with this fragment's drawer.
	        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
	        mDrawerList = (ListView) v.findViewById(R.id.left_drawer);
	        
	        mDrawerList.setAdapter(new NavDrawerListAdapter(getActivity().getApplicationContext(),
                    navDrawerItems));
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
            // Replaces the toggle made by the activity's action-bar setup.
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                    R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
		
		/**
		 * The position is the drawer list position; with five entries only 0 to 4 arrive from a
		 * click.
		 */
		private void changeActivity(int position)
		{

			switch (position)
			{
			case 0: //Dashboard
				Intent intentDashboard = new Intent(getActivity(), GolerMainActivity.class);

				startActivity(intentDashboard);	

				break;
			case 1: //Add Teams
				//Start Manage My Teams
				Intent intentAddTeams = new Intent(getActivity(), ManageMyTeamsActivity.class);

				startActivity(intentAddTeams);						
				
				break;

			case 2: // Notifications
				Intent intentNotifications = new Intent(getActivity(), MyTeamsNotificationMenuActivity.class);
				// The notifications and about screens are started with FLAG_ACTIVITY_NEW_TASK; the
				// dashboard and add-teams screens are not.
				intentNotifications.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(intentNotifications);		
				break;
			case 3: // Social Networks
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Add data to the intent, the receiving app will decide
				// what to do with it.
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
				sendIntent
				.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.tornerel.goler");
				// A chooser lets the user pick which app receives the shared text.
				startActivity(Intent.createChooser(sendIntent, "Share URL"));
				break;
			case 4: // About Screen
				Intent intentAboutScreen = new Intent(getActivity(), AboutScreenActivity.class);
				intentAboutScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intentAboutScreen);		
				
				break;
			case 5:
				break;
			case 6:
				break;
			default:
				Intent intentMainActivity = new Intent(getActivity(), GolerMainActivity.class);

				startActivity(intentMainActivity);		
				
				break;
			}
			
		}

		
		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			// Runs after onCreateView, so it syncs the toggle just made in setUpSideMenu with the
			// drawer's current state.
			mDrawerToggle.syncState();
			
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			 // Pass any configuration change to the drawer toggle
			
	        mDrawerToggle.onConfigurationChanged(newConfig);
			
			
		}
		
		/**
		 * An inner class so that a click calls this fragment's own changeActivity.
		 */
		public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeActivity(position);
			}
		}
		

		
		
	}
	
	/**
	 * The match list and the view can arrive in either order; updateView draws only when both
	 * exist and is called from onCreateView, onResume and setMatchList.
	 */
	public static class KnockoutFragment extends Fragment{
		 
		 List<KnockoutMatchItem> matchList = null;
		 View rootView = null;

		
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
					 
			View rootView = inflater.inflate(R.layout.fragment_wcmatch_schedule_knockout, container, false);
			
			setUpSideMenu(rootView);
			this.rootView = rootView;
			if (matchList != null )
			{
				// onResume follows and draws again; a repeat only resets the same texts.
				updateView();
			}
			return rootView;
			
		}
		
		@Override
		public void onResume ()
		{
			super.onResume();
			
			if (matchList != null )
			{
				updateView();
			}
			
			
			mDrawerLayout.closeDrawer(mDrawerList);
			// Landscape, while the group tab asks for portrait.
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		private void setUpSideMenu(View v)
		{
			navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
	        
	        navDrawerItems = new ArrayList<NavDrawerItem>();
	 
	        // adding nav drawer items to array
	        // Dashboard
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.blue_goler));
	        // add new teams
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.add_logo));
	        // notifications
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.notifications_logo));
	        // social network
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.social_networks_logo));
	        // about
	        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.about_logo));
	        
	        
	        // Replaces the static drawer fields, as the group fragment's version does.
	        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
	        mDrawerList = (ListView) v.findViewById(R.id.left_drawer);
	        
	        mDrawerList.setAdapter(new NavDrawerListAdapter(getActivity().getApplicationContext(),
                    navDrawerItems));
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                    R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
		
		private void changeActivity(int position)
		{

			switch (position)
			{
			case 0: //Dashboard
				Intent intentDashboard = new Intent(getActivity(), GolerMainActivity.class);

				startActivity(intentDashboard);	

				break;
			case 1: //Add Teams
				//Start Manage My Teams
				Intent intentAddTeams = new Intent(getActivity(), ManageMyTeamsActivity.class);

				startActivity(intentAddTeams);						
				
				break;

			case 2: // Notifications
				Intent intentNotifications = new Intent(getActivity(), MyTeamsNotificationMenuActivity.class);
				intentNotifications.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(intentNotifications);		
				break;
			case 3: // Social Networks
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Add data to the intent, the receiving app will decide
				// what to do with it.
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
				sendIntent
				.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.tornerel.goler");
				startActivity(Intent.createChooser(sendIntent, "Share URL"));
				break;
			case 4: // About Screen
				Intent intentAboutScreen = new Intent(getActivity(), AboutScreenActivity.class);
				intentAboutScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intentAboutScreen);		
				
				break;
			case 5:
				break;
			case 6:
				break;
			default:
				Intent intentMainActivity = new Intent(getActivity(), GolerMainActivity.class);

				startActivity(intentMainActivity);		
				
				break;
			}
			
		}

		
		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			mDrawerToggle.syncState();
			
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			 // Pass any configuration change to the drawer toggle
			
	        mDrawerToggle.onConfigurationChanged(newConfig);
			
			
		}
		
		public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeActivity(position);
			}
		}
		
		/**
		 * If the view is not yet created, the list is kept and drawn later by onCreateView.
		 */
		public void setMatchList (List<KnockoutMatchItem> knockoutMatchList)
		{
			matchList = knockoutMatchList;
			updateView();
		}
		
		/**
		 * Places each item by its match number, not by list position; numbers outside 49 to 64 are
		 * skipped, and a slot with no matching item keeps whatever its layout shows.
		 */
		private void updateView()
		{
			if (rootView != null)
			{
				
				
				for (KnockoutMatchItem item : matchList)
				{
					switch (item.getMatchNr())
					{
						case MATCH_49:
						{	
							updateMatchView(R.id.r16_lt_top_ll, item);
							break;
						}
						case MATCH_50:
						{
							updateMatchView(R.id.r16_lt_bottom_ll, item);
							break;
						}
						case MATCH_51:
						{
							updateMatchView(R.id.r16_rt_top_ll, item);
							break;
						}
						case MATCH_52:
						{
							updateMatchView(R.id.r16_rt_bottom_ll, item);
							break;
						}
						case MATCH_53:
						{
							updateMatchView(R.id.r16_lb_top_ll, item);
							break;
						}
						case MATCH_54:
						{
							updateMatchView(R.id.r16_lb_bottom_ll, item);
							break;
						}
						case MATCH_55:
						{
							updateMatchView(R.id.r16_rb_top_ll, item);
							break;
						}
						case MATCH_56:
						{
							updateMatchView(R.id.r16_rb_bottom_ll, item);
							break;
						}
						case MATCH_57:
						{
							updateMatchView(R.id.quarters_left_top_ll, item);
							break;
						}
						case MATCH_58:
						{
							updateMatchView(R.id.quarters_left_bottom_ll, item);
							break;
						}
						case MATCH_59:
						{
							updateMatchView(R.id.quarters_right_top_ll, item);
							break;
						}
						case MATCH_60:
						{
							updateMatchView(R.id.quarters_right_bottom_ll, item);
							break;
						}
						case MATCH_61:
						{
							updateMatchView(R.id.semis_left_ll, item);
							break;
						}
						case MATCH_62:
						{
							updateMatchView(R.id.semis_right_ll, item);
							break;
						}
						case MATCH_63:
						{
							updateMatchView(R.id.third_place_ll, item);
							break;
						}
						case MATCH_64:
						{
							updateMatchView(R.id.finals_ll, item);
							break;
						}
						
						
						default:
							break;
					}
					
					
				}
					
			}
		}
		
		private void updateMatchView(int viewId, KnockoutMatchItem item)
		{
			
			// Each slot layout is expected to hold three TextViews in order: teams, date, result.
			LinearLayout ll = (LinearLayout) rootView.findViewById(viewId);
			
			String teams = item.getHomeTeamNameShort() + " " + item.getAwayTeamNameShort();
			
			TextView tv = (TextView) ll.getChildAt(0);
			tv.setText(teams);
			
			String date = item.getLocalDate(); 
			tv = (TextView) ll.getChildAt(1);
			tv.setText(date);
			
			
			// A negative home score marks an unplayed match, shown by number, e.g. "[57]"; a
			// negative away shootout score gives a plain result such as "2 - 1"; otherwise
			// penalties are added, as in "1 (4) - 1 (3)".
			if (item.getHomeGoals() < 0)
			{
				String matchNr="[" + Integer.toString(item.getMatchNr()) + "]";
				tv = (TextView) ll.getChildAt(2);
				tv.setText(matchNr);
			}
			else if (item.getAwayGoalsShootout() < 0)
			{
			
				String score = Integer.toString(item.getHomeGoals()) + " - " +Integer.toString(item.getAwayGoals());
				tv = (TextView) ll.getChildAt(2);
				tv.setText(score);
				
			}
			else
			{
				
				String scoreWithPenalties = Integer.toString(item.getHomeGoals()) + " (" + Integer.toString(item.getHomeGoalsShootout())
						+ ") - " + Integer.toString(item.getAwayGoals()) + " ("
						+ Integer.toString(item.getAwayGoalsShootout()) + ")";
				tv = (TextView) ll.getChildAt(2);
				tv.setText(scoreWithPenalties);
				
			}
			

		}
		
		
		

	}
 
    /**
     * Creates its fragment on first selection, unless one was restored under its tag, and later
     * reattaches the same instance. Because of this, a fragment's stored adapter or match list
     * survives tab switches that do not recreate the screen.
     */
    public static class TabListener<T extends Fragment> implements ActionBar.TabListener {
        /**
         * The fragment this tab shows; null until first selection unless one was found under the
         * tag at construction.
         */
        private Fragment mFragment;
        private final Activity mActivity;
        private final String mTag;
        private final Class<T> mClass;

        /** Constructor used each time a new tab is created.
          * @param activity  The host Activity, used to instantiate the fragment
          * @param tag  The identifier tag for the fragment
          * @param clz  The fragment's Class, used to instantiate the fragment
          */
        public TabListener(Activity activity, String tag, Class<T> clz) {
            mActivity = activity;
            mTag = tag;
            mClass = clz;
            // A fragment restored under this tag (the screen is recreated on every tab switch) is
            // taken over and detached, since a tab starts unselected.
            mFragment = ((ActionBarActivity) mActivity).getSupportFragmentManager().findFragmentByTag(mTag);
            if (mFragment != null && !mFragment.isDetached()) {
                // Commits at once, outside any tab callback, because no transaction is supplied
                // here.
                FragmentTransaction ft = ((ActionBarActivity) mActivity).getSupportFragmentManager().beginTransaction();
                ft.detach(mFragment);
                ft.commit();
            }
        }

        /* The following are each of the ActionBar.TabListener callbacks */

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Check if the fragment is already initialized
            if (mFragment == null) {
                // If not, instantiate and add it to the activity
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                // Added to the activity's root content view under the tag that findFragmentByTag
                // uses elsewhere.
                ft.add(android.R.id.content, mFragment, mTag);
                
            } else {
                // If it exists, simply attach it in order to show it
                ft.attach(mFragment);
          
            }
            
            // Knockout matches are fetched again on every selection of that tab. Reselecting the
            // tab does not fetch them. A tab selected before the service is bound (a screen
            // restored in a new process) gets them once the service connects.
            if (mTag == KNOCKOUT_TAB && downloadService != null)
            {
            	// The reply reaches ClientHandler only after this transaction has run, so
            	// setKnockOutMatches finds the fragment.
            	downloadService.requestWCKnockoutMatches(recieverMessenger);
            }
            
        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Detached rather than removed, so the instance and its stored data stay for
            // reattachment.
            if (mFragment != null) {
                // Detach the fragment, because another one is being attached
                ft.detach(mFragment);
            }
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // User selected the already selected tab. Usually do nothing.
        }
    }
	
	 /**
	  * Created in onStart on the main thread, so every reply runs there, one at a time, and
	  * dispatches on msg.what.
	  */
	 private class ClientHandler extends Handler
	    {
		 /**
		  * Counts group-match replies; when it reaches groupList.size() the adapter is set and the
		  * counter is bumped once more, so later replies never set it again. With eight groups,
		  * the eighth reply makes it 8, sets the adapter, and leaves it at 9.
		  */
		 private int requestCounter=0;

			@Override
			public void handleMessage(Message msg) 
			{
				
				
				if (mBound)
				{
				
				
					switch (msg.what)
					{
						case DownloadService.CASE_REQUEST_WC_GROUPS: // group stage names
							{
								// Group names arrive first; each starts its own match request.
								groupList = (List<String>) msg.obj;
								requestGroupMatchItems();
								break;
							}
						case DownloadService.CASE_REQUEST_GROUP_MATCHES: // matches of one group
						{
							
							
							Bundle bdl = msg.getData();
							int fragmentPosition = bdl.getInt(TAG_FRAGMENT_POSITION);
							List<GroupMatchItem> list = (List<GroupMatchItem>) msg.obj;
							
							// The tagged position picks the group; badge requests for this group's
							// matches go out right away.
							groupMatchList.get(fragmentPosition).setMatchList(list);
							requestBadges(fragmentPosition, list);
							
							requestCounter++;
							if (requestCounter == groupList.size())
							{
								// Replies can come in any order, so the adapter waits for the last
								// one counted rather than for a given group.
								setGroupsAdapter(fragmentPosition);
								requestCounter++;
							}
							
							break;
						}
						
						
						case DownloadService.CASE_REQUEST_MATCH_BADGES: // team badges of one match
						{
							Bundle bdl = msg.getData();
							int fPos = bdl.getInt(TAG_FRAGMENT_POSITION);
							int mPos = bdl.getInt(TAG_MATCH_POSITION);
							Drawable[] drawables = (Drawable[]) msg.obj;
							
							// Stores the two badges for that match and then refreshes the group
							// list.
							groupMatchList.get(fPos).setTeamBadge(mPos, drawables);
							
							((GroupFragment) getSupportFragmentManager().findFragmentByTag(GROUP_TAB)).notifyChange();
							
							break;
						}
						
						case DownloadService.CASE_REQUEST_KNOCKOUT_MATCHES: // knockout matches
						{
							// Replaces the whole list; a fragment not yet created leaves it stored
							// here until the next request.
							knockoutMatchList = (List<KnockoutMatchItem>) msg.obj;
							setKnockOutMatches();
							break;
						}
						default:
							break;
					}
				}

			}
		
		
		}


	
	
}
