/*
 * Lets the user browse the teams offered by DownloadService, filter them by typing, and add one to
 * the local team table. onCreate binds the service, and when GolerConnection connects it asks for
 * the team list. ClientHandler receives that list, loadTeamList builds the adapter, the click
 * handling and the search watcher, and requestTeamBadges then asks for one badge per row index.
 * Later badge replies store each drawable on the BasicTeamItem at that index and redraw the list.
 * Tapping a row opens a confirm dialog, and confirming inserts the team and opens
 * ManageMyTeamsActivity.
 */
package com.tornerel.goler;

import adapters.SearchActivityListViewAdapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import handlers.CommonUtilities;
import handlers.DownloadService;
import handlers.UserTeamsDataSource;

import items.BasicTeamItem;
import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

public class SearchTeamActivity extends ActionBarActivity {

    // Navigation drawer related
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private String[] navMenuTitles;

    /**
     * Null until onServiceConnected; requestTeamBadges relies on it being set, which holds because
     * the list only arrives after the connection.
     */
    private DownloadService downloadService;

    private UserTeamsDataSource dataSource;

    // List and adapters
    private List<BasicTeamItem> teamList;
    private ListView listView;
    private SearchActivityListViewAdapter teamListAdapter;

    // Search view
    private EditText inputSearch;

    /**
     * Set in onCreate, so onStart's null check is false on the first start and the bind is not
     * repeated.
     */
    private GolerConnection mConnection = null;
    private Messenger recieverMessenger = new Messenger(new ClientHandler());

    /**
     * True only between onServiceConnected and onStop or a lost connection.
     */
    boolean mBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_team);

        mConnection = new GolerConnection();
        Intent intent = new Intent(this, DownloadService.class);
        // The connection calls back later; until then, list and adapter stay empty.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setUpActionBar();
        else
            setUpActionBarAPI14();

        mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles,
                navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);

        listView = (ListView) findViewById(R.id.list);
        // Text filtering on the list; the search field drives the adapter's filter directly
        // through SearchTextWatcer.
        listView.setTextFilterEnabled(true);
        inputSearch = (EditText) findViewById(R.id.search_edittext);

        // Local database of the user's teams
        dataSource = new UserTeamsDataSource(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mConnection == null) {
            mConnection = new GolerConnection();
            Intent intent = new Intent(this, DownloadService.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only a connection that has completed.
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_team, menu);
        return true;
    }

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

    /**
     * Runs only after teamList has been set from the service reply; requestTeamBadges is called
     * after it so badge replies find an adapter to update.
     */
    private void loadTeamList(){

        // Set listeners
        teamListAdapter = new SearchActivityListViewAdapter(getApplicationContext(), teamList);

        listView.setAdapter(teamListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Get team item that was pressed
                BasicTeamItem item =  teamListAdapter.getItem(position);

                // get clicked item info (MAKE IT FINAL) because of dialog listener
                final int teamId = Integer.valueOf(item.getTeamId());
                final String teamName = item.getTeamName();
                final int teamEdition = Integer.valueOf(item.getEditionId());
                // Built from the tapped item's id, name and edition, then captured by the dialog
                // listener below.
                final UserTeamModel teamModel = new UserTeamModel(teamId, teamName, teamEdition);

                // Add click listeners
                new AlertDialog.Builder(SearchTeamActivity.this)
                        .setMessage(getResources().getString(R.string.search_add_team_message))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.search_confirm_new_team_message),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Insert new team into Teams table
                                        dataSource.open();
                                        dataSource.addNewTeam(teamModel);
                                        dataSource.close();

                                        // This activity is not finished, so it stays below
                                        // ManageMyTeamsActivity in the back stack.
                                        Intent intent = new Intent(SearchTeamActivity.this,
                                                ManageMyTeamsActivity.class);

                                        startActivity(intent);

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.search_cancel_new_team_message),
                                null).show();
            }
        });

        // Attached only once the adapter exists, because the watcher calls teamListAdapter on
        // every change.
        inputSearch.addTextChangedListener(new SearchTextWatcer());
    }

    private void requestTeamBadges(){
        // count equals each item's index in teamList; for the fourth team it is 3, and that value
        // comes back in the reply and is used in teamList.get.
        int count = 0;

        for(BasicTeamItem item: teamList){
            downloadService.requestTeamBadgeInListView(recieverMessenger, Integer.valueOf(
                    item.getTeamId()), count);
            count++;
        }
    }

    /**
     * Receives both the team list and later badge replies from the service through
     * recieverMessenger.
     */
    class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Team list received from the service
                case DownloadService.CASE_REQUEST_GOLER_TEAM_LIST:
                    // The service sends the list as the message object; the cast is unchecked.
                    teamList = (List<BasicTeamItem>) msg.obj;
                    loadTeamList();
                    // Badges are requested only after the adapter exists, so no reply can arrive
                    // before there is a list to update.
                    requestTeamBadges();
                    break;
                // Team badge downloaded
                case DownloadService.CASE_REQUEST_TEAM_BADGE:
                    // Uses the key from MyTeamsNotificationMenuActivity, since the same service
                    // reply format serves both screens.
                    int position = msg.getData().getInt(MyTeamsNotificationMenuActivity.TAG_LIST_VIEW_POSITION);
                    Drawable badge = (Drawable) msg.obj;

                    // Stored on the item in teamList, the list the adapter shows.
                    teamList.get(position).setBadge(badge);

                    // Make list view update the item
                    ImageView iv= (ImageView)findViewById(R.id.team_badge);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(badge);
                    iv.setVisibility(View.GONE);

                    teamListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    class GolerConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();

            // Once connected with the service, request the teams
            downloadService.requestTeams(recieverMessenger);
            // Set after the list request has been sent.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The platform calls this only on an unexpected loss, not after unbindService.
            mBound = false;
        }
    }

    // TextWatcher that filters the team list by the search text
    class SearchTextWatcer implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke filters on the full current text; the adapter's Filter does the work
            // off the UI thread and publishes results back to the list.
            teamListAdapter.getFilter().filter(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Not needed
        }
    }
}
