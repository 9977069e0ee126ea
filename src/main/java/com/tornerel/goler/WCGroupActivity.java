package com.tornerel.goler;

import adapters.WCGroupTeamLVAdapter;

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
import android.widget.ListView;

import handlers.CommonUtilities;
import handlers.DownloadService;

import items.GroupRanksItem;
import items.GroupTableRowItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class WCGroupActivity extends ActionBarActivity {
	
	public static final String TAG_FRAGMENT_POSITION = "TAG_FRAGMENT_POSITION";
	public static final String TAG_TEAM_POSITION = "TAG_TEAM_POSITION";
	
	private WCGroupTeamLVAdapter adapter;
	/* Navigation drawer variables */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;
	
	private List<String> groupList;
	private List<GroupRanksItem> groupItemList; 

	/* Communication variables with downloadService */
	private GolerConnection mConnection;
	private DownloadService downloadService;
	/**
	 * The handler is built on the main thread, so replies run there, in order with the lifecycle
	 * callbacks.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	boolean mBound = false;
	
	/**
	 * Method that sets up the activity when it's created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wcgroup);
        /* Connect to downloadService and request the results data */
		mConnection = new GolerConnection();
		Intent intent = new Intent(this, DownloadService.class);
		this.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		/* Set up action bar and back button */
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) setUpActionBar();
        else setUpActionBarAPI14();
        
        // The returned toggle replaces the one assigned in setUpActionBar.
        mDrawerToggle = CommonUtilities.setUpSideMenu(this, 
        		getApplicationContext(), 
        		navMenuTitles, 
        		navDrawerItems,
        		mDrawerLayout, 
        		mDrawerList,
        		mDrawerToggle);
	}
	/**
	 * Method called on OnPostCreate event
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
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
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wcgroup, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle configuration changes on item selected
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings)
			return true;
		return super.onOptionsItemSelected(item);
	}
    /**
     * Method that sets the properties of the action bar
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpActionBarAPI14(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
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
     */
    private void setUpActionBar(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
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
     * Method that sends a request to downloadService for the table of each group
	 */
    private void requestGroupTeamItems(){
    	GroupRanksItem groupRank;
    	int count = 0;
    	// Slots are pre-filled in groupList order. Each request carries its slot index so the code
    	// 22 reply can find it. Example: ["A","B"] gives slots 0 and 1.
    	groupItemList = new ArrayList<GroupRanksItem>(groupList.size());
    	for(String groupName : groupList){
    		groupRank = new GroupRanksItem();
    		groupRank.setPhaseName(groupName);
    		groupItemList.add(groupRank);
    		downloadService.requestGroupTable(recieverMessenger, groupName, count);
    		count++;
    	}
    }
    /**
     * Method that creates the adapter and list view with the information about the different phases
     */
    private void setAdapter(){
        ListView listView = (ListView) findViewById(R.id.group_lv);
    	this.adapter = new WCGroupTeamLVAdapter(this, groupItemList);
    	listView.setAdapter(adapter);
    }
    /**
     * Method that requests badges for the teams
     * @param position
     * @param list
     */
    private void requestBadges(int position, List<GroupTableRowItem> list){
    	// Each badge request carries its group index and its row index in that group's list, so
    	// the code 3 reply lands on the right team.
    	Bundle bdl;
    	int count = 0;
    	for(GroupTableRowItem item : list){
    		bdl = new Bundle();
    		bdl.putInt(TAG_TEAM_POSITION, count);
    		bdl.putInt(TAG_FRAGMENT_POSITION, position);
			downloadService.requestTeamBadge(recieverMessenger, item.getTeamId(), bdl);
		count++;
    	}
    }
    /**
     * Class that handles the received messages from downloadService
     */
    private class ClientHandler extends Handler{
    	/**
    	 * Counts group-table replies. The adapter is built once this reaches groupList.size().
    	 */
    	private int requestCounter = 0;
		@Override
		public void handleMessage(Message msg) {
        	if (mBound) {
        		switch(msg.what) {
        		case DownloadService.CASE_REQUEST_GROUP_TABLE:
        			int fragmentPosition;
        			fragmentPosition = msg.getData().getInt(TAG_FRAGMENT_POSITION);
        			// Unchecked cast: a code 22 reply must carry a List<GroupTableRowItem>.
        			List<GroupTableRowItem> list = (List<GroupTableRowItem>) msg.obj;
        			/* Set the list of team inside this item and send request for the badges*/
        			groupItemList.get(fragmentPosition).setTeamList(list);
        			requestBadges(fragmentPosition, list);
        			requestCounter++;
        			/* The last response have been received */
        			if(requestCounter == groupList.size()){
        				setAdapter();
        				// Pushes the counter past the size so any later reply cannot rebuild the
        				// adapter. Example: with 4 groups, the 4th reply gives 4 == 4, then the
        				// counter becomes 5.
        				requestCounter++;
        			}
        			break;
        		case DownloadService.CASE_REQUEST_TEAM_BADGE:
        			/* A team badge has been received */
        			Bundle bdl = msg.getData();
        			int fPos = bdl.getInt(TAG_FRAGMENT_POSITION);
        			int tPos = bdl.getInt(TAG_TEAM_POSITION);
        			Drawable drawable = (Drawable) msg.obj;
        			groupItemList.get(fPos).setTeamBadge(tPos, drawable);
        			// Badges can arrive before the adapter exists. They are kept in the item and
        			// shown once setAdapter runs.
        			if(adapter != null)
        				adapter.notifyDataSetChanged();
        			break;
        		case DownloadService.CASE_REQUEST_WC_GROUPS:
        			/* Once we have the list of Groups, request the table for each of them */
        			groupList = (List<String>) msg.obj;
        			requestGroupTeamItems();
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
    		downloadService.requestWCGroups(recieverMessenger);
            // As in the other activity, the request goes out first. Its reply is queued on the
            // main thread and sees mBound true.
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
	}

}
