/*
 * Shows a top-player card with category, name, value, subtitle, picture and an optional team
 * badge. The fragment binds to DownloadService in onCreate and again in onStart. When the service
 * connects, GolerConnection requests the person picture and team badge and passes a Messenger
 * wrapping ClientHandler for the replies. ClientHandler applies the returned drawables while
 * mBound is true. setItem, setOnClickListener and isTeamBadgeVisible take effect only if called
 * before onCreateView; the item is also saved and restored across recreation.
 */
package fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;

import com.pkmmte.view.CircularImageView;
import custom_classes.ClickListenerOpenPlayerProfile;

import handlers.DownloadService;

import items.TopPlayerItem;

/**
* Fragment for a Top Player. 
* The top Player displays a picture, name and teambadge of the player in question, along with a value denoting the quality of that category
* (e.g. top scorer, most assists, dirtiest player).
*/
public class TopPlayerFragment extends Fragment{

	
	/**
	 * The same connection object is used by both bindService calls and by the unbind in onStop.
	 */
	private GolerConnection mConnection;
	/**
	 * The service replies through this Messenger; onStart replaces it and onStop clears it.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	/**
	 * Set true only in onServiceConnected; ClientHandler drops every message while this is false.
	 */
	boolean mBound = false;
	private DownloadService downloadService;
	private TopPlayerItem item =null;
	private View rootView = null;
	/**
	 * Parsed from the item's person id string, or 0 when that id is null.
	 */
	private int personId;
	/**
	 * Read only in onCreateView, so it must be set before the view exists.
	 */
	private ClickListenerOpenPlayerProfile openPlayerProfileClickListener = null;
	private final static String BUNDLE_TOP_PLAYER_ITEM = "BUNDLE_TOP_PLAYER_ITEM";
	private final static String TAG_PERSON_PIC = "TAG_PERSON_PIC";
	/**
	 * Read in onCreateView to show the badge view, and in ClientHandler to decide whether a
	 * received badge is drawn.
	 */
	private boolean isTeamBadgeVisible = false;
	/**
	 * Holds the most recently received badge, even when it is not displayed.
	 */
	private Drawable teamBadge;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConnection = new GolerConnection();
		Intent intent = new Intent(getActivity(), DownloadService.class);
		// onStart binds again with this same connection object.
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		if (savedInstanceState!=null) {
			// Only the item is saved; setItem takes personId from it again.
			setItem((TopPlayerItem) savedInstanceState.getSerializable(BUNDLE_TOP_PLAYER_ITEM));
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_team_profile_top_player, container, false);
		// Does nothing if setItem has not been called yet.
		updateEntireView();
		if (isTeamBadgeVisible) {
			ImageView teamBadge = (ImageView) rootView.findViewById(R.id.special_player_team_badge);
			teamBadge.setVisibility(View.VISIBLE);
		}
		rootView.setOnClickListener(openPlayerProfileClickListener);
	    return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getActivity(), DownloadService.class);
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		recieverMessenger = new Messenger(new ClientHandler());
	}
	

	@Override
	public void onStop() {
		super.onStop();
		// A bind still pending is released too; onStart binds again.
		if (mConnection != null) {
            getActivity().unbindService(mConnection);
            mBound = false;
        }
        // After this, only a new Messenger created in onStart can receive replies.
        recieverMessenger = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(BUNDLE_TOP_PLAYER_ITEM, item);
	}
	

	public void setItem(TopPlayerItem item) {
		this.item = item;
		if (item.getPersonId()!=null) {
			// For example, "42" becomes 42; a non-numeric id throws NumberFormatException.
			personId = Integer.valueOf(item.getPersonId());
		}
		else {
			personId=0;
		}
	}
	
	private void updateEntireView() {
		// This runs from both onCreateView and updatePersonPic; the guard makes it a no-op until
		// both the item and the view exist.
		if (item!=null && rootView!=null) {
			int themeColor = item.getThemeColor();
			String category = item.getCategory();
			
			TextView contextTitle = (TextView) rootView.findViewById(R.id.special_player_context_title);
			// Only the context title is null-checked; the other views must exist in the layout.
			if (contextTitle!=null) {
				contextTitle.setText(item.getCategory());
				contextTitle.setTextColor(themeColor);
			}
			TextView name = (TextView) rootView.findViewById(R.id.special_player_name);
			name.setText(item.getPerson());
			
			TextView value = (TextView) rootView.findViewById(R.id.special_player_value);
			if (item.getValue()!=null) {
				value.setText(item.getValue());
			}
			else {
				value.setText("--");
			}
			value.setTextColor(themeColor);
			
			TextView subtitle = (TextView) rootView.findViewById(R.id.special_player_subtitle);
			// The category is compared case-insensitively with string resources; any category
			// matching none of the three gets the most-carded subtitle.
			if (category.equalsIgnoreCase(getResources().getString(R.string.special_player_top_scorer))) {
				subtitle.setText(getResources().getString(R.string.special_player_top_scorer_subtitle));
			}
			else if (category.equalsIgnoreCase(getResources().getString(R.string.special_player_dirtiest_player))){
				subtitle.setText(getResources().getString(R.string.special_player_dirtiest_player_subtitle));
			}
			else if (category.equalsIgnoreCase(getResources().getString(R.string.special_player_most_assists))){
				subtitle.setText(getResources().getString(R.string.special_player_most_assists_subtitle));
			}
			else {
				subtitle.setText(getResources().getString(R.string.special_player_most_carded_subtitle));
			}
			
			ImageView personPic = (ImageView) rootView.findViewById(R.id.special_player_pic);
			personPic.setContentDescription(item.getPerson());
		}
	}
	
	private void updateTeamBadgeView(int id, Drawable drawable) {
		ImageView teamBadge = (ImageView) rootView.findViewById(id);
		// A null drawable is ignored, so the badge keeps its previous image.
		if (teamBadge!=null && drawable!=null) {
			teamBadge.setImageDrawable(drawable);
		}
	}
	
	public void updatePersonPic(Drawable d) {
		if (rootView!=null) {
			CircularImageView personPic = (CircularImageView) rootView.findViewById(R.id.special_player_pic);
			personPic.setImageDrawable(d);
			// Refills the text fields after the picture changes; this is a no-op if no item is
			// set.
			updateEntireView();
		}
	}
	
	public void setOnClickListener(ClickListenerOpenPlayerProfile listener) {
		openPlayerProfileClickListener = listener;
	}
	
	public void isTeamBadgeVisible(boolean value) {
		isTeamBadgeVisible=value;
	}
	
	/**
	* Listener for the data pulled from the DownloadService.
	* Receives the Person Pic and Team Badge drawables and displays them in the relevant layouts.
	*/
	class ClientHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after onStop or a disconnect are discarded.
			if (mBound) {
				switch (msg.what) {
					case DownloadService.CASE_REQUEST_PERSON_PIC:
						// person picture
						Drawable d = (Drawable) msg.obj;
						if (d!=null) {
							updatePersonPic(d);
						}
						break;
					case DownloadService.CASE_REQUEST_TEAM_BADGE:
						// team badge
						teamBadge = (Drawable) msg.obj;
						// The badge is stored either way but drawn only when the card shows
						// badges.
						if (isTeamBadgeVisible) {
							updateTeamBadgeView(R.id.special_player_team_badge, teamBadge);
						}
						break;
				}
			}
		}
	}
	
	
	
	
	/**
	* Connection used for binding the DownloadService.
	*/
	class GolerConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// Both requests go out on every connection, so item must already be set, or
			// getIntTeamId throws.
			downloadService.requestPersonPic(recieverMessenger, TAG_PERSON_PIC, personId);
			downloadService.requestTeamBadge(recieverMessenger, item.getIntTeamId());
			mBound = true;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the flag stops ClientHandler from applying further replies.
			mBound = false;
			downloadService=null;
		}
	}
	
	
}
