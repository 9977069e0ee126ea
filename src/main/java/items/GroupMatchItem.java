/*
 * One match in a group schedule, with both teams' ids, names and goals and the kick-off time. The
 * constructor parses the date string to epoch milliseconds, shifts it by the device time zone's
 * offset, and formats the shifted value into date and time strings, so those helpers must run in
 * that order. Badges start null and are set later as a home/away pair.
 */
package items;

import android.graphics.drawable.Drawable;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GroupMatchItem{

    private int matchId;
    private int homeTeamId;
    private String homeTeamName;
    private int homeGoals;
    private int awayTeamId;
    private String awayTeamName;
    private int awayGoals;
    private String dateUTC;
    private long lDateUTC;
    private String localDate;
    private long lLocalDate;
    private String localTime;
    private Drawable homeBadge;
    private Drawable awayBadge;


    public GroupMatchItem(int matchId,int homeTeamId,String homeTeamName,int homeGoals,
                          int awayTeamId,String awayTeamName, int awayGoals,String date ){
        this.matchId = matchId;
        this.homeTeamId = homeTeamId;
        this.homeTeamName = homeTeamName;
        this.homeGoals = homeGoals;
        this.awayTeamId = awayTeamId;
        this.awayTeamName = awayTeamName;
        this.awayGoals = awayGoals;
        this.dateUTC = date;
        this.lDateUTC = stringDateToLong(this.dateUTC);
        this.lLocalDate = timeToLocalTime(this.lDateUTC);
        this.localDate = setLocalDate(this.lLocalDate);
        this.localTime = setLocalTime(this.lLocalDate);
        homeBadge = null;
        awayBadge = null;
    }

    public int getMatchId() {
        return this.matchId;
    }
    public int getHomeTeamId() { return this.homeTeamId; }
    public String getHomeTeamName() { return this.homeTeamName; }
    public int getHomeGoals() {
        return this.homeGoals;
    }

    public int getAwayTeamId() { return this.awayTeamId; }
    public String getAwayTeamName() { return this.awayTeamName; }
    public int getAwayGoals() {
        return this.awayGoals;
    }

    public String getDateUTC() { return this.dateUTC; }

    public String getLocalDate() { return this.localDate; }

    public String getLocalTime() { return this.localTime; }

    private long stringDateToLong(String startTime) {
        // The pattern includes milliseconds, so the string needs a .SSS part to parse.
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
     * Despite the set prefix, this returns the formatted string and changes no field. EEE and MMM
     * give abbreviated day and month names in the default locale.
     */
    private String setLocalDate(long time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date dDate = cal.getTime();
        Format format = new SimpleDateFormat("EEE, MMM dd, yyyy");
        return format.format(dDate);
    }
    private String setLocalTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date dDate = cal.getTime();
        Format format = new SimpleDateFormat("HH:mm");
        return format.format(dDate);
    }

    /**
     * Adds the zone's offset at that instant, daylight saving included. For example, an offset of
     * one hour adds 3,600,000 ms.
     */
    private long timeToLocalTime(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        return time + tz.getOffset(time);
    }

    /**
     * badges[0] becomes the home badge and badges[1] the away badge. An array shorter than two
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setBadges(Drawable[] badges) {
        this.homeBadge = badges[0];
        this.awayBadge = badges[1];
    }

    public Drawable getHomeBadge() {
        return this.homeBadge;
    }
    public Drawable getAwayBadge() {
        return this.awayBadge;
    }

}
