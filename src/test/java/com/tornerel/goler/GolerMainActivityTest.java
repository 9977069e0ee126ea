/*
 * Robolectric tests of the start screen, each of which starts StandInHost first and launches
 * through it. The first test checks the empty state, where only the add-a-team page, the league
 * row and the news titles show, then recreates the activity to see the league row survive. The
 * second test stores a followed team before launch and waits for its card to be filled.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import handlers.UserTeamsDataSource;

import items.RssItem;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher of the manifest, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GolerMainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInHost.start();
    }

    /**
     * Returns null when the view is absent, so a test can assert that a part of the layout was
     * never inflated.
     */
    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void launcherShowsAddTeamPageLeagueRowAndNews() throws Exception {
        final Activity activity = StandInHost.launch();
        final ListView news = (ListView) activity.findViewById(R.id.news_list);
        // The news adapter is set only when RssService finishes, so every assertion waits for it.
        StandInHost.waitFor(() -> news.getAdapter() != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_team_label).getVisibility());
        // With no followed teams no dashboard card is built, so team_name is not in the view tree.
        assertNull(activity.findViewById(R.id.team_name));
        assertEquals("Premier League", text(activity, R.id.league_title));
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < news.getAdapter().getCount(); i++) {
            titles.add(((RssItem) news.getAdapter().getItem(i)).getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Smith double keeps Northbridge top"));

        // Turned, the restored league row still shows its league.
        ActivityController<GolerMainActivity> turned = Robolectric.buildActivity(GolerMainActivity.class).setup();
        // recreate passes a saved state to onCreate, so the league row now comes from the restored
        // fragment, not from a newly added one.
        turned.recreate();
        assertEquals("Premier League", text(turned.get(), R.id.league_title));
    }

    @Test
    public void followedTeamShowsItsDashboardCard() throws Exception {
        UserTeamsDataSource dataSource = new UserTeamsDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        // Saved before launch, because setUpDashboards reads the teams only during onCreate.
        dataSource.addNewTeam(new UserTeamModel(4007, "Northbridge FC", 20597));
        dataSource.close();

        final Activity activity = StandInHost.launch();
        // The position text is filled only after the launch returns, so the test waits on it
        // before checking the name.
        StandInHost.waitFor(() -> "1/6".equals(text(activity, R.id.position)));

        assertEquals("Northbridge FC", text(activity, R.id.team_name));
        // Fewer than five teams are followed: the add-a-team page follows the team's card.
        assertNotNull(activity.findViewById(R.id.new_team_label));
    }
}
