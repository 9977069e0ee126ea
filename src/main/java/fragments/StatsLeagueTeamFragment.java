/*
 * Shows one team row in a league stats list: the team name, a badge fetched from DownloadService,
 * and a tap that opens TeamProfileActivity for that team. teamItem must be set through setItem, or
 * restored from saved state, before the view is built and before the service connects, because the
 * name view, the click handler and the badge request all read it. The service is bound in onCreate
 * and in each onStart and unbound in onStop. Each connection sends a badge request, and
 * ClientHandler puts the returned Drawable into the badge view.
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
import com.tornerel.goler.TeamProfileActivity;

import handlers.DownloadService;

import items.BasicTeamItem;

public class StatsLeagueTeamFragment extends Fragment {
	/**
	 * Bundle key under which teamItem survives fragment recreation.
	 */
	private static final String BUNDLE_TEAM_ITEM = "BUNDLE_TEAM_ITEM";
	
	private BasicTeamItem teamItem;
	
	private View rootView;
	
	private Drawable teamBadge;
	
	private GolerConnection mConnection;
	
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	
	private DownloadService downloadService;
	
	boolean mBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mConnection = new GolerConnection();
		
		Intent intent = new Intent(getActivity(), DownloadService.class);
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		// Only a recreated fragment has saved state; otherwise teamItem is whatever setItem
		// stored.
		if(savedInstanceState != null) {
			teamItem = (BasicTeamItem) savedInstanceState.getSerializable(BUNDLE_TEAM_ITEM);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stats_league_team_item, container, false);
		
		updateTeamNameView();
		
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// teamItem is read at click time, so a later setItem changes which team opens.
				Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
				intent.putExtra("teamId", Integer.valueOf(teamItem.getTeamId()));
				intent.putExtra("EDITION_ID_TAG", Integer.valueOf(teamItem.getEditionId()));
				intent.putExtra("teamName", teamItem.getTeamName());
		
				startActivity(intent);
			}
		});
		
		return rootView;
	}
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getActivity(), DownloadService.class);
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Unbinds even a bind still pending; onStart binds again.
		if (mConnection != null) {
            getActivity().unbindService(mConnection);
            mBound = false;
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putSerializable requires BasicTeamItem to be Serializable; onCreate reads it back under
		// the same key.
		outState.putSerializable(BUNDLE_TEAM_ITEM, teamItem);
	}

	private void updateTeamNameView() {
		TextView tv = (TextView)rootView.findViewById(R.id.stats_league_team_textview);
		tv.setText(teamItem.getTeamName());
	}
	
	/**
	 * Skips a missing view or a null drawable, so a badge reply without an image leaves the view
	 * as the layout drew it.
	 */
	private void updateTeamBadgeView(int viewId, Drawable drawable) {
		ImageView iv = (ImageView)rootView.findViewById(viewId);
		if(iv != null && drawable != null) {
			iv.setImageDrawable(drawable);
		}
	}

	public void setItem(BasicTeamItem item) {
		this.teamItem = item;
	}
	
	/**
	 * Handles only the team-badge reply, whose obj is cast to Drawable. The badge is kept in
	 * teamBadge and then shown.
	 */
	class ClientHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// team badge image response
			case DownloadService.CASE_REQUEST_TEAM_BADGE:
				teamBadge = (Drawable)msg.obj;
				updateTeamBadgeView(R.id.stats_league_team_badge_iv, teamBadge);
				break;
			}
		}
	}
	
	class GolerConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {	  
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder)service;
			downloadService = binder.getService();
			
			// Sent on every connection, so each onStart that binds again asks for the badge again.
			downloadService.requestTeamBadge(recieverMessenger, Integer.valueOf(teamItem.getTeamId()));
			
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// The dropped service reference is cleared so that it is not reused.
			mBound = false;
			downloadService = null;
		}
	}
}
