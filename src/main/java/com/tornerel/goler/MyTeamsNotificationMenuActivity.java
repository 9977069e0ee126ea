/*
 * Shows the user's stored teams in a list, opens the notification settings screen for a tapped
 * team, and fills in team badges fetched through a bound DownloadService. onCreate reads every
 * team from UserTeamsDataSource once, copies them into modelList for the adapter and the click
 * listener, and then binds the service. When GolerConnection connects, it asks for one badge per
 * team and tags each request with that team's list index. Replies come back through
 * recieverMessenger to ClientHandler, which hands each drawable to the adapter at the tagged index
 * and redraws the list.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import handlers.CommonUtilities;
import handlers.DownloadService;
import handlers.UserTeamsDataSource;

import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

public class MyTeamsNotificationMenuActivity extends ActionBarActivity {

    /**
     * Set only in onServiceConnected, so it stays null until the bind started in onCreate
     * completes.
     */
    private DownloadService downloadService;

    // Navigation drawer related
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private String[] navMenuTitles;

    private UserTeamsDataSource dataSource;

    private ListView listView;
    private ManageMyTeamsListAdapter listAdapter;
    /**
     * The same list instance goes to the adapter and to ListViewClickListener, so a row's position
     * indexes the same team in both.
     */
    private ArrayList<UserTeamModel> modelList = null;

    /**
     * Extra keys that MyTeamsNotificationSettingsActivity reads back; it reads the id with
     * getLongExtra, which falls back to -1 if the extra is missing or of another type.
     */
    public final static String TAG_TEAM_NAME = "TAG_TEAM_NAME";
    public final static String TAG_TEAM_ID = "TAG_TEAM_ID";

    /**
     * Bundle key for the row index in badge replies; SearchTeamActivity reads replies with this
     * same key.
     */
    public static final String TAG_LIST_VIEW_POSITION = "TAG_LIST_VIEW_POSITION";

    /**
     * Handed to the service with every badge request, so the service can send its replies to
     * ClientHandler.
     */
    private Messenger recieverMessenger = new Messenger(new ClientHandler());

    private List<UserTeamModel> userTeams;
    private GolerConnection mConnection;
    /**
     * Becomes true only in onServiceConnected; onStop unbinds only when it is true.
     */
    boolean mBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_my_teams);

        // Get teams from DB
        dataSource = new UserTeamsDataSource(this);
        // The database is open just long enough to read the list, so teams changed later appear
        // only when the activity is created again.
        dataSource.open();

        userTeams = dataSource.getAllUserTeams();

        dataSource.close();

        // Both branches set up the support action bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setUpActionBar();
        else
            setUpActionBarAPI14();

        // The toggle built by setUpActionBar is passed in and replaced by the returned one, which
        // onPostCreate, onConfigurationChanged and onOptionsItemSelected then use.
        mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles,
                navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);


        // Get arrays needed of listview
        modelList = new ArrayList<UserTeamModel>();
        // The copy keeps userTeams' order, so the counter used for badge requests matches each
        // team's row here.
        for (UserTeamModel model : userTeams) {
            modelList.add(model);
        }

        setUpListView();

        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected runs later, after
        // onCreate has returned.
        mConnection = new GolerConnection();
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing mConnection here stops onDestroy from unbinding the same connection a second
        // time.
        if (mBound) {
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
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_teams_notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection goes to the drawer toggle, and its answer is returned, so no item
        // from the inflated menu is handled here.
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Same steps as setUpActionBar; the annotation only marks the API level for this branch.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpActionBarAPI14(){

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Setting up navigation drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
    }

    private void setUpActionBar(){

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Setting up navigation drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
    }

    private void setUpListView(){

        // Set listeners
        listView = (ListView) findViewById(R.id.list);
        // The adapter receives modelList itself, so setItemBadge and notifyDataSetChanged act on
        // the rows shown.
        listAdapter = new ManageMyTeamsListAdapter(getApplicationContext(), modelList);

        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new ListViewClickListener(modelList));
    }

    /**
     * Receives the service's replies; only badge replies are acted on, and any other message is
     * ignored.
     */
    private class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Team badge downloaded
                case DownloadService.CASE_REQUEST_TEAM_BADGE:
                    // This is the counter value sent with the request, e.g. 2 for the third team.
                    int position = msg.getData().getInt(TAG_LIST_VIEW_POSITION);
                    Drawable teamBadge = (Drawable) msg.obj;
                    listAdapter.setItemBadge(position, teamBadge);

                    // Make list view update the item
                    ImageView iv= (ImageView)findViewById(R.id.team_badge);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(teamBadge);
                    iv.setVisibility(View.GONE);

                    listAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    class GolerConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // The cast assumes the service's binder is its LocalBinder, which holds when the
            // service runs in this app's process.
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();

            // Once connected with the service, request the team badges
            int counter = 0;

            for(UserTeamModel model: userTeams){
                downloadService.requestTeamBadgeInListView(recieverMessenger, (int) model.getTeamID()
                ,counter);
                counter++;
            }
            // Set after every request has been sent.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The platform calls this only when the connection is lost unexpectedly, not when
            // unbindService is called.
            mBound = false;
        }
    }

    private class ListViewClickListener implements ListView.OnItemClickListener {

        ArrayList<UserTeamModel> modelList;

        public ListViewClickListener(ArrayList<UserTeamModel> modelList){
            this.modelList = modelList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Get team item that was pressed
            UserTeamModel teamModel = modelList.get(position);

            Intent intent = new Intent(getApplicationContext(),
                    MyTeamsNotificationSettingsActivity.class);

            // Send team name and teamId to activity
            intent.putExtra(TAG_TEAM_ID, teamModel.getTeamID());
            intent.putExtra(TAG_TEAM_NAME, teamModel.getTeamName());
            startActivity(intent);
        }
    }
}
