/*
 * Drives the launcher activity under Robolectric and checks what the main screen shows and opens.
 * Each test starts StandInHost, writes followed teams through UserTeamsDataSource, launches, then
 * polls with StandInHost.waitFor until asynchronous replies have reached the views. Taps go
 * through performClick or performItemClick, and the resulting intent is popped from the shadow
 * activity's started-activity queue, so each tap has to be read before the next one is made. Some
 * tests reach DashboardFragment's private messenger by reflection to push parsed dashboards. One
 * test maps the DownloadService component to a subclass through the shadow application's
 * bind-service table.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fragments.DashboardFragment;

import handlers.DownloadService;
import handlers.JsonParser;
import handlers.UserTeamsDataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.UserTeamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.GetDashboardTask;

/**
 * The main screen's jobs as the launcher reaches them, against the stand-in: the dashboard card
 * and its taps, the side menu, share, about and the news.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Robolectric's application context, shared by the data source and the service binding in
     * these tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before the application is read and before any launch, so every test's launch and
        // waits run with the host up.
        StandInHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Follows the teams (Premier League) and starts the launcher from the manifest's intent. */
    private Activity launch(int... teams) throws Exception {
        // The teams are written and the database closed before launch, so the activity finds them
        // when it starts; called with no ids, nothing is followed.
        UserTeamsDataSource dataSource = new UserTeamsDataSource(app);
        dataSource.open();
        for (int team : teams) {
            // Id 4007 gets the first name and every other id the second; all of them use edition
            // 20597.
            dataSource.addNewTeam(new UserTeamModel(team, team == 4007 ? "Northbridge FC" : "Eastport United", 20597));
        }
        dataSource.close();
        return StandInHost.launch();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in the current layout: a missing view throws
        // NullPointerException, and another view type fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the intent of the screen it starts. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when the click
        // started nothing, which makes a later assertOpens throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent drawerRow(Activity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The row view comes fresh from the adapter rather than from the list, which may not be
        // laid out; the position is also passed as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Only the target class is compared, not the action or the extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void dashboardCardShowsNextGameAndItsTapsOpenTheirScreens() throws Exception {
        final Activity activity = launch(4007);
        final ImageView badge = (ImageView) activity.findViewById(R.id.dashboard_team_badge_iv);
        // Both conditions are needed: the rank text shows the dashboard reply has arrived, and a
        // badge other than generic_badge shows the image has loaded.
        StandInHost.waitFor(() -> "1/6".equals(text(activity, R.id.position))
                && shadowOf(badge.getDrawable()).getCreatedFromResId() != R.drawable.generic_badge);

        assertEquals("NBF", text(activity, R.id.next_game_home_team));
        assertEquals("SMR", text(activity, R.id.next_game_away_team));
        assertEquals("North Road", text(activity, R.id.stadium_name));
        assertEquals("Premier League", text(activity, R.id.league_name));

        // Each tap checks the extras that the opened screen is given: team id, edition and name
        // for the profile.
        Intent profile = tap(activity, R.id.dashboard_team_ll);
        assertOpens(TeamProfileActivity.class, profile);
        assertEquals(4007, profile.getIntExtra("teamId", 0));
        assertEquals(20597, profile.getIntExtra("EDITION_ID_TAG", 0));
        assertEquals("Northbridge FC", profile.getStringExtra("teamName"));

        // The table and the results both open TeamResultsActivity and differ only in whether
        // TAG_TABLE or TAG_RESULTS is set true.
        Intent table = tap(activity, R.id.position);
        assertOpens(TeamResultsActivity.class, table);
        assertTrue(table.getBooleanExtra(TeamResultsActivity.TAG_TABLE, false));
        assertEquals(20597, table.getIntExtra("EDITION_ID_TAG", 0));
        assertEquals("Regular", table.getStringExtra("PHASE_TAG"));
        assertEquals("Premier League", table.getStringExtra("EDITION_NAME_TAG"));

        Intent results = tap(activity, R.id.next_game_layout);
        assertOpens(TeamResultsActivity.class, results);
        assertTrue(results.getBooleanExtra(TeamResultsActivity.TAG_RESULTS, false));
        assertEquals(20597, results.getIntExtra("EDITION_ID_TAG", 0));
        assertEquals("Regular", results.getStringExtra("PHASE_TAG"));
        assertEquals("Premier League", results.getStringExtra("EDITION_NAME_TAG"));

        // While a match is live, the clock and the last-score area both open that match, 900108.
        Intent match = tap(activity, R.id.timer_ll);
        assertOpens(MatchProfileActivity.class, match);
        assertEquals(900108, match.getIntExtra("MATCH_ID_TAG", 0));   // the live match
        assertEquals(900108, tap(activity, R.id.last_game_score_ll).getIntExtra("MATCH_ID_TAG", 0));

        ((ViewPager) activity.findViewById(R.id.dashboard_pager)).setCurrentItem(1);
        // The add-team controls sit on the pager's second page, so the page is switched first to
        // have them in place.
        assertOpens(SearchTeamActivity.class, tap(activity, R.id.new_team_label));
        assertOpens(SearchTeamActivity.class, tap(activity, R.id.new_team_sign));
    }

    @Test
    public void withoutLiveMatchClockCountsDownToNextAndScoreOpensPrevious() throws Exception {
        // Any id other than 4007 is followed under the second team name.
        final Activity activity = launch(4012);
        // The home acronym is the first sign that this team's dashboard has been applied.
        StandInHost.waitFor(() -> "EPU".equals(text(activity, R.id.next_game_home_team)));

        assertEquals("Last match", text(activity, R.id.title_last_game));
        assertEquals("EPU 0 1 KBT", text(activity, R.id.last_game_home_acronym) + " " + text(activity, R.id.last_game_home_score)
                + " " + text(activity, R.id.last_game_away_score) + " " + text(activity, R.id.last_game_away_acronym));
        assertEquals("Next match in", text(activity, R.id.counter_header_label));
        assertEquals("06", text(activity, R.id.current_match_day_counter_value));   // 900112, 7 days after the start
        // With no live match, the clock opens the next match and the score opens the previous one,
        // so the two ids differ.
        assertEquals(900112, tap(activity, R.id.timer_ll).getIntExtra("MATCH_ID_TAG", 0));
        assertEquals(900107, tap(activity, R.id.last_game_score_ll).getIntExtra("MATCH_ID_TAG", 0));
    }

    @Test
    public void liveClockShowsTheRunningPeriod() throws Exception {
        final Activity activity = launch(4007);
        // The minutes counter stays empty until the live clock first ticks.
        StandInHost.waitFor(() -> text(activity, R.id.hr_counter).length() > 0);

        assertEquals("Live match", text(activity, R.id.title_last_game));
        assertEquals("Now playing", text(activity, R.id.counter_header_label));
        assertEquals("2nd", text(activity, R.id.current_match_day_counter_value));
        assertEquals("half", text(activity, R.id.current_match_day_counter_label));
        assertEquals("min", text(activity, R.id.hr_label));
        // Minutes since the second half began (13 minutes before the stand-in started), by the
        // card's own item.
        DashboardFragment card = (DashboardFragment) ((GolerMainActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.dashboard_pager + ":0");
        // The expected minute comes from the card's own live-match item, so the check does not
        // depend on server timing. The delta of 1 allows for a minute turning between the screen's
        // tick and this line.
        long minutes = (System.currentTimeMillis() - card.getItem().getLiveMatch().getLocalStartTime2ndHalf()) / 60000;
        assertEquals(minutes, Long.parseLong(text(activity, R.id.hr_counter)), 1);

        // Later refreshes: the season is over, then a next match is set. Its countdown shows days
        // and every counter again.
        Field replies = DashboardFragment.class.getDeclaredField("recieverMessenger");
        // The field is private, so it is opened by reflection to send replies straight to the
        // fragment.
        replies.setAccessible(true);
        Messenger refresh = (Messenger) replies.get(card);
        // The leading elements shared by both refreshes; they differ only in the final element,
        // which is empty in the first and a scheduled match in the second.
        String start = "[{\"c_Rank\":1},{\"c_OverRank\":6},{\"n_MatchID\":900108,\"c_Phase\":\"Regular\",\"n_HomeGoals\":1,"
                + "\"n_AwayGoals\":1,\"c_HomeTeamShort\":\"WVC\",\"c_AwayTeamShort\":\"NBF\",\"c_Competition\":\"Premier League\"},{},";
        // Code 1 carries a dashboard item that JsonParser builds locally, so the fragment handles
        // it as it would a downloaded reply.
        refresh.send(Message.obtain(null, 1, new JsonParser().parseJsonStringToDashboard(4007, 20597, start + "{}]")));
        // With an empty final element the hour counter row is hidden; waiting on that shows the
        // first refresh was applied.
        StandInHost.waitFor(() -> activity.findViewById(R.id.hr_counter_ll).getVisibility() == View.GONE);
        // A final element with a future UTC date turns the card back into a countdown.
        refresh.send(Message.obtain(null, 1, new JsonParser().parseJsonStringToDashboard(4007, 20597, start
                + "{\"n_MatchID\":900112,\"d_DateUTC\":\"2040-01-05 14:00:00.000\",\"c_Competition\":\"Premier League\","
                + "\"c_HomeTeamShort\":\"NBF\",\"c_AwayTeamShort\":\"SMR\",\"c_Stadium\":\"North Road\",\"c_Phase\":\"Regular\"}]")));
        StandInHost.waitFor(() -> "Next match in".equals(text(activity, R.id.counter_header_label)));
        assertEquals("days", text(activity, R.id.current_match_day_counter_label));
        // The rows hidden by the previous refresh must all be visible again.
        for (int id : new int[]{R.id.hr_counter_ll, R.id.min_counter_ll, R.id.sec_counter_ll}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /** A refresh that works, then one that fails and replies with a null object, as the tasks do. */
    public static class FailingSecondRefresh extends DownloadService {
        /**
         * Volatile because it is written wherever requestDashboard runs and read by the test's
         * wait condition.
         */
        volatile boolean failed;

        @Override
        public void requestDashboard(Messenger msgr, int teamId, int editionId) {
            // Runs the real task on the calling thread, so the good reply is queued first.
            new GetDashboardTask(msgr, teamId, editionId).run();
            try {
                // Then sends code 1 with no object, the null reply that a failed task sends.
                msgr.send(Message.obtain(null, 1));
            } catch (RemoteException e) {
                // The override cannot throw RemoteException, so it is wrapped.
                throw new IllegalStateException(e);
            }
            // Set only after both sends, so a wait on it guarantees both replies are queued.
            failed = true;
        }
    }

    @Test
    public void failedRefreshLeavesTheCardAsItWas() throws Exception {
        // Robolectric creates the service. Its binder is then registered under the DownloadService
        // component, so the activity's bind gets this subclass.
        final FailingSecondRefresh service = Robolectric.setupService(FailingSecondRefresh.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        final Activity activity = launch(4007);
        // Waits for both the flag and the first reply shown on the card.
        StandInHost.waitFor(() -> service.failed && "1/6".equals(text(activity, R.id.position)));
        // Only after this idle has the main looper handled the null reply, so the assertions below
        // see its effect.
        shadowOf(Looper.getMainLooper()).idle();   // the null reply, sent after the good one

        // The values from the good reply must survive the null one.
        assertEquals("Northbridge FC", text(activity, R.id.team_name));
        assertEquals("SMR", text(activity, R.id.next_game_away_team));
        assertEquals("2nd", text(activity, R.id.current_match_day_counter_value));
    }

    @Test
    public void sideMenuOpensDashboardMyTeamsAndNotifications() throws Exception {
        // No teams are followed; only the drawer is checked.
        Activity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> titles = new ArrayList<String>();
        // The titles are read from fresh row views and joined in adapter order.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        assertEquals("[Dashboard, My Teams, Notifications, Share, About]", titles.toString());
        // Each of the first three rows opens its own screen; row 0 reopens the launcher.
        assertOpens(GolerMainActivity.class, drawerRow(activity, 0));
        assertOpens(ManageMyTeamsActivity.class, drawerRow(activity, 1));
        assertOpens(MyTeamsNotificationMenuActivity.class, drawerRow(activity, 2));
    }

    @Test
    public void shareStartsTheChooserWithTheStoreLink() throws Exception {
        // The share row is reached from AboutScreenActivity, whose drawer has the same rows, with
        // Share at position 3.
        Activity about = Robolectric.buildActivity(AboutScreenActivity.class).setup().get();
        Intent chooser = drawerRow(about, 3);
        // The chooser carries the real send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.tornerel.goler",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutFromTheSideMenuShowsWhatTheAppIs() throws Exception {
        // Position 4 is About in the drawer order checked above.
        Intent intent = drawerRow(launch(), 4);
        assertOpens(AboutScreenActivity.class, intent);
        // Building the about screen from the captured intent shows what that tap would open.
        Activity about = Robolectric.buildActivity(AboutScreenActivity.class, intent).setup().get();
        // The about texts are the first two children of the drawer layout's first child: the
        // title, then the description.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(R.id.drawer_layout)).getChildAt(0);
        assertEquals("Goler", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("Scores, tables, match tickers and news for the teams you follow.",
                ((TextView) content.getChildAt(1)).getText().toString());
    }

    @Test
    public void newsShowsNewestFirstEachTitleOnceWithSourceAndAgeAndARowOpensItsArticle() throws Exception {
        Activity activity = launch();
        final ListView news = (ListView) activity.findViewById(R.id.news_list);
        // The news adapter is set only once the feeds are loaded, so a null adapter means still
        // waiting.
        StandInHost.waitFor(() -> news.getAdapter() != null);

        // title|source|minutes before the stand-in's start (stubs/data/news.json); the Goal.com UK
        // copy of the first title is older and left out.
        String[] expected = {"Smith double keeps Northbridge top|Goal.com - News|35",
                "Westvale City v Northbridge FC: live|BBC Sport - Football|70",
                "Green: We have to stay humble|Goal.com UK - News|80",
                "Turner leads the scoring charts|Goal.com - News|190",
                "Southmoor Rovers host Ashford next|Yahoo Sports - Soccer|300",
                "Eastport United look for first win|BBC Sport - Football|600",
                "Kingsbury Town climb to third|Yahoo Sports - Soccer|1250",
                "Kingsbury edge Eastport away|Goal.com - News|1300",
                "Premier League: the weekend in numbers|BBC Sport - Football|1500",
                "Southmoor defender Mills banned|Goal.com UK - News|2900",
                "Ashford still unbeaten|Goal.com UK - News|4200",
                "Young talent: Ollie Dean|Yahoo Sports - Soccer|8000"};
        // The count proves the duplicate title was left out and nothing else was added.
        assertEquals(expected.length, news.getAdapter().getCount());
        // Matches "N min ago" or "N mins ago" with optional leading days and hours; "1 day 2 hrs 5
        // mins ago" gives 1440 + 120 + 5 = 1565 minutes.
        Pattern age = Pattern.compile("(?:(\\d+) days? )?(?:(\\d+) hrs? )?(\\d+) mins? ago");
        // -1 marks that no offset has been taken yet.
        long sinceStart = -1;
        for (int i = 0; i < expected.length; i++) {
            View row = news.getAdapter().getView(i, null, news);
            String[] want = expected[i].split("\\|");
            assertEquals(want[0], ((TextView) row.findViewById(R.id.rss_title)).getText().toString());
            assertEquals(want[1], ((TextView) row.findViewById(R.id.rss_source)).getText().toString());
            Matcher m = age.matcher(((TextView) row.findViewById(R.id.rss_pub_date)).getText());
            assertTrue(m.matches());
            long minutes = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 1440)
                    + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 60) + Long.parseLong(m.group(3));
            if (sinceStart < 0) {
                // The first row fixes the offset between the shown ages and the listed minutes,
                // which is the time elapsed since the host started.
                sinceStart = minutes - Long.parseLong(want[2]);
                assertTrue(sinceStart >= 0);
            }
            // Every row must give the same offset within a minute, which checks both the order and
            // the ages. For example, if the first row shows 40 against 35, the offset is 5, and
            // the 70 row must show 74 to 76.
            assertEquals(expected[i], sinceStart, minutes - Long.parseLong(want[2]), 1);
        }

        // The Turner row is the second item of its feed (feed link + "/" + place in the feed).
        news.performItemClick(news.getAdapter().getView(3, null, news), 3, news.getAdapter().getItemId(3));
        // The row's click starts a view intent for its article link.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("http://www.goal.com/en/news/2", article.getDataString());
    }
}
