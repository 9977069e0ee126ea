/*
 * Checks the team profile and the player profile against the data that StandInHost serves. Each
 * test builds the activity from an intent carrying team or player ids and an edition id of 20597,
 * then polls with StandInHost.waitFor until the asynchronously filled views hold the expected
 * text. The shared title view tells which page is on screen: "Season stats" or "Match day N". The
 * back and front arrows step through these pages, and previous() is the helper that steps back one
 * page. Downloaded pictures are told apart from the app's own images by a 64-pixel width. One test
 * binds a DownloadService subclass in place of the real one to cover missing replies.
 */
package com.tornerel.goler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import handlers.DownloadService;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The team profile and the player profile against the stand-in (Northbridge FC, 4007, has played 900101 and 900106). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfilesTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server whose data every profile request here reads.
        StandInHost.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The page title view shows "Season stats" or "Match day N"; tests use it to know which page
     * is on screen.
     */
    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.stats_title_match_day_count_tv);
    }

    /** The picture shown if it came from the stand-in (64 px; the app's generic ones have 48), else null. */
    private static Drawable fetched(View root, int id) {
        Drawable d = ((ImageView) root.findViewById(id)).getDrawable();
        // Only a BitmapDrawable exactly 64 pixels wide counts; any other drawable, or none, gives
        // null, so a check can wait for a real download.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64 ? d : null;
    }

    /** The team's own badge on one side of a match, a fetched badge that is not it on the other. */
    private static boolean badges(View s, int ownId, int ownBadgeId, int opponentId) {
        // The own team's badge is taken from ownBadgeId; ownId must show the very same drawable
        // object, and the opponent's view must hold a different downloaded one, so swapped or
        // duplicated badges fail.
        Drawable own = fetched(s, ownBadgeId), opponent = fetched(s, opponentId);
        return own != null && fetched(s, ownId) == own && opponent != null && opponent != own;
    }

    /** The team profile as a dashboard card opens it, once its screen is filled. */
    private static ActivityController<TeamProfileActivity> openTeam() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamProfileActivity.class);
        intent.putExtra("teamId", 4007);
        intent.putExtra("EDITION_ID_TAG", 20597);
        intent.putExtra("teamName", "Northbridge FC");
        ActivityController<TeamProfileActivity> c = Robolectric.buildActivity(TeamProfileActivity.class, intent).setup();
        View s = c.get().getWindow().getDecorView();
        // Each condition comes from a separate reply: league name, season figures, coach, the four
        // top-player cards and the squad row with view id 70006. Waiting for all of them means no
        // later reply can change what the test reads.
        StandInHost.waitFor(() -> "Premier League".equals(text(s, R.id.league_name)) && "180".equals(text(s, R.id.minutes_action_value))
                && "55".equals(text(s, R.id.possession_value)) && "P. GREEN".equals(text(s, R.id.coach_textview))
                && ((ViewGroup) s.findViewById(R.id.team_special_players_layout)).getChildCount() == 4 && s.findViewById(70006) != null);
        return c;
    }

    /** Taps "previous" until the tap is taken (the match list is in) and the given title shows. */
    private static void previous(Activity a, String expected) {
        // The title before the tap; tapping goes on only while it is unchanged, so a tap ignored
        // before the match list arrives is repeated, but once the page moves no second tap is
        // made.
        String before = title(a);
        StandInHost.waitFor(() -> {
            if (title(a).equals(before)) a.findViewById(R.id.back_arrow).performClick();
            return title(a).equals(expected);
        });
    }

    private static Button button(View root, String label) {
        // Depth-first search of the view tree for a Button whose text equals the label; returns
        // null when none is found.
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) return (Button) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button b = button(((ViewGroup) root).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void teamProfileShowsCardStatsTopPlayersMatchesAndSquad() throws Exception {
        TeamProfileActivity a = openTeam().get();
        View s = a.getWindow().getDecorView();
        assertEquals("Northbridge FC 1/6", text(s, R.id.team_name) + " " + text(s, R.id.position));
        // Two games, four goals, two per game and every game won (100%).
        assertEquals("2 4 2 100%", text(s, R.id.team_stats_games_played_value) + " " + text(s, R.id.team_stats_goals_scored_value)
                + " " + text(s, R.id.goals_per_game_value) + " " + text(s, R.id.games_won_value));
        ViewGroup cards = (ViewGroup) s.findViewById(R.id.team_special_players_layout);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View card = cards.getChildAt(i);
            shown.append(text(card, R.id.special_player_context_title)).append(' ').append(text(card, R.id.special_player_name))
                    .append(' ').append(text(card, R.id.special_player_value)).append(';');
        }
        // Four cards in a fixed order: top scorer, most assists, dirtiest player and most carded,
        // each with the player's name and count.
        assertEquals("Top Scorer J. Smith 2;Most Assists J. Smith 2;Dirtiest Player A. Brown 2;Most Carded A. Brown 1;", shown.toString());
        // Season sums over both matches.
        assertEquals("4 22 10 20 3 25 1", text(s, R.id.home_team_goal_value) + " " + text(s, R.id.home_team_shots_value) + " "
                + text(s, R.id.home_team_corner_value) + " " + text(s, R.id.home_team_fouls_value) + " " + text(s, R.id.home_team_offside_value)
                + " " + text(s, R.id.home_team_free_kicks_value) + " " + text(s, R.id.home_team_yellow_cards_value));
        // The squad row looked up by view id 70005 shows J. Smith with shirt 9.
        assertEquals("J. Smith 9", text(s.findViewById(70005), R.id.player_name_textview) + " " + text(s.findViewById(70005), R.id.player_shirt_num_textview));
        // Pictures come through separate downloads, so the test waits for the team badge, the
        // coach, one squad photo and the first card's photo.
        StandInHost.waitFor(() -> fetched(s, R.id.season_stats_team_badge) != null && fetched(s, R.id.coach_pic_iv) != null
                && fetched(s.findViewById(70005), R.id.player_pic_iv) != null && fetched(cards.getChildAt(0), R.id.special_player_pic) != null);

        // From the season page one step back shows Match day 2, where Northbridge FC is the home
        // side.
        previous(a, "Match day 2");
        assertEquals("Northbridge FC v Eastport United 2-1 54", text(s, R.id.main_stats_home_team) + " v " + text(s, R.id.main_stats_away_team)
                + " " + text(s, R.id.home_team_goal_value) + "-" + text(s, R.id.away_team_goal_value) + " " + text(s, R.id.possession_value));
        StandInHost.waitFor(() -> badges(s, R.id.main_stats_home_team_badge_iv, R.id.season_stats_team_badge, R.id.main_stats_away_team_badge_iv));
        // Tapping the away team's area shows the away side's figures on the same page.
        s.findViewById(R.id.main_stats_away_team_ll).performClick();
        assertEquals("46 5 4", text(s, R.id.possession_value) + " " + text(s, R.id.shots_off_target_value) + " " + text(s, R.id.shots_on_target_value));

        // Failed main stats and match stats requests reply with null: the screen stays as it is.
        Field replies = TeamProfileActivity.class.getDeclaredField("recieverMessenger");
        replies.setAccessible(true);
        ((Messenger) replies.get(a)).send(Message.obtain(null, 4, null));
        ((Messenger) replies.get(a)).send(Message.obtain(null, 8, null));
        // An always-true condition is used here so the two queued replies are handled before the
        // screen is read; the season count and the page title must be unchanged.
        StandInHost.waitFor(() -> true);
        assertEquals("2 Match day 2", text(s, R.id.team_stats_games_played_value) + " " + title(a));

        cards.getChildAt(0).performClick();
        // The first card, the top scorer, opens the player profile for 70005.
        assertEquals(70005, shadowOf(a).getNextStartedActivity().getIntExtra(PlayerProfileActivity.TAG_PLAYER_ID, -1));
        // Each button opens TeamResultsActivity with its own flag extra set to true, plus the team
        // id, edition id, phase "Regular" and edition name taken from this profile.
        for (String[] b : new String[][]{{"League table", TeamResultsActivity.TAG_TABLE}, {"Match days", TeamResultsActivity.TAG_RESULTS}}) {
            button(s, b[0]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(TeamResultsActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(b[1] + " true 4007 20597 Regular Premier League", b[1] + " " + i.getBooleanExtra(b[1], false) + " "
                    + i.getIntExtra("teamId", 0) + " " + i.getIntExtra("EDITION_ID_TAG", 0) + " " + i.getStringExtra("PHASE_TAG") + " "
                    + i.getStringExtra("EDITION_NAME_TAG"));
        }
    }

    @Test
    public void arrowsStillStepAfterComingBackToTheTeamProfile() {
        ActivityController<TeamProfileActivity> c = openTeam();
        TeamProfileActivity a = c.get();
        previous(a, "Match day 2");
        previous(a, "Match day 1");
        // A tap at the first match leaves the page on Match day 1.
        a.findViewById(R.id.back_arrow).performClick();   // at the first match: hides that arrow
        // Pausing, stopping and restarting stands for another screen covering the profile and then
        // being closed.
        c.pause().stop();           // another screen (e.g. a player profile) on top
        c.restart().start().resume();
        // Coming back loads the data again and returns to the season page, and the back arrow
        // hidden earlier must show again so stepping still works.
        StandInHost.waitFor(() -> title(a).equals("Season stats"));  // the data asked for again is shown
        assertEquals(View.VISIBLE, a.findViewById(R.id.back_arrow).getVisibility());
        previous(a, "Match day 2");
        previous(a, "Match day 1");
        View s = a.getWindow().getDecorView();
        // Match day 1 was played away, so the own badge is expected on the away side.
        assertEquals("Kingsbury Town v Northbridge FC", text(s, R.id.main_stats_home_team) + " v " + text(s, R.id.main_stats_away_team));
        StandInHost.waitFor(() -> badges(s, R.id.main_stats_away_team_badge_iv, R.id.season_stats_team_badge, R.id.main_stats_home_team_badge_iv));
    }

    @Test
    public void playerProfileFromASquadRowShowsHeaderSeasonAndMatches() {
        TeamProfileActivity team = openTeam().get();
        // Tapping the squad row opens the player profile; the intent it started is used to build
        // that activity.
        team.findViewById(70005).performClick();
        Activity a = Robolectric.buildActivity(PlayerProfileActivity.class, shadowOf(team).getNextStartedActivity()).setup().get();
        View s = a.getWindow().getDecorView();
        StandInHost.waitFor(() -> "John Smith".equals(text(s, R.id.player_name)) && "2".equals(text(s, R.id.assists_value))
                && fetched(s, R.id.player_pic) != null && fetched(s, R.id.player_team_badge_iv) != null);
        // The age is worked out from the birth date at run time, so the expected text stays right
        // on any day.
        int age = Period.between(LocalDate.of(1990, 3, 14), LocalDate.now()).getYears();
        assertEquals("9 " + age + " 183 78", text(s, R.id.shirt_number) + " " + text(s, R.id.age) + " " + text(s, R.id.stature) + " " + text(s, R.id.weight));
        // One string joins the season figures: team, goals, shots on target with their share,
        // right-foot and left-foot goals as pairs with shares, headers with share, and offsides.
        assertEquals("Northbridge FC 2 3 100% 1/2 50% 1/2 50% 0 0% 1", text(s, R.id.player_season_stats_team_name_tv) + " "
                + text(s, R.id.goal_scored_value) + " " + text(s, R.id.shots_on_target_value) + " " + text(s, R.id.shots_on_target_percentage)
                + " " + text(s, R.id.right_foot_goals_value) + "/" + text(s, R.id.right_foot_goals_succeeded_value) + " "
                + text(s, R.id.right_foot_goals_percentage) + " " + text(s, R.id.left_foot_goals_value) + "/"
                + text(s, R.id.left_foot_goals_succeeded_value) + " " + text(s, R.id.left_foot_goals_percentage) + " "
                + text(s, R.id.header_goals_value) + " " + text(s, R.id.header_goals_percentage) + " " + text(s, R.id.offsides_value));

        // On each match page the player's goals and the share for the foot used are shown, and the
        // team badge must sit on the side where Northbridge FC played.
        previous(a, "Match day 2");
        assertEquals("Northbridge FC v Eastport United 1 100%", text(s, R.id.main_stats_home_team) + " v "
                + text(s, R.id.main_stats_away_team) + " " + text(s, R.id.goal_scored_value) + " " + text(s, R.id.left_foot_goals_percentage));
        StandInHost.waitFor(() -> badges(s, R.id.main_stats_home_team_badge_iv, R.id.player_team_badge_iv, R.id.main_stats_away_team_badge_iv));
        previous(a, "Match day 1");
        assertEquals("Kingsbury Town v Northbridge FC 1 100%", text(s, R.id.main_stats_home_team) + " v "
                + text(s, R.id.main_stats_away_team) + " " + text(s, R.id.goal_scored_value) + " " + text(s, R.id.right_foot_goals_percentage));
        StandInHost.waitFor(() -> badges(s, R.id.main_stats_away_team_badge_iv, R.id.player_team_badge_iv, R.id.main_stats_home_team_badge_iv));
    }

    @Test
    public void sharesAndTheArrowsEnds() {
        // Shares are truncated: 6 wide and 5 on target give 54% and 45%.
        TeamProfileActivity a = openTeam().get();
        View s = a.getWindow().getDecorView();
        previous(a, "Match day 2");
        // Percentages are read from the Match day 2 page of the team profile.
        assertEquals("54% 45%", text(s, R.id.shots_off_target_percentage) + " " + text(s, R.id.shots_on_target_percentage));
        // The first match stays at "previous" and hides that arrow; "next" from the last match is the season view.
        previous(a, "Match day 1");
        // Kingsbury Town 0-2 Northbridge FC: the home goal bar takes no room beside the away bar.
        assertEquals("0.0 100.0", weight(s, R.id.home_team_goal_bar) + " " + weight(s, R.id.away_team_goal_bar));
        // Back at the first match keeps the title and hides the back arrow; front then shows Match
        // day 2 and the back arrow again.
        a.findViewById(R.id.back_arrow).performClick();
        assertEquals("Match day 1 " + View.INVISIBLE, title(a) + " " + a.findViewById(R.id.back_arrow).getVisibility());
        a.findViewById(R.id.front_arrow).performClick();
        assertEquals("Match day 2 " + View.VISIBLE, title(a) + " " + a.findViewById(R.id.back_arrow).getVisibility());
        // Front from the last match goes to the season page and hides the front arrow.
        a.findViewById(R.id.front_arrow).performClick();
        assertEquals("Season stats " + View.INVISIBLE, title(a) + " " + a.findViewById(R.id.front_arrow).getVisibility());

        // A player without goals or shots gets 0% shares, not a division by zero.
        View p = openPlayer(70002, 4007, "Northbridge FC").getWindow().getDecorView();
        StandInHost.waitFor(() -> "2".equals(text(p, R.id.fouls_made_value)));
        assertEquals("0% 0% 0% 0% 1", text(p, R.id.shots_off_target_percentage) + " " + text(p, R.id.shots_on_target_percentage) + " "
                + text(p, R.id.right_foot_goals_percentage) + " " + text(p, R.id.penalty_percentage) + " " + text(p, R.id.yellow_cards_value));

        // Matt Kerr gives away a penalty in each of his two matches: two fouls in the season, one in each match.
        Activity kerr = openPlayer(70082, 4023, "Ashford Athletic");
        View k = kerr.getWindow().getDecorView();
        // Player 70082's season fouls (2) and each match page (1 each) are checked separately, so
        // a match page must not show the season total.
        StandInHost.waitFor(() -> "2".equals(text(k, R.id.fouls_made_value)));
        previous(kerr, "Match day 2");
        assertEquals("1", text(k, R.id.fouls_made_value));
        previous(kerr, "Match day 1");
        assertEquals("1", text(k, R.id.fouls_made_value));
    }

    private static Activity openPlayer(int player, int team, String teamName) {
        // Builds the intent the player profile reads: player, team, edition and team name under
        // the activity's own tag keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class);
        intent.putExtra(PlayerProfileActivity.TAG_PLAYER_ID, player);
        intent.putExtra(PlayerProfileActivity.TAG_TEAM_ID, team);
        intent.putExtra(PlayerProfileActivity.TAG_EDITION_ID, 20597);
        intent.putExtra(PlayerProfileActivity.TAG_TEAM_NAME, teamName);
        return Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
    }

    private static float weight(View root, int id) {
        // Layout weight of a bar inside a LinearLayout, giving how much room it takes beside its
        // neighbour.
        return ((LinearLayout.LayoutParams) root.findViewById(id).getLayoutParams()).weight;
    }

    /** A service whose player season stats never come, and whose team match lists are empty. */
    public static class NoSeasonStatsNoTeamMatches extends DownloadService {
        @Override
        public void requestPlayerSeasonStats(Messenger msgr, int playerId, int editionId) {
        }

        @Override
        public void requestTeamMatchList(Messenger msgr, int teamId, int editionId) {
            try {
                // Replies with an empty list under what value 7; a RemoteException becomes an
                // unchecked exception, so the test fails at once instead of waiting.
                msgr.send(Message.obtain(null, 7, new ArrayList<Object>()));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void arrowsBeforeTheSeasonStatsAndWithoutMatches() {
        Application app = RuntimeEnvironment.getApplication();
        NoSeasonStatsNoTeamMatches service = Robolectric.setupService(NoSeasonStatsNoTeamMatches.class);
        // Any bind to the DownloadService component in this application now gets this subclass's
        // binder, so both profiles below talk to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        // The player's two matches are in, his season stats are not: "next" starts at the first match
        // and stays at the last one.
        Activity p = openPlayer(70005, 4007, "Northbridge FC");
        StandInHost.waitFor(() -> {
            // Without season stats the front arrow is tapped until a match page shows; the first
            // one reached must be Match day 1.
            if (!title(p).startsWith("Match day")) p.findViewById(R.id.front_arrow).performClick();
            return title(p).equals("Match day 1");
        });
        p.findViewById(R.id.front_arrow).performClick();
        StandInHost.waitFor(() -> title(p).equals("Match day 2"));
        // At the last match, front leaves the page on Match day 2.
        p.findViewById(R.id.front_arrow).performClick();
        assertEquals("Match day 2", title(p));

        // A team without matches: "next" redraws the season view, "previous" from there stays on it.
        TeamProfileActivity t = Robolectric.buildActivity(TeamProfileActivity.class, new Intent(app, TeamProfileActivity.class)
                .putExtra("teamId", 4007).putExtra("EDITION_ID_TAG", 20597).putExtra("teamName", "Northbridge FC")).setup().get();
        // The season goal total shows, so the season reply is in, and the team's empty match list
        // gives the arrows nothing to step to.
        StandInHost.waitFor(() -> "4".equals(text(t.getWindow().getDecorView(), R.id.home_team_goal_value)));
        t.findViewById(R.id.front_arrow).performClick();
        // After front and back, the page is still the season view.
        t.findViewById(R.id.back_arrow).performClick();
        assertEquals("Season stats", title(t));
    }
}
