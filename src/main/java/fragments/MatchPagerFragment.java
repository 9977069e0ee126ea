package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base for the match pages. Subclasses send matchId with their service request, so it must be set
 * before their view is created. A page recreated by the system gets it back from its saved state.
 */
public class MatchPagerFragment extends Fragment {

    private static final String BUNDLE_MATCH_ID = "BUNDLE_MATCH_ID";

    protected int matchId;

    public MatchPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            matchId = savedInstanceState.getInt(BUNDLE_MATCH_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_MATCH_ID, matchId);
    }

    public void setMatchId(int id){
        this.matchId = id;
    }

}
