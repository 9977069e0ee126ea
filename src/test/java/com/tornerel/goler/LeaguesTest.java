/*
 * Robolectric tests that walk the league screens. They cover the main menu through the continent
 * and league pickers, the table and match-day lists of LeagueResultsActivity and
 * TeamResultsActivity, a match day's games, and StatsLeagueActivity with its player and team
 * cards. Each screen is opened from the intent the previous screen started, checked against the
 * expected class, and read back through texts. HeldLeagueStats stands in for the download service
 * in the lifecycle cases, and the last test checks match-day spans under a fixed zone and locale.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import handlers.DownloadService;
import handlers.JsonParser;

import items.MatchDayItem;
import items.MatchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import tasks.GetMainLeagueStats;
import tasks.GetTeamListTask;

/** The league jobs against the stand-in: browse, league results, team results, match day, league stats. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesTest {

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent names another screen, then builds the activity with that
        // intent and runs it up to resumed.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent from the shadow, so each call consumes one. Null means
        // nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of a view's TextViews, space-separated, as the user reads them. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a group ends the loop at once. Empty children are
        // skipped so no double spaces appear. Example: a row holding "1", an empty view and
        // "Northbridge FC" reads "1 Northbridge FC".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(t);
            }
        }
        return out.toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so the text reflects the item
        // even when the list has not laid that row out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // Passes the row, its position and the same number as the id to the list's click listener,
        // as a real tap would.
        list.performItemClick(row(list, position), position, position);
    }

    /** As DashboardFragment opens the team's results: the table (TAG_TABLE) or the match days (TAG_RESULLTS). */
    private static TeamResultsActivity teamResults(String section) {
        // The extras follow what DashboardFragment sends. section is the key of the flag that
        // chooses which list opens, and it is given as a string literal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamResultsActivity.class)
                .putExtra(section, true).putExtra("teamId", 4007).putExtra("EDITION_ID_TAG", 20597)
                .putExtra("PHASE_TAG", "Regular").putExtra("EDITION_NAME_TAG", "Premier League");
        return open(TeamResultsActivity.class, intent);
    }

    @Test
    public void browseOpensThePremierLeagueResults() {
        GolerMainActivity main = Robolectric.buildActivity(GolerMainActivity.class).setup().get();
        // clickMenuItem goes through onOptionsItemSelected, so the leagues entry must start
        // SelectContinentActivity.
        shadowOf(main).clickMenuItem(R.id.action_leagues);
        SelectContinentActivity continents = open(SelectContinentActivity.class, next(main));
        // The continent rows are the children of the drawer layout's first child, in screen order.
        ViewGroup list = (ViewGroup) ((ViewGroup) continents.findViewById(R.id.drawer_layout)).getChildAt(0);

        list.getChildAt(1).performClick();                         // North America
        // An unsupported continent only shows a dialog; the null next intent confirms that nothing
        // was started.
        assertEquals("Coming soon.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(next(continents));

        list.getChildAt(0).performClick();                         // Europe
        SelectLeagueActivity leagues = open(SelectLeagueActivity.class, next(continents));
        assertEquals("Europe", leagues.getActionBar().getTitle());
        assertEquals("European leagues", texts(leagues.findViewById(R.id.continent_title)));
        ListView leagueList = (ListView) leagues.findViewById(R.id.league_listview);
        assertEquals("Premier League", texts(row(leagueList, 0)));
        assertEquals("Ligue 1", texts(row(leagueList, 1)));
        // Active and inactive rows have their own layouts, so the list never reuses one for the other.
        assertNotEquals(leagueList.getAdapter().getItemViewType(0), leagueList.getAdapter().getItemViewType(1));
        tap(leagueList, 1);                                        // not active
        assertNull(next(leagues));
        tap(leagueList, 0);
        // Only the active row starts a screen, and it carries the edition id into
        // LeagueResultsActivity.
        Intent results = next(leagues);
        assertEquals(LeagueResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(20597, results.getIntExtra("EDITION_ID_TAG", 0));
    }

    @Test
    public void leagueResultsShowTableAndMatchDaysByTheirHeaders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueResultsActivity.class)
                .putExtra("EDITION_ID_TAG", 20597);                 // as SelectLeagueActivity puts it
        LeagueResultsActivity league = open(LeagueResultsActivity.class, intent);
        final ListView table = (ListView) league.findViewById(R.id.team_results_table_listview);
        final ListView days = (ListView) league.findViewById(R.id.team_results_listview);
        View tableSection = league.findViewById(R.id.team_table_layout);
        // The two adapters are filled separately, so the test waits for both before reading
        // either.
        StandInHost.waitFor(() -> table.getAdapter() != null && days.getAdapter() != null);

        // The table section opens first and the match-day list starts hidden.
        assertEquals(View.VISIBLE, tableSection.getVisibility());
        assertEquals(View.GONE, days.getVisibility());
        // Rows in rank order, from the finished matches: position, team, P W D L GD, points.
        String[] rows = {"1 Northbridge FC 2 2 0 0 3 6", "2 Westvale City 2 1 1 0 2 4", "3 Kingsbury Town 3 1 1 1 -1 4",
            "4 Ashford Athletic 2 0 2 0 0 2", "5 Eastport United 3 0 1 2 -2 1", "6 Southmoor Rovers 2 0 1 1 -2 1"};
        // Worked rows: the first has 2 played and 2 won, so 2×3 = 6 points, and a goal difference
        // of 3. The third has 1 win, 1 draw and 1 loss, so 3+1 = 4 points.
        assertEquals(rows.length, table.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], texts(row(table, i)));
        }
        // The headers sit beside the days list in its parent. Child 0 switches to the match days
        // and child 2 back to the table, and each switch hides the other section.
        ViewGroup headers = (ViewGroup) days.getParent();
        headers.getChildAt(0).performClick();                      // "Match days"
        assertEquals(View.VISIBLE, days.getVisibility());
        headers.getChildAt(2).performClick();                      // "League table"
        assertEquals(View.GONE, tableSection.getVisibility());

        // Numbered in list order: circle, "Match day N", date span.
        assertEquals(5, days.getCount());
        for (int i = 0; i < days.getCount(); i++) {
            MatchDayItem day = (MatchDayItem) days.getAdapter().getItem(i);
            // Each row is built from its own item, so the expected span is read from that same
            // MatchDayItem.
            assertEquals((i + 1) + " Match day " + (i + 1) + " " + day.getDateSpan(), texts(row(days, i)));
        }
        tap(days, 2);
        Intent matchDay = next(league);
        assertEquals(MatchdayResultsActivity.class.getName(), matchDay.getComponent().getClassName());
        // The match-day screen receives the edition under TAG_EDITION_ID, a different key from the
        // EDITION_ID_TAG the other screens use.
        assertEquals(20597, matchDay.getIntExtra("TAG_EDITION_ID", 0));
        // assertSame requires that the very item from the adapter reaches the intent.
        assertSame(days.getAdapter().getItem(2), matchDay.getSerializableExtra("TAG_MATCHDAY_ITEM"));
    }

    @Test
    public void teamResultsOpenOnTheTableWhoseRowsOpenTeams() {
        // TAG_TABLE opens on the table, and the action bar title is the edition name in capitals.
        TeamResultsActivity team = teamResults("TAG_TABLE");
        final ListView table = (ListView) team.findViewById(R.id.team_results_table_listview);
        StandInHost.waitFor(() -> table.getAdapter() != null);
        assertEquals(View.VISIBLE, team.findViewById(R.id.team_table_layout).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.team_results_listview).getVisibility());
        assertEquals("PREMIER LEAGUE", team.getSupportActionBar().getTitle());

        assertEquals("2 Westvale City 2 1 1 0 2 4", texts(row(table, 1)));
        // Clicking the row view itself opens TeamProfileActivity with that team's id, the edition
        // and the team name.
        row(table, 1).performClick();
        Intent profile = next(team);
        assertEquals(TeamProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4015, profile.getIntExtra("teamId", 0));
        assertEquals(20597, profile.getIntExtra("EDITION_ID_TAG", 0));
        assertEquals("Westvale City", profile.getStringExtra("teamName"));
    }

    @Test
    public void matchDayShowsScoresKickOffAndBadges() {
        // TAG_RESULLTS opens on the match-day list, and tapping day 3 starts
        // MatchdayResultsActivity for that day.
        TeamResultsActivity team = teamResults("TAG_RESULLTS");
        final ListView days = (ListView) team.findViewById(R.id.team_results_listview);
        StandInHost.waitFor(() -> days.getAdapter() != null);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.team_table_layout).getVisibility());
        tap(days, 2);
        MatchDayItem day = (MatchDayItem) days.getAdapter().getItem(2);
        MatchdayResultsActivity matchDay = open(MatchdayResultsActivity.class, next(team));
        // The header is built from the tapped day: its number as "Match day 3" and its date span.
        assertEquals("Match day 3", texts(matchDay.findViewById(R.id.match_day_value)));
        assertEquals(day.getDateSpan(), texts(matchDay.findViewById(R.id.match_day_date)));

        final ListView games = (ListView) matchDay.findViewById(R.id.matchday_results_game_listview);
        // The badges arrive after the rows do, so the wait lasts until every game has both badges
        // set.
        StandInHost.waitFor(() -> {
            if (games.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < games.getCount(); i++) {
                MatchResultItem game = (MatchResultItem) games.getAdapter().getItem(i);
                if (game.getHomeBadge() == null || game.getAwayBadge() == null) {
                    return false;
                }
            }
            return true;
        });
        // 900107 finished, 900108 live, 900109 to come (its kick-off time instead of a status).
        assertEquals(3, games.getCount());
        assertEquals("Eastport United 0 Kingsbury Town 1 Finished", texts(row(games, 0)));
        assertEquals("Westvale City 1 Northbridge FC 1 Live", texts(row(games, 1)));
        String coming = texts(row(games, 2));
        // The kick-off text depends on the clock and the zone, so it is matched by shape: a month
        // abbreviation, the day, the time and a final token.
        assertTrue(coming, coming.matches("Southmoor Rovers Ashford Athletic \\w{3} \\d\\d, \\d\\d:\\d\\d \\S+"));
        for (int i = 0; i < games.getCount(); i++) {
            View row = row(games, i);
            MatchResultItem game = (MatchResultItem) games.getAdapter().getItem(i);
            // assertSame requires each row to show the game's own drawable objects.
            assertSame(game.getHomeBadge(), ((ImageView) row.findViewById(R.id.home_badge_iv)).getDrawable());
            assertSame(game.getAwayBadge(), ((ImageView) row.findViewById(R.id.away_badge_iv)).getDrawable());
        }
    }

    @Test
    public void leagueStatsShowTotalsPlayerCardsAndTeamCards() {
        GolerMainActivity main = Robolectric.buildActivity(GolerMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.league_container)).getChildAt(0).performClick();
        Intent intent = next(main);
        assertEquals(20597, intent.getIntExtra("EDITION_ID_TAG", 0));
        assertEquals("Premier League", intent.getStringExtra("EDITION_NAME_TAG"));
        assertEquals(StatsLeagueActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StatsLeagueActivity> screen = Robolectric.buildActivity(StatsLeagueActivity.class, intent).setup();
        final StatsLeagueActivity stats = screen.get();
        final ViewGroup teams = (ViewGroup) stats.findViewById(R.id.team_list_layout);
        // Both the six team rows and the games total must arrive before any value is read.
        StandInHost.waitFor(() -> teams.getChildCount() == 6
                && texts(stats.findViewById(R.id.league_stats_games_played_value)).equals("7"));
        // Worked numbers: 16 goals over 7 games is 2.2857…, shown to two places as 2.29; 630
        // minutes is 7 × 90.
        assertEquals("16", texts(stats.findViewById(R.id.league_stats_goals_scored_value)));
        assertEquals("630", texts(stats.findViewById(R.id.minutes_action_value)));
        assertEquals("2.29", texts(stats.findViewById(R.id.goals_per_game_value)));
        String cards = "Top Scorer M. Turner 3 Goals scored Most Assists J. Smith 2 Assists made "
                + "Dirtiest Player D. Holt 3 Fouls committed Most Carded J. Moore 2 Cards received";
        assertEquals(cards, texts(stats.findViewById(R.id.team_special_players_layout)));
        assertEquals("Northbridge FC", texts(teams.getChildAt(0)));

        ((ViewGroup) stats.findViewById(R.id.team_special_players_layout)).getChildAt(0).performClick();
        Intent player = next(stats);
        assertEquals(PlayerProfileActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(70045, player.getIntExtra(PlayerProfileActivity.TAG_PLAYER_ID, 0));
        assertEquals(4015, player.getIntExtra(PlayerProfileActivity.TAG_TEAM_ID, 0));
        assertEquals(20597, player.getIntExtra(PlayerProfileActivity.TAG_EDITION_ID, 0));
        // The first team row opens its own TeamProfileActivity.
        teams.getChildAt(0).performClick();
        Intent profile = next(stats);
        assertEquals(TeamProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(4007, profile.getIntExtra("teamId", 0));
        assertEquals(20597, profile.getIntExtra("EDITION_ID_TAG", 0));

        // Recreated (e.g. turned), the screen asks again: each card and each team replaces its own,
        // none is left twice.
        screen.recreate();
        final StatsLeagueActivity again = screen.get();
        StandInHost.waitFor(() -> texts(again.findViewById(R.id.league_stats_games_played_value)).equals("7"));
        // Idling the main looper runs any posted work, so a duplicated card or team row would show
        // before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cards, texts(again.findViewById(R.id.team_special_players_layout)));
        assertEquals(6, ((ViewGroup) again.findViewById(R.id.team_list_layout)).getChildCount());

        // Left before the replies come: they are shown when the user is back.
        Application app = RuntimeEnvironment.getApplication();
        // The test service is bound in place of DownloadService, so requests are queued in held
        // instead of being sent.
        HeldLeagueStats service = Robolectric.setupService(HeldLeagueStats.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        ActivityController<StatsLeagueActivity> left = Robolectric.buildActivity(StatsLeagueActivity.class, intent).setup();
        left.pause().stop();
        // The held requests run while the screen is stopped. The games total must already show
        // before restart, and the team rows and cards are checked after resume.
        service.held.forEach(Runnable::run);
        StandInHost.waitFor(() -> texts(left.get().findViewById(R.id.league_stats_games_played_value)).equals("7"));
        left.restart().start().resume();
        StandInHost.waitFor(() -> ((ViewGroup) left.get().findViewById(R.id.team_list_layout)).getChildCount() == 6);
        assertEquals(cards, texts(left.get().findViewById(R.id.team_special_players_layout)));

        // Closed before the replies come: they are dropped.
        service.held.clear();
        ActivityController<StatsLeagueActivity> closed = Robolectric.buildActivity(StatsLeagueActivity.class, intent).setup();
        closed.pause().stop().destroy();
        // Replies to a destroyed screen are run and the looper is idled; the test requires that
        // nothing is thrown.
        service.held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A service that asks the server for the league stats only when the test lets it, and answers before it returns. */
    public static class HeldLeagueStats extends DownloadService {
        /**
         * Filled by the overridden requests and run by the test at the moment it chooses. Package
         * visibility lets the test read it.
         */
        final List<Runnable> held = new ArrayList<Runnable>();

        @Override
        public void requestMainLeagueStats(Messenger msgr, int editionId) {
            // The task is made with the caller's Messenger and stored, not started.
            held.add(new GetMainLeagueStats(msgr, editionId));
        }

        @Override
        public void requestTeamsInEdition(Messenger msgr, int editionId) {
            held.add(new GetTeamListTask(msgr, editionId));
        }
    }

    @Test
    public void leagueResultsWithoutExtrasShowThePremierLeagueAndReleaseTheService() {
        // Starts with no extras at all; the table still fills, with the same first row as the
        // Premier League table.
        ActivityController<LeagueResultsActivity> screen = Robolectric.buildActivity(LeagueResultsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeagueResultsActivity.class)).setup();
        final ListView table = (ListView) screen.get().findViewById(R.id.team_results_table_listview);
        StandInHost.waitFor(() -> table.getAdapter() != null);
        assertEquals("1 Northbridge FC 2 2 0 0 3 6", texts(row(table, 0)));
        screen.pause().stop().destroy();
        // No connection left bound after destroy shows that the screen released DownloadService.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void matchDaySpanCountsCalendarDays() {
        // The zone and locale are saved and put back in finally, so other tests keep the defaults.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // A zone with a daylight-saving change and an English locale fix the expected month names
        // and day counts.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        Locale.setDefault(Locale.US);
        try {
            List<MatchDayItem> days = new JsonParser().parseJsonStringtoMatchDayList(
                    "[{\"n_PeriodID\":\"2014102502\"},{\"n_PeriodID\":\"2015010131\"}]");
            assertEquals("Oct 25, 2014 - Oct 27, 2014", days.get(0).getDateSpan());  // over the clock change
            assertEquals("Jan 01, 2015 - Feb 01, 2015", days.get(1).getDateSpan());  // 25 days or more
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
