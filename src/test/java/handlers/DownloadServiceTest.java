/*
 * Calls DownloadService's request methods directly, each with a Messenger on the main looper, and
 * checks the message that comes back: its what code, its obj, and keys in its data Bundle. The
 * tests compare answers across requests, so a value must agree whether it comes from the
 * dashboard, the table, match pages, profiles, match days, league stats or the World Cup routes.
 * reply runs one request at a time and keeps a copy of the reply. obj checks the what code before
 * casting the payload.
 */
package handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Pair;

import com.tornerel.goler.StandInHost;

import items.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen's requests through DownloadService, its task, GolerHTTPManager and JsonParser to the
 * reply message, against the stand-in: the values the app builds must agree across routes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Edition and team ids that the server's data holds, reused so answers from different requests
     * can be cross-checked.
     */
    private static final int ED = 20597, NBF = 4007;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
        // A new service per test. It is never bound, so its request methods are called on it
        // directly.
        service = Robolectric.setupService(DownloadService.class);
    }

    /** Makes one request (one at a time) and returns a copy of the reply its Handler got. */
    private static Message reply(Consumer<Messenger> request) {
        // A one-slot array, because the anonymous handler and the lambda can only capture
        // effectively final locals.
        Message[] got = new Message[1];
        request.accept(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies what, obj and data. The Looper recycles msg after
                // handleMessage returns, so keeping msg itself would see cleared fields.
                got[0] = Message.obtain(msg);
            }
        }));
        // There is only one slot, so a second message would overwrite the first. Each call makes
        // exactly one request.
        StandInHost.waitFor(() -> got[0] != null);
        return got[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T obj(int what, Consumer<Messenger> request) {
        Message m = reply(request);
        // Checking what first makes a wrong reply fail here rather than at the caller's cast.
        assertEquals(what, m.what);
        // The cast is unchecked, so a mismatch throws ClassCastException where the caller assigns
        // the result.
        return (T) m.obj;
    }

    private static int data(Message m, String key) {
        // getInt returns 0 for a missing key, so an absent key reads as 0.
        return m.getData().getInt(key);
    }

    /**
     * Joins with spaces through String.valueOf, so null prints as "null" and several fields
     * compare in one assertion.
     */
    private static String s(Object... values) {
        StringJoiner j = new StringJoiner(" ");
        for (Object v : values) j.add(String.valueOf(v));
        return j.toString();
    }

    /** Adds one result to the team's {played, points, goals for, goals against}. */
    private static void add(Map<Integer, int[]> acc, int team, int f, int a) {
        // The array is created zeroed the first time a team is seen.
        int[] t = acc.computeIfAbsent(team, k -> new int[4]);
        // A win adds 3 points, a draw 1 and a loss 0. For example, f=2, a=1 adds 3 points, 2 goals
        // for and 1 against.
        t[0]++; t[1] += f > a ? 3 : f == a ? 1 : 0; t[2] += f; t[3] += a;
    }

    private List<EditionTableRowItem> table() {
        // The edition's Regular table is the reference for positions, points and goal difference.
        return obj(18, m -> service.requestEditionTable(m, ED, "Regular"));
    }

    private static EditionTableRowItem row(List<EditionTableRowItem> table, int team) {
        // Throws rather than returning null, so a missing team fails with its id.
        for (EditionTableRowItem r : table) if (r.getTeamId() == team) return r;
        throw new AssertionError("no table row for " + team);
    }

    @Test
    public void dashboardRankIsTheTeamsTableRowAndItsMatchesAreItsOwn() {
        DashboardItem d = obj(1, m -> service.requestDashboard(m, NBF, ED));
        List<EditionTableRowItem> table = table();
        // The dashboard rank must be the team's table position, and the over-rank must be the
        // number of rows in the table.
        assertEquals(s(row(table, NBF).getPosition(), table.size()), s(d.getRank(), d.getOverRank()));
        PreviousMatchItem p = d.getPreviousMatch();
        assertEquals("900106 NBF 2 1 EPU", s(p.getMatchId(), p.getHomeTeamShort(), p.getHomeTeamGoalsString(),
                p.getAwayTeamGoalsString(), p.getAwayTeamShort()));
        LiveMatchItem live = d.getLiveMatch();
        // The live match's header is fetched on its own, and the dashboard's score and period must
        // match it.
        MatchHeaderItem h = obj(0, m -> service.requestMatchHeader(m, live.getMatchId()));
        assertEquals(s(900108, "WVC", "NBF", h.getHomeGoals(), h.getAwayGoals(), h.getPeriodCode()), s(live.getMatchId(),
                live.getHomeTeamShort(), live.getAwayTeamShort(), live.getHomeGoals(), live.getAwayGoals(), live.getPeriodCode()));
        assertEquals("900111 North Road", s(d.getNextMatch().getMatchId(), d.getNextMatch().getStadium()));
    }

    @Test
    public void matchPageHeaderInfoTickerAndStatsTellOneScore() {
        int id = 900108;
        MatchHeaderItem h = obj(0, m -> service.requestMatchHeader(m, id));
        MatchInfoItem info = obj(26, m -> service.requestMatchInfo(m, id));
        List<MatchActionItem> ticker = obj(25, m -> service.requestMatchActionList(m, id));
        MatchStatsItem[] st = obj(8, m -> service.requestMatchStats(m, id));
        // The header must call the match live, and the header, info, stats and ticker must all
        // agree on 1 1.
        assertTrue(h.isLive());
        assertEquals(s(h.getHomeTeamId(), h.getAwayTeamId()), s(st[0].getTeamId(), st[1].getTeamId()));
        int[] goals = new int[2];
        // Ticker actions of type 9 are counted as goals, credited to home when getHomeOrAway is 1
        // and to away otherwise.
        for (MatchActionItem a : ticker) if (a.getActionType() == 9) goals[a.getHomeOrAway() == 1 ? 0 : 1]++;
        String score = s(h.getHomeGoals(), h.getAwayGoals());
        assertEquals("1 1", score);
        assertEquals(score, s(info.getHomeGoals(), info.getAwayGoals()));
        assertEquals(score, s(st[0].getGoals(), st[1].getGoals()));
        assertEquals(score, s(goals[0], goals[1]));
        assertEquals("Vale Stadium", info.getStadium());
    }

    @Test
    public void teamProfileAgreesWithTheTableAndTheTeamsMatchStats() {
        MainStatsItem main = obj(4, m -> service.requestTeamProfileMainStats(m, NBF, ED));
        List<TopPlayerItem> top = obj(5, m -> service.requestTeamProfileTopPlayers(m, NBF, ED));
        TeamSeasonStatsItem season = obj(6, m -> service.requestTeamProfileSeasonStats(m, NBF, ED));
        List<Pair<Integer, String>> matches = obj(7, m -> service.requestTeamMatchList(m, NBF, ED));
        List<TeamSquadItem> squad = obj(10, m -> service.requestTeamSquad(m, NBF, ED));
        EditionTableRowItem r = row(table(), NBF);
        // Games played and won in the team profile must equal the table row.
        assertEquals(s(r.getTeamP(), r.getTeamW()), s(main.getGamesPlayed(), main.getGamesWon()));
        // The match list holds one entry per game played.
        assertEquals(r.getTeamP(), matches.size());
        int goals = 0;
        for (int i = 0; i < matches.size(); i++) {
            int index = i;
            // index fixes i for the lambda. The reply echoes it under TAG_MATCH_INDEX, so each
            // reply can be tied to its row.
            Message m = reply(to -> service.requestTeamMatchStats(to, index, matches.get(index).first));
            assertEquals(s(8, i), s(m.what, data(m, "TAG_MATCH_INDEX")));
            MatchStatsItem[] st = (MatchStatsItem[]) m.obj;
            assertTrue(st[0].getTeamId() == NBF || st[1].getTeamId() == NBF);
            // Takes the side that is this team, home or away, and sums its goals over every match.
            goals += st[st[0].getTeamId() == NBF ? 0 : 1].getGoals();
        }
        // That sum must equal both the main-stats goals and the season-stats goals.
        assertEquals(s(goals, goals), s(main.getGoalsScored(), season.getGoals()));
        TopPlayerItem scorer = top.get(0);
        assertEquals("Top Scorer 70005 J. Smith", s(scorer.getCategory(), scorer.getPersonId(), scorer.getPerson()));
        assertEquals("7 70010 2", s(squad.size(), squad.get(0).getPersonId(), squad.get(0).getFunction())); // coach first
        // Only the top scorer's squad entry is checked for name and shirt number.
        for (TeamSquadItem p : squad)
            if (p.getPersonId().equals(scorer.getPersonId())) assertEquals("J. Smith 9", s(p.getPersonShort(), p.getShirtNum()));
    }

    @Test
    public void playerSeasonIsTheSumOfHisMatchesOverTheTeamsMatchList() {
        int p = 70005;
        PlayerProfileHeaderItem h = obj(11, m -> service.requestPlayerProfileHeader(m, p));
        assertEquals("John Smith 9", s(h.getName(), h.getShirtNr()));
        PlayerStatsItem season = obj(6, m -> service.requestPlayerSeasonStats(m, p, ED));
        List<PlayerProfileMatchItem> list = obj(13, m -> service.requestPlayerMatchList(m, NBF, ED));
        List<Pair<Integer, String>> teamList = obj(7, m -> service.requestTeamMatchList(m, NBF, ED));
        // The player's match list must line up one to one, in order, with the team's match list.
        assertEquals(teamList.size(), list.size());
        int goals = 0, assists = 0;
        for (int i = 0; i < list.size(); i++) {
            PlayerProfileMatchItem match = list.get(i);
            // Match ids are strings in the player's list but integers in the team's list.
            assertEquals(String.valueOf(teamList.get(i).first), match.getMatchId());
            int index = i;
            Message m = reply(to -> service.requestPlayerMatchStats(to, index, p, Integer.valueOf(match.getMatchId())));
            assertEquals(s(12, i), s(m.what, data(m, "TAG_MATCH_INDEX")));
            goals += Integer.valueOf(((PlayerStatsItem) m.obj).getGoals());
            assists += Integer.valueOf(((PlayerStatsItem) m.obj).getAssists());
        }
        // His per-match goals must sum to 2, and his season goals, assists and function must agree
        // with the sums.
        assertEquals(s(2, goals, assists, "Forward"), s(goals, season.getGoals(), season.getAssists(), season.getFunction()));
    }

    @Test
    public void matchDayResultsHoldThatDaysMatchesAndAddUpToTheTable() throws Exception {
        List<MatchDayItem> days = obj(17, m -> service.requestMatchDayList(m, ED));
        // shown parses a day's displayed span and utc parses a result's date. parse reads only the
        // leading date, so any time part is ignored and only dates are compared.
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd, yyyy"), utc = new SimpleDateFormat("yyyy-MM-dd");
        Map<Integer, int[]> acc = new HashMap<>();
        Set<Integer> seen = new HashSet<>();
        for (MatchDayItem day : days) {
            List<MatchResultItem> results = obj(19, m -> service.requestMatchDayResults(m, day.getPeriodId(), ED));
            for (MatchResultItem r : results) {
                Date kickOff = utc.parse(r.getDate());
                // Kick-offs on the start or end day are allowed, because before and after are
                // strict.
                assertFalse(r.getMatchId() + " in " + day.getDateSpan(),
                        kickOff.before(shown.parse(day.getStartDate())) || kickOff.after(shown.parse(day.getEndDate())));
                // Set.add returns false for a duplicate, so no match may appear on two days.
                assertTrue(seen.add(r.getMatchId()));
                if (r.getMatchId() == 900108) assertEquals("Live 1 1", s(r.getStatus(), r.getHomeGoals(), r.getAwayGoals()));
                // A match that has not started carries -1 goals, so only finished matches are
                // added to the totals below.
                if (r.getStatus().equals("Not started")) assertEquals(-1, r.getHomeGoals());
                if (!r.getStatus().equals("Finished")) continue;
                add(acc, r.getHomeTeamId(), r.getHomeGoals(), r.getAwayGoals());
                add(acc, r.getAwayTeamId(), r.getAwayGoals(), r.getHomeGoals());
            }
        }
        // There are 5 match days holding 15 distinct matches.
        assertEquals("5 15", s(days.size(), seen.size()));
        for (EditionTableRowItem r : table()) {
            int[] t = acc.get(r.getTeamId());
            // Each row's played, points and goal difference must equal the sums from finished
            // results. For example, a 2-1 win and a 1-1 draw give 2, 4 and 3 - 2 = 1.
            assertEquals(r.getTeamName(), s(t[0], t[1], t[2] - t[3]), s(r.getTeamP(), r.getTeamPts(), r.getTeamGD()));
        }
    }

    @Test
    public void leagueStatsAddUpOverTheEditionsTeams() {
        // The raw reply is kept because the league totals come in its data Bundle, not in obj.
        Message stats = reply(m -> service.requestMainLeagueStats(m, ED));
        List<BasicTeamItem> teams = obj(16, m -> service.requestTeamsInEdition(m, ED));
        int games = 0, goals = 0;
        for (BasicTeamItem t : teams) {
            MainStatsItem main = obj(4, m -> service.requestTeamProfileMainStats(m, Integer.valueOf(t.getTeamId()), ED));
            games += Integer.valueOf(main.getGamesPlayed());
            goals += Integer.valueOf(main.getGoalsScored());
        }
        // Summing over teams counts each game twice, once per side, so it is halved: 30 team games
        // make 15 games.
        assertEquals(s(15, 6, games / 2, goals), s(stats.what, teams.size(), data(stats, "TAG_GAMES_PLAYED"),
                data(stats, "TAG_GOALS_SCORED")));
        TopPlayerItem scorer = ((List<TopPlayerItem>) stats.obj).get(0);
        assertEquals("Top Scorer 4015 WVC " + ED, s(scorer.getCategory(), scorer.getIntTeamId(), scorer.getTeamNameShort(),
                scorer.getEditionId()));
        PlayerStatsItem his = obj(6, m -> service.requestPlayerSeasonStats(m, Integer.valueOf(scorer.getPersonId()), ED));
        // The top scorer's listed value must equal his season goals.
        assertEquals(scorer.getValue(), his.getGoals());
    }

    @Test
    public void searchListHoldsTheTableTeamsWithTheirEdition() {
        List<BasicTeamItem> all = obj(14, m -> service.requestTeams(m));
        List<EditionTableRowItem> table = table();
        // The search list holds one entry per table team, each with the table's name and this
        // edition.
        assertEquals(table.size(), all.size());
        for (BasicTeamItem t : all)
            assertEquals(s(row(table, Integer.valueOf(t.getTeamId())).getTeamName(), ED), s(t.getTeamName(), t.getEditionId()));
    }

    @Test
    public void groupTableIsComputedFromTheGroupsMatches() {
        List<String> groups = obj(21, m -> service.requestWCGroups(m));
        // There are 8 groups. The third, index 2, is used below with its position passed in.
        assertEquals("8 Group A Group H", s(groups.size(), groups.get(0), groups.get(7)));
        Message t = reply(m -> service.requestGroupTable(m, groups.get(2), 2));
        // what 22 is the group-table reply, and the fragment position 2 comes back in the data.
        assertEquals("22 2", s(t.what, data(t, "TAG_FRAGMENT_POSITION")));
        List<GroupMatchItem> matches = obj(23, m -> service.requestGroupMatches(m, groups.get(2), 2));
        Map<Integer, int[]> acc = new HashMap<>();
        for (GroupMatchItem g : matches) {
            add(acc, g.getHomeTeamId(), g.getHomeGoals(), g.getAwayGoals());
            add(acc, g.getAwayTeamId(), g.getAwayGoals(), g.getHomeGoals());
        }
        List<GroupTableRowItem> table = (List<GroupTableRowItem>) t.obj;
        assertEquals(acc.size(), table.size());
        for (int i = 0; i < table.size(); i++) {
            GroupTableRowItem r = table.get(i);
            int[] a = acc.get(r.getTeamId());
            // The rank must be the list index plus one, so the list arrives sorted. Each row's
            // played, points, goals for and goals against must equal the totals derived from the
            // matches.
            assertEquals(s(i + 1, a[0], a[1], a[2], a[3]),
                    s(r.getRank(), r.getMatchesPlayed(), r.getPoints(), r.getGoalsFor(), r.getGoalsAgainst()));
        }
    }

    @Test
    public void knockoutsFollowTheGroupTablesAndShootouts() {
        List<GroupTableRowItem> groupA = obj(22, m -> service.requestGroupTable(m, "Group A", 0));
        List<GroupTableRowItem> groupB = obj(22, m -> service.requestGroupTable(m, "Group B", 1));
        List<KnockoutMatchItem> ko = obj(24, m -> service.requestWCKnockoutMatches(m));
        List<Integer> shootouts = new ArrayList<>();
        for (int i = 0; i < ko.size(); i++) {
            KnockoutMatchItem k = ko.get(i);
            // Knockout matches arrive numbered from 49 in list order.
            assertEquals(49 + i, k.getMatchNr());
            // A home shoot-out value of -1 marks a match decided without one.
            if (k.getHomeGoalsShootout() == -1) continue;
            shootouts.add(k.getMatchNr());
            // A shoot-out only follows a draw.
            assertEquals(k.getHomeGoals(), k.getAwayGoals());
        }
        assertEquals("16 [49, 52, 59, 62]", s(ko.size(), shootouts));
        KnockoutMatchItem first = ko.get(0); // 1A v 2B
        // Match 49 is group A's winner against group B's runner-up, decided 3-2 in the shoot-out.
        assertEquals(s(groupA.get(0).getTeamName(), groupB.get(1).getTeamName(), 3, 2), s(first.getHomeTeamName(),
                first.getAwayTeamName(), first.getHomeGoalsShootout(), first.getAwayGoalsShootout()));
    }

    @Test
    public void badgesAndPhotosArriveAsDrawablesWithTheCallersKeys() {
        Bundle asked = new Bundle();
        asked.putInt("TAG_TEAM_POSITION", 3);
        asked.putInt("TAG_FRAGMENT_POSITION", 5);
        // Six image routes, each expected to carry the caller's position keys back with the
        // drawable.
        Message[] r = {
                reply(m -> service.requestTeamBadge(m, NBF)),
                reply(m -> service.requestTeamBadge(m, 1, NBF)),
                reply(m -> service.requestTeamBadgeInListView(m, NBF, 4)),
                reply(m -> service.requestTeamBadge(m, 1001, asked)),
                reply(m -> service.requestOpponentBadge(m, 2, 1, 4012)),
                reply(m -> service.requestPersonPic(m, "coach", 70010))};
        // Every image is 64 px wide, the server's size.
        for (Message m : r) assertEquals(64, ((BitmapDrawable) m.obj).getBitmap().getWidth());
        // what is 3 for team badges, 9 for the opponent badge and 2 for the person photo.
        assertEquals("3 3 3 3 9 2", s(r[0].what, r[1].what, r[2].what, r[3].what, r[4].what, r[5].what));
        assertEquals("1 4 3 5 2 1 70010 coach", s(data(r[1], "TEAM_HOME_OR_AWAY"), data(r[2], "TAG_LIST_VIEW_POSITION"),
                data(r[3], "TAG_TEAM_POSITION"), data(r[3], "TAG_FRAGMENT_POSITION"), data(r[4], "TAG_MATCH_INDEX"),
                data(r[4], "TAG_HOME_OR_AWAY"), data(r[5], "TAG_PLAYERID"), r[5].getData().getString("TAG_FRAGMENT")));
        Message pair = reply(m -> service.requestMatchBadges(m, 6, 4015, NBF));
        // Match badges come back under what 20, keyed MATCH_INDEX_TAG rather than TAG_MATCH_INDEX.
        assertEquals("20 6", s(pair.what, data(pair, "MATCH_INDEX_TAG")));
        for (Object d : (Object[]) pair.obj) assertTrue(d instanceof BitmapDrawable);
    }

    @Test
    public void unknownTeamGetsDefaultAnswersWithoutACrash() {
        // An id the server holds no data for.
        int x = 999999;
        DashboardItem d = obj(1, m -> service.requestDashboard(m, x, ED));
        // The defaults are rank 0 and no previous or live match.
        assertEquals("0 false false", s(d.getRank(), d.hasPreviousMatch(), d.hasLiveMatch()));
        MainStatsItem main = obj(4, m -> service.requestTeamProfileMainStats(m, x, ED));
        TeamSeasonStatsItem season = obj(6, m -> service.requestTeamProfileSeasonStats(m, x, ED));
        assertEquals("0 0 0 0", s(main.getGamesPlayed(), main.getGoalsScored(), season.getGoals(), season.getTotalShots()));
        List<TopPlayerItem> top = obj(5, m -> service.requestTeamProfileTopPlayers(m, x, ED));
        // Top players still come in four categories, each with a null person.
        assertEquals("4 Top Scorer null", s(top.size(), top.get(0).getCategory(), top.get(0).getPerson()));
        List<?> matches = obj(7, m -> service.requestTeamMatchList(m, x, ED));
        List<?> squad = obj(10, m -> service.requestTeamSquad(m, x, ED));
        List<?> playerMatches = obj(13, m -> service.requestPlayerMatchList(m, x, ED));
        // The lists come back empty, not null.
        assertEquals("0 0 0", s(matches.size(), squad.size(), playerMatches.size()));
    }
}
