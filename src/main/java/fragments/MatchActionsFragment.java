package fragments;

import adapters.MatchActionsAdapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tornerel.goler.R;

import handlers.DownloadService;

import items.MatchActionItem;

import java.util.List;

/**
 * Binds to DownloadService when its view is created, asks for the action list of matchId once
 * connected, and fills the list when a reply with what == 25 arrives.
 */
public class MatchActionsFragment extends MatchPagerFragment {

    private Messenger recieverMessenger = new Messenger(new ClientHandler());
    private DownloadService downloadService;
    private GolerConnection mConnection;
    private MatchActionsAdapter mAdapter;
    private View mRootView;
    private List<MatchActionItem> actionList;

    boolean mBound = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_match_live_ticker, container, false);

        mConnection = new GolerConnection();
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // Binding completes asynchronously, so matchId must already be set by the time
        // onServiceConnected runs.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        mRootView = rootView;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding made with this view goes with it; a new view binds again.
        getActivity().unbindService(mConnection);
        mBound = false;
    }

    /**
     * A fresh adapter is built on every reply, so a repeated reply replaces the shown actions
     * instead of appending to them.
     */
    private void loadActions(){
        // Set up the adapter
        mAdapter = new MatchActionsAdapter(getActivity());

        // msg.obj must be a non-null list; an empty list leaves the view with no rows.
        for(MatchActionItem item : actionList){
            mAdapter.addItem(item);
        }

        // set adapter on the root list view
        ListView listView = (ListView)mRootView;
        // The root view is cast to ListView, so the inflated layout's root must be a ListView.
        listView.setAdapter(mAdapter);
    }

    public void setMatchId(int id){
        this.matchId = id;
    }

    private class ClientHandler extends Handler
    {
        @Override
        public void  handleMessage(Message msg)
        {
            // Replies handled while mBound is false are dropped.
            if (mBound) {
                switch (msg.what) {
                    // match action list response
                    case DownloadService.CASE_REQUEST_ACTION_LIST: {
                        actionList = (List<MatchActionItem>) msg.obj;
                        loadActions();
                    }
                    break;
                    default: {
                    }
                }
            }
        }
    }

    class GolerConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();
            downloadService.requestMatchActionList(recieverMessenger, matchId);

            // Set only after the request is sent; ClientHandler drops any reply it handles before
            // this line.
            mBound  = true;
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mBound = false;
        }
    }

}
