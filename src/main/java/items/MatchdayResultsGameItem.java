/*
 * Mutable holder for one game in a matchday results list: an id, two team badges, two scores and a
 * match state text, all of which can be replaced after creation.
 */
package items;

import android.graphics.drawable.Drawable;

public class MatchdayResultsGameItem {
    private int id;

    /**
     * The constructor and setters store the Drawable references passed in as they are.
     */
    private Drawable homeTeamBadge;
    private Drawable awayTeamBadge;
    private int homeTeamScore;
    private int awayTeamScore;
    private String matchState;

    /**
     * Leaves the id and scores at 0 and the badges and state null until the setters run.
     */
    public MatchdayResultsGameItem() {
    }

    public MatchdayResultsGameItem(int id, Drawable homeTeamBadge, Drawable awayTeamBadge, int homeTeamScore, int awayTeamScore, String matchState) {
        this.id = id;
        this.homeTeamBadge = homeTeamBadge;
        this.awayTeamBadge = awayTeamBadge;
        this.homeTeamScore = homeTeamScore;
        this.awayTeamScore = awayTeamScore;
        this.matchState = matchState;

    }

    public int getId() {
        return id;
    }

    public Drawable getHomeTeamBadge() {
        return homeTeamBadge;
    }

    public Drawable getAwayTeamBadge() {
        return awayTeamBadge;
    }

    public int getHomeTeamScore() {
        return homeTeamScore;
    }

    public int getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHomeTeamBadge(Drawable homeTeamBadge) {
        this.homeTeamBadge = homeTeamBadge;
    }

    public void setAwayTeamBadge(Drawable awayTeamBadge) {
        this.awayTeamBadge = awayTeamBadge;
    }

    public void setHomeTeamScore(int homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public void setAwayTeamScore(int awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }


}
