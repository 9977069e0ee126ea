/*
 * Lists the teams the user follows, read from UserTeamsDataSource, lets the user swipe them away
 * with undo, and opens the team search screen from the menu while under the team limit. onCreate
 * loads the teams once, copies them into the adapter's list and binds DownloadService. On
 * connection one badge request goes out per team, tagged with its index, and ClientHandler writes
 * each returned badge onto the matching model before refreshing the list. A swiped team leaves the
 * adapter at once but is deleted from the database only when its undo is discarded, which onPause
 * and a drawer toggle tap force.
 */
package com.tornerel.goler;

import adapters.ManageMyTeamsListAdapter;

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
import android.widget.Toast;

import de.timroes.android.listview.EnhancedListView;

import handlers.CommonUtilities;
import handlers.DownloadService;
import handlers.UserTeamsDataSource;

import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

public class ManageMyTeamsActivity extends ActionBarActivity {
	
	private ManageMyTeamsListAdapter listAdapter;
	
	private EnhancedListView listView;
	  
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;  
    private ActionBarDrawerToggle mDrawerToggle;
    
    /**
     * Opened and closed around each use (the initial read and each committed delete) rather than
     * held open.
     */
    private UserTeamsDataSource dataSource;
    /**
     * A separate list holding the same models as userTeams; the adapter and the team limit check
     * use this one.
     */
    private ArrayList<UserTeamModel> modelList = null;
    
    /**
     * Created with the activity instance on the main thread, so ClientHandler processes badge
     * replies on the main thread.
     */
    private Messenger recieverMessenger = new Messenger(new ClientHandler());
    
    private DownloadService downloadService;
    
    /**
     * Null after onStop releases the bind; onDestroy uses that to tell whether an unbind is still
     * owed.
     */
    private GolerConnection mConnection;
    			
    /**
     * Set true only in onServiceConnected, so onStop unbinds only after the service has connected.
     */
    boolean mBound = false;
    
    /**
     * Read once in onCreate; its index order is the position sent with each badge request.
     */
    private List<UserTeamModel> userTeams;
    
    /**
     * Bundle key under which the service returns the list index each badge belongs to.
     */
    public static final String TAG_LIST_VIEW_POSITION = "TAG_LIST_VIEW_POSITION";
    
    /**
     * The most teams that can be followed. At this count the add screen is not opened.
     */
    public static final int MAX_TEAMS = 5;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_my_teams);
		
		dataSource = new UserTeamsDataSource(this);
		dataSource.open();
		
		// The source is opened just for this read and closed right after it.
		userTeams = dataSource.getAllUserTeams();
		
		dataSource.close();
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setUpActionBar();
		} else {
			setUpActionBarAPI14();
		}
		
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), 
				navMenuTitles, navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);
		
		modelList = new ArrayList<UserTeamModel>();
		
		for(UserTeamModel model : userTeams) {
			modelList.add(model);
		}
		
		// Must run after modelList is filled, since the adapter is built over it.
		setUpListView();
        
        mConnection = new GolerConnection();
        Intent intent = new Intent(this, DownloadService.class);
        // Badge requests go out only from onServiceConnected, after userTeams has been loaded
        // above, so every team loaded here gets one.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
	}
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Unbind from the service
        if (mBound) {
            // Nulling the connection tells onDestroy the unbind has already happened, so it is not
            // repeated there.
            unbindService(mConnection);
            mBound = false;
            mConnection = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A bind that onStop did not release (it had not connected yet) is released here.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }
    
    @Override
	protected void onPause() {	
		super.onPause();
		
		// Commits pending swipes, so their discard callbacks delete the teams from the database
		// before the screen is left.
		listView.discardUndo();
		
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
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
		getMenuInflater().inflate(R.menu.manage_my_teams, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// A drawer toggle tap also commits pending swipes, and the item counts as handled.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			listView.discardUndo();
		} else {
			switch (item.getItemId()) {
				case R.id.action_add_team:
					// Example: with 4 teams in modelList the search screen opens, and with 5 the
					// team_limit_message toast shows instead. A null list also lets the search
					// screen open.
					if( modelList == null || modelList.size() != MAX_TEAMS ) {
						// Start the add activity
						Intent intent = new Intent(this, SearchTeamActivity.class);	
						startActivity(intent);							
					} else {
						
						Context context = getApplicationContext();
						CharSequence text = getResources().getString(R.string.team_limit_message);
						int duration = Toast.LENGTH_SHORT;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
					}
					break;
				default:
					// Other items go to the default handling, and its result is returned.
					return super.onOptionsItemSelected(item);
			}
		}
 
		// Reached for drawer toggle taps and the add item, which are always reported as handled.
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpActionBarAPI14() {
		
		// Enabling the home button lets taps on it reach onOptionsItemSelected, where the drawer
		// toggle is asked first.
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
	
	private void setUpListView() {
		
		listView = (EnhancedListView) findViewById(R.id.list);
		
		listAdapter = new ManageMyTeamsListAdapter(getApplicationContext(), modelList);

		listView.setAdapter(listAdapter);
		// Rows have no click action; the list reacts only to swipes.
		listView.setOnItemClickListener(null);
		
		listView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
			
			// Runs once per swipe. The row leaves the adapter at once, while the database delete
			// waits for the returned Undoable's discard, so undo only needs to reinsert the same
			// model at its old position.
			@Override
			public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
			
				// Get the item the user swiped
				final UserTeamModel ut = listAdapter.getItem(position);
						
				// Delete the item from the adapter
				listAdapter.deleteItem(position);
						
				/**
				 * Return an Undoable implementing every method
				 */
				return new EnhancedListView.Undoable() {
					
					// Puts the captured model back at the swiped position; the database was never
					// touched, so nothing else needs restoring.
					@Override
					public void undo() { 
						// Reinsert the item to the adapter 
						listAdapter.insertItem(position, ut); } 
						
					// Text shown for the pending undo, built from the captured model's team name.
					@Override 
					public String getTitle() { 
							// Return a string for your item 
						return "Deleted '" + ut.getTeamName() + "' from your teams"; 
							
					} 
						
					// The only place the team is removed from storage; the source is opened and
					// closed around this single delete.
					@Override
					public void discard() {
						dataSource.open();
						dataSource.deleteTeam(ut);
						dataSource.close();
					}
				};
			}
		});
					
		/**
		* Tell the listview to enable swipe-to-dismiss and set an undo style.
		*/
		listView.enableSwipeToDismiss();
		listView.setUndoStyle(EnhancedListView.UndoStyle.MULTILEVEL_POPUP);
		
	}
	
	/**
	 * Handles only CASE_REQUEST_TEAM_BADGE; any other code matches no case and is ignored.
	 */
	private class ClientHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				
				case DownloadService.CASE_REQUEST_TEAM_BADGE:
					
					// The index the request was sent with in onServiceConnected, read back from
					// the message's data bundle.
					int position = msg.getData().getInt(TAG_LIST_VIEW_POSITION);
					
					Drawable teamBadge = (Drawable) msg.obj;
							
					// position indexes userTeams, whose models the adapter's rows share even
					// after a swipe has removed one.
					userTeams.get(position).setTeamBadge(teamBadge);
					
					// findViewById returns the first view with this id in the layout; it is left
					// hidden, holding the latest badge.
					ImageView iv = (ImageView) findViewById(R.id.team_badge);
					iv.setVisibility(View.VISIBLE);
					iv.setImageDrawable(teamBadge);
					iv.setVisibility(View.GONE);
					
					// Redraws the rows so the adapter picks up the badge now stored on the model.
					listAdapter.notifyDataSetChanged();
					
					break;
				
			}
			
		}
		
	}
	
	/**
	 * Receives the DownloadService binder and, once connected, asks for each followed team's
	 * badge.
	 */
	class GolerConnection implements ServiceConnection {
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to DownloadService, cast the IBinder and get the DownloadService instance
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();
            
            // Counts alongside the loop so each request carries its team's index in userTeams; the
            // third team goes out with position 2, and its reply updates userTeams.get(2).
            int position = 0;
            
            for(UserTeamModel model : userTeams) {
            	// The team id is narrowed to int for the request.
            	downloadService.requestTeamBadgeInListView(recieverMessenger, (int)model.getTeamID(), position);
                position++;
            }
            
            // Set after all requests are sent; onStop checks it before unbinding.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the connection object stays, so onDestroy still unbinds
            // it.
            mBound = false;
        }
    };
	
}
