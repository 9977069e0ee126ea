/*
 * Checks how JsonParser turns the server's JSON replies into the app's items: positional dashboard
 * sections, the failure result for unreadable text, UTC date texts turned into instants and local
 * date strings, match stats, action types, match-day spans and top-player rows. Each test feeds
 * literal JSON to one parser method, partly built from the shared PREVIOUS, LIVE and NEXT
 * sections, and checks the getters of what comes back. setUp pins the default zone to
 * Europe/Madrid and the locale to US before every test, and tearDown puts the saved ones back, so
 * the expected clock times and month names don't depend on the machine.
 */
package handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import items.DashboardItem;
import items.LiveMatchItem;
import items.MatchActionItem;
import items.MatchDayItem;
import items.MatchHeaderItem;
import items.MatchStatsItem;
import items.NextMatchItem;
import items.PreviousMatchItem;
import items.RssItem;
import items.TopPlayerItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parse rules of JsonParser that the download tasks rely on, run in a non-UTC zone (UTC+1/+2). */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private final JsonParser parser = new JsonParser();
    /**
     * Default zone and locale are JVM-wide, so they are saved here and restored in tearDown;
     * without that, the Madrid zone or the German locale set in one test would leak into later
     * tests in the same run.
     */
    private TimeZone savedZone;
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        // Madrid is UTC+2 in August and UTC+1 in December, so a parser that read the UTC texts in
        // the default zone would be off by two or one hours and the date tests would fail; in a
        // UTC default zone both readings would agree and the fault would go unseen.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        // The US locale fixes English day and month names in expected texts such as "Sat, Aug 23,
        // 2014".
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
    }

    /** Epoch millis of a "yyyy-MM-dd HH:mm:ss.SSS" text read as UTC. */
    private static long utc(String text) throws Exception {
        // The zone is set to UTC on this formatter itself, so the expected millis are the true
        // instant named by the text whatever the default zone is.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(text).getTime();
    }

    /**
     * PREVIOUS uses the plain keys, LIVE the keys with the "Live" suffix and JSON null for periods
     * not yet begun, and NEXT a December date so the winter offset is tested too.
     */
    private static final String PREVIOUS = "{\"n_MatchID\":900101,\"c_Phase\":\"Regular\",\"n_HomeGoals\":2,"
            + "\"n_AwayGoals\":1,\"c_HomeTeamShort\":\"NBF\",\"c_AwayTeamShort\":\"EPU\",\"c_Competition\":\"Premier League\"}";
    private static final String LIVE = "{\"n_MatchIDLive\":900103,\"n_LiveStatusCodeR\":8,"
            + "\"d_StartTimeUTCLive\":\"2014-08-23 14:00:12.000\",\"d_StartTime2ndHalfUTCLive\":\"2014-08-23 15:02:40.000\","
            + "\"d_StartTime1stExtraTimeUTCLive\":null,\"d_StartTime2ndExtraTimeUTCLive\":null,\"d_StartTimeShootoutUTCLive\":null,"
            + "\"n_HomeGoals\":1,\"n_AwayGoals\":0,\"c_CompetitionLive\":\"Cup\",\"c_HomeTeamShortLive\":\"EPU\","
            + "\"c_AwayTeamShortLive\":\"NBF\",\"c_Stadium\":\"Harbour Park\",\"n_PeriodCode\":8,\"c_Phase\":\"Final\"}";
    private static final String NEXT = "{\"n_MatchID\":900105,\"d_DateUTC\":\"2014-12-20 14:00:00.000\","
            + "\"c_Competition\":\"Premier League\",\"c_HomeTeamShort\":\"NBF\",\"c_AwayTeamShort\":\"SMR\","
            + "\"c_Stadium\":\"North Road\",\"c_Phase\":\"Regular\"}";

    @Test
    public void dashboardReadsFivePositionalSections() {
        // The team and edition ids come from the caller and are stored on the item as given; the
        // five sections are read by their position in the array.
        DashboardItem d = parser.parseJsonStringToDashboard(4007, 20597,
                "[{\"c_Rank\":3},{\"c_OverRank\":\"20\"}," + PREVIOUS + "," + LIVE + "," + NEXT + "]");
        assertEquals(4007, d.getTeamId());
        assertEquals(20597, d.getEditionId());
        assertEquals(3, d.getRank());          // [0] c_Rank
        // c_OverRank arrives here as the text "20" and in other tests as the number 4 or 6, and
        // both must come out as an int.
        assertEquals(20, d.getOverRank());     // [1] c_OverRank, numeric text accepted

        PreviousMatchItem prev = d.getPreviousMatch();   // [2]
        assertEquals(Integer.valueOf(900101), prev.getMatchId());
        assertEquals("Regular", prev.getPhase());
        assertEquals("Premier League", prev.getCompetition());
        assertEquals("NBF", prev.getHomeTeamShort());
        // Goals are returned as strings: 2 and 1 become "2" and "1".
        assertEquals("2", prev.getHomeTeamGoalsString());
        assertEquals("EPU", prev.getAwayTeamShort());
        assertEquals("1", prev.getAwayTeamGoalsString());

        LiveMatchItem live = d.getLiveMatch();            // [3], keys with the "Live" suffix
        assertEquals(Integer.valueOf(900103), live.getMatchId());
        assertEquals(Integer.valueOf(8), live.getLiveStatusCodeR());
        assertEquals(Integer.valueOf(8), live.getPeriodCode());
        assertEquals("Cup", live.getCompetition());
        assertEquals("EPU", live.getHomeTeamShort());
        assertEquals("NBF", live.getAwayTeamShort());
        assertEquals("Harbour Park", live.getStadium());
        assertEquals("Final", live.getPhase());
        // The score text is built from the two goal strings, so home 1 and away 0 give "1 - 0".
        assertEquals("1 - 0", live.getHomeGoalsString() + " - " + live.getAwayGoalsString());
        // The UTC start text is kept as sent, beside the converted instant checked in
        // utcDateTextsBecomeTrueInstantsAndLocalDates.
        assertEquals("2014-08-23 15:02:40.000", live.getStartTime2ndHalfUTC());
        assertNull(live.getStartTime1stExtraUTC());       // JSON null period: not started
        assertNull(live.getLocalStartTime1stExtra());

        NextMatchItem next = d.getNextMatch();            // [4]
        assertEquals(Integer.valueOf(900105), next.getMatchId());
        assertEquals("2014-12-20 14:00:00.000", next.getStartTimeUTC());
        assertEquals("SMR", next.getAwayTeamShort());
        assertEquals("North Road", next.getStadium());

        // Null match ids mean "no such section".
        DashboardItem empty = parser.parseJsonStringToDashboard(1, 2,
                "[{\"c_Rank\":2},{\"c_OverRank\":4}," + PREVIOUS + ",{\"n_MatchIDLive\":null},{\"n_MatchID\":null}]");
        // Previous counts as present because its n_MatchID is 900101; the live and next sections
        // are objects whose ids are JSON null, so they must report absent rather than make the
        // parse fail.
        assertTrue(empty.hasPreviousMatch());
        assertFalse(empty.hasLiveMatch());
        assertFalse(empty.hasNextMatch());
    }

    @Test
    public void unreadableRepliesGiveWhatAFailedRequestGivesAndAShortDashboardItsSections() {
        // Each bad input fails in a different way: null text, a well-formed but empty array with
        // no row 0, and text that is not JSON at all; each parser must give the same failure
        // result instead of throwing.
        for (String bad : new String[]{null, "[]", "not json"}) {
            assertNull(parser.parseJsonStringToMatchHeader(1, bad));
            assertNull(parser.parseJsonStringToDashboard(1, 2, bad));
            assertNull(parser.parseJsonStringToMainStats(1, bad));
            assertNull(parser.parseJsonStringToMatchInfo(1, bad));
            assertNull(parser.parseJsonStringToTeamMatchStats(1, bad));
            // League main stats come back as an int array, so failure means {0, 0} rather than
            // null.
            assertArrayEquals(new int[2], parser.parseJsonStringToLeagueMainStats(bad));
        }
        // The league top-player list fails to an empty list, not to null.
        assertTrue(parser.parseJsonStringToLeagueTopPlayerList(1, "not json").isEmpty());
        // Match stats need both a home and an away line, so a reply with one line is treated like
        // a failed request.
        assertNull(parser.parseJsonStringToTeamMatchStats(1, "[{\"n_TeamID\":4007}]"));   // one team's line only

        // A dashboard that stops after the previous section must still parse, with the missing
        // live and next sections reported absent and not as an error.
        DashboardItem d = parser.parseJsonStringToDashboard(4007, 20597, "[{\"c_Rank\":3},{\"c_OverRank\":6}," + PREVIOUS + "]");
        assertEquals(3, d.getRank());
        assertTrue(d.hasPreviousMatch());
        assertFalse(d.hasLiveMatch());
        assertFalse(d.hasNextMatch());
    }

    @Test
    public void unreadableDatesCountAsMissingAndNewsDatesAreEnglishOnAnyDevice() {
        // This date lacks the ".SSS" part that the other date texts carry, and the header's UTC
        // date then reads as -1, the same value a JSON null gives.
        assertEquals(-1, parser.parseJsonStringToMatchHeader(900101,
                "[{\"n_MatchID\":900101,\"d_DateUTC\":\"2014-08-16 14:00:00\"}]").getlDateUTC());
        // A birth date with no time part likewise gives a null age.
        assertNull(parser.parseJsonStringToPlayerProfileHeader(70005,
                "[{\"c_OfficialName\":\"John Smith\",\"d_BirthDate\":\"1990-03-14\"}]").getAge());
        // A pubDate in day/month/year form is not an RSS date and gives 0.
        assertEquals(0, new RssItem("Smith double", "BBC", "15/12/2014", null, null).getPubDateLong());

        // Under a German default locale, "Mon" and "Dec" would not match a formatter built on the
        // default locale, so getting the instant here requires the pubDate to be read with English
        // names; tearDown restores the locale afterwards.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(1418637600000L, new RssItem("Smith double", "BBC", "Mon, 15 Dec 2014 10:00:00 +0000", null, null).getPubDateLong());
    }

    @Test
    public void utcDateTextsBecomeTrueInstantsAndLocalDates() throws Exception {
        DashboardItem d = parser.parseJsonStringToDashboard(1, 2,
                "[{\"c_Rank\":1},{\"c_OverRank\":4}," + PREVIOUS + "," + LIVE + "," + NEXT + "]");
        // Summer (UTC+2) and winter (UTC+1) texts both come out as the UTC instant they name.
        assertEquals(Long.valueOf(utc("2014-08-23 14:00:12.000")), d.getLiveMatch().getLocalStartTime());
        assertEquals(Long.valueOf(utc("2014-08-23 15:02:40.000")), d.getLiveMatch().getLocalStartTime2ndHalf());
        // NEXT's December text checks the winter offset: 14:00 UTC must not come back shifted by
        // Madrid's one hour.
        assertEquals(Long.valueOf(utc("2014-12-20 14:00:00.000")), d.getNextMatch().getLocalStartTime());

        MatchHeaderItem h = parser.parseJsonStringToMatchHeader(77,
                "[{\"d_DateUTC\":\"2014-08-23 14:00:00.000\",\"d_StartTimeUTCLive\":\"2014-08-23 14:00:12.000\","
                        + "\"d_StartTime1stExtraTimeUTCLive\":null,\"n_LiveStatusCodeR\":4}]");
        // The header getters return a primitive long, so they compare directly with utc() with no
        // boxing.
        assertEquals(utc("2014-08-23 14:00:00.000"), h.getLocalDateLong());
        assertEquals(utc("2014-08-23 14:00:12.000"), h.getLocalStartTimeLong());
        // Date and time texts are formatted in the default zone and locale: 14:00 UTC on 23 Aug
        // 2014 is 16:00 in Madrid at UTC+2, still a Saturday.
        assertEquals("Sat, Aug 23, 2014", h.getMatchDate());
        // startsWith leaves the seconds and any suffix of the time text unchecked; the message
        // argument prints the actual text when the check fails.
        assertTrue(h.getMatchStartTime(), h.getMatchStartTime().startsWith("16:00")); // Madrid wall clock
        assertEquals(-1L, h.getlStartTime1stExtraTimeUTC());                       // JSON null -> -1

        // 23:30 UTC is already the next day in Madrid.
        List<Pair<Integer, String>> list = parser.parseJsonStringtoTeamMatchList(
                "[{\"n_MatchID\":5,\"d_DateUTC\":\"2014-08-14 23:30:00.000\"},{\"n_MatchID\":6,\"d_DateUTC\":null}]");
        assertEquals(Integer.valueOf(5), list.get(0).first);
        // At UTC+2, 23:30 UTC on Thursday 14 Aug is 01:30 on Friday 15 Aug, so a date formatted in
        // UTC would show the wrong day.
        assertEquals("Fri, Aug 15, 2014", list.get(0).second);
        assertEquals(Integer.valueOf(6), list.get(1).first);
        // A null date keeps its match id in the list with a null date text instead of dropping the
        // row.
        assertNull(list.get(1).second);
    }

    @Test
    public void matchStatsFirstLineIsHomeSecondIsAway() {
        // Lines are taken by position, the first as home and the second as away, and both get the
        // match id passed by the caller.
        MatchStatsItem[] s = parser.parseJsonStringToTeamMatchStats(900101,
                "[{\"n_TeamID\":4007,\"c_Team\":\"Northbridge FC\",\"c_TeamShort\":\"NBF\",\"n_Possession\":56,"
                        + "\"n_ShotsWide\":7,\"n_ShotsOnTarget\":6,\"n_Goals\":2,\"n_CornerKicks\":6,\"n_Fouls\":10,"
                        + "\"n_Offsides\":2,\"n_FreeKicks\":14,\"n_YellowCards\":1,\"n_RedCards\":0},"
                        + "{\"n_TeamID\":4012,\"c_TeamShort\":\"EPU\",\"n_Possession\":44,\"n_ShotsWide\":5,"
                        + "\"n_ShotsOnTarget\":3,\"n_Goals\":1,\"n_CornerKicks\":2,\"n_Fouls\":12,\"n_Offsides\":1,"
                        + "\"n_FreeKicks\":11,\"n_YellowCards\":2}]");
        assertEquals(2, s.length);
        MatchStatsItem home = s[0], away = s[1];
        assertEquals(900101, home.getMatchId());
        assertEquals(900101, away.getMatchId());
        assertEquals(4007, home.getTeamId());
        assertEquals("NBF", home.getTeamShort());
        assertEquals(56, home.getPossession());
        assertEquals(2, home.getGoals());
        // Total shots is derived, not sent: 7 wide plus 6 on target gives 13.
        assertEquals(13, home.getTotalShots().intValue());
        assertEquals(14, home.getFreeKicks());
        assertEquals(1, home.getYellowCards());
        assertEquals(4012, away.getTeamId());
        assertEquals("EPU", away.getTeamShort());
        assertNull(away.getTeam());                 // missing name -> null
        assertEquals(44, away.getPossession());
        assertEquals(1, away.getGoals());
        assertEquals(12, away.getFouls());
        assertEquals(2, away.getYellowCards());
        assertEquals(0, away.getRedCards());        // missing count -> 0
    }

    @Test
    public void actionNamesBecomeActionTypes() {
        // The %s for c_ActionInfo is inserted unquoted, so "null" gives a JSON null and
        // "\"120000\"" gives a JSON string.
        String row = "{\"n_ActionID\":%d,\"c_Action\":\"%s\",\"c_Period\":\"%s\",\"n_HomeOrAway\":%d,"
                + "\"c_ActionMinute\":\"%s\",\"n_PersonID\":70001,\"c_PersonShort\":\"J. Smith\","
                + "\"n_SubPersonID\":70002,\"c_SubPersonShort\":\"A. Brown\",\"c_ActionInfo\":%s}";
        // The rows are listed in server order with ids 1 to 9, and "End of period" appears three
        // times under different c_Period values.
        String json = "[" + String.join(",",
                String.format(row, 1, "Kick-off", "First half", 0, "0", "null"),
                String.format(row, 2, "Goal", "First half", 1, "23", "null"),
                String.format(row, 3, "YELLOW", "First half", -1, "30", "null"),
                String.format(row, 4, "Injury time", "First half", 0, "45", "\"120000\""),
                String.format(row, 5, "End of period", "First half", 0, "47", "null"),
                String.format(row, 6, "Substitution", "Second half", 1, "60", "null"),
                String.format(row, 7, "Red (straight)", "Second half", -1, "70", "null"),
                String.format(row, 8, "End of period", "Second half", 0, "90", "null"),
                String.format(row, 9, "End of period", "Penalty shootout", 0, "120", "null")) + "]";
        // The match id comes from the caller, and every row is kept, so nine rows in give nine
        // items out.
        List<MatchActionItem> a = parser.parseJsonStringToActionList(900101, json);
        assertEquals(9, a.size());
        // The same action name "End of period" must give 1, 2 and 5 for the first half, second
        // half and penalty shootout, so the type depends on c_Period as well as c_Action; "YELLOW"
        // in capitals still maps to 21.
        int[] expected = {0, 9, 21, 22, 1, 20, 16, 2, 5};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + (i + 1), expected[i], a.get(i).getActionType());
            assertEquals(i + 1, a.get(i).getActionId());       // server order kept
        }
        MatchActionItem goal = a.get(1);
        // n_HomeOrAway is kept as sent: 1 here, 0 for the neutral rows and -1 for the rows sent
        // with -1.
        assertEquals(1, goal.getHomeOrAway());
        assertEquals("23", goal.getActionMinute());
        assertEquals("J. Smith", goal.getPersonShort());
        assertEquals(70002, goal.getSubPersonId());
        assertEquals(-1, a.get(2).getHomeOrAway());
        // The injury-time info "120000" becomes "2" because 120000 / 60000 = 2 whole minutes.
        assertEquals("2", a.get(3).getActionInfo());            // type 22: info ms -> whole minutes
        assertEquals("Second half", a.get(5).getPeriod());
    }

    @Test
    public void matchDayPeriodIdsGiveNumberedDateSpans() {
        List<MatchDayItem> days = parser.parseJsonStringtoMatchDayList(
                "[{\"n_PeriodID\":\"2014081602\"},{\"n_PeriodID\":\"2014123003\"},{\"n_PeriodID\":\"2015030700\"}]");
        assertEquals(3, days.size());
        MatchDayItem first = days.get(0);
        assertEquals(1, first.getMatchDayCount());             // array index + 1
        assertEquals("2014081602", first.getPeriodId());
        // The start date is the id's first eight digits, written as month name, two-digit day and
        // year.
        assertEquals("Aug 16, 2014", first.getStartDate());
        assertEquals("Aug 18, 2014", first.getEndDate());      // NN = days to the end date
        assertEquals(2, days.get(1).getMatchDayCount());
        // Dec 30 plus 3 days crosses into the next year and gives Jan 02, 2015, so the end date
        // must be worked out on the calendar, not by adding NN to the day digits.
        assertEquals("Dec 30, 2014 - Jan 02, 2015", days.get(1).getDateSpan());
        assertEquals(3, days.get(2).getMatchDayCount());
        // NN of 00 gives a one-day match day whose start and end are the same date, still written
        // as a range.
        assertEquals("Mar 07, 2015 - Mar 07, 2015", days.get(2).getDateSpan());
    }

    @Test
    public void topPlayerRowsKeepTheirCategories() {
        // For a team's list the team id comes from the caller, and the rows are kept in order, one
        // per category.
        List<TopPlayerItem> team = parser.parseJsonStringToTopPlayersList(4007,
                "[{\"c_Category\":\"Top Scorer\",\"n_PersonID\":70001,\"c_PersonShort\":\"J. Smith\",\"n_Value\":3},"
                        + "{\"c_Category\":\"Most Assists\",\"n_PersonID\":70002,\"c_PersonShort\":\"A. Brown\",\"n_Value\":2},"
                        + "{\"c_Category\":\"Most Carded\",\"n_PersonID\":null,\"c_PersonShort\":\"X\",\"n_Value\":0}]");
        assertEquals(3, team.size());
        TopPlayerItem scorer = team.get(0);
        assertEquals("Top Scorer", scorer.getCategory());
        // Ids and values are returned as strings: 70001 becomes "70001" and 3 becomes "3".
        assertEquals("70001", scorer.getPersonId());
        assertEquals("J. Smith", scorer.getPerson());
        assertEquals("3", scorer.getValue());
        assertEquals(4007, scorer.getIntTeamId());             // team from the caller
        assertEquals("Most Assists", team.get(1).getCategory());
        assertEquals("A. Brown", team.get(1).getPerson());
        TopPlayerItem carded = team.get(2);                    // value 0: category only
        assertEquals("Most Carded", carded.getCategory());
        // With n_Value 0, the person and the value stay null even though c_PersonShort "X" is
        // present, so such a row shows only its category.
        assertNull(carded.getPerson());
        assertNull(carded.getValue());

        // Row 0 of the league reply holds games played and goals scored, and the same text feeds
        // both parsers below.
        String league = "[{\"n_GamesPlayed\":4,\"n_GoalsScored\":7},"
                + "{\"c_Category\":\"Top Scorer\",\"n_TeamID\":4012,\"c_Team\":\"Eastport United\",\"c_TeamShort\":\"EPU\","
                + "\"n_PersonID\":70021,\"c_PersonShort\":\"R. Hall\",\"n_Value\":5},"
                + "{\"c_Category\":\"Dirtiest Player\",\"n_Value\":0}]";
        // Main stats read only row 0, giving {4, 7}.
        int[] main = parser.parseJsonStringToLeagueMainStats(league);
        assertEquals(4, main[0]);
        assertEquals(7, main[1]);
        List<TopPlayerItem> top = parser.parseJsonStringToLeagueTopPlayerList(20597, league);
        assertEquals(2, top.size());                           // row [0] is the main stats, skipped
        TopPlayerItem leader = top.get(0);
        assertEquals("Top Scorer", leader.getCategory());
        assertEquals("R. Hall", leader.getPerson());
        assertEquals("5", leader.getValue());
        assertEquals(4012, leader.getIntTeamId());             // team from the row
        assertEquals("EPU", leader.getTeamNameShort());
        // The edition id is the caller's 20597, while the team comes from the row.
        assertEquals(20597, leader.getEditionId());
        assertEquals("Dirtiest Player", top.get(1).getCategory());
        // The zero-value row has no n_PersonID key at all, and its person id reads as null.
        assertNull(top.get(1).getPersonId());
    }
}
