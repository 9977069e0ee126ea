/*
 * Holds the header data of one match: team ids and names, goals, shootout goals, a period code, a
 * live status code and the UTC times at which each phase of play starts. The constructor keeps
 * each phase time twice, as the text it was given and as epoch milliseconds from stringDateToLong,
 * where -1 stands for a missing or unreadable time. The local getters and the two formatting
 * methods shift those millisecond values by the device zone's offset through toLocal. isLive and
 * isOver sort the live status code against thresholds held in DashboardItem. No method here
 * changes an instance after construction.
 */
package items;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public  class MatchHeaderItem {

    public static final String TEAM_HOME_OR_AWAY = "TEAM_HOME_OR_AWAY";

    private int matchId;

    private int homeTeamId;
    private String homeTeamName;
    private int awayTeamId;
    private String awayTeamName;
    /**
     * Regular goals and shootout goals are separate counts, stored as given with no check between
     * them.
     */
    private int homeGoals;
    private int awayGoals;
    private int homeGoalsShootout;
    private int awayGoalsShootout;

    /**
     * Raw phase times as passed in; only text in the pattern yyyy-MM-dd HH:mm:ss.SSS yields a
     * millisecond value in the matching long field.
     */
    private String sDateUTC;
    private String sStartTimeUTC;
    private String sStartTime2ndHalfUTC;
    private String sStartTime1stExtraTimeUTC;
    private String sStartTime2ndExtraTimeUTC;
    private String sStartTimeShootoutUTC;
    /**
     * Epoch milliseconds parsed from the matching string field in the constructor, or -1 when that
     * string is missing or does not parse.
     */
    private long lDateUTC;
    private long lStartTimeUTC;
    private long lStartTime2ndHalfUTC;
    private long lStartTime1stExtraTimeUTC;
    private long lStartTime2ndExtraTimeUTC;
    private long lStartTimeShootoutUTC;
    /**
     * Both codes are stored as given; only liveStatusCodeR is interpreted here, by isLive and
     * isOver.
     */
    private int periodCode;
    private int liveStatusCodeR;


    public MatchHeaderItem(int matchId,
                           int homeTeamId, String homeTeamName,
                           int awayTeamId, String awayTeamName,
                           int homeGoals, int awayGoals,
                           int homeGoalsShootout, int awayGoalsShootout,
                           String sDate, String sStartTimeUTC, String sStartTime2ndHalfUTC,
                           String sStartTime1stExtraTimeUTC, String sStartTime2ndExtraTimeUTC, String sStartTimeShootoutUTCLive,
                           int periodCode, int liveStatusCodeR ) {
        this.matchId = matchId;
        this.homeTeamId = homeTeamId;
        this.homeTeamName = homeTeamName;
        this.awayTeamId = awayTeamId;
        this.awayTeamName = awayTeamName;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;
        this.homeGoalsShootout = homeGoalsShootout;
        this.awayGoalsShootout = awayGoalsShootout;
        this.sDateUTC = sDate;
        this.sStartTimeUTC = sStartTimeUTC;
        this.sStartTime2ndHalfUTC = sStartTime2ndHalfUTC;
        this.sStartTime1stExtraTimeUTC = sStartTime1stExtraTimeUTC;
        this.sStartTime2ndExtraTimeUTC = sStartTime2ndExtraTimeUTC;
        this.sStartTimeShootoutUTC = sStartTimeShootoutUTCLive;

        // Each string is parsed once here, so the long getters return stored values without
        // reparsing. The string fields keep the original input even when its parsed value is -1.
        this.lDateUTC = stringDateToLong(sDate);
        this.lStartTimeUTC = stringDateToLong(sStartTimeUTC);
        this.lStartTime2ndHalfUTC = stringDateToLong(sStartTime2ndHalfUTC);
        this.lStartTime1stExtraTimeUTC = stringDateToLong(sStartTime1stExtraTimeUTC);
        this.lStartTime2ndExtraTimeUTC = stringDateToLong(sStartTime2ndExtraTimeUTC);
        this.lStartTimeShootoutUTC = stringDateToLong(sStartTimeShootoutUTCLive);

        this.periodCode = periodCode;
        this.liveStatusCodeR = liveStatusCodeR;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public int getHomeGoals() {
        return homeGoals;
    }

    public int getAwayGoals() {
        return awayGoals;
    }

    public int getHomeGoalsShootout() {
        return homeGoalsShootout;
    }

    public int getAwayGoalsShootout() {
        return awayGoalsShootout;
    }

    public String getsDateUTC() {
        return sDateUTC;
    }

    public String getsStartTimeUTC() {
        return sStartTimeUTC;
    }

    public String getsStartTime2ndHalfUTC() {
        return sStartTime2ndHalfUTC;
    }

    public String getsStartTime1stExtraTimeUTC() {
        return sStartTime1stExtraTimeUTC;
    }

    public String getsStartTime2ndExtraTimeUTC() {
        return sStartTime2ndExtraTimeUTC;
    }

    public String getsStartTimeShootoutUTC() {
        return sStartTimeShootoutUTC;
    }

    public int getPeriodCode() {
        return periodCode;
    }

    public int getLiveStatusCodeR() {
        return liveStatusCodeR;
    }

    public long getlDateUTC() {
        return lDateUTC;
    }

    public long getlStartTimeUTC() {
        return lStartTimeUTC;
    }

    public long getlStartTime1stExtraTimeUTC() {
        return lStartTime1stExtraTimeUTC;
    }

    public long getlStartTime2ndExtraTimeUTC() {
        return lStartTime2ndExtraTimeUTC;
    }

    public long getlStartTime2ndHalfUTC() {
        return lStartTime2ndHalfUTC;
    }

    public long getlStartTimeShootoutUTC() {
        return lStartTimeShootoutUTC;
    }

    // Returns -1 for a missing date
    private long stringDateToLong(String startTime){
        long time;
        // Null, the literal text "null" in any letter case, the empty string and a text that does
        // not parse all count as missing.
        if (startTime == null|| startTime.equalsIgnoreCase("null") || startTime.isEmpty())
            time = -1;
        else {
            // A new formatter is built on each call and parses in the JVM default time zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date d = null;
            try {
                d = f.parse(startTime);
            } catch (ParseException e) {
                // The exception is printed and swallowed, so a bad time string never makes
                // construction fail.
                e.printStackTrace();
            }
            time = d == null ? -1 : d.getTime();
        }
        return time;
    }

    /**
     * Turns the shifted lDateUTC value back into a Date through a Calendar and renders it as
     * abbreviated weekday, abbreviated month, two-digit day and four-digit year.
     */
    public String getMatchDate(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getLocalDateLong());
        Date date = cal.getTime();
        Format format = new SimpleDateFormat("EEE, MMM dd, yyyy");
        return format.format(date);
    }

    /**
     * Reads the same shifted date value as getMatchDate and renders it as two-digit hours and
     * minutes followed by the AM/PM marker.
     */
    public String getMatchStartTime(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getLocalDateLong());
        Date date = cal.getTime();
        Format format = new SimpleDateFormat("HH:mm aaa");
        return format.format(date);
    }

    /**
     * Each local getter shifts one stored UTC value through toLocal. The shootout time has no
     * local getter.
     */
    public long getLocalStartTimeLong(){
        return toLocal(lStartTimeUTC);
    }

    public long getLocalStartTime2ndHalfLong(){
        return toLocal(lStartTime2ndHalfUTC);
    }

    public long getLocalStartTime1stExtraTimeLong(){
        return toLocal(lStartTime1stExtraTimeUTC);
    }

    public long getLocalStartTime2ndExtraTimeLong(){
        return toLocal(lStartTime2ndExtraTimeUTC);
    }

    public long getLocalDateLong(){
        return toLocal(lDateUTC);
    }

    /**
     * Adds the default zone's offset at that instant, daylight saving included. In a zone two
     * hours ahead, 1,000 ms becomes 1,000 + 7,200,000 = 7,201,000 ms. The -1 marker for a missing
     * time is shifted the same way, so it is no longer -1 afterwards.
     */
    private static long toLocal(long utcTime){
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return utcTime + tz.getOffset(utcTime);
    }

    /**
     * Live means at or above DashboardItem's in-progress threshold and strictly below its finished
     * threshold, so isLive and isOver never both return true.
     */
    public boolean isLive(){
        return liveStatusCodeR >= DashboardItem.LSC_LIVE_IN_PROGRESS && liveStatusCodeR < DashboardItem.LSC_LIVE_FINISHED;
    }

    /**
     * Any code at or above the finished threshold counts as over, whatever its exact value.
     */
    public boolean isOver(){
        return liveStatusCodeR >= DashboardItem.LSC_LIVE_FINISHED;
    }
}
