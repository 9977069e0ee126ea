/*
 * Shows on/off switches for one team's five notification kinds, where the team id and name arrive
 * as intent extras from MyTeamsNotificationMenuActivity. setUpSwitches reads the team's stored
 * row, sets each switch from its flag, and then attaches a SwitchListener carrying that switch's
 * request parameters and index. On each toggle the listener writes the flag through
 * UserTeamsDataSource.updateTeam and sends an "updateTeam" request to the server on a new thread
 * through ServerTask. The data source is opened in onCreate before the switches are read, opened
 * again in onResume, and closed in onPause.
 */
package com.tornerel.goler;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import handlers.CommonUtilities;
import handlers.ServerUtilities;
import handlers.UserTeamsDataSource;

import items.NavDrawerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import models.UserTeamModel;

import tasks.ServerTask;

public class MyTeamsNotificationSettingsActivity extends ActionBarActivity {

    // Navigation drawer related
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private String[] navMenuTitles;

    private String teamName;
    /**
     * Read from the intent extras; it is -1 when the extra is absent.
     */
    private long teamID;

    private UserTeamsDataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teams_notification_settings);

        Intent intentReceive = getIntent();

        teamID = intentReceive.getLongExtra(MyTeamsNotificationMenuActivity.TAG_TEAM_ID, -1);
        teamName = intentReceive.getStringExtra(MyTeamsNotificationMenuActivity.TAG_TEAM_NAME);

        // For example, a team named Porto gives "PORTO - " followed by the notifications string
        // resource.
        String title = teamName.toUpperCase() + " - " + getResources().getString(R.string.notifications);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setUpActionBar(title);
        else
            setUpActionBarAPI14(title);

        // As on the team list screen, the returned toggle replaces the one built just above.
        mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles,
                navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);

        // Opened before setUpSwitches, because getTeam reads from it.
        dataSource = new UserTeamsDataSource(this);
        dataSource.open();
        setUpSwitches();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here means updateTeam is called on an open source only while the activity sits
        // between onResume and onPause, which is when the switches can be touched.
        dataSource.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, which has already opened the source.
        dataSource.open();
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
        getMenuInflater().inflate(R.menu.my_teams_notification_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    private void setUpSwitches(){

        // Every case below reads from this result. A team no longer stored (unfollowed while the
        // team list was open behind) has nothing to set, and the screen closes.
        UserTeamModel team = dataSource.getTeam(teamID);
        if(team == null){
            finish();
            return;
        }

        // Get user input for each notification
        for(int i = 0; i <= 5; i++){

            Map <String, String> params = new HashMap<String, String>();
            params.put("type", "updateTeam");
            // The registration id identifies this device to the server in every request.
            params.put("regId", ServerUtilities.getRegistrationId(getApplicationContext()));
            params.put("teamId", Long.toString(teamID));

            switch(i){
                case 0:
                    // Get if game reminder notification is on
                    params.put("notifType", "game_reminder");

                    Switch mSwitch = (Switch) findViewById(R.id.game_reminder_switch);
                    int gameReminder = team.getNotifGameReminder();

                    // Only a stored value of exactly 1 shows as on; any other value shows as off.
                    if(gameReminder == 1)
                        mSwitch.setChecked(true);
                    else
                        mSwitch.setChecked(false);

                    // The listener is attached after setChecked, so setting the stored state does
                    // not write to the database or post to the server. Index 0 is what updateTeam
                    // receives as the notification kind; 1 to 4 follow for game start, game end,
                    // goals and cards.
                    mSwitch.setOnCheckedChangeListener(new SwitchListener(params, 0));
                    break;
                case 1:
                    // Get if game start notification is on
                    params.put("notifType", "game_start");

                    mSwitch = (Switch) findViewById(R.id.game_start_switch);
                    int gameStart = team.getNotifGameStart();

                    if (gameStart == 1)
                        mSwitch.setChecked(true);
                    else
                        mSwitch.setChecked(false);

                    mSwitch.setOnCheckedChangeListener(new SwitchListener(params, 1));
                    break;
                case 2:
                    // Get if game end notification is on
                    params.put("notifType", "game_end");

                    mSwitch = (Switch) findViewById(R.id.game_end_switch);
                    int gameEnd = team.getNotifGameEnd();

                    if (gameEnd == 1)
                        mSwitch.setChecked(true);
                    else
                        mSwitch.setChecked(false);

                    mSwitch.setOnCheckedChangeListener(new SwitchListener(params, 2));
                    break;
                case 3:
                    // Get if goals notification is on
                    params.put("notifType", "goals");

                    mSwitch = (Switch) findViewById(R.id.goals_switch);
                    int goals = team.getNotifGoals();

                    if (goals == 1)
                        mSwitch.setChecked(true);
                    else
                        mSwitch.setChecked(false);

                    mSwitch.setOnCheckedChangeListener(new SwitchListener(params, 3));
                    break;
                case 4:
                    // Get if cards notification is turned on
                    params.put("notifType", "cards");

                    mSwitch = (Switch) findViewById(R.id.cards_switch);
                    int cards = team.getNotifCards();

                    if (cards == 1)
                        mSwitch.setChecked(true);
                    else
                        mSwitch.setChecked(false);

                    mSwitch.setOnCheckedChangeListener(new SwitchListener(params, 4));
                    break;
                default:
                    break;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpActionBarAPI14(String title){

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);

        // Setting up navigation drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
    }

    private void setUpActionBar(String title){

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);

        // Setting up navigation drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.nav_menu_iconx2, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Turns one switch's change into a local database write and a server request.
     */
    private class SwitchListener implements Switch.OnCheckedChangeListener {

        /**
         * The map built for this switch in setUpSwitches; each toggle overwrites "isOn" in it, and
         * the same map is posted again.
         */
        private Map<String, String> params;
        private int notifType;

        public SwitchListener(Map<String, String> params, int notifType){
            this.params = params;
            this.notifType = notifType;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                params.put("isOn", "1");
                // The local flag is written before the request is sent and is not tied to the
                // server's answer.
                dataSource.updateTeam(teamID, notifType, 1);
            } else {
                params.put("isOn", "0");
                dataSource.updateTeam(teamID, notifType, 0);
            }

            post(params);
        }

        private void post(Map<String, String> params) {
            // Each toggle starts its own thread, so the UI thread does not wait on the network;
            // ServerTask is given null as its first argument.
            Thread t = new Thread(new ServerTask(null, params));
            t.start();
        }
    }
}
