/*
 * Shows the about layout with the shared side menu. onCreate builds the drawer toggle through
 * CommonUtilities.setUpSideMenu. The other callbacks then pass that toggle the post-create sync,
 * configuration changes and action-bar taps.
 */
package com.tornerel.goler;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import handlers.CommonUtilities;

import items.NavDrawerItem;

import java.util.ArrayList;

/**
 * Tells what the app is.
 */
public class AboutScreenActivity extends ActionBarActivity {

	// Navigation drawer related
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private String[] navMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_screen);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The returned toggle is the one that onPostCreate, onConfigurationChanged and
		// onOptionsItemSelected call, so this assignment must happen in onCreate, before any of
		// them runs.
		mDrawerToggle = CommonUtilities.setUpSideMenu(this, getApplicationContext(), navMenuTitles,
				navDrawerItems, mDrawerLayout, mDrawerList, mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the state is restored, so that the toggle's icon matches whether the drawer
		// was left open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toggle decides the result, so any item it does not handle is reported as not
		// handled.
		return mDrawerToggle.onOptionsItemSelected(item);
	}
}
