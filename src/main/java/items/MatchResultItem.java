/*
 * Holds one match result row: status text, team ids, names and goals, and a start time given as
 * text. The constructor parses that text to epoch milliseconds, shifts it by the device zone's
 * offset and formats it once into localStartTime, so getLocalStartTime returns stored text. The
 * two badge Drawables start null and change only through their setters.
 */
package items;

import android.graphics.drawable.Drawable;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MatchResultItem {

    private int matchId;
    private String status;

    private int homeTeamId;
    private String homeTeam;
    private int homeGoals;

    private int awayTeamId;
    private String awayTeam;
    private int awayGoals;

    /**
     * startTimeUTC keeps the input text, which getDate returns unchanged.
     */
    private String startTimeUTC;
    private long lStartTimeUTC;
    private String localStartTime;
    private Drawable homeBadge;
    private Drawable awayBadge;

    public MatchResultItem(int matchId, String status, int homeTeamId, String homeTeam, int homeGoals, int awayTeamId, String awayTeam, int awayGoals, String date) {
        this.matchId = matchId;
        this.status = status;
        this.homeTeamId = homeTeamId;
        this.homeTeam = homeTeam;
        this.homeGoals = homeGoals;
        this.awayTeamId = awayTeamId;
        this.awayTeam = awayTeam;
        this.awayGoals = awayGoals;
        startTimeUTC = date;

        // The order matters because localStartTime is derived from lStartTimeUTC, so parsing has
        // to run first.
        lStartTimeUTC = stringDateToLong(date);
        localStartTime = setLocalStartTime(lStartTimeUTC);
    }

    public int getMatchId() {
        return matchId;
    }

    public String getStatus() {
        return status;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public int getHomeGoals() {
        return homeGoals;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public int getAwayGoals() {
        return awayGoals;
    }

    public String getDate() {
        return startTimeUTC;
    }

    public String getLocalStartTime() {
        return localStartTime;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss.SSS in the default time zone; a parse error is
     * printed, not rethrown.
     */
    private long stringDateToLong(String startTime){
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
     * Shifts the time to local, then renders abbreviated weekday, two-digit day, 12-hour hours and
     * minutes, and the AM/PM marker. It sets no field; the constructor stores what it returns.
     */
    private String setLocalStartTime(long startTimeUTC){
        long localStartTime = timeToLocalTime(startTimeUTC);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(localStartTime);
        Date dDate = cal.getTime();
        Format format = new SimpleDateFormat("EEE dd, hh:mm aaa");
        return format.format(dDate);
    }

    /**
     * Adds the default zone's offset at that instant: in a zone one hour ahead, 0 ms becomes
     * 3,600,000 ms.
     */
    private long timeToLocalTime(long time){
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        return time + tz.getOffset(time);
    }

    public Drawable getHomeBadge() {
        return homeBadge;
    }

    public void setHomeBadge(Drawable homeBadge) {
        this.homeBadge = homeBadge;
    }

    public Drawable getAwayBadge() {
        return awayBadge;
    }

    public void setAwayBadge(Drawable awayBadge) {
        this.awayBadge = awayBadge;
    }

}
