package handlers;

import adapters.NavDrawerListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tornerel.goler.AboutScreenActivity;
import com.tornerel.goler.GolerMainActivity;
import com.tornerel.goler.ManageMyTeamsActivity;
import com.tornerel.goler.MyTeamsNotificationMenuActivity;
import com.tornerel.goler.R;

import items.NavDrawerItem;

import java.util.ArrayList;

/**
 * Contains variables that are common to the project i.e. server url, tags etc.
 * 
 * Also contains a method for setting up the side menu drawer, as well as a method for opening the relevant activity 
 * when drawer items are clicked. 
 */
public final class CommonUtilities {

    // give your server registration url here
    public static final String SERVER_URL = "http://203.0.113.10/GCMServer/register.php"; 
 
    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 
 
    // Log tag
    public static final String TAG = "AndroidHive GCM";
 
    // Goler url for sharing
    public final static String GOLER_URL = "https://play.google.com/store/apps/details?id=com.tornerel.goler";
    
    /**
     * Extra key holding the message text in the display message broadcast.
     */
    static final String EXTRA_MESSAGE = "message";
 
    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this, with the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    /**
    * Used internally by the listeners of the side menu drawer
    * <p>
    * This method takes a given context and position of the clicked item, and opens the relevant activity.
    */
    public static void changeActivity(Context ctx, DrawerLayout mDrawerLayout, int position) {
    	// The position is the drawer row, not the string array index: 0 dashboard, 1 teams, 2
    	// notifications, 3 share, 4 about. These follow the order items are added in
    	// setUpSideMenu. Positions 5 and 6 do nothing, and any other position opens the dashboard.
    	switch (position) {
    		case 0:
    			//GolerMainActivity (Dashboard)
        		Intent intentDashboard = new Intent(ctx, GolerMainActivity.class);
        		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context,
        		// which would otherwise throw.
        		intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ctx.startActivity(intentDashboard);
    			break;
    		case 1:
    			//ManageMyTeamsActivity
        		Intent intentAddTeams = new Intent(ctx, ManageMyTeamsActivity.class);
        		intentAddTeams.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ctx.startActivity(intentAddTeams);
    			break;
    		case 2:
    			//MyTeamsNotificationMenuActivity
    			Intent intentNotifications = new Intent(ctx, MyTeamsNotificationMenuActivity.class);
        		intentNotifications.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ctx.startActivity(intentNotifications);
    			break;
    		case 3:
    			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
    			sendIntent.setType("text/plain");
    			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
    			sendIntent.putExtra(Intent.EXTRA_TEXT, GOLER_URL);
    			// The chooser lets the user pick a target app. Subject and text are fixed, with
    			// the text being the store link.
    			Intent chooserIntent = Intent.createChooser(sendIntent, "Share URL");
    			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			ctx.startActivity(chooserIntent);
    			break;
    		case 4:
    			Intent intentAboutScreen = new Intent(ctx, AboutScreenActivity.class);
        		intentAboutScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ctx.startActivity(intentAboutScreen);
    			break;
    		case 5:
    			break;
    		case 6:
    			break;
    		default:
    			//GolerMainActivity (Dashboard)
        		Intent intentMainActivity = new Intent(ctx, GolerMainActivity.class);
        		intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		ctx.startActivity(intentMainActivity);
    			break;
    	}
    }
    
    protected static class DrawerItemClickListener implements ListView.OnItemClickListener {
    	
    	Context ctx;
    	DrawerLayout mDrawerLayout;
    	
    	public DrawerItemClickListener(Context ctx, DrawerLayout mDrawerLayout) {
    		this.ctx = ctx;
    		this.mDrawerLayout = mDrawerLayout;
    	}
    	
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	changeActivity(ctx, mDrawerLayout, position);
        }
    }
    
 
    /**
     * Reassigning the parameters does not reach the caller's variables, because Java passes
     * references by value. Only the returned toggle gets back to the caller. The activity must
     * contain drawer_layout and left_drawer, and nav_drawer_items needs at least seven entries.
     */
    public static ActionBarDrawerToggle setUpSideMenu(Activity activity, Context ctx, String[] navMenuTitles, ArrayList<NavDrawerItem> navDrawerItems, DrawerLayout mDrawerLayout, ListView mDrawerList, ActionBarDrawerToggle mDrawerToggle) {

        String[] array = ctx.getResources().getStringArray(R.array.nav_drawer_items);

        // Drawer entries, each with a title and an icon
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // Titles 3 and 4 are skipped. Adding, removing or reordering entries shifts the positions
        // changeActivity switches on.
        navDrawerItems.add(new NavDrawerItem(array[0], R.drawable.blue_goler));
        navDrawerItems.add(new NavDrawerItem(array[1], R.drawable.add_logo));
        navDrawerItems.add(new NavDrawerItem(array[2], R.drawable.notifications_logo));
        navDrawerItems.add(new NavDrawerItem(array[5], R.drawable.social_networks_logo));
        navDrawerItems.add(new NavDrawerItem(array[6], R.drawable.about_logo));
        
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout); 
        
        mDrawerList = (ListView) activity.findViewById(R.id.left_drawer);
 
        // setting list adapter
        mDrawerList.setAdapter(new NavDrawerListAdapter(ctx, navDrawerItems));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(ctx, mDrawerLayout));
 
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout,
                R.drawable.nav_menu_iconx2, //nav menu toggle icon
                R.string.drawer_open, // nav drawer open - description for accessibility
                R.string.drawer_close // nav drawer close - description for accessibility
        );
        // Registering the toggle as the drawer listener keeps its icon in step with the drawer's
        // open and closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        return mDrawerToggle;
    }

 
    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
}
