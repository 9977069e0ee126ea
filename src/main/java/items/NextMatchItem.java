/*
 * Builds a match entry from a list of tag and value pairs, taking its date, match id, competition,
 * short team names, stadium and phase. The constructor clears the fields, then setArguments walks
 * the list once and fills each field whose tag matches. A later pair with the same tag overwrites
 * an earlier one, and any other tag is ignored. The date pair also sets the parsed millisecond
 * time, which getLocalStartTime shifts by the device zone's offset on each call.
 */
package items;

import android.util.Pair;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NextMatchItem implements Serializable {

    private static final long serialVersionUID = 1L;
        // match attributes
    private String awayTeamShort;
    private String competition;
    private String homeTeamShort;
    private String phase;
    private String startTimeUTC;
    private String stadium;
    private Long lStartTimeUTC;
    private Integer matchId;
        // condition attribute
    private boolean argumentsSet;

    /**
     * clearArguments runs before setArguments so that fields with no matching pair start out null.
     */
    public NextMatchItem(List<Pair> pairList) {
        clearArguments();
        setArguments(pairList);
    }

    private void setArguments(List<Pair> pairList) {
        argumentsSet = true;
        // Values are cast according to their tag: the match id pair must hold an Integer and the
        // others Strings, or the cast throws ClassCastException.
        for (Pair p : pairList) {
            String tag = (String) p.first;
            if (tag == "d_DateUTC") {
                startTimeUTC = (String) p.second;
                // The parse runs as soon as a date pair is seen, so the millisecond value follows
                // the last date pair in the list.
                lStartTimeUTC = stringDateToLong(startTimeUTC);
            } else if (tag == "n_MatchID") {
                matchId = (Integer) p.second;
            } else if (tag == "c_Competition") {
                competition = (String) p.second;
            } else if (tag == "c_AwayTeamShort") {
                awayTeamShort = (String) p.second;
            } else if (tag == "c_HomeTeamShort") {
                homeTeamShort = (String) p.second;
            } else if (tag == "c_Stadium") {
                stadium = (String) p.second;
            } else if (tag == "c_Phase") {
                phase = (String) p.second;
            }
        }
    }

    /**
     * Resets the text fields, match id and flag to their unset state. lStartTimeUTC keeps its
     * current value.
     */
    public void clearArguments(){
        argumentsSet = false;
        startTimeUTC = null;
        matchId = null;
        competition = null;
        awayTeamShort = null;
        homeTeamShort = null;
        stadium = null;
        phase = null;
    }

    /**
     * True once setArguments has run, even for an empty list, and false after clearArguments.
     */
    public boolean isArgumentsSet() {
        return argumentsSet;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    /**
     * Returns null when no time is stored. Otherwise it adds the default zone's offset at that
     * instant, recomputed on each call so a change of zone shows up.
     */
    public Long getLocalStartTime() {
        return lStartTimeUTC == null ? null : timeToLocalTime(lStartTimeUTC);
    }

    public Integer getMatchId() {
        return matchId;
    }

    public String getCompetition() {
        return competition;
    }

    public String getAwayTeamShort() {
        return awayTeamShort;
    }

    public String getHomeTeamShort() {
        return homeTeamShort;
    }

    public String getStadium() {
        return stadium;
    }

    public String getPhase() {
        return phase;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss.SSS in the default time zone; a parse error is
     * printed, not rethrown.
     */
    private long stringDateToLong(String startTime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date d = null;
        try {
            d = f.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * Adds the zone offset: in a zone five hours behind UTC, 18,000,000 ms becomes 0.
     */
    private long timeToLocalTime(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        return time + tz.getOffset(time);
    }

}
