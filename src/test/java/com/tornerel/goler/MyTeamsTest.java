/*
 * Drives the "my teams" screens under Robolectric. Teams are written straight into the
 * UserTeamsDataSource database, then the activities are built, and the test checks three things:
 * what the list rows show, what was stored, and which push messages the GolerStandIn server
 * received. Badge downloads can be delayed with a latch-gated default ProxySelector. This shows
 * whether late badges still land on the right rows after filtering or swiping. Every helper that
 * touches the database opens it and closes it again, so the tests can read and write it between
 * activity steps.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import adapters.ManageMyTeamsListAdapter;
import adapters.SearchActivityListViewAdapter;

import de.timroes.android.listview.EnhancedListView;

import handlers.UserTeamsDataSource;

import items.BasicTeamItem;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import models.UserTeamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GolerStandIn;

/** My teams against the stand-in: follow, unfollow with undo, notification settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamsTest {

    /**
     * The server returned by StandInHost.start; its received-message list is what pushed()
     * searches.
     */
    private GolerStandIn server;
    /**
     * Size of the server's message list when this test began; pushed() only looks at messages
     * after this index, so replies from earlier tests cannot satisfy a check.
     */
    private int earlierMessages;
    /**
     * One data source over the application's database, shared by follow(), stored() and the tests
     * that update or delete teams directly.
     */
    private final UserTeamsDataSource db = new UserTeamsDataSource(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // The snapshot must follow start(), so any message already held by the server counts as
        // earlier.
        server = StandInHost.start();
        earlierMessages = server.getReceivedMessages().size();
    }

    /** Follows teams given as "id name", as the search screen stores them. */
    private void follow(String... teams) {
        db.open();
        for (String team : teams) {
            // The id is the first four characters and the name starts after the fifth, e.g. "4012
            // Eastport United" gives 4012 and "Eastport United"; an id of another length or a
            // missing space would split wrongly or throw.
            db.addNewTeam(new UserTeamModel(Long.parseLong(team.substring(0, 4)), team.substring(5), 20597));
        }
        db.close();
    }

    /**
     * Builds the same "id name" strings that follow() takes, so a test can compare what it
     * followed with what is stored, in database order.
     */
    private List<String> stored() {
        db.open();
        List<String> out = new ArrayList<String>();
        for (UserTeamModel m : db.getAllUserTeams()) {
            out.add(m.getTeamID() + " " + m.getTeamName());
        }
        db.close();
        return out;
    }

    /** The last push message of this test with that type for that team, or null. */
    private Map<String, String> pushed(String type, String teamId) {
        Map<String, String> last = null;
        List<Map<String, String>> all = server.getReceivedMessages();
        // Scans only this test's slice of the list and overwrites on each match, so the most
        // recent push of that type and team wins; with no match the result stays null.
        for (Map<String, String> m : all.subList(earlierMessages, all.size())) {
            if (type.equals(m.get("type")) && teamId.equals(m.get("teamId"))) {
                last = m;
            }
        }
        return last;
    }

    /**
     * Passing a null convertView makes the adapter inflate and bind a fresh row, so the check sees
     * the current binding rather than a recycled view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Team names on screen, once every row shows the badge its model received. */
    private static List<String> rows(ListView list, int textId, int badgeId) {
        // Callers wait for badgesIn() first, because assertSame with a null model badge would
        // require the ImageView to have no drawable at all.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UserTeamModel m = (UserTeamModel) list.getAdapter().getItem(i);
            // assertSame checks identity: the row must show the exact drawable object stored on
            // its own model, not just a picture of the same size.
            assertSame(m.getTeamBadge(), ((ImageView) row(list, i).findViewById(badgeId)).getDrawable());
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Returns true for an empty list, and false as soon as any model still lacks a badge.
     */
    private static boolean badgesIn(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((UserTeamModel) list.getAdapter().getItem(i)).getTeamBadge() == null) {
                return false;
            }
        }
        return true;
    }

    private static void idle(int millis) {
        // Advances the paused main looper's clock, running any tasks posted with a delay up to
        // that point, such as the list's delayed work after a delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Holds badge downloads back until the latch opens, as on a slow network; returns the selector to restore. */
    private static ProxySelector holdBadgesUntil(final CountDownLatch latch) {
        // The previous default, which still does the real proxy choice and is returned so the
        // caller can restore it.
        final ProxySelector standIn = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                try {
                    // Only URIs whose path contains "team_logos" block, for up to 20 seconds or
                    // until the latch opens; any other request waits 0 seconds and goes through at
                    // once.
                    latch.await(uri.getPath().contains("team_logos") ? 20 : 0, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared, then carries on with the
                    // normal selection.
                    Thread.currentThread().interrupt();
                }
                return standIn.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                standIn.connectFailed(uri, sa, e);
            }
        });
        return standIn;
    }

    @Test
    public void searchFiltersTeamsWithBadgesAndFollowsTheTappedOne() {
        // Badges are held back until the user has typed, as on a slow network.
        final CountDownLatch typed = new CountDownLatch(1);
        // Only badge requests are held, so the six search results can arrive and be filtered while
        // none of their badges are in.
        final ProxySelector standIn = holdBadgesUntil(typed);
        try {
            SearchTeamActivity activity = Robolectric.buildActivity(SearchTeamActivity.class).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.list);
            final EditText search = (EditText) activity.findViewById(R.id.search_edittext);
            // The unfiltered result list holds six teams.
            StandInHost.waitFor(() -> list.getCount() == 6);
            search.setText("PORT");
            // Filtering to one row happens while every badge is still pending.
            StandInHost.waitFor(() -> list.getCount() == 1);
            typed.countDown();
            // After release, the one visible item must get its badge even though the adapter is
            // filtered.
            StandInHost.waitFor(() -> ((BasicTeamItem) list.getAdapter().getItem(0)).getBadge() != null);
            search.setText("");
            // Once the filter is cleared, every row must show exactly its own item's badge, so a
            // badge that arrived during filtering has to reach the right item.
            StandInHost.waitFor(() -> {
                for (int i = 0; i < list.getCount(); i++) {
                    if (((ImageView) row(list, i).findViewById(R.id.badge)).getDrawable()
                            != ((BasicTeamItem) list.getAdapter().getItem(i)).getBadge()) {
                        return false;
                    }
                }
                return list.getCount() == 6;
            });
            // Lower case "port" also leaves one row, Eastport United, so matching does not depend
            // on case.
            search.setText("port");
            StandInHost.waitFor(() -> list.getCount() == 1);
            assertEquals("Eastport United", ((TextView) row(list, 0).findViewById(R.id.team_name_tv)).getText());

            // Tapping the row opens a confirmation dialog; only its positive button follows the
            // team.
            shadowOf(list).performItemClick(0);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs work posted to the main looper by the click before the database is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("4012 Eastport United"), stored());
            // Following a team then opens the manage screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ManageMyTeamsActivity.class.getName(), next.getComponent().getClassName());
            // The addTeam push is sent asynchronously, so the test waits for it before reading its
            // teamName field.
            StandInHost.waitFor(() -> pushed("addTeam", "4012") != null);
            assertEquals("Eastport United", pushed("addTeam", "4012").get("teamName"));
        } finally {
            // Always releases the latch and restores the selector, so a failed assertion leaves no
            // request thread blocked and no later test behind the gate.
            typed.countDown();
            ProxySelector.setDefault(standIn);
        }
    }

    @Test
    public void swipedTeamLeavesListDatabaseAndPushServerWhenUndoIsDiscarded() {
        follow("4007 Northbridge FC", "4012 Eastport United", "4015 Westvale City");
        ActivityController<ManageMyTeamsActivity> controller =
                Robolectric.buildActivity(ManageMyTeamsActivity.class).setup();
        final EnhancedListView list = (EnhancedListView) controller.get().findViewById(R.id.list);
        // Waits for all three badges because rows() asserts on badge identity.
        StandInHost.waitFor(() -> badgesIn(list));
        assertEquals(List.of("Northbridge FC", "Eastport United", "Westvale City"),
                rows(list, R.id.manage_team_textview, R.id.team_badge_iv));

        list.delete(0);  // the list's own swipe-out of a row
        // Lets the delayed work queued by the delete run, so the row is gone from the adapter.
        idle(1000);
        assertEquals(List.of("Eastport United", "Westvale City"), rows(list, R.id.manage_team_textview, R.id.team_badge_iv));
        controller.pause();  // leaving the screen discards the undo
        assertEquals(List.of("Eastport United", "Westvale City"), rows(list, R.id.manage_team_textview, R.id.team_badge_iv));
        // After the pause the team is gone from the database as well, and the deleteTeam push for
        // 4007 follows asynchronously.
        assertEquals(List.of("4012 Eastport United", "4015 Westvale City"), stored());
        StandInHost.waitFor(() -> pushed("deleteTeam", "4007") != null);
    }

    @Test
    public void badgesThatComeAfterASwipeLandOnTheirTeams() {
        follow("4007 Northbridge FC", "4012 Eastport United", "4015 Westvale City");
        CountDownLatch swiped = new CountDownLatch(1);
        // Badge replies are held until after the first row is swiped out, so they arrive when
        // every remaining team sits one position higher than when it was requested.
        ProxySelector standIn = holdBadgesUntil(swiped);
        try {
            ManageMyTeamsActivity activity = Robolectric.buildActivity(ManageMyTeamsActivity.class).setup().get();
            final EnhancedListView list = (EnhancedListView) activity.findViewById(R.id.list);
            list.delete(0);
            idle(1000);
            swiped.countDown();
            // Both remaining teams must end up with badges; the rows() check then proves each
            // badge went to its own model and not to the row index it had before.
            StandInHost.waitFor(() -> badgesIn(list));
            idle(1000);   // any later badge reply
            assertEquals(List.of("Eastport United", "Westvale City"), rows(list, R.id.manage_team_textview, R.id.team_badge_iv));
        } finally {
            swiped.countDown();
            ProxySelector.setDefault(standIn);
        }
    }

    @Test
    public void aReusedRowShowsTheGenericBadgeForATeamWithoutOne() {
        // A 64x64 bitmap drawable that the adapters never produce themselves, so an identity check
        // can tell it apart.
        BitmapDrawable badge = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        UserTeamModel withBadge = new UserTeamModel(4007, "Northbridge FC", 20597);
        withBadge.setTeamBadge(badge);
        ManageMyTeamsListAdapter mine = new ManageMyTeamsListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<UserTeamModel>(List.of(withBadge, new UserTeamModel(4012, "Eastport United", 20597))));
        // Row 0 is bound with the badge, then passed back as the convertView for row 1, whose
        // model has none; the reused ImageView must not keep the old badge.
        View reused = mine.getView(1, mine.getView(0, null, null), null);
        assertNotSame(badge, ((ImageView) reused.findViewById(R.id.team_badge_iv)).getDrawable());

        BasicTeamItem found = new BasicTeamItem();
        found.setBadge(badge);
        // The same reuse check for the search adapter, with a BasicTeamItem that has no badge in
        // position 1.
        SearchActivityListViewAdapter search = new SearchActivityListViewAdapter(RuntimeEnvironment.getApplication(),
                List.of(found, new BasicTeamItem()));
        reused = search.getView(1, search.getView(0, null, null), null);
        assertNotSame(badge, ((ImageView) reused.findViewById(R.id.badge)).getDrawable());
    }

    @Test
    public void undoKeepsTheTeam() {
        follow("4020 Southmoor Rovers", "4023 Ashford Athletic");
        ActivityController<ManageMyTeamsActivity> controller =
                Robolectric.buildActivity(ManageMyTeamsActivity.class).setup();
        EnhancedListView list = (EnhancedListView) controller.get().findViewById(R.id.list);
        // Deletes the second row, Ashford Athletic, and idles so the undo popup appears.
        list.delete(1);
        idle(1000);
        // The undo popup is the most recent PopupWindow shown in the application; its text names
        // the deleted team.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Deleted 'Ashford Athletic' from your teams",
                ((TextView) popup.findViewById(de.timroes.android.listview.R.id.text)).getText().toString());
        // Undo is pressed before the pause, so leaving the screen must neither remove the team
        // from the database nor push deleteTeam.
        popup.findViewById(de.timroes.android.listview.R.id.undo).performClick();
        controller.pause();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ashford Athletic", ((UserTeamModel) list.getAdapter().getItem(1)).getTeamName());
        assertEquals(List.of("4020 Southmoor Rovers", "4023 Ashford Athletic"), stored());
        // Checked without waiting, so the assertion is about the message list as it stands at this
        // moment.
        assertNull(pushed("deleteTeam", "4023"));
    }

    @Test
    public void addIsRefusedWhileFiveTeamsAreListed() {
        // Five followed teams fill the list, and the add action must then show the limit toast
        // without starting an activity.
        follow("4007 Northbridge FC", "4012 Eastport United", "4015 Westvale City",
                "4020 Southmoor Rovers", "4023 Ashford Athletic");
        ManageMyTeamsActivity activity = Robolectric.buildActivity(ManageMyTeamsActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_add_team);
        assertEquals(activity.getString(R.string.team_limit_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EnhancedListView) activity.findViewById(R.id.list)).delete(4);
        // After the swipe and the idle, four rows are listed, and the same menu item now opens
        // SearchTeamActivity.
        idle(1000);
        shadowOf(activity).clickMenuItem(R.id.action_add_team);
        assertEquals(SearchTeamActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuOpensNotificationSettingsWhoseSwitchesAreStoredAndPushed() {
        follow("4020 Southmoor Rovers", "4023 Ashford Athletic");
        db.open();
        db.updateTeam(4023, 4, 0);  // cards off
        db.close();
        ManageMyTeamsActivity start = Robolectric.buildActivity(ManageMyTeamsActivity.class).setup().get();
        // Item 2 of the side drawer starts the notification menu; the started intent is read from
        // the application's shadow and used to build that activity.
        shadowOf((ListView) start.findViewById(R.id.left_drawer)).performItemClick(2);
        Intent menuIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyTeamsNotificationMenuActivity menu =
                Robolectric.buildActivity(MyTeamsNotificationMenuActivity.class, menuIntent).setup().get();
        final ListView list = (ListView) menu.findViewById(R.id.list);
        // Waits for badges because rows() checks their identity.
        StandInHost.waitFor(() -> badgesIn(list));
        assertEquals(List.of("Southmoor Rovers", "Ashford Athletic"),
                rows(list, R.id.manage_team_textview, R.id.team_badge_iv));

        // Tapping Ashford Athletic opens its settings, titled with the team name in upper case.
        shadowOf(list).performItemClick(1);
        Intent settingsIntent = shadowOf(menu).getNextStartedActivity();
        MyTeamsNotificationSettingsActivity settings =
                Robolectric.buildActivity(MyTeamsNotificationSettingsActivity.class, settingsIntent).setup().get();
        assertEquals("ASHFORD ATHLETIC - Notifications", settings.getSupportActionBar().getTitle());
        // The switch order matches the order of the model getters below, so both sides read as a
        // five-character pattern.
        int[] switches = {R.id.game_reminder_switch, R.id.game_start_switch, R.id.game_end_switch,
                R.id.goals_switch, R.id.cards_switch};
        String checked = "";
        for (int id : switches) {
            checked += ((Switch) settings.findViewById(id)).isChecked() ? "1" : "0";
        }
        // All switches are on except cards, which matches the database update made before the
        // screen opened.
        assertEquals("11110", checked);

        // Turning goals off must reach both the database ("11100", with goals now 0) and the
        // server as an updateTeam push with notifType "goals" and isOn "0".
        settings.findViewById(R.id.goals_switch).performClick();
        db.open();
        UserTeamModel t = db.getTeam(4023);
        db.close();
        assertEquals("11100", "" + t.getNotifGameReminder() + t.getNotifGameStart() + t.getNotifGameEnd()
                + t.getNotifGoals() + t.getNotifCards());
        StandInHost.waitFor(() -> pushed("updateTeam", "4023") != null);
        assertEquals("goals", pushed("updateTeam", "4023").get("notifType"));
        assertEquals("0", pushed("updateTeam", "4023").get("isOn"));

        // Southmoor Rovers unfollowed while the team list stayed open behind: its row closes the settings.
        db.open();
        // The team is removed from the database directly, while the menu list still shows its row.
        db.deleteTeam(db.getTeam(4020));
        db.close();
        // Tapping the stale row still starts the settings screen, but it finishes at once because
        // its team is no longer stored.
        shadowOf(list).performItemClick(0);
        MyTeamsNotificationSettingsActivity gone = Robolectric.buildActivity(MyTeamsNotificationSettingsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(gone.isFinishing());
    }
}
