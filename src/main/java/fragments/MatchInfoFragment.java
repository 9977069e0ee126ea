/*
 * Shows the venue, location, referee, weather and attendance of one match on its info page.
 * onCreateView inflates the page and binds DownloadService; once connected, GolerConnection asks
 * the service for the info of matchId and passes a Messenger whose ClientHandler receives the
 * reply. A reply is acted on only while mBound is true, and onDestroyView unbinds and clears the
 * flag, so a reply that arrives after the view is gone is dropped. loadMatchInfo then fills the
 * text views from the item and shows dashes for missing values.
 */
package fragments;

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
import android.widget.TextView;

import com.tornerel.goler.R;

import handlers.DownloadService;

import items.MatchInfoItem;

public class MatchInfoFragment extends MatchPagerFragment {

    /**
     * Handed to the service with each request; ClientHandler matches the replies on msg.what.
     */
    private Messenger recieverMessenger = new Messenger(new ClientHandler());
    private DownloadService downloadService;
    private GolerConnection mConnection;
    private MatchInfoItem matchInfo;
    private View mRootView;

    /**
     * Set once the service is connected and cleared on unbind or disconnect; ClientHandler ignores
     * every message while it is false.
     */
    boolean mBound = false;

    /**
     * matchId must be set before onCreateView, since the request sent when the service connects
     * reads it.
     */
    public void setMatchId(int id){
        this.matchId = id;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_match_info, container, false);

        mConnection = new GolerConnection();
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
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

    private class ClientHandler extends Handler
    {
        @Override
        public void  handleMessage(Message msg)
        {
            if (mBound) {
                switch (msg.what) {
                    // match info response
                    case DownloadService.CASE_REQUEST_MATCH_INFO: {
                        matchInfo = (MatchInfoItem) msg.obj;
                        // A failed request replies with a null item, which leaves the page as it is.
                        if (matchInfo != null)
                            loadMatchInfo();
                    }
                    break;
                    default: {
                    }
                }
            }
        }
    }

    private void loadMatchInfo(){
        // A text value counts as missing when it is null, empty, or the literal string null in any
        // case; a missing value shows as --.
        if(matchInfo.getStadium() != null && !matchInfo.getStadium().equalsIgnoreCase("null") && !matchInfo.getStadium().isEmpty()){
            TextView tv = (TextView)mRootView.findViewById(R.id.match_stadium_tv);
            tv.setText(matchInfo.getStadium());
        }
        else {
            ((TextView) mRootView.findViewById(R.id.match_stadium_tv)).setText("--");
        }

        // Only the city is tested; when it is present the field reads city, then a comma, then
        // country.
        if(matchInfo.getCity() != null && !matchInfo.getCity().equalsIgnoreCase("null") && !matchInfo.getCity().isEmpty()){
            TextView tv = (TextView)mRootView.findViewById(R.id.match_location_tv);
            tv.setText(matchInfo.getCity() + ", " + matchInfo.getCountry());
        }
        else {
            ((TextView) mRootView.findViewById(R.id.match_location_tv)).setText("--, --");
        }

        if(matchInfo.getReferee() != null && !matchInfo.getReferee().equalsIgnoreCase("null") && !matchInfo.getReferee().isEmpty()){
            TextView tv = (TextView)mRootView.findViewById(R.id.ref_name_tv);
            tv.setText(matchInfo.getReferee());
        }
        else {
            ((TextView) mRootView.findViewById(R.id.ref_name_tv)).setText("--");
        }

        if(matchInfo.getWeather() != null && !matchInfo.getWeather().equalsIgnoreCase("null") && !matchInfo.getWeather().isEmpty()){
            TextView tv = (TextView)mRootView.findViewById(R.id.match_weather_tv);
            tv.setText(matchInfo.getWeather());
        }
        else {
            ((TextView) mRootView.findViewById(R.id.match_weather_tv)).setText("--");
        }

        // The count decides which text to use and the preformatted string is what is shown; a
        // count of 0 gives -- followed by the fans string.
        if(matchInfo.getSpectators() > 0){
            TextView tv = (TextView)mRootView.findViewById(R.id.match_spectators_tv);
            tv.setText(matchInfo.getSpectatorsString() + " " + getResources().getString(R.string.fans));
        }
        else{
            TextView tv = (TextView)mRootView.findViewById(R.id.match_spectators_tv);
            tv.setText("-- " + getResources().getString(R.string.fans));
        }
    }

    class GolerConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            downloadService = binder.getService();
            // The request goes out as soon as the service object is available, carrying the
            // messenger that the reply comes back through.
            downloadService.requestMatchInfo(recieverMessenger, matchId);

            mBound  = true;
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mBound = false;
        }
    }

}
