/*
 * Drives MatchProfileActivity through an ActivityController so tests can pause, resume, recreate
 * and destroy it. open starts StandInHost, passes the match id the way the dashboard does, and
 * waits for the header and, when asked, the three pager pages. Helpers read texts and colours by
 * id, find pages by fragment class and flatten ticker rows into strings. Clock tests compare the
 * shown minutes with the header item's UTC times, parsed with a fixed UTC format. restartClock
 * swaps the header between pause and resume, and the failure test pushes null replies into private
 * messengers by reflection.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.MatchActionsAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragments.MatchActionsFragment;
import fragments.MatchInfoFragment;
import fragments.MatchStatsFragment;

import items.MatchActionItem;
import items.MatchHeaderItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The match page as a dashboard card opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MatchProfileTest {

    /**
     * Kept so that tearDown can end the activity; tests that destroy it themselves set it to null
     * so it is not destroyed twice.
     */
    private ActivityController<MatchProfileActivity> controller;
    private MatchProfileActivity activity;

    @After
    public void tearDown() {
        if (controller != null) {
            // tearDown always destroys the activity when a controller remains, so no clock keeps
            // ticking into the next test.
            controller.pause().stop().destroy();   // stops the header's clocks
        }
    }

    /** Opens the page as DashboardFragment does and waits for the header, and the pages when asked. */
    private void open(int matchId, boolean pages) throws Exception {
        StandInHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchProfileActivity.class);
        intent.putExtra("MATCH_ID_TAG", matchId);
        // setup runs create, start and resume, so the header request is already under way.
        controller = Robolectric.buildActivity(MatchProfileActivity.class, intent).setup();
        activity = controller.get();
        // The header is ready when the seconds counter has text, meaning a clock is running, or
        // when the title reads "Full time", meaning no clock is shown.
        StandInHost.waitFor(() -> text(R.id.counter_secs_value_tv).length() > 0
                || text(R.id.timer_title_tv).equals("Full time"));
        if (pages) {
            // The pages are ready once the info page's stadium, the stats page's team name and the
            // ticker adapter are all in place.
            StandInHost.waitFor(() -> text(R.id.match_stadium_tv).length() > 0
                    && text(R.id.main_stats_home_team).length() > 0
                    && ((ListView) page(MatchActionsFragment.class)).getAdapter() != null);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Returns null when no fragment of that type is attached, so callers that cast or read it then
     * fail.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static SimpleDateFormat utcFormat() {
        // The US locale and the UTC zone make parsing independent of the device defaults, in line
        // with the header's UTC strings.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static long utc(String text) throws Exception {
        return utcFormat().parse(text).getTime();
    }

    /** The running minute equals the whole minutes since the period start (or one less, near a turn). */
    private boolean clockMinuteIs(long periodStart) {
        // For example, 13.5 minutes since the period start gives 13, so a shown "13" or "12"
        // passes.
        long minutes = (System.currentTimeMillis() - periodStart) / 60000;
        String shown = text(R.id.counter_hrs_value_tv);
        return shown.equals(String.format("%02d", minutes)) || shown.equals(String.format("%02d", minutes - 1));
    }

    private boolean marked(int ribbonId) {
        // Index 3 is the bottom drawable; a marked ribbon has one set below its text.
        return ((TextView) activity.findViewById(ribbonId)).getCompoundDrawables()[3] != null;
    }

    @Test
    public void finishedMatchHeaderShowsTeamsBadgesScoreAndFullTime() throws Exception {
        // Only the header is needed here, so the pages are not awaited.
        open(900106, false);
        final ImageView home = (ImageView) activity.findViewById(R.id.home_badge_iv);
        final ImageView away = (ImageView) activity.findViewById(R.id.away_badge_iv);
        // The badges load after the header text, so the test waits until neither is still
        // generic_badge.
        StandInHost.waitFor(() -> shadowOf(home.getDrawable()).getCreatedFromResId() != R.drawable.generic_badge
                && shadowOf(away.getDrawable()).getCreatedFromResId() != R.drawable.generic_badge);

        assertEquals("Northbridge FC", text(R.id.home_team_tv));
        assertEquals("Eastport United", text(R.id.away_team_tv));
        assertEquals("2 - 1", text(R.id.vs_title_tv));
        assertEquals("Full time", text(R.id.timer_title_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.timer_counter_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.match_timer_rl).getVisibility());
        // The kick-off comes from the activity's own header item.
        long kickOff = utc(activity.matchHeaderItem.getsDateUTC());
        // Both formats use the default zone and locale, as the screen does; only the start of the
        // time text is compared.
        assertEquals(new SimpleDateFormat("EEE, MMM dd, yyyy").format(kickOff), text(R.id.date_title_tv));
        assertTrue(text(R.id.time_title_tv).startsWith(new SimpleDateFormat("HH:mm").format(kickOff)));
    }

    @Test
    public void liveMatchHeaderRunsTheSecondHalfClock() throws Exception {
        open(900108, false);
        assertEquals("Westvale City", text(R.id.home_team_tv));
        assertEquals("1 - 1", text(R.id.vs_title_tv));
        assertEquals("Now playing", text(R.id.timer_title_tv));
        assertEquals("2nd", text(R.id.counter_days_value_tv));
        assertEquals("half", text(R.id.counter_days_label_tv));
        // On failure the message is the minute text that was shown.
        assertTrue(text(R.id.counter_hrs_value_tv), clockMinuteIs(utc(activity.matchHeaderItem.getsStartTime2ndHalfUTC())));
        assertEquals(activity.getResources().getColor(R.color.blue), color(R.id.counter_hrs_value_tv));
    }

    @Test
    public void comingMatchHeaderCountsDownToKickOff() throws Exception {
        open(900111, false);
        assertEquals("Northbridge FC", text(R.id.home_team_tv));
        assertEquals("Southmoor Rovers", text(R.id.away_team_tv));
        assertEquals("vs", text(R.id.vs_title_tv));
        assertEquals("Next match in", text(R.id.timer_title_tv));
        // The minutes still left until kick-off. The shown total may be this floor or one more:
        // with 90.5 minutes left, 90 or 91 passes.
        long left = utc(activity.matchHeaderItem.getsDateUTC()) - System.currentTimeMillis();
        long shown = Long.parseLong(text(R.id.counter_days_value_tv)) * 1440
                + Long.parseLong(text(R.id.counter_hrs_value_tv)) * 60 + Long.parseLong(text(R.id.counter_mins_value_tv));
        assertTrue("shown " + shown + " min, left " + left / 60000, shown == left / 60000 || shown == left / 60000 + 1);
    }

    @Test
    public void pagesSwipeWithTheRibbonAndShowInfoTickerAndStats() throws Exception {
        open(900106, true);
        // The info page is shown first, so its ribbon starts marked.
        assertTrue(marked(R.id.ribbon_info_tv));
        assertEquals("North Road", text(R.id.match_stadium_tv));
        assertEquals("Northbridge, England", text(R.id.match_location_tv));
        assertEquals("M. Dean", text(R.id.ref_name_tv));
        assertEquals("Cloudy", text(R.id.match_weather_tv));
        assertEquals("33800 fans", text(R.id.match_spectators_tv));

        ((ViewPager) activity.findViewById(R.id.match_profile_pager_container)).setCurrentItem(1);
        // Swiping moves the mark so that only the ticker ribbon has it.
        assertTrue(marked(R.id.ribbon_ticker_tv) && !marked(R.id.ribbon_info_tv) && !marked(R.id.ribbon_stats_tv));
        ListView ticker = (ListView) page(MatchActionsFragment.class);
        // Each entry of the match's ticker gives one row.
        assertEquals(13, ticker.getAdapter().getCount());
        assertEquals("Goal|H J. Smith assisted by S. Reed|11'", row(ticker.getAdapter().getView(1, null, ticker)));

        ((ViewPager) activity.findViewById(R.id.match_profile_pager_container)).setCurrentItem(2);
        assertTrue(marked(R.id.ribbon_stats_tv) && !marked(R.id.ribbon_ticker_tv));
        assertEquals("Northbridge FC", text(R.id.main_stats_home_team));
        assertEquals("EPU", text(R.id.stats_away_team));
        // The home side's top-section values, used to check that a tap back restores them.
        String home = "54 6 5 54% 45% 45%";
        assertEquals(home, topSection());
        assertEquals("2 1 11 9", text(R.id.home_team_goal_value) + " " + text(R.id.away_team_goal_value)
                + " " + text(R.id.home_team_shots_value) + " " + text(R.id.away_team_shots_value));

        // Tapping the away team switches the top section to its values and makes its name black
        // while the home name changes colour.
        activity.findViewById(R.id.main_stats_away_team_ll).performClick();
        assertEquals("46 5 4 55% 44% 44%", topSection());
        int black = activity.getResources().getColor(R.color.black);
        assertEquals(black, color(R.id.main_stats_away_team));
        assertNotEquals(black, color(R.id.main_stats_home_team));
        activity.findViewById(R.id.main_stats_home_team_ll).performClick();
        assertEquals(home, topSection());
        assertEquals(black, color(R.id.main_stats_home_team));

        // Turned, the restored pages ask for the same match again; closed, nothing stays bound.
        controller.recreate();
        // recreate replaces the activity instance, so the field has to be read again.
        activity = controller.get();
        // The restored pages fill again, which shows they asked for the same match.
        StandInHost.waitFor(() -> text(R.id.match_stadium_tv).equals("North Road") && text(R.id.main_stats_home_team).equals("Northbridge FC"));
        controller.pause().stop().destroy();
        controller = null;
        // With the controller destroyed and cleared, no service connection may stay bound.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    private String topSection() {
        return text(R.id.possession_value) + " " + text(R.id.shots_off_target_value) + " "
                + text(R.id.shots_on_target_value) + " " + text(R.id.shots_off_target_percentage) + " "
                + text(R.id.shots_on_target_percentage) + " " + text(R.id.shot_accuracy_progress_bar_value);
    }

    @Test
    public void periodClockTimesEachExtraPeriodFromItsOwnStart() throws Exception {
        // The live match is opened so that the header has a clock to restart.
        open(900108, false);
        long now = System.currentTimeMillis();
        // Kick-off is 140 minutes ago, and the two extra periods started 17 and 3 minutes ago.
        String kickOff = utcFormat().format(now - 140 * 60000L);
        final long firstExtra = now - 17 * 60000L;
        final long secondExtra = now - 3 * 60000L;

        // With both extra-time starts set, the clock has to time from the later one.
        restartClock(new MatchHeaderItem(900108, 4015, "Westvale City", 4007, "Northbridge FC", 1, 1, -1, -1,
                kickOff, kickOff, kickOff, utcFormat().format(firstExtra), utcFormat().format(secondExtra), null, 64, 8));
        StandInHost.waitFor(() -> clockMinuteIs(secondExtra));
        assertEquals("2nd extra time", text(R.id.counter_days_value_tv) + " " + text(R.id.counter_days_label_tv));
        assertEquals(activity.getResources().getColor(R.color.blue), color(R.id.counter_hrs_value_tv));

        // Old ticks still queued write no red, so the red below comes from the new period alone.
        restartClock(new MatchHeaderItem(900108, 4015, "Westvale City", 4007, "Northbridge FC", 1, 1, -1, -1,
                kickOff, kickOff, kickOff, utcFormat().format(firstExtra), null, null, 32, 8));
        // The second header drops the second extra-time start, so the clock times from the first
        // one, 17 minutes ago.
        final int red = activity.getResources().getColor(R.color.red);
        // Red seconds text is awaited alongside the minute, so only the new period's ticks can
        // satisfy the check.
        StandInHost.waitFor(() -> clockMinuteIs(firstExtra) && color(R.id.counter_secs_value_tv) == red);
        assertEquals("1st extra time", text(R.id.counter_days_value_tv) + " " + text(R.id.counter_days_label_tv));
    }

    /** As after a new header: the activity sets the clock up again when it resumes. */
    private void restartClock(MatchHeaderItem header) {
        // The clock is set up on resume, so the header is swapped while the activity is paused.
        controller.pause();
        activity.matchHeaderItem = header;
        controller.resume();
    }

    /** "centre label|subtitle of the shown bubble|minute" of one ticker row. */
    private static String row(View v) {
        RelativeLayout home = (RelativeLayout) v.findViewById(R.id.ticker_home_action_bubble_rl);
        RelativeLayout away = (RelativeLayout) v.findViewById(R.id.ticker_away_action_bubble_rl);
        // A row shows at most one bubble; when neither is visible, the middle part reads "-".
        ViewGroup shown = home.getVisibility() == View.VISIBLE ? home : away.getVisibility() == View.VISIBLE ? away : null;
        TextView minute = (TextView) v.findViewById(R.id.ticker_action_minute);
        // The subtitle is the last child of the shown bubble.
        return ((TextView) v.findViewById(R.id.ic_ticker_center_icon)).getText()
                + "|" + (shown == null ? "-" : (home == shown ? "H " : "A ")
                        + ((TextView) shown.getChildAt(shown.getChildCount() - 1)).getText())
                + "|" + (minute.getVisibility() == View.VISIBLE ? minute.getText() : "");
    }

    private static MatchActionItem action(String action, String period, int side, String minute, String person,
            String sub, String reason, String info) {
        // The person id is fixed at 70005; a second person gets 70004, and its id is 0 when the
        // name is null.
        return new MatchActionItem(1, period, action, side, 0, minute, 70005, person, sub == null ? 0 : 70004, sub,
                reason, info);
    }

    @Test
    public void tickerGivesEachActionTypeItsOwnRow() {
        MatchActionItem[] actions = {
                action("Kick-off", "First half", 0, "0", null, null, null, null),
                action("Goal", "First half", 1, "23", "J. Smith", "S. Reed", null, null),
                action("Goal", "First half", -1, "30", "R. Hall", null, null, null),
                action("Yellow", "First half", 1, "34", "A. Brown", null, "Foul", null),
                action("Injury time", "First half", 0, "45", null, null, null, "180000"),
                action("End of period", "First half", 0, "47", null, null, null, null),
                action("Substitution", "Second half", -1, "60", "O. Dean", "S. Reed", null, null),
                action("Red (straight)", "Second half", -1, "70", "T. Walsh", null, "Serious foul play", null),
                action("Foul committed", "Second half", 1, "75", "A. Brown", "R. Hall", null, null),
                action("End of period", "Second period of extra time", 0, "120", null, null, null, null)};
        // Side 1 shows the home bubble and -1 the away bubble, and the minute appears with a
        // trailing apostrophe when it is shown.
        String[] expected = {"Kick-off|A First half|", "Goal|H J. Smith assisted by S. Reed|23'", "Goal|A R. Hall|30'",
                "Yellow card|H A. Brown \nFoul|34'", "Injury time|H 3 mins|", "End of 1st half|-|",
                "Substitution|A O. Dean for\nS. Reed|60'", "Red card|A T. Walsh \nSerious foul play|70'",
                "Foul|H by A. Brown on R. Hall|75'", "End of extra time|-|"};
        // The list serves only as the parent for getView.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        MatchActionsAdapter adapter = new MatchActionsAdapter(RuntimeEnvironment.getApplication());
        for (MatchActionItem item : actions) {
            adapter.addItem(item);
        }
        for (int i = 0; i < actions.length; i++) {
            assertEquals(expected[i], row(adapter.getView(i, null, list)));
        }
        // A row scrolled out and reused for a goal without a minute shows no minute.
        adapter.addItem(action("Goal", "Second half", 1, null, "J. Smith", null, null, null));
        // The earlier goal row is passed as the convertView, so the minute must be hidden again
        // when the reused row has none.
        assertEquals("Goal|H J. Smith|", row(adapter.getView(actions.length, adapter.getView(1, null, list), list)));
    }

    @Test
    public void statBarsFollowTheSharesAndAZeroShareDrawsNoBar() throws Exception {
        open(900108, true);
        final View page = page(MatchStatsFragment.class);
        // Bar widths exist only after layout, so the test waits until no layout is pending.
        StandInHost.waitFor(() -> !page.isLayoutRequested());
        assertEquals("1 0", text(R.id.home_team_yellow_cards_value) + " " + text(R.id.away_team_yellow_cards_value));
        assertTrue(page.findViewById(R.id.home_team_yellow_cards_bar).getWidth() > 0);
        // A zero share must draw no bar.
        assertEquals(0, page.findViewById(R.id.away_team_yellow_cards_bar).getWidth());     // 1 - 0
        // A 0 - 0 tie gives both sides the same bar, which is still wider than zero.
        int redHome = page.findViewById(R.id.home_team_red_cards_bar).getWidth();           // 0 - 0
        assertTrue(redHome > 0);
        assertEquals(redHome, page.findViewById(R.id.away_team_red_cards_bar).getWidth());
        // The larger count gets the wider bar.
        assertTrue(page.findViewById(R.id.home_team_shots_bar).getWidth()                // 6 - 5
                > page.findViewById(R.id.away_team_shots_bar).getWidth());
    }

    @Test
    public void failedHeaderInfoAndStatsRepliesLeaveThePageAsItIs() throws Exception {
        open(900106, true);
        Field header = MatchProfileActivity.class.getDeclaredField("recieverMessenger");
        header.setAccessible(true);
        ((Messenger) header.get(activity)).send(Message.obtain(null, 0, null));
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Codes 26 and 8 go to the info and stats pages; the other fragments are skipped.
            int what = page instanceof MatchInfoFragment ? 26 : page instanceof MatchStatsFragment ? 8 : -1;
            if (what >= 0) {
                Field f = page.getClass().getDeclaredField("recieverMessenger");
                f.setAccessible(true);
                ((Messenger) f.get(page)).send(Message.obtain(null, what, null));   // as the tasks send on failure
            }
        }
        // The condition is already true, so this only lets StandInHost.waitFor do its processing
        // before the checks.
        StandInHost.waitFor(() -> true);
        assertEquals("Full time", text(R.id.timer_title_tv));
        assertEquals("North Road", text(R.id.match_stadium_tv));
        // The values from the first replies must still be shown.
        assertEquals("54", text(R.id.possession_value));

        // A badge that comes after the page is closed is dropped.
        Messenger replies = (Messenger) header.get(activity);
        controller.pause().stop().destroy();
        controller = null;
        // A code 3 reply carrying a drawable arrives after destroy; the test passes if idling the
        // looper throws nothing.
        replies.send(Message.obtain(null, 3, new ColorDrawable(Color.RED)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
