/*
 * Runs as a bindable Android service that turns each data request from the UI into a background
 * download. A client binds, obtains this service object through LocalBinder.getService, and then
 * calls request methods on it. Each request method builds the matching task from the caller's
 * Messenger and identifying arguments, starts it on a fresh thread and returns at once. Results
 * come back only through that Messenger, so several requests can be in flight together and may
 * finish in any order. The service keeps no per-request state; its only instance field is the
 * binder.
 */
package handlers;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import tasks.GetBadgeFromURLTask;
import tasks.GetDashboardTask;
import tasks.GetEditionTableTask;
import tasks.GetGolerTeamListTask;
import tasks.GetGroupMatchesTask;
import tasks.GetGroupTableTask;
import tasks.GetMainLeagueStats;
import tasks.GetMatchActionListTask;
import tasks.GetMatchBadgesTask;
import tasks.GetMatchDayListTask;
import tasks.GetMatchDayResultsTask;
import tasks.GetMatchHeaderTask;
import tasks.GetMatchInfoTask;
import tasks.GetMatchStatsTask;
import tasks.GetPersonPicFromURLTask;
import tasks.GetPlayerMatchListTask;
import tasks.GetPlayerMatchStatsTask;
import tasks.GetPlayerProfileHeaderTask;
import tasks.GetPlayerProfileSeasonStatsTask;
import tasks.GetTeamListTask;
import tasks.GetTeamMatchListTask;
import tasks.GetTeamProfileMainStatsTask;
import tasks.GetTeamProfileSeasonStatsTask;
import tasks.GetTeamProfileTopPlayersTask;
import tasks.GetTeamSquadTask;
import tasks.GetWCGroupsTask;
import tasks.GetWCKnockoutMatchesTask;

/**
 * This is a service that handles multiple requests to get data from the server.
 * Each request is run by its own task on a new thread.
 */
public class DownloadService extends Service {

    /**
     * Handed to every client that binds; getService on it always returns this same instance, so
     * all bound clients share one service object and its request methods.
     */
    private final IBinder mBinder = new LocalBinder();

    // Case request ID's
    public static final int CASE_REQUEST_MATCH_HEADER = 0;
    /**
     * Request IDs run consecutively from 0 for CASE_REQUEST_MATCH_HEADER up to 26 for
     * CASE_REQUEST_MATCH_INFO, with no gaps or repeats, so a new kind of request takes the next
     * free value, 27.
     */
    public static final int CASE_REQUEST_DASHBOARD = 1;
    public static final int CASE_REQUEST_PERSON_PIC = 2;
    public static final int CASE_REQUEST_TEAM_BADGE = 3;
    public static final int CASE_REQUEST_TEAM_PROFILE_MAIN_STATS = 4;
    public static final int CASE_REQUEST_TEAM_PROFILE_TOP_PLAYERS = 5;
    public static final int CASE_REQUEST_SEASON_STATS = 6;
    public static final int CASE_REQUEST_TEAM_PROFILE_MATCH_LIST = 7;
    public static final int CASE_REQUEST_MATCH_STATS = 8;
    public static final int CASE_REQUEST_OPPONENT_BADGE = 9;
    public static final int CASE_REQUEST_TEAM_SQUAD = 10;
    public static final int CASE_REQUEST_PLAYER_PROFILE_HEADER = 11;
    public static final int CASE_REQUEST_PLAYER_PROFILE_MATCH_STATS = 12;
    public static final int CASE_REQUEST_PLAYER_PROFILE_MATCH_LIST = 13;
    public static final int CASE_REQUEST_GOLER_TEAM_LIST = 14;
    public static final int CASE_REQUEST_MAIN_LEAGUE_STATS = 15;
    public static final int CASE_REQUEST_TEAM_LIST = 16;
    public static final int CASE_REQUEST_MATCH_DAY_LIST = 17;
    public static final int CASE_REQUEST_EDITION_TABLE = 18;
    public static final int CASE_REQUEST_MATCH_DAY_RESULTS = 19;
    public static final int CASE_REQUEST_MATCH_BADGES = 20;
    public static final int CASE_REQUEST_WC_GROUPS = 21;
    public static final int CASE_REQUEST_GROUP_TABLE = 22;
    public static final int CASE_REQUEST_GROUP_MATCHES = 23;
    public static final int CASE_REQUEST_KNOCKOUT_MATCHES = 24;
    public static final int CASE_REQUEST_ACTION_LIST = 25;
    public static final int CASE_REQUEST_MATCH_INFO = 26;


    /**
     * The binder hands back the service object itself, so clients call the request methods
     * directly on that reference rather than through messages or an interface definition.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing instance, not a copy, so every bound client reaches the same
         * DownloadService.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same binder is returned for every Intent, whatever its action or extras.
        return mBinder;
    }

    @Override
    public void onCreate() {
        // Only the superclass setup runs; there is nothing to prepare before the first request
        // because each request creates its own task and thread.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. On such a
        // restart the Intent passed in may be null, but this method never reads it.
        return START_STICKY;
    }

    /**
     * Nothing is released here: the threads started by the request methods are not tracked, so
     * they keep running until their tasks end.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Called when making a request to the server about a person's picture
     *
     * @param msgr        Mssenger used to send the picture to the Handler of the calling activity.
     * @param fragmentTag Tag handed on to the download task.
     * @param personId    ID of the person whose picture is downloaded from server.
     */
    public void requestPersonPic(Messenger msgr, String fragmentTag, int personId) {
        // The fragmentTag is handed through untouched, next to the person ID, and travels with the
        // task that sends the picture back.
        new Thread(new GetPersonPicFromURLTask(msgr, fragmentTag, personId)).start();
    }

    /**
     * Called when making a request to the server about the match header.
     *
     * @param msgr        Mssenger used to send the match header data to the Handler of the calling activity.
     * @param matchId     ID of the match to download from server.
     */
    public void requestMatchHeader(Messenger msgr, int matchId) {
        // Each call creates one new thread with no pooling or queueing. A screen that fires five
        // requests at once starts five threads at once.
        new Thread(new GetMatchHeaderTask(msgr, matchId)).start();
    }
    
    /**
     * Called when making a request to the server about a team's badge.
     *
     * @param msgr        Mssenger used to send the team badges to the Handler of the calling activity.
     * @param homeOrAway  Indicates whether this is the home team badge or away team badge.
     * @param teamId      ID of the team badge to download from server.
     */
    public void requestTeamBadge(Messenger msgr, int homeOrAway, int teamId) {
        // This three-argument GetBadgeFromURLTask constructor takes (Messenger, homeOrAway,
        // teamId). requestTeamBadgeInListView passes the same types in the order (position,
        // Messenger, teamId), so the argument order alone decides which constructor runs.
        new Thread(new GetBadgeFromURLTask(msgr, homeOrAway, teamId)).start();
    }

    /**
     * Called when making a request to the server about a team's profile main stats
     *
     * @param msgr            Mssenger used to send the team's profile main stats to the Handler of the calling activity.
     * @param teamId          ID of the team to download profile main stats from server.
     * @param editionId       ID of the edition the team profile examines.
     */
    public void requestTeamProfileMainStats(Messenger msgr, int teamId, int editionId) {
        // teamId and editionId are forwarded without any validation in this method; a zero or
        // negative ID reaches the task as given.
        new Thread(new GetTeamProfileMainStatsTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a team's profile top players
     *
     * @param msgr            Mssenger used to send the team's profile top players to the Handler of the calling activity.
     * @param teamId          ID of the team to download the top players from server.
     * @param editionId       ID of the edition the team profile examines.
     */
    public void requestTeamProfileTopPlayers(Messenger msgr, int teamId, int editionId) {
        // Same argument shape as requestTeamProfileMainStats: only the task class differs, and
        // that class alone decides what is downloaded.
        new Thread(new GetTeamProfileTopPlayersTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a team's profile season stats
     *
     * @param msgr            Mssenger used to send the team's profile season stats to the Handler of the calling activity.
     * @param teamId          ID of the team to download the season stats from server.
     * @param editionId       ID of the edition the team profile examines.
     */
    public void requestTeamProfileSeasonStats(Messenger msgr, int teamId, int editionId) {
        // Another (Messenger, teamId, editionId) request. Mixing up the team and edition arguments
        // compiles without complaint because both are plain ints.
        new Thread(new GetTeamProfileSeasonStatsTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a team's match list
     *
     * @param msgr            Mssenger used to send the team's match list to the Handler of the calling activity.
     * @param teamId          ID of the team to download the match list from server.
     * @param editionId       ID of the edition the team profile examines.
     */
    public void requestTeamMatchList(Messenger msgr, int teamId, int editionId) {
        // Returns before the download starts. The match list reaches the caller only later,
        // through the Messenger, on whatever schedule the task's thread follows.
        new Thread(new GetTeamMatchListTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about all the stats of a team in a match.
     *
     * @param msgr            Mssenger used to send the all team statistics about a match to the Handler of the calling activity.
     * @param matchIndex      Match to which the info is related to in the calling activity's match list.
     * @param matchId         ID of the match to download from the server.
     */
    public void requestTeamMatchStats(Messenger msgr, int matchIndex, int matchId) {
        // Uses the three-argument GetMatchStatsTask constructor, which carries matchIndex, so the
        // reply can be matched to its row in the caller's match list. requestMatchStats uses the
        // two-argument form without that index.
        new Thread(new GetMatchStatsTask(msgr, matchIndex, matchId)).start();
    }
    
    /**
     * Called when making a request to the server about all the stats of a match.
     *
     * @param msgr            Messenger used to send the all team statistics about a match to the Handler of the calling activity.
     * @param matchId         ID of the match to download from the server.
     */
    public void requestMatchStats(Messenger msgr, int matchId) {
        // Same task class as requestTeamMatchStats, but built with the constructor that takes no
        // list index.
        new Thread(new GetMatchStatsTask(msgr, matchId)).start();
    }

    /**
     * Called when making a request to the server about a team's opponent badge in a match.
     *
     * @param msgr            Mssenger used to send the team's opponent badge to the Handler of the calling activity.
     * @param matchIndex      Match to which the info is related to in the calling activity's match list.
     * @param homeOrAway      Indicates whether this is a home team badge or away team badge.
     * @param teamId          ID of the team badge to download from server.
     */
    public void requestOpponentBadge(Messenger msgr, int matchIndex, int homeOrAway, int teamId) {
        // The four-argument badge constructor carries both a list index and a side, so one reply
        // identifies a single badge within a single row of the caller's match list.
        new Thread(new GetBadgeFromURLTask(msgr, matchIndex, homeOrAway, teamId)).start();
    }

    /**
     * Called when making a request to the server about a a squad of a team
     *
     * @param msgr            Mssenger used to send the team squad to the Handler of the calling activity.
     * @param teamId          ID of the team to download from server.
     * @param editionId       ID of the edition the team profile examines.
     */
    public void requestTeamSquad(Messenger msgr, int teamId, int editionId) {
        // One thread per squad request. Calling it again for the same team and edition starts a
        // second, independent download; nothing here cancels or merges the two.
        new Thread(new GetTeamSquadTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a specific player header
     *
     * @param msgr        Mssenger used to send the player header data to the Handler of the calling activity.
     * @param playerId    ID of the player to download the header from server.
     */
    public void requestPlayerProfileHeader(Messenger msgr, int playerId) {
        // Needs only the player ID: the header request is not tied to an edition, unlike the
        // season-stats request below.
        new Thread(new GetPlayerProfileHeaderTask(msgr, playerId)).start();
    }

    /**
     * Called when making a request to the server about a specific player season stats
     *
     * @param msgr        Mssenger used to send the player season data to the Handler of the calling activity.
     * @param playerId    ID of the player to download from server.
     * @param editionId   ID of the edition the player profiles shows
     */
    public void requestPlayerSeasonStats(Messenger msgr, int playerId, int editionId) {
        // The argument order is (playerId, editionId), and it is passed unchanged to
        // GetPlayerProfileSeasonStatsTask.
        new Thread(new GetPlayerProfileSeasonStatsTask(msgr, playerId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a specific player stats in a match.
     *
     * @param msgr            Mssenger used to send a player's stats in a specific match to the Handler of the calling activity.
     * @param matchIndex      Match to which the info is related to in the calling activity's match list.
     * @param playerId        ID of the player to download from the server.
     * @param matchId         ID of the match to download from the server.
     */
    public void requestPlayerMatchStats(Messenger msgr, int matchIndex, int playerId, int matchId) {
        // matchIndex lets the reply be placed in the caller's list, while playerId and matchId
        // together pick the stats. All three are ints, so their order must match the task
        // constructor exactly.
        new Thread(new GetPlayerMatchStatsTask(msgr, matchIndex, playerId, matchId)).start();
    }

    /**
     * Called when making a request to the server about a player's match list
     *
     * @param msgr            Mssenger used to send a player's match list to the Handler of the calling activity.
     * @param teamId          ID of the team to download from server.
     * @param editionId       ID of the edition the player profile show
     */
    public void requestPlayerMatchList(Messenger msgr, int teamId, int editionId) {
        // No player ID is passed; the task receives only the Messenger plus the second and third
        // arguments exactly as named here, teamId and editionId.
        new Thread(new GetPlayerMatchListTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about the list of teams
     *
     * @param msgr        Messenger used to send a list of teams to the Handler of the calling activity.
     */
    public void requestTeams(Messenger msgr) {
        // Takes no filter: the task is given only the Messenger, unlike requestTeamsInEdition,
        // which also passes an edition.
        new Thread(new GetGolerTeamListTask(msgr)).start();
    }

    /**
     * Called when making a request to the server about a team badge.
     *
     * @param msgr        Messenger used to send the team badge to the Handler of the calling activity.
     * @param teamId      ID of the team badge to download from server.
     * @param position    Position in the team list adapter view so that the it can be defined which badge was downloaded.
     */
    public void requestTeamBadgeInListView(Messenger msgr, int teamId, int position) {
        // The order differs from this method's own parameters: position goes first. That selects
        // the list-view constructor of GetBadgeFromURLTask instead of the home/away one, which has
        // the same types in the order (Messenger, int, int).
        new Thread(new GetBadgeFromURLTask(position, msgr, teamId)).start();
    }

    /**
     * Called when making a request to the server about dashboard information.
     *
     * @param msgr            Messenger used to send dashboard information to the Handler of the calling activity.
     * @param teamId          ID of the team.
     * @param editionId       ID of the edition.
     */
    public void requestDashboard(Messenger msgr, int teamId, int editionId) {
        // Team and edition IDs go to GetDashboardTask as given; this method adds nothing to them.
        new Thread(new GetDashboardTask(msgr, teamId, editionId)).start();
    }

    /**
     * Called when making a request to the server about a team's badge.
     *
     * @param msgr            Messenger used to send team badge data to the Handler of the calling activity.
     * @param teamId          ID of the team to download from server.
     */
    public void requestTeamBadge(Messenger msgr, int teamId) {
        // The two-argument badge form carries only the team ID, with no list position, side or
        // Bundle attached.
        new Thread(new GetBadgeFromURLTask(msgr, teamId)).start();
    }

    /**
     * Called when making a request to the server about the main stats of a league.
     *
     * @param msgr            Messenger used to send the main stats of a league to the Handler of the calling activity.
     * @param editionId       ID of the edition to download league stats from the server.
     */
    public void requestMainLeagueStats(Messenger msgr, int editionId) {
        // The league stats depend on the edition alone; no team is involved.
        new Thread(new GetMainLeagueStats(msgr, editionId)).start();
    }

    /**
     * Called when making a request to the server about the list of team in the league of the specified edition.
     *
     * @param msgr            Messenger used to send the list of teams to the Handler of the calling activity.
     * @param editionId       ID of the edition to download the team list from the server.
     */
    public void requestTeamsInEdition(Messenger msgr, int editionId) {
        // Unlike requestTeams, this passes an edition ID, so the task can restrict the list to
        // that edition.
        new Thread(new GetTeamListTask(msgr, editionId)).start();
    }

    /**
     * Called when making a request to the server about the list of play dates in the league in the specified edition.
     *
     * @param msgr            Messenger used to send the list of play dates to the Handler of the calling activity.
     * @param editionId       ID of the edition to download the match days from the server.
     */
    public void requestMatchDayList(Messenger msgr, int editionId) {
        // Returns immediately; the list of match days arrives later through the Messenger.
        new Thread(new GetMatchDayListTask(msgr, editionId)).start();
    }

    /**
     * Called when making a request to the server about the table of a league in the specified edition.
     *
     * @param msgr            Messenger used to send the table to the Handler of the calling activity.
     * @param editionId       ID of the edition to download from server.
     * @param phase           Phase of the edition.
     */
    public void requestEditionTable(Messenger msgr, int editionId, String phase) {
        // phase is a String forwarded as given; null or an empty value is not rejected here.
        new Thread(new GetEditionTableTask(msgr, editionId, phase)).start();
    }

    /**
     * Called when making a request to the server about the results of the week specified by the user.
     *
     * @param msgr            Messenger used to send the matches to the Handler of the calling activity.
     * @param periodId        ID of the matchday.
     * @param editionId       ID of the edition to download from server.
     */
    public void requestMatchDayResults(Messenger msgr, String periodId, int editionId) {
        // periodId is a String while editionId is an int. Both reach GetMatchDayResultsTask in the
        // order (periodId, editionId).
        new Thread(new GetMatchDayResultsTask(msgr, periodId, editionId)).start();
    }

    /**
     * Called when making a request to the server about badges in match details.
     *
     * @param msgr            Messenger used to send the team badge to the Handler of the calling activity.
     * @param index           Match to which the info is related to in the calling activity's match list.
     * @param homeTeamId      ID of the home team to download badge from server.
     * @param awayTeamId      ID of the away team to download badge from server.
     */
    public void requestMatchBadges(Messenger msgr, int index, int homeTeamId, int awayTeamId) {
        // This is the int-index overload of GetMatchBadgesTask: the index ties both badges of one
        // match to its row. The Bundle overload further down uses the same task class.
        new Thread(new GetMatchBadgesTask(msgr, index, homeTeamId, awayTeamId)).start();
    }

    /**
     * Called when making a request to the server about getting the names of the groups in the world cup.
     *
     * @param msgr     Messenger used to send the groups to the Handler of the calling activity.
     */
    public void requestWCGroups(Messenger msgr) {
        // Takes only the Messenger; there are no arguments to select a subset of groups.
        new Thread(new GetWCGroupsTask(msgr)).start();
    }

    /**
     * Called when making a request to the server about getting the table of a group in the world cup.
     *
     * @param msgr            Messenger used to send the team table to the Handler of the calling activity.
     * @param phase           Phase the group belongs to.
     * @param position        Position of the group.
     */
    public void requestGroupTable(Messenger msgr, String phase, int position) {
        // phase and position together pick the group; both go to GetGroupTableTask unchanged.
        new Thread(new GetGroupTableTask(msgr, phase, position)).start();
    }

    /**
     * Called when making a request to the server about a team's badge.
     *
     * @param msgr     Messenger used to send the team badge to the Handler of the calling activity.
     * @param teamId   Id of the team to download badge from server.
     * @param bdl      Bundle handed on to the download task.
     */
    public void requestTeamBadge(Messenger msgr, int teamId, Bundle bdl) {
        // Unlike the other badge overloads, the caller supplies a Bundle instead of a list
        // position or a side, and it is handed on with the team ID.
        new Thread(new GetBadgeFromURLTask(msgr, teamId, bdl)).start();
    }

    /**
     * Called when making a request to the server about the matches of a group in the world cup.
     *
     * @param msgr            Messenger used to send the matches to the Handler of the calling activity.
     * @param phase           Phase the group belongs to.
     * @param position        Position of the group.
     */
    public void requestGroupMatches(Messenger msgr, String phase, int position) {
        // Same (phase, position) pair as requestGroupTable but a different task. Calling both for
        // one group starts two separate threads.
        new Thread(new GetGroupMatchesTask(msgr, phase, position)).start();
    }

    /**
     * Called when making a request to the server about badges in match details.
     *
     * @param msgr           Messenger used to send the team badge to the Handler of the calling activity.
     * @param bdl            Bundle handed on to the download task.
     * @param homeTeamId     ID of the home team to download badge from server.
     * @param awayTeamId     ID of the away team to download badge from server.
     */
    public void requestMatchBadges(Messenger msgr, Bundle bdl, int homeTeamId, int awayTeamId) {
        // Bundle overload of the match-badges request. Overload resolution picks it because the
        // second argument is a Bundle rather than an int.
        new Thread(new GetMatchBadgesTask(msgr, bdl, homeTeamId, awayTeamId)).start();
    }

    /**
     * Called when making a request to the server about getting the knockout matches in the world cup.
     *
     * @param msgr     Messenger used to send the matches to the Handler of the calling activity.
     */
    public void requestWCKnockoutMatches(Messenger msgr) {
        // Takes only the Messenger, like requestWCGroups.
        new Thread(new GetWCKnockoutMatchesTask(msgr)).start();
    }

    /**
     * Called when making a request to the server about the actions of a match.
     *
     * @param msgr            Messenger used to send the action list to the Handler of the calling activity.
     * @param matchId         ID of the match.
     */
    public void requestMatchActionList(Messenger msgr, int matchId) {
        // The action list is chosen by matchId alone and downloaded on its own thread.
        new Thread(new GetMatchActionListTask(msgr, matchId)).start();
    }
    /**
     * Called when making a request to the server about the information of a match.
     *
     * @param msgr            Messenger used to send the match info to the Handler of the calling activity.
     * @param matchId         ID of the match.
     */
    public void requestMatchInfo(Messenger msgr, int matchId) {
        // Each call starts a fresh download, even when the same match was requested just before.
        new Thread(new GetMatchInfoTask(msgr, matchId)).start();
    }


}
