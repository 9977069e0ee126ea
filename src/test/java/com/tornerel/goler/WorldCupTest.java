/*
 * Drives the World Cup group and schedule screens against the GolerStandIn server. The default
 * zone is set to Asia/Tokyo and the locale to US, so dates format the same on every machine.
 * Helpers flatten a view's TextViews into a "|"-joined string and read list rows straight from the
 * adapter. badgesLoaded tells from bitmap width whether every badge came from the server. The
 * tests cover opening from the main menu, a lost first reply, both schedule tabs, recreation after
 * a tab switch, and restoring the knockout tab before the service binds.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import handlers.DownloadService;
import handlers.JsonParser;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Both World Cup screens, opened from the main screen's menu, against the stand-in (shown in Tokyo, UTC+9). */
@RunWith(RobolectricTestRunner.class)
public class WorldCupTest {

    private TimeZone savedZone;
    private Locale savedLocale;

    @Before
    public void setUp() throws Exception {
        // TimeZone and Locale defaults are JVM-wide, so they are saved here and restored in
        // tearDown to keep them from leaking into later test classes.
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.US);
        // Runs after the zone change. It also binds DownloadService again for this test's new
        // application.
        StandInHost.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
    }

    /** Picks the menu item in the main screen and returns the intent it starts. */
    private static Intent fromMenu(int item, Class<?> expected) {
        // A fresh main activity is built on each call. Robolectric only records the intent that
        // the menu item starts and does not launch it.
        Activity main = Robolectric.buildActivity(GolerMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The texts of the TextViews under a view, joined by "|" (rows of a list built by its adapter). */
    private static String texts(View v) {
        // Empty texts still add a "|", so blank cells keep their place: two empty TextViews give
        // "||".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test in the loop condition makes a plain View give an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Row i as the list shows it. */
    private static View row(ListView list, int i) {
        // Builds the row from the adapter with no convertView, so rows off screen can be read too.
        return list.getAdapter().getView(i, null, list);
    }

    /** Whether every row is filled and each badge in it is the server's (64 px), not the placeholder (48 px). */
    private static boolean badgesLoaded(ListView list, int badgeId) {
        // A null list or adapter means the screen or its data is not there yet, so waitFor keeps
        // polling.
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int g = 0; g < list.getAdapter().getCount(); g++) {
            ViewGroup items = (ViewGroup) row(list, g).findViewById(R.id.group_ll);
            // An empty group_ll means the row's teams or matches have not come yet, so the check
            // does not pass on an empty row.
            if (items.getChildCount() == 0) {
                return false;
            }
            for (int i = 0; i < items.getChildCount(); i++) {
                ImageView badge = (ImageView) items.getChildAt(i).findViewById(badgeId);
                // Width is the only signal used: 64 px means the server's image and 48 px means
                // the placeholder.
                if (((BitmapDrawable) badge.getDrawable()).getBitmap().getWidth() != 64) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void groupTablesShowEveryListedGroupRankedWithBadges() {
        Activity activity = Robolectric.buildActivity(WCGroupActivity.class,
                fromMenu(R.id.action_wc_groups, WCGroupActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.group_lv);
        // Waiting on badges also waits for every row's content, because badgesLoaded rejects rows
        // with no children.
        StandInHost.waitFor(() -> badgesLoaded(list, R.id.team_badge_iv));

        // There are 8 groups, A to H, as rows 0 and 7 show.
        assertEquals(8, list.getAdapter().getCount());
        // Label, then rank, name, played, goal difference, points per team, in the table's order:
        // Brazil and Mexico have 7 points each, goal difference puts Brazil first.
        assertEquals("Group A|P|GD|Pts|1|Brazil|3|5|7|2|Mexico|3|3|7|3|Croatia|3|0|3|4|Cameroon|3|-8|0|",
                texts(row(list, 0)));
        assertEquals("Group H|P|GD|Pts|1|Belgium|3|3|9|2|Algeria|3|1|4|3|Russia|3|-1|2|4|Korea Republic|3|-3|1|",
                texts(row(list, 7)));
    }

    /** A service whose first answer on the groups is lost, as to a screen that was left before it came. */
    public static class FirstGroupsAnswerLost extends DownloadService {
        /**
         * False until the first call, so that call's reply is never sent and every later call goes
         * through.
         */
        private boolean asked;

        @Override
        public void requestWCGroups(Messenger msgr) {
            if (asked) {
                super.requestWCGroups(msgr);
            }
            asked = true;
        }
    }

    @Test
    public void groupTablesLoadAfterLeavingBeforeTheyCame() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering this subclass under DownloadService's component name replaces the binding
        // that setUp made, so the screen binds to it.
        FirstGroupsAnswerLost service = Robolectric.setupService(FirstGroupsAnswerLost.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        ActivityController<WCGroupActivity> screen = Robolectric.buildActivity(WCGroupActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();   // connected, the groups asked for
        // Leaving and coming back must ask for the groups again. The first answer never comes, so
        // the test passes only if the resumed screen requests them anew.
        screen.pause().stop();
        screen.restart().start().resume();
        // The list is looked up on each poll because it may not exist until the data arrives.
        StandInHost.waitFor(() -> badgesLoaded((ListView) screen.get().findViewById(R.id.group_lv), R.id.team_badge_iv));
        assertEquals(8, ((ListView) screen.get().findViewById(R.id.group_lv)).getAdapter().getCount());
    }

    @Test
    public void groupStageTabListsEachGroupsMatchesWithBadges() {
        Activity activity = Robolectric.buildActivity(WCMatchScheduleActivity.class,
                fromMenu(R.id.action_wc_schedule, WCMatchScheduleActivity.class)).setup().get();
        // The tabs are checked before any data arrives, so they do not depend on the server.
        ActionBar bar = ((WCMatchScheduleActivity) activity).getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals("Group stage", bar.getTabAt(0).getText());
        assertEquals("Knockouts", bar.getTabAt(1).getText());
        final ListView list = (ListView) activity.findViewById(R.id.group_lv);
        // Both the home and the away badge of every match must be the server's.
        StandInHost.waitFor(() -> badgesLoaded(list, R.id.home_badge_iv) && badgesLoaded(list, R.id.away_badge_iv));

        assertEquals(8, list.getAdapter().getCount());
        // 2014-06-12 20:00 UTC is the next morning in Tokyo; played matches show their score.
        String groupA = texts(row(list, 0));
        // Only the first match of group A and, below, the last of group H are pinned. startsWith
        // and endsWith leave the rest of the row free.
        assertTrue(groupA, groupA.startsWith("Group A|Fri, Jun 13, 2014|3 - 1|Brazil|vs|Croatia|"));
        // Group A holds 6 matches, one for each pair of its four teams: 4 × 3 / 2 = 6.
        assertEquals(6, ((ViewGroup) row(list, 0).findViewById(R.id.group_ll)).getChildCount());
        String groupH = texts(row(list, 7));
        assertTrue(groupH, groupH.endsWith("|Fri, Jun 27, 2014|1 - 1|Algeria|vs|Russia|"));
    }

    private static String slot(Activity activity, int id) {
        View slot = activity.findViewById(id);
        // Returns null rather than throwing, so waitFor conditions can poll before the current
        // layout holds the slot.
        return slot == null ? null : texts(slot);
    }

    private static boolean finalShown(Activity activity) {
        String shown = slot(activity, R.id.finals_ll);
        // An unfilled slot yields leading "|" marks from blank TextViews. A text that does not
        // start with "|" means the first field, the team codes, is filled.
        return shown != null && !shown.startsWith("|");
    }

    @Test
    public void knockoutTabPlacesEachFixtureInItsSlot() {
        final Activity activity = Robolectric.buildActivity(WCMatchScheduleActivity.class,
                fromMenu(R.id.action_wc_schedule, WCMatchScheduleActivity.class)).setup().get();
        // The tab asks the service, which is there once the group stage has come.
        StandInHost.waitFor(() -> ((ListView) activity.findViewById(R.id.group_lv)).getAdapter() != null);
        ((WCMatchScheduleActivity) activity).getSupportActionBar().getTabAt(1).select();
        StandInHost.waitFor(() -> finalShown(activity));

        // Slots follow bracket order: eight round-of-16, four quarter-finals, two semi-finals,
        // third place and the final. Index i pairs with match number 49 + i in shown.
        int[] slots = {R.id.r16_lt_top_ll, R.id.r16_lt_bottom_ll, R.id.r16_rt_top_ll, R.id.r16_rt_bottom_ll,
            R.id.r16_lb_top_ll, R.id.r16_lb_bottom_ll, R.id.r16_rb_top_ll, R.id.r16_rb_bottom_ll,
            R.id.quarters_left_top_ll, R.id.quarters_left_bottom_ll, R.id.quarters_right_top_ll,
            R.id.quarters_right_bottom_ll, R.id.semis_left_ll, R.id.semis_right_ll, R.id.third_place_ll, R.id.finals_ll};
        String[] shown = { // matches 49 to 64; shoot-outs in 49, 52, 59 and 62
            "BRA CHI|29.06.2014|1 (3) - 1 (2)|", "COL URU|29.06.2014|2 - 0|", "NED MEX|30.06.2014|2 - 1|",
            "CRC GRE|30.06.2014|1 (5) - 1 (3)|", "FRA NGA|01.07.2014|2 - 0|", "GER ALG|01.07.2014|2 - 1|",
            "ARG SUI|02.07.2014|1 - 0|", "BEL USA|02.07.2014|2 - 1|", "BRA COL|05.07.2014|2 - 1|",
            "FRA GER|05.07.2014|0 - 1|", "NED CRC|06.07.2014|0 (4) - 0 (3)|", "ARG BEL|06.07.2014|1 - 0|",
            "BRA GER|09.07.2014|1 - 7|", "NED ARG|10.07.2014|0 (2) - 0 (4)|", "BRA NED|13.07.2014|0 - 3|",
            "GER ARG|14.07.2014|1 - 0|"};
        // A shoot-out shows in parentheses: "1 (3) - 1 (2)" is 1-1 with 3-2 in the shoot-out.
        for (int i = 0; i < slots.length; i++) {
            assertEquals("match " + (49 + i), shown[i], slot(activity, slots[i]));
        }
        // A final not played yet (null goals) shows its match number instead of a score.
        ((WCMatchScheduleActivity.KnockoutFragment) ((WCMatchScheduleActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("KNOCKOUT_TAB")).setMatchList(new JsonParser().parseJsonStringtoWCKnockoutMatches(
                "[{\"n_MatchNr\":64,\"c_HomeTeamShort\":\"W61\",\"n_HomeGoals\":null,\"n_HomeGoalsShootout\":null,"
                + "\"c_AwayTeamShort\":\"W62\",\"n_AwayGoals\":null,\"n_AwayGoalsShootout\":null,"
                + "\"d_DateUTC\":\"2014-07-13 19:00:00.000\"}]"));
        // 2014-07-13 19:00 UTC is 04:00 on 14 July in Tokyo (UTC+9), hence 14.07.2014.
        assertEquals("W61 W62|14.07.2014|[64]|", slot(activity, R.id.finals_ll));
    }

    /** Each tab forces its orientation, so a tab switch recreates the screen: each tab still shows one fragment. */
    @Test
    public void tabSwitchThatRecreatesTheScreenShowsOnlyTheSelectedTab() {
        // Keeps the controller rather than the activity, so recreate can run the
        // destroy-and-create cycle.
        ActivityController<WCMatchScheduleActivity> controller = Robolectric.buildActivity(
                WCMatchScheduleActivity.class, fromMenu(R.id.action_wc_schedule, WCMatchScheduleActivity.class)).setup();
        StandInHost.waitFor(() -> ((ListView) controller.get().findViewById(R.id.group_lv)).getAdapter() != null);
        controller.get().getSupportActionBar().getTabAt(1).select();
        StandInHost.waitFor(() -> finalShown(controller.get()));

        controller.recreate(); // Android's answer to the landscape orientation the knockout tab asks for
        // After recreate, controller.get() returns the new activity, so each poll reads from it.
        StandInHost.waitFor(() -> "GER ARG|14.07.2014|1 - 0|".equals(slot(controller.get(), R.id.finals_ll)));
        // The selected tab, index 1, survives recreation.
        assertEquals(1, controller.get().getSupportActionBar().getSelectedNavigationIndex());

        controller.get().getSupportActionBar().getTabAt(0).select();
        controller.recreate(); // back to portrait
        StandInHost.waitFor(() -> badgesLoaded((ListView) controller.get().findViewById(R.id.group_lv), R.id.away_badge_iv));
        // The group-stage layout has no finals_ll, so null here means no knockout view was left
        // attached next to it.
        assertNull(controller.get().findViewById(R.id.finals_ll));
    }

    /** Restored on the knockout tab in a new process, before the service is bound: the tab fills once it is. */
    @Test
    public void knockoutTabRestoredInANewProcessFillsWhenTheServiceComes() throws Exception {
        // Selects the knockout tab on a screen built without the menu intent, then saves its state
        // as the system does before killing the process.
        ActivityController<WCMatchScheduleActivity> before = Robolectric.buildActivity(WCMatchScheduleActivity.class).setup();
        before.get().getSupportActionBar().getTabAt(1).select();
        Bundle saved = new Bundle();
        before.pause().saveInstanceState(saved).stop().destroy();
        // downloadService is static and outlives the destroyed activity, which is why set takes a
        // null target. If it were not cleared, the restored screen would find the old service.
        Field service = WCMatchScheduleActivity.class.getDeclaredField("downloadService");
        service.setAccessible(true);
        service.set(null, null);   // a new process holds no service yet

        // setup(saved) passes the bundle into creation and restore, so the knockout tab comes back
        // before the binding completes.
        ActivityController<WCMatchScheduleActivity> after = Robolectric.buildActivity(WCMatchScheduleActivity.class).setup(saved);
        StandInHost.waitFor(() -> "GER ARG|14.07.2014|1 - 0|".equals(slot(after.get(), R.id.finals_ll)));
        assertEquals(1, after.get().getSupportActionBar().getSelectedNavigationIndex());
    }
}
