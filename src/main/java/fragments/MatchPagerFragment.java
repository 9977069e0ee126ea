package fragments;

import android.support.v4.app.Fragment;

/**
 * Base for the match pages. Subclasses send matchId with their service request, so it must be set
 * before their view is created.
 */
public class MatchPagerFragment extends Fragment {

    protected int matchId;

    public MatchPagerFragment() {
    }

    public void setMatchId(int id){
        this.matchId = id;
    }

}
