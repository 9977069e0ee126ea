/*
 * Turns JSON array text from remote calls into the app's item objects: match headers, dashboard
 * sections, team, player, league and tournament statistics, match lists and action timelines. Each
 * parse method builds a JSONArray from the response text. It then either passes the first element,
 * or a fixed set of slots, to a private loader, or walks every element and builds one item per
 * element. Loaders read fields through the key constants declared at the top of the class, using
 * optInt and optString fallbacks such as -1, 0 or null, and many pack the values into lists of
 * name/value Pairs named by those same constants. JSON errors are caught and printed rather than
 * thrown, so the caller sees null, a list cut short at the failing element, or default values. The
 * class keeps nothing between calls, so calls need no particular order.
 */
package handlers;

import android.util.Log;

import android.util.Pair;

import items.BasicTeamItem;
import items.DashboardItem;
import items.EditionTableRowItem;
import items.GroupMatchItem;
import items.GroupTableRowItem;
import items.KnockoutMatchItem;
import items.LiveMatchItem;
import items.MainStatsItem;
import items.MatchActionItem;
import items.MatchDayItem;
import items.MatchHeaderItem;
import items.MatchInfoItem;
import items.MatchResultItem;
import items.MatchStatsItem;
import items.NextMatchItem;
import items.PlayerProfileHeaderItem;
import items.PlayerProfileMatchItem;
import items.PlayerStatsItem;
import items.PreviousMatchItem;
import items.TeamSeasonStatsItem;
import items.TeamSquadItem;
import items.TopPlayerItem;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a static final String constant and no method stores anything on the instance; the
 * date helpers also create their formatters inside each call, so separate calls share nothing but
 * these constants.
 */
public class JsonParser {
	/**
	 * Each value below is the exact JSON key looked up in a reply object; org.json matches keys by
	 * exact, case-sensitive text, so changing a letter's case changes which field is read.
	 */
	public static final String NTAG_COUNTRY = "c_Country";
	public static final String NTAG_COUNTRY_SHORT = "c_CountryShort";
	public static final String NTAG_CITY = "c_City";
	public static final String TAG_CITY_GEO_ID = "n_CityGeoID";
	public static final String TAG_COUNTRY_GEO_ID = "n_CountryGeoID";

	public static final String NTAG_STADIUM = "c_Stadium";
	public static final String TAG_STADIUM_GEO_ID = "n_StadiumGeoID";
	public static final String NTAG_STADIUM_CAPACITY = "n_StadiumCapacity";
	public static final String NTAG_STADIUM_OFFICIAL_NAME = "c_StadiumOfficialName";
	public static final String NTAG_OFFICIAL_NAME = "c_OfficialName";
	public static final String NTAG_PUBLIC_NAME = "c_PublicName";
	public static final String TAG_PUBLIC_NAME_SORT = "c_PublicNameSort";
	public static final String TAG_OFFICIAL_NAME_SORT = "c_OfficialNameSort";
	public static final String TAG_NATIO_GEO_ID = "n_NatioGeoID";
	public static final String NTAG_NATIO = "c_Natio";
	public static final String NTAG_NICKNAME = "c_Nickname";
	public static final String NTAG_FOUNDATION_YEAR = "n_FoundationYear";
	public static final String NTAG_FOUNDATION_DATE = "d_FoundationDate";
	public static final String NTAG_PUBLIC_NAME_SHORT = "c_PublicNameShort";
	public static final String NTAG_NATIO_SHORT = "c_NatioShort";
	public static final String NTAG_URL = "c_URL";
	/**
	 * Several of these differ only in letter case (TeamID, teamId and teamID; matchId and matchid;
	 * LanguageCode and languageCode). They are distinct strings and cannot stand in for one
	 * another wherever text is compared exactly.
	 */
	public static final String PARAM_PERSON_ID = "PersonID";
	public static final String PARAM_TEAM_ID = "TeamID";
	public static final String PARAM_SEASON = "season";
	public static final String PARAM_MATCH_DAY_TYPE = "matchDayType";
	public static final String PARAM_MATCH_ID = "matchId";
	public static final String PARAM_LANGUAGE_CODE = "LanguageCode";
	public static final String PARAM_TEAM_ID_O = "teamId";
	public static final String PARAM_LANGUAGE_CODE_LC = "languageCode";
	public static final String PARAM_WEEK_ID = "weekId";
	public static final String PARAM_MATCH_ID_LC = "matchid";
	public static final String PARAM_TEAM_ID_LC = "teamID";
	public static final String PARAM_EDITION_ID = "editionId";

	public static final String PARAM_PHASE_ID = "phaseId";

	/* CCG TAGS */
	public static final String GOLER_TAG_C_PERSON = "c_PersonShort";
	public static final String GOLER_TAG_C_OFFICIAL_NAME = "c_OfficialName";
	public static final String GOLER_TAG_D_BIRTH_DATE = "d_BirthDate";
	public static final String GOLER_TAG_N_WEIGHT = "n_Weight";
	public static final String GOLER_TAG_N_HEIGHT = "n_Height";
	public static final String GOLER_TAG_N_FUNCTION_SET = "n_FunctionSet";
	public static final String GOLER_TAG_N_PERSON_ID = "n_PersonID";
	public static final String GOLER_TAG_N_PERSON_SHORT = "c_PersonShort";

	/* ARCG TAGS */
	public static final String GOLER_TAG_N_SHIRT_NR = "n_ShirtNr";
	/**
	 * Same key text as GOLER_TAG_N_SHIRT_NR just above; the squad and player-header loaders read
	 * n_ShirtNr through GOLER_TAG_N_SHIRT_NR.
	 */
	public static final String GOLER_TAG_N_SHIRT_NUM = "n_ShirtNr";

	/* R TAGS */
	public static final String GOLER_TAG_C_TEAM_SHORT = "c_TeamShort";
	public static final String GOLER_TAG_C_TEAM = "c_Team";
	public static final String GOLER_TAG_N_TEAM_ID = "n_TeamID";

	/* JSON TAGS */
	public static final String GOLER_TAG_C_RANK = "c_Rank";
	public static final String GOLER_TAG_C_CATEGORY = "c_Category";
	public static final String GOLER_TAG_N_VALUE = "n_Value";
	public static final String GOLER_TAG_C_AWAY_TEAM = "c_AwayTeam";
	public static final String GOLER_TAG_C_HOME_TEAM = "c_HomeTeam";
	/**
	 * These two keys have a lower-case g (n_Homegoals, n_Awaygoals), unlike the n_HomeGoals and
	 * n_AwayGoals keys of the MD, DP, DL, WCGM and WCKM groups. The match-header loader reads this
	 * spelling and the season-stats loader the capital-G one; because keys match only with exact
	 * case, the two cannot be swapped.
	 */
	public static final String GOLER_TAG_D_AWAY_GOALS = "n_Awaygoals";
	public static final String GOLER_TAG_D_HOME_GOALS = "n_Homegoals";
	public static final String GOLER_TAG_D_DATE_UTC = "d_DateUTC";
	/**
	 * The five start-time keys here hold the same strings as the GOLER_DL_TAG_D_START_TIME_*
	 * constants; the header loader reads this set and the dashboard live loader the other.
	 */
	public static final String GOLER_TAG_D_START_TIME_UTC = "d_StartTimeUTCLive";
	public static final String GOLER_TAG_D_START_TIME_2ND_HALF_UTC = "d_StartTime2ndHalfUTCLive";
	public static final String GOLER_TAG_D_START_TIME_1ST_EXTRA_TIME_UTC = "d_StartTime1stExtraTimeUTCLive";
	public static final String GOLER_TAG_D_START_TIME_2ND_EXTRA_TIME_UTC = "d_StartTime2ndExtraTimeUTCLive";
	public static final String GOLER_TAG_D_START_TIME_SHOOTOUT_UTC = "d_StartTimeShootoutUTCLive";
	public static final String GOLER_TAG_N_AWAY_TEAM_ID = "n_AwayTeamID";
	public static final String GOLER_TAG_N_HOME_TEAM_ID = "n_HomeTeamID";
	public static final String GOLER_TAG_N_GOALS_FOR = "n_GoalsFor";
	public static final String GOLER_TAG_N_MATCHES = "n_Matches";

	/**
	 * Read by the season-stats loader with optInt and no fallback argument, so a missing key, a
	 * JSON null or non-numeric text becomes 0 there rather than -1.
	 */
	public static final String GOLER_TAG_N_AWAY_POSSESSION = "n_AwayPossession";
	public static final String GOLER_TAG_N_AWAY_SHOTS_WIDE = "n_AwayShotsWide";
	public static final String GOLER_TAG_N_AWAY_SHOTS_ON_TARGET = "n_AwayShotsOnTarget";
	public static final String GOLER_TAG_N_AWAY_CORNER_KICKS = "n_AwayCornerKicks";
	public static final String GOLER_TAG_N_AWAY_FOULS = "n_AwayFouls";
	public static final String GOLER_TAG_N_AWAY_OFFSIDES = "n_AwayOffsides";
	public static final String GOLER_TAG_N_AWAY_FREE_KICKS = "n_AwayFreeKicks";
	public static final String GOLER_TAG_N_AWAY_YELLOW_CARDS = "n_AwayYellowCards";
	public static final String GOLER_TAG_N_AWAY_RED_CARDS = "n_AwayRedCards";
	public static final String GOLER_TAG_N_AWAY_GOALS_SHOOTOUT = "n_AwayGoalsShootout";

	public static final String GOLER_TAG_N_HOME_POSSESSION = "n_HomePossession";
	public static final String GOLER_TAG_N_HOME_SHOTS_WIDE = "n_HomeShotsWide";
	public static final String GOLER_TAG_N_HOME_SHOTS_ON_TARGET = "n_HomeShotsOnTarget";
	public static final String GOLER_TAG_N_HOME_CORNER_KICKS = "n_HomeCornerKicks";
	public static final String GOLER_TAG_N_HOME_FOULS = "n_HomeFouls";
	public static final String GOLER_TAG_N_HOME_OFFSIDES = "n_HomeOffsides";
	public static final String GOLER_TAG_N_HOME_FREE_KICKS = "n_HomeFreeKicks";
	public static final String GOLER_TAG_N_HOME_YELLOW_CARDS = "n_HomeYellowCards";
	public static final String GOLER_TAG_N_HOME_RED_CARDS = "n_HomeRedCards";
	public static final String GOLER_TAG_N_HOME_GOALS_SHOOTOUT = "n_HomeGoalsShootout";

	/**
	 * Keys of the per-match team statistics, where each team has its own object; the match-stats
	 * loader reads every count here with 0 as the fallback.
	 */
	public static final String GOLER_TAG_N_POSSESSION = "n_Possession";
	public static final String GOLER_TAG_N_SHOTS_WIDE = "n_ShotsWide";
	public static final String GOLER_TAG_N_SHOTS_ON_TARGET = "n_ShotsOnTarget";
	public static final String GOLER_TAG_N_GOALS = "n_Goals";
	public static final String GOLER_TAG_N_CORNER_KICKS = "n_CornerKicks";
	public static final String GOLER_TAG_N_FOULS = "n_Fouls";
	public static final String GOLER_TAG_N_OFFSIDES = "n_Offsides";
	public static final String GOLER_TAG_N_FREE_KICKS = "n_FreeKicks";
	public static final String GOLER_TAG_N_YELLOW_CARDS = "n_YellowCards";
	public static final String GOLER_TAG_N_RED_CARDS = "n_RedCards";

	/**
	 * Read from the dashboard's second slot by loadOverRank, while c_Rank comes from the first
	 * slot.
	 */
	public static final String GOLER_TAG_C_OVER_RANK = "c_OverRank";
	public static final String GOLER_TAG_N_MATCHES_WON = "n_MatchesWon";

	/* CMD TABLE TAGS */
	public static final String GOLER_RT_TAG_N_TEAM_ID = "n_TeamID";
	public static final String GOLER_RT_TAG_C_TEAM = "c_Team";
	public static final String GOLER_RT_TAG_N_MATCHES = "n_Matches";
	public static final String GOLER_RT_TAG_N_MATCHES_WON = "n_MatchesWon";
	public static final String GOLER_RT_TAG_N_MATCHES_DRAWN = "n_MatchesDrawn";
	public static final String GOLER_RT_TAG_N_MATCHES_LOST = "n_MatchesLost";
	public static final String GOLER_RT_TAG_N_GOALS_FOR = "n_GoalsFor";
	public static final String GOLER_RT_TAG_N_GOALS_AGAINST = "n_GoalsAgainst";
	public static final String GOLER_RT_TAG_N_POINTS = "n_Points";
	public static final String GOLER_RT_TAG_N_RANK_SORT = "n_RankSort";

	/* MD TAGS */
	public static final String GOLER_MD_TAG_C_STATUS = "c_Status";
	public static final String GOLER_MD_TAG_C_HOME_TEAM = "c_HomeTeam";
	public static final String GOLER_MD_TAG_C_AWAY_TEAM = "c_AwayTeam";
	public static final String GOLER_MD_TAG_N_HOME_GOALS = "n_HomeGoals";
	public static final String GOLER_MD_TAG_N_AWAY_GOALS = "n_AwayGoals";
	public static final String GOLER_MD_TAG_N_MATCH_ID = "n_MatchID";
	public static final String GOLER_MD_TAG_D_DATE = "d_Date";
	public static final String GOLER_MD_TAG_N_HOME_TEAM_ID = "n_HomeTeamID";
	public static final String GOLER_MD_TAG_N_AWAY_TEAM_ID = "n_AwayTeamID";

	/* MH TAGS */
	public static final String GOLER_MH_TAG_N_LIVE_STATUS_CODE_R = "n_LiveStatusCodeR";

	/* MPI TAGS */

	public static final String GOLER_MPI_TAG_C_REFEREE = "c_Referee";
	public static final String GOLER_MPI_TAG_C_REFEREE_NATIO = "c_RefereeNatio";
	public static final String GOLER_MPI_TAG_C_CITY = "c_City";
	public static final String GOLER_MPI_TAG_C_COUNTRY = "c_Country";
	public static final String GOLER_MPI_TAG_N_REFEREE_ID = "n_RefereeID";
	public static final String GOLER_MPI_TAG_N_REFEREE_NATIO_GEO_ID = "n_RefereeNatioGeoID";
	public static final String GOLER_MPI_TAG_C_WEATHER = "c_Weather";
	public static final String GOLER_MPI_TAG_N_SPECTATORS = "n_Spectators";
	/**
	 * Same lower-case g spelling as the header keys, so match info and the header read the same
	 * score fields, unlike the season stats.
	 */
	public static final String GOLER_MPI_TAG_N_HOME_GOALS = "n_Homegoals";
	public static final String GOLER_MPI_TAG_N_AWAY_GOALS = "n_Awaygoals";
	public static final String GOLER_MPI_TAG_C_STADIUM = "c_Stadium";

	/* MPA TAGS */
	public static final String GOLER_MPA_TAG_N_START_TIME = "n_StartTime";
	/**
	 * n_StartTime is read with optLong and a -1 fallback, so a value beyond int range is kept
	 * whole.
	 */
	public static final String GOLER_MPA_TAG_C_PERIOD = "c_Period";
	public static final String GOLER_MPA_TAG_C_ACTION_MINUTE = "c_ActionMinute";
	public static final String GOLER_MPA_TAG_C_ACTION = "c_Action";
	public static final String GOLER_MPA_TAG_N_HOME_OR_AWAY = "n_HomeOrAway";
	public static final String GOLER_MPA_TAG_N_ACTION_ID = "n_ActionID";
	public static final String GOLER_MPA_TAG_N_PERSON_ID = "n_PersonID";
	public static final String GOLER_MPA_TAG_C_PERSON_SHORT = "c_PersonShort";
	public static final String GOLER_MPA_TAG_N_SUB_PERSON_ID = "n_SubPersonID";
	public static final String GOLER_MPA_TAG_C_SUB_PERSON_SHORT = "c_SubPersonShort";
	public static final String GOLER_MPA_TAG_C_ACTION_REASON = "c_ActionReason";
	public static final String GOLER_MPA_TAG_C_ACTION_INFO = "c_ActionInfo";
	
	/* LAST MATCH TAGS */
	public static final String GOLER_DP_TAG_C_COMPETITION = "c_Competition";
	/**
	 * Whether n_MatchID holds a value decides if loadPreviousMatch builds an item at all.
	 */
	public static final String GOLER_DP_TAG_N_AWAY_GOALS = "n_AwayGoals";
	public static final String GOLER_DP_TAG_C_PHASE = "c_Phase";
	public static final String GOLER_DP_TAG_C_AWAY_TEAM_SHORT = "c_AwayTeamShort";
	public static final String GOLER_DP_TAG_N_HOME_GOALS = "n_HomeGoals";
	public static final String GOLER_DP_TAG_C_HOME_TEAM_SHORT = "c_HomeTeamShort";
	public static final String GOLER_DP_TAG_N_LAST_MATCH_ID = "n_MatchID";

	/* NEXT MATCH TAGS */
	public static final String GOLER_DN_TAG_N_MATCH_ID = "n_MatchID";
	/**
	 * Read by loadNextMatch without fallback arguments, so a missing text field arrives as an
	 * empty string and a missing id as 0.
	 */
	public static final String GOLER_DN_TAG_C_COMPETITION = "c_Competition";
	public static final String GOLER_DN_TAG_C_PHASE = "c_Phase";
	public static final String GOLER_DN_TAG_C_NEXT_GAME_HOME_TEAM_SHORT = "c_HomeTeamShort";
	public static final String GOLER_DN_TAG_C_NEXT_GAME_AWAY_TEAM_SHORT = "c_AwayTeamShort";
	public static final String GOLER_DN_TAG_C_STADIUM = "c_Stadium";
	public static final String GOLER_DN_TAG_D_DATE_UTC = "d_DateUTC";

	/* LIVE MATCH TAGS */
	public static final String GOLER_DL_TAG_N_PERIOD_CODE = "n_PeriodCode";
	public static final String GOLER_DL_TAG_C_PHASE = "c_Phase";
	public static final String GOLER_LS_TAG_C_TEAM_SHORT = "c_TeamShort";
	public static final String GOLER_LS_TAG_N_CATEGORY= "c_Category";
	public static final String GOLER_LS_TAG_C_TEAM= "c_Team";
	public static final String GOLER_LS_TAG_N_VALUE = "n_Value";
	public static final String GOLER_LS_TAG_N_TEAM_ID = "n_TeamID";
	public static final String GOLER_LS_TAG_N_PERSON_SHORT = "c_PersonShort";
	public static final String GOLER_LS_TAG_N_PERSON_ID = "n_PersonID";
	/**
	 * n_GamesPlayed and n_GoalsScored fill slots 0 and 1 of the array returned by
	 * parseJsonStringToLeagueMainStats.
	 */
	public static final String GOLER_LS_TAG_N_GAMES_PLAYED = "n_GamesPlayed";
	public static final String GOLER_LS_TAG_N_GOALS_SCORED = "n_GoalsScored";
	public static final String GOLER_DL_TAG_N_LIVE_STATUS_CODE_R = "n_LiveStatusCodeR";
	/**
	 * Whether this key holds a value decides if loadLiveMatch builds an item.
	 */
	public static final String GOLER_DL_TAG_N_MATCH_ID_LIVE = "n_MatchIDLive";
	public static final String GOLER_DL_TAG_N_HOME_GOALS = "n_HomeGoals";
	public static final String GOLER_DL_TAG_N_AWAY_GOALS = "n_AwayGoals";
	public static final String GOLER_DL_TAG_N_HOME_GOALS_SHOOTOUT = "n_HomeGoalsShootout";
	public static final String GOLER_DL_TAG_N_AWAY_GOALS_SHOOTOUT = "n_AwayGoalsShootout";
	public static final String GOLER_DL_TAG_D_START_TIME_UTC_LIVE = "d_StartTimeUTCLive";
	public static final String GOLER_DL_TAG_D_START_TIME_2ND_HALF_UTC_LIVE = "d_StartTime2ndHalfUTCLive";
	public static final String GOLER_DL_TAG_D_START_TIME_1ST_EXTRA_UTC_LIVE = "d_StartTime1stExtraTimeUTCLive";
	public static final String GOLER_DL_TAG_D_START_TIME_2ND_EXTRA_UTC_LIVE = "d_StartTime2ndExtraTimeUTCLive";
	public static final String GOLER_DL_TAG_D_START_TIME_SHOOTOUT_UTC_LIVE = "d_StartTimeShootoutUTCLive";
	/**
	 * The competition and short team names of the live section carry a Live suffix in the key,
	 * while the live stadium key is the plain c_Stadium.
	 */
	public static final String GOLER_DL_TAG_C_COMPETITION_LIVE = "c_CompetitionLive";
	public static final String GOLER_DL_TAG_C_STADIUM_LIVE = "c_Stadium";
	public static final String GOLER_N_PERIOD_CODE = "n_PeriodCode";
	public static final String GOLER_DL_TAG_C_HOME_TEAM_SHORT_LIVE = "c_HomeTeamShortLive";
	public static final String GOLER_DL_TAG_C_AWAY_TEAM_SHORT_LIVE = "c_AwayTeamShortLive";

	/* LST TAGS */
	public static final String GOLER_LST_TAG_C_TEAM = "c_Team";
	/**
	 * Keys of the edition team list; both are read as text with getString, so a numeric team id is
	 * stored as its decimal text.
	 */
	public static final String GOLER_LST_TAG_N_TEAM_ID = "n_TeamID";

	/* SA TAGS */
	public static final String GOLER_SA_TAG_C_TEAM = "c_Team";
	/**
	 * The search list reads n_EditionID as text, like its other two fields.
	 */
	public static final String GOLER_SA_TAG_N_EDITION_ID = "n_EditionID";
	public static final String GOLER_SA_TAG_N_TEAM_ID = "n_TeamID";

	/* R TAGS */
	public static final String GOLER_R_TAG_N_PERIOD_ID = "n_PeriodID";
	
	/* PPS TAGS */
	public static final String GOLER_PPS_TAG_N_GOALS_SCORED = "Goal";
	public static final String GOLER_PPS_TAG_N_LEFT_FOOT_GOALS = "n_LeftFootGoals";
	public static final String GOLER_PPS_TAG_N_RIGHT_FOOT_GOALS = "n_RightFootGoals";
	public static final String GOLER_PPS_TAG_N_HEADER_GOALS = "n_HeaderGoals";
	public static final String GOLER_PPS_TAG_N_PENALTY_GOALS = "n_PenaltyGoals";
	public static final String GOLER_PPS_TAG_N_ASSISTS = "n_Assists";
	
	/**
	 * Several season-stat keys are labels with spaces and parentheses, such as Shot on goal or Red
	 * (2 yellow), next to keys in the n_ prefix style; both kinds serve verbatim as the JSON key
	 * and as the pair's name.
	 */
	public static final String GOLER_PPS_TAG_N_SHOTS_ON_TARGET = "Shot on goal";
	public static final String GOLER_PPS_TAG_N_SHOTS_WIDE = "Shot wide";
	
	public static final String GOLER_PPS_TAG_N_CORNER_KICKS = "Corner";
	public static final String GOLER_PPS_TAG_N_FREE_KICKS = "Free kick";
	public static final String GOLER_PPS_TAG_N_SAVES = "Save by goalkeeper";
	public static final String GOLER_PPS_TAG_N_FOULS_COMMITTED = "n_FoulsCommitted";
	
	public static final String GOLER_PPS_TAG_N_RED_CARDS_D = "Red (direct)";
	public static final String GOLER_PPS_TAG_N_RED_CARDS_2Y = "Red (2 yellow)";
	public static final String GOLER_PPS_TAG_N_YELLOW_CARDS = "Yellow";
	public static final String GOLER_PPS_TAG_N_OFFSIDES = "Offside";
	/**
	 * The only season-stat key read with a null fallback instead of "0".
	 */
	public static final String GOLER_PPS_TAG_C_FUNCTION = "c_Function";

	/* PPM TAGS */
	public static final String GOLER_PPM_TAG_N_GOALS = "Goal";
	public static final String GOLER_PPM_TAG_N_LEFT_FOOT_GOALS = "n_LeftFootGoals";
	public static final String GOLER_PPM_TAG_N_RIGHT_FOOT_GOALS = "n_RightFootGoals";
	public static final String GOLER_PPM_TAG_N_HEADER_GOALS = "n_HeaderGoals";
	public static final String GOLER_PPM_TAG_N_PENALTY_GOALS = "n_PenaltyGoals";
	/**
	 * Spelled n_Assits, unlike the season key n_Assists; the match-stats loader looks up and names
	 * its assists pair with exactly this text.
	 */
	public static final String GOLER_PPM_TAG_N_ASSISTS = "n_Assits";
	
	public static final String GOLER_PPM_TAG_N_SHOTS_ON_GOAL = "Shot on goal";
	public static final String GOLER_PPM_TAG_N_SHOTS_OFF_TARGET = "Shot wide";
	
	public static final String GOLER_PPM_TAG_N_CORNER_KICKS = "Corner";
	public static final String GOLER_PPM_TAG_N_FREE_KICKS = "Free kick";
	public static final String GOLER_PPM_TAG_N_SAVES = "Save by goalkeeper";
	/**
	 * Two separate keys, each stored as its own pair when present.
	 */
	public static final String GOLER_PPM_TAG_N_FOULS_COMMITTED = "Foul committed";
	public static final String GOLER_PPM_TAG_N_FOULS_COMMITTED_PENALTY = "Foul committed (penalty)";
	public static final String GOLER_PPM_TAG_N_RED_CARDS_D = "Red (direct)";
	public static final String GOLER_PPM_TAG_N_RED_CARDS_2Y = "Red (2 yellow)";
	public static final String GOLER_PPM_TAG_N_YELLOW_CARDS = "Yellow";
	public static final String GOLER_PPM_TAG_N_OFFSIDES = "Offside";

	/* PPML TAGS */
	public static final String GOLER_PPML_TAG_D_DATE_UTC = "d_DateUTC";
	/**
	 * Keys for each row of a player's match list; the loader keeps all six as text, ids included.
	 */
	public static final String GOLER_PPML_TAG_N_MATCH_ID = "n_MatchID";
	public static final String GOLER_PPML_TAG_N_HOME_TEAM_ID = "n_HomeTeamID";
	public static final String GOLER_PPML_TAG_C_HOME_TEAM = "c_HomeTeam";
	public static final String GOLER_PPML_TAG_N_AWAY_TEAM_ID = "n_AwayTeamID";
	public static final String GOLER_PPML_TAG_C_AWAY_TEAM = "c_AwayTeam";

	/* WCG TAGS */
	public static final String GOLER_WCG_TAG_C_PHASE2 = "c_Phase2";
	public static final String GOLER_WCG_TAG_C_TEAM = "c_Team";
	public static final String GOLER_WCG_TAG_N_MATCHES = "n_Matches";
	public static final String GOLER_WCG_TAG_N_POINTS = "n_Points";
	public static final String GOLER_WCG_TAG_N_GOALS_FOR = "n_GoalsFor";
	public static final String GOLER_WCG_TAG_N_GOALS_AGAINST = "n_GoalsAgainst";
	public static final String GOLER_WCG_TAG_N_RANK_SORT = "n_RankSort";
	public static final String GOLER_WCG_TAG_N_TEAM_ID = "n_TeamID";

	/* WCGM TAGS */
	public static final String GOLER_WCGM_TAG_N_MATCH_ID = "n_MatchID";
	public static final String GOLER_WCGM_TAG_C_HOME_TEAM = "c_HomeTeam";
	public static final String GOLER_WCGM_TAG_C_AWAY_TEAM = "c_AwayTeam";
	public static final String GOLER_WCGM_TAG_N_HOME_GOALS = "n_HomeGoals";
	public static final String GOLER_WCGM_TAG_N_AWAY_GOALS = "n_AwayGoals";
	public static final String GOLER_WCGM_TAG_D_DATE_UTC = "d_DateUTC";
	public static final String GOLER_WCGM_TAG_N_HOME_TEAM_ID = "n_HomeTeamID";
	public static final String GOLER_WCGM_TAG_N_AWAY_TEAM_ID = "n_AwayTeamID";
	
	/* WCKM TAGS */
	public static final String GOLER_WCKM_TAG_N_MATCH_ID = "n_MatchID";
	/**
	 * Knockout match keys; ids and scores fall back to -1 and names and dates to null in the
	 * knockout parser.
	 */
	public static final String GOLER_WCKM_TAG_N_PHASE1_NR = "n_Phase1Nr";
	public static final String GOLER_WCKM_TAG_C_HOME_TEAM = "c_HomeTeam";
	public static final String GOLER_WCKM_TAG_C_AWAY_TEAM = "c_AwayTeam";
	public static final String GOLER_WCKM_TAG_N_HOME_GOALS = "n_HomeGoals";
	public static final String GOLER_WCKM_TAG_N_AWAY_GOALS = "n_AwayGoals";
	public static final String GOLER_WCKM_TAG_C_HOME_TEAM_SHORT = "c_HomeTeamShort";
	public static final String GOLER_WCKM_TAG_C_AWAY_TEAM_SHORT = "c_AwayTeamShort";
	public static final String GOLER_WCKM_TAG_N_MATCH_NR = "n_MatchNr";
	public static final String GOLER_WCKM_TAG_N_HOME_GOAL_SHOOTOUT = "n_HomeGoalsShootout";
	public static final String GOLER_WCKM_TAG_N_AWAY_GOALS_SHOOTOUT = "n_AwayGoalsShootout";
	public static final String GOLER_WCKM_TAG_D_DATE_UTC = "d_DateUTC";
	
	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return MatchHeaderItem
	 */
	public MatchHeaderItem parseJsonStringToMatchHeader(int matchId,
			String response) {
		// Only the first element of the array is used; any further elements are ignored. A null
		// response, an empty array or a parse failure leaves obj null, and gives a null item, as a
		// failed request does.
		JSONObject obj = null;

		// The whole reply is written to the debug log before any parsing, including when it is
		// null.
		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray MatchHeader = new JSONArray(response);

				obj = MatchHeader.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		MatchHeaderItem item = obj == null ? null : loadMatchHeader(matchId, obj);

		return item;
	}

	/**
	 * Reads every field with a fallback instead of getInt or getString, so a missing key never
	 * throws: ids, goals, shootout goals, period and status codes default to -1 and text to null.
	 * The match id comes from the caller, not from the object.
	 */
	private MatchHeaderItem loadMatchHeader(int mId, JSONObject match) {
		/*
		 * "n_HomeTeamID":150021,"c_HomeTeam":"Koln","n_AwayTeamID":150003,
		 * "c_AwayTeam":"Stuttgart",
		 * "n_Homegoals":4,"n_Awaygoals":2,"n_HomeGoalsShootout":0
		 * ,"n_AwayGoalsShootout":0,
		 * "d_DateUTC":"2015-02-14 17:30:00.000","d_StartTimeUTCLive"
		 * :"2015-02-14 17:30:00.000"
		 * ,"d_StartTime1stHalfUTCLive":"2015-03-14 17:45:00.348"
		 * ,"d_StartTime2ndHalfUTCLive
		 * ":"2015-02-14 19:09:09.347","d_StartTime1stExtraTimeUTCLive"
		 * :NULL,"d_StartTime2ndExtraTimeUTCLive":
		 * NULL,"d_StartTimeShootoutUTCLive":
		 * NULL,"n_PeriodCode":6,"n_LiveStatusCodeR":1
		 */

		// Creating MatchHeader item
		int homeTeamId = match.optInt(GOLER_TAG_N_HOME_TEAM_ID, -1);
		String homeTeam = match.optString(GOLER_TAG_C_HOME_TEAM, null);
		int awayTeamId = match.optInt(GOLER_TAG_N_AWAY_TEAM_ID, -1);
		String awayTeam = match.optString(GOLER_TAG_C_AWAY_TEAM, null);

		int homeGoals = match.optInt(GOLER_TAG_D_HOME_GOALS, -1);
		int awayGoals = match.optInt(GOLER_TAG_D_AWAY_GOALS, -1);

		int homeGoalsShootout = match.optInt(GOLER_TAG_N_HOME_GOALS_SHOOTOUT,
				-1);
		int awayGoalsShootout = match.optInt(GOLER_TAG_N_AWAY_GOALS_SHOOTOUT,
				-1);

		// Start times are passed on as raw text in the reply's layout, unconverted. Android's
		// optString turns a JSON null, like the NULL extra-time values in the sample above, into
		// the four-letter text "null", not Java null, so MatchHeaderItem can receive "null" for a
		// period that has no start time.
		String dateUTC = match.optString(GOLER_TAG_D_DATE_UTC, null);
		String dateLive = match.optString(GOLER_TAG_D_START_TIME_UTC, null);

		String dateLiveFirstExt = match.optString(
				GOLER_TAG_D_START_TIME_1ST_EXTRA_TIME_UTC, null);

		String dateLiveSecondExt = match.optString(
				GOLER_TAG_D_START_TIME_2ND_EXTRA_TIME_UTC, null);

		String dateLiveShootout = match.optString(
				GOLER_TAG_D_START_TIME_SHOOTOUT_UTC, null);

		String dateLiveSecondHalf = match.optString(
				GOLER_TAG_D_START_TIME_2ND_HALF_UTC, null);

		// Both codes fall back to -1, which keeps a missing code apart from a real code of 0.
		int periodID = match.optInt(GOLER_N_PERIOD_CODE, -1);
		int liveCode = match.optInt(GOLER_MH_TAG_N_LIVE_STATUS_CODE_R, -1);

		MatchHeaderItem matchHeader = new MatchHeaderItem(mId, homeTeamId,
				homeTeam, awayTeamId, awayTeam, homeGoals, awayGoals,
				homeGoalsShootout, awayGoalsShootout, dateUTC, dateLive,
				dateLiveSecondHalf, dateLiveFirstExt, dateLiveSecondExt,
				dateLiveShootout, periodID, liveCode);

		return matchHeader;
	}

	/* DASHBOARD CALL */
	/**
	 * Handle JSON response that contains various json objects in a json array
	 * 
	 * @param response
	 * @return Dashboard
	 */
	public DashboardItem parseJsonStringToDashboard(int tId, int ediId,
			String response) {
		JSONArray request = null;
		// The slots follow reply order and the loaders' order below: 0 rank, 1 overall rank, 2
		// previous match, 3 live match, 4 next match.
		JSONObject[] dashboard = new JSONObject[5];
		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				request = new JSONArray(response);

				// getting
				dashboard[0] = request.getJSONObject(0);
				// A shorter reply throws at the first missing index and leaves that slot and all
				// later ones null; for example, a three-element reply fills slots 0 to 2 and
				// leaves the live and next slots to be padded with empty objects.
				dashboard[1] = request.getJSONObject(1);
				dashboard[2] = request.getJSONObject(2);
				dashboard[3] = request.getJSONObject(3);
				dashboard[4] = request.getJSONObject(4);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// Nothing readable gives a null item, as a failed request does. A slot the try block did
		// not reach, because the array was shorter, reads as an empty section: no rank, no match.
		if (dashboard[0] == null)
			return null;
		for (int i = 1; i < dashboard.length; i++)
			if (dashboard[i] == null)
				dashboard[i] = new JSONObject();

		// Each loader takes the object at its fixed slot.
		int rank = loadRank(dashboard[0]);
		int overRank = loadOverRank(dashboard[1]);
		PreviousMatchItem previousMatch = loadPreviousMatch(dashboard[2]);
		LiveMatchItem liveMatch = loadLiveMatch(dashboard[3]);
		NextMatchItem nextMatch = loadNextMatch(dashboard[4]);

		DashboardItem dashboardStats = new DashboardItem(tId, ediId, rank,
				overRank, previousMatch, liveMatch, nextMatch);

		return dashboardStats;
	}

	/**
	 * optInt accepts a number or numeric text, so a rank sent as "3" gives 3, while a missing key,
	 * a JSON null, non-numeric text or an empty padded slot gives -1.
	 */
	public int loadRank(JSONObject rank) {
		return rank.optInt(GOLER_TAG_C_RANK, -1);
	}

	/**
	 * Same rule as loadRank, applied to c_OverRank in the second slot.
	 */
	public int loadOverRank(JSONObject overRank) {
		return overRank.optInt(GOLER_TAG_C_OVER_RANK, -1);
	}

	/**
	 * Returns null when n_MatchID is missing or JSON null, which is also how an empty padded slot
	 * reads. Otherwise it builds seven pairs named by their key constants, in the order id, phase,
	 * away goals, away short name, home goals, home short name, competition, with -1 for numbers
	 * and null for text as fallbacks.
	 */
	public PreviousMatchItem loadPreviousMatch(JSONObject previousMatch) {
		PreviousMatchItem previousMatchItem = null;
		// checking if previous match exist
		if (!previousMatch.isNull(GOLER_DP_TAG_N_LAST_MATCH_ID)) {

			List<Pair> params = new ArrayList<Pair>();

			// n_MatchID
			int lastMatchId = previousMatch.optInt(GOLER_DP_TAG_N_LAST_MATCH_ID, -1);
			Pair p0 = new Pair(GOLER_DP_TAG_N_LAST_MATCH_ID, lastMatchId);
			params.add(p0);

			// c_Phase
			String phase = previousMatch
					.optString(GOLER_DP_TAG_C_PHASE, null);
			Pair p1 = new Pair(GOLER_DP_TAG_C_PHASE, phase);
			params.add(p1);

			// n_AwayGoals
			int awayGoals = previousMatch
					.optInt(GOLER_DP_TAG_N_AWAY_GOALS, -1);
			Pair p2 = new Pair(GOLER_DP_TAG_N_AWAY_GOALS, awayGoals);
			params.add(p2);

			// c_AwayTeamShort
			String awayTeamShort = previousMatch.optString(
					GOLER_DP_TAG_C_AWAY_TEAM_SHORT, null);
			Pair p3 = new Pair(GOLER_DP_TAG_C_AWAY_TEAM_SHORT, awayTeamShort);
			params.add(p3);

			// n_HomeGoals
			int homeGoals = previousMatch
					.optInt(GOLER_DP_TAG_N_HOME_GOALS, -1);
			Pair p4 = new Pair(GOLER_DP_TAG_N_HOME_GOALS, homeGoals);
			params.add(p4);

			// c_HomeTeamShort
			String homeTeamShort = previousMatch.optString(
					GOLER_DP_TAG_C_HOME_TEAM_SHORT, null);
			Pair p5 = new Pair(GOLER_DP_TAG_C_HOME_TEAM_SHORT, homeTeamShort);
			params.add(p5);

			// c_Competition
			String competition = previousMatch.optString(
					GOLER_DP_TAG_C_COMPETITION, null);
			Pair p6 = new Pair(GOLER_DP_TAG_C_COMPETITION, competition);
			params.add(p6);

			previousMatchItem = new PreviousMatchItem(params);

		}

		return previousMatchItem;
	}

	/* Dashboard: MATCH LIVE */
	public LiveMatchItem loadLiveMatch(JSONObject liveMatch) {
		// Null unless n_MatchIDLive holds a value. The list always holds the status code and first
		// start time, then only those later start times that are set, then scores, id, names,
		// stadium, period and phase, so it has 13 to 17 entries and a pair's position shifts with
		// the number of start times present.
		LiveMatchItem liveMatchItem = null;

		// check if live match exist
		if (!liveMatch.isNull(GOLER_DL_TAG_N_MATCH_ID_LIVE)) {
			List<Pair> params = new ArrayList<Pair>();

			// n_LiveStatusCodeR
			int liveCode = liveMatch.optInt(GOLER_DL_TAG_N_LIVE_STATUS_CODE_R,
					-1);
			Pair p0 = new Pair(GOLER_DL_TAG_N_LIVE_STATUS_CODE_R, liveCode);
			params.add(p0);
			// d_StartTimeUTCLive
			String liveStartTime = liveMatch.optString(
					GOLER_DL_TAG_D_START_TIME_UTC_LIVE, null);
			Pair p1 = new Pair(GOLER_DL_TAG_D_START_TIME_UTC_LIVE,
					liveStartTime);
			params.add(p1);
			// d_StartTime2ndHalfUTCLive
			String liveSecondHalfStartTime = liveMatch.optString(
					GOLER_DL_TAG_D_START_TIME_2ND_HALF_UTC_LIVE, null);
			// optString turns a JSON null into the text "null", so this comparison is how an unset
			// start time is recognised; such a time adds no pair. With the second half not begun,
			// for example, the list simply has no d_StartTime2ndHalfUTCLive entry.
			if (!liveSecondHalfStartTime.equalsIgnoreCase("null")) {
				Pair p3 = new Pair(GOLER_DL_TAG_D_START_TIME_2ND_HALF_UTC_LIVE,
						liveSecondHalfStartTime);
				params.add(p3);
			}
			// d_StartTime1stExtraTimeUTCLive
			String liveFirstExtraStartTime = liveMatch.optString(
					GOLER_DL_TAG_D_START_TIME_1ST_EXTRA_UTC_LIVE, null);
			if (!liveFirstExtraStartTime.equalsIgnoreCase("null")) {
				Pair p4 = new Pair(
						GOLER_DL_TAG_D_START_TIME_1ST_EXTRA_UTC_LIVE,
						liveFirstExtraStartTime);
				params.add(p4);
			}
			// d_StartTime2ndExtraTimeUTCLive
			String liveSecondExtraStartTime = liveMatch.optString(
					GOLER_DL_TAG_D_START_TIME_2ND_EXTRA_UTC_LIVE, null);
			if (!liveSecondExtraStartTime.equalsIgnoreCase("null")) {
				Pair p5 = new Pair(
						GOLER_DL_TAG_D_START_TIME_2ND_EXTRA_UTC_LIVE,
						liveSecondExtraStartTime);
				params.add(p5);
			}
			// d_StartTimeShootoutUTCLive
			String livePenaltyStartTime = liveMatch.optString(
					GOLER_DL_TAG_D_START_TIME_SHOOTOUT_UTC_LIVE, null);
			if (!livePenaltyStartTime.equalsIgnoreCase("null")) {
				Pair p6 = new Pair(
						GOLER_DL_TAG_D_START_TIME_SHOOTOUT_UTC_LIVE,
						livePenaltyStartTime);
				params.add(p6);
			}
			// n_HomeGoals
			int homeGoals = liveMatch.optInt(GOLER_DL_TAG_N_HOME_GOALS, -1);
			Pair p7 = new Pair(GOLER_DL_TAG_N_HOME_GOALS, homeGoals);
			params.add(p7);
			// n_AwayGoals
			int awayGoals = liveMatch.optInt(GOLER_DL_TAG_N_AWAY_GOALS, -1);
			Pair p8 = new Pair(GOLER_DL_TAG_N_AWAY_GOALS, awayGoals);
			params.add(p8);
			// n_HomeGoalsShootout
			int homeGoalsShootout = liveMatch.optInt(
					GOLER_DL_TAG_N_HOME_GOALS_SHOOTOUT, -1);
			Pair p9 = new Pair(GOLER_DL_TAG_N_HOME_GOALS_SHOOTOUT,
					homeGoalsShootout);
			params.add(p9);
			// n_AwayGoalsShootout
			int awayGoalsShootout = liveMatch.optInt(
					GOLER_DL_TAG_N_AWAY_GOALS_SHOOTOUT, -1);
			Pair p10 = new Pair(GOLER_DL_TAG_N_AWAY_GOALS_SHOOTOUT,
					awayGoalsShootout);
			params.add(p10);
			// n_MatchIDLive
			int liveMatchId = liveMatch.optInt(GOLER_DL_TAG_N_MATCH_ID_LIVE, -1);
			Pair p11 = new Pair(GOLER_DL_TAG_N_MATCH_ID_LIVE, liveMatchId);
			params.add(p11);
			// c_CompetitionLive
			String liveCompetition = liveMatch.optString(
					GOLER_DL_TAG_C_COMPETITION_LIVE, null);
			Pair p12 = new Pair(GOLER_DL_TAG_C_COMPETITION_LIVE,
					liveCompetition);
			params.add(p12);
			// c_HomeTeamShortLive
			String liveHomeTeamShortLive = liveMatch.optString(
					GOLER_DL_TAG_C_HOME_TEAM_SHORT_LIVE, null);
			Pair p13 = new Pair(GOLER_DL_TAG_C_HOME_TEAM_SHORT_LIVE,
					liveHomeTeamShortLive);
			params.add(p13);
			// c_AwayTeamShortLive
			String liveAwayTeamShortLive = liveMatch.optString(
					GOLER_DL_TAG_C_AWAY_TEAM_SHORT_LIVE, null);
			Pair p14 = new Pair(GOLER_DL_TAG_C_AWAY_TEAM_SHORT_LIVE,
					liveAwayTeamShortLive);
			params.add(p14);
			// c_Stadium
			String liveStadium = liveMatch.optString(GOLER_DL_TAG_C_STADIUM_LIVE,
					null);
			Pair p15 = new Pair(GOLER_DL_TAG_C_STADIUM_LIVE, liveStadium);
			params.add(p15);
			// n_PeriodCode
			int livePeriodCode = liveMatch.optInt(GOLER_N_PERIOD_CODE, -1);
			Pair p16 = new Pair(GOLER_N_PERIOD_CODE, livePeriodCode);
			params.add(p16);
			// c_Phase
			String livePhase = liveMatch.optString(GOLER_DL_TAG_C_PHASE, null);
			Pair p17 = new Pair(GOLER_DL_TAG_C_PHASE, livePhase);
			params.add(p17);
			liveMatchItem = new LiveMatchItem(params);
		}
		return liveMatchItem;
	}

	/* Dashboard: MATCH NEXT */
	public NextMatchItem loadNextMatch(JSONObject nextMatch) {
		// Null unless n_MatchID holds a value. Unlike the other dashboard loaders, fields are read
		// with no fallback argument, so a missing text field becomes the empty string and a
		// missing id becomes 0, never null or -1.
		NextMatchItem nextMatchItem = null;

		// checking if nextMatch is empty
		if (!nextMatch.isNull(GOLER_DN_TAG_N_MATCH_ID)) {
			List<Pair> params = new ArrayList<Pair>();

			// d_DateUTC
			String dateUTC = nextMatch.optString(GOLER_DN_TAG_D_DATE_UTC);
			Pair p0 = new Pair(GOLER_DN_TAG_D_DATE_UTC, dateUTC);
			params.add(p0);
			// n_MatchID
			int nextMatchID = nextMatch.optInt(GOLER_DN_TAG_N_MATCH_ID);
			Pair p1 = new Pair(GOLER_DN_TAG_N_MATCH_ID, nextMatchID);
			params.add(p1);
			// c_Competition
			String competition = nextMatch.optString(GOLER_DN_TAG_C_COMPETITION);
			Pair p3 = new Pair(GOLER_DN_TAG_C_COMPETITION, competition);
			params.add(p3);
			// c_AwayTeamShort
			String nextAwayTeam = nextMatch
					.optString(GOLER_DN_TAG_C_NEXT_GAME_AWAY_TEAM_SHORT);
			// The away team pair is added before the home team pair, so the list order is date,
			// id, competition, away team, home team, stadium, phase.
			Pair p5 = new Pair(GOLER_DN_TAG_C_NEXT_GAME_AWAY_TEAM_SHORT,
					nextAwayTeam);
			params.add(p5);
			// c_HomeTeamShort
			String nextHomeTeam = nextMatch
					.optString(GOLER_DN_TAG_C_NEXT_GAME_HOME_TEAM_SHORT);
			Pair p4 = new Pair(GOLER_DN_TAG_C_NEXT_GAME_HOME_TEAM_SHORT,
					nextHomeTeam);
			params.add(p4);
			// c_Stadium
			String stadium = nextMatch.optString(GOLER_DN_TAG_C_STADIUM);
			Pair p6 = new Pair(GOLER_DN_TAG_C_STADIUM, stadium);
			params.add(p6);
			// c_Phase
			String phase = nextMatch.optString(GOLER_DN_TAG_C_PHASE);
			Pair p7 = new Pair(GOLER_DN_TAG_C_PHASE, phase);
			params.add(p7);

			nextMatchItem = new NextMatchItem(params);
		}

		return nextMatchItem;
	}

	/**
	 * Handle JSON response that contains json objects in a Single json array
	 * 
	 * @param response
	 * @return MainStatsItem
	 */
	public MainStatsItem parseJsonStringToMainStats(int tId, String response) {
		JSONObject json_object = null;

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray mainStats = new JSONArray(response);
				// Requesting objects about team
				json_object = mainStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// Only the first element is read. A null response, an empty array or a parse failure
		// leaves json_object null, and gives a null item, as a failed request does.
		MainStatsItem item = json_object == null ? null : loadMainStats(tId, json_object);

		return item;
	}

	/**
	 * Adds a pair only for keys that hold a value, so the list has zero to three entries. Values
	 * are kept as text: getString renders a number such as 12 as "12". A JSONException here
	 * returns null instead of an item.
	 */
	private MainStatsItem loadMainStats(int tId, JSONObject json_object) {

		try {
			List<Pair> params = new ArrayList<Pair>();

			// n_Matches
			if (!json_object.isNull(GOLER_TAG_N_MATCHES)) {
				String matches = json_object.getString(GOLER_TAG_N_MATCHES);
				Pair p1 = new Pair(GOLER_TAG_N_MATCHES, matches);
				params.add(p1);
			}

			// n_GoalsFor
			if (!json_object.isNull(GOLER_TAG_N_GOALS_FOR)) {
				String goals = json_object.getString(GOLER_TAG_N_GOALS_FOR);
				Pair p2 = new Pair(GOLER_TAG_N_GOALS_FOR, goals);
				params.add(p2);
			}

			// n_MatchesWon
			if (!json_object.isNull(GOLER_TAG_N_MATCHES_WON)) {
				String wins = json_object.getString(GOLER_TAG_N_MATCHES_WON);
				Pair p3 = new Pair(GOLER_TAG_N_MATCHES_WON, wins);
				params.add(p3);
			}

			MainStatsItem item = new MainStatsItem(tId, params);
			return item;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Handle JSON response that contains Top Player json objects in a single
	 * json array
	 * 
	 * @param response
	 * @return List<TopPlayerItem>
	 */
	public List<TopPlayerItem> parseJsonStringToTopPlayersList(int tId,
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<TopPlayerItem> topPlayersItemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			// creating topPlayer list
			topPlayersItemList = new ArrayList<TopPlayerItem>(request.length());

			// requesting a topplayer profile and loading into a item
			List<Pair> params = new ArrayList<Pair>();
			// One params list serves every element: it is filled for the element, passed to the
			// new item, then cleared at the end of the pass, so no pairs carry over from one
			// element to the next.
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				String topValue = json_object.optString(GOLER_TAG_N_VALUE,
						null);
				String personId = json_object.optString(GOLER_TAG_N_PERSON_ID,
						null);
				// A row becomes a full item only with an id and a value other than "0"; otherwise
				// only its category is recorded, so a category without a qualifying player still
				// yields an entry. For example, {c_Category: Assists, n_Value: 0} gives an item
				// holding just the category pair. personId is Java null only when the key is
				// missing, because a JSON null reads as "null".
				if (personId != null && topValue != null
						&& !topValue.equalsIgnoreCase("0")) {
					// n_PersonID
					if (!json_object.isNull(GOLER_TAG_N_PERSON_ID)) {
						String personShort = json_object
								.getString(GOLER_TAG_N_PERSON_ID);
						Pair p0 = new Pair(GOLER_TAG_N_PERSON_ID, personShort);
						params.add(p0);
					}

					// c_PersonShort
					if (!json_object.isNull(GOLER_TAG_C_PERSON)) {
						String personShort = json_object
								.getString(GOLER_TAG_C_PERSON);
						Pair p0 = new Pair(GOLER_TAG_C_PERSON, personShort);
						params.add(p0);
					}

					// n_Value
					if (!json_object.isNull(GOLER_TAG_N_VALUE)) {
						String value = json_object.getString(GOLER_TAG_N_VALUE);
						Pair p1 = new Pair(GOLER_TAG_N_VALUE, value);
						params.add(p1);
					}

					// c_Category
					if (!json_object.isNull(GOLER_TAG_C_CATEGORY)) {
						String category = json_object
								.getString(GOLER_TAG_C_CATEGORY);
						Pair p2 = new Pair(GOLER_TAG_C_CATEGORY, category);
						params.add(p2);
					}

					TopPlayerItem topPlayersItem = new TopPlayerItem(tId,
							params);
					topPlayersItemList.add(topPlayersItem);
				} else {
					// c_Category
					String category = json_object
							.getString(GOLER_TAG_C_CATEGORY);
					Pair p2 = new Pair(GOLER_TAG_C_CATEGORY, category);
					params.add(p2);

					TopPlayerItem topPlayersItem = new TopPlayerItem(tId,
							params);
					topPlayersItemList.add(topPlayersItem);
				}
				params.clear();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Null when the reply text cannot be read as a JSON array; otherwise the list, possibly
		// cut short by a failing element.
		return topPlayersItemList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return TeamSeasonStatsItem
	 */
	public TeamSeasonStatsItem parseJsonStringToSeasonStats(int tId,
			String response) {
		JSONObject json_object = null;
		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray mainStats = new JSONArray(response);
				// Requesting objects about team
				json_object = mainStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		TeamSeasonStatsItem item = loadSeasonStats(tId, json_object);

		return item;
	}

	/**
	 * Always builds twenty pairs, home before away for each statistic: possession, shots wide,
	 * shots on target, goals, corners, fouls, offsides, free kicks, yellow and red cards. Each is
	 * read with optInt and no fallback, so a missing, null or non-numeric count becomes 0 rather
	 * than being left out.
	 */
	private TeamSeasonStatsItem loadSeasonStats(int tId, JSONObject json_object) {

		// creating the pair list
		List<Pair> params = new ArrayList<Pair>();

		// n_HomePossession
		int possessionH = json_object.optInt(GOLER_TAG_N_HOME_POSSESSION);
		Pair p0 = new Pair(GOLER_TAG_N_HOME_POSSESSION, possessionH);
		params.add(p0);

		// n_AwayPossession
		int possessionA = json_object.optInt(GOLER_TAG_N_AWAY_POSSESSION);
		Pair p1 = new Pair(GOLER_TAG_N_AWAY_POSSESSION, possessionA);
		params.add(p1);

		// n_HomeShotsWide
		int shotsWideH = json_object.optInt(GOLER_TAG_N_HOME_SHOTS_WIDE);
		Pair p2 = new Pair(GOLER_TAG_N_HOME_SHOTS_WIDE, shotsWideH);
		params.add(p2);

		// n_AwayShotsWide
		int shotsWideA = json_object.optInt(GOLER_TAG_N_AWAY_SHOTS_WIDE);
		Pair p3 = new Pair(GOLER_TAG_N_AWAY_SHOTS_WIDE, shotsWideA);
		params.add(p3);

		// n_HomeShotsOnTarget
		int onTargetH = json_object.optInt(GOLER_TAG_N_HOME_SHOTS_ON_TARGET);
		Pair p4 = new Pair(GOLER_TAG_N_HOME_SHOTS_ON_TARGET, onTargetH);
		params.add(p4);

		// n_AwayShotsOnTarget
		int onTargetA = json_object.optInt(GOLER_TAG_N_AWAY_SHOTS_ON_TARGET);
		Pair p5 = new Pair(GOLER_TAG_N_AWAY_SHOTS_ON_TARGET, onTargetA);
		params.add(p5);

		// n_HomeGoals
		int goalsH = json_object.optInt(GOLER_MD_TAG_N_HOME_GOALS);
		Pair p6 = new Pair(GOLER_MD_TAG_N_HOME_GOALS, goalsH);
		params.add(p6);

		// n_AwayGoals
		int goalsA = json_object.optInt(GOLER_MD_TAG_N_AWAY_GOALS);
		Pair p7 = new Pair(GOLER_MD_TAG_N_AWAY_GOALS, goalsA);
		params.add(p7);

		// n_HomeCornerKicks
		int cornersH = json_object.optInt(GOLER_TAG_N_HOME_CORNER_KICKS);
		Pair p8 = new Pair(GOLER_TAG_N_HOME_CORNER_KICKS, cornersH);
		params.add(p8);

		// n_AwayCornerKicks
		int cornersA = json_object.optInt(GOLER_TAG_N_AWAY_CORNER_KICKS);
		Pair p9 = new Pair(GOLER_TAG_N_AWAY_CORNER_KICKS, cornersA);
		params.add(p9);

		// n_HomeFouls
		int foulsH = json_object.optInt(GOLER_TAG_N_HOME_FOULS);
		Pair p10 = new Pair(GOLER_TAG_N_HOME_FOULS, foulsH);
		params.add(p10);

		// n_AwayFouls
		int foulsA = json_object.optInt(GOLER_TAG_N_AWAY_FOULS);
		Pair p11 = new Pair(GOLER_TAG_N_AWAY_FOULS, foulsA);
		params.add(p11);

		// n_HomeOffsides
		int offSideH = json_object.optInt(GOLER_TAG_N_HOME_OFFSIDES);
		Pair p12 = new Pair(GOLER_TAG_N_HOME_OFFSIDES, offSideH);
		params.add(p12);

		// n_AwayOffsides
		int offSideA = json_object.optInt(GOLER_TAG_N_AWAY_OFFSIDES);
		Pair p13 = new Pair(GOLER_TAG_N_AWAY_OFFSIDES, offSideA);
		params.add(p13);

		// n_HomeFreeKicks
		int freeKicksH = json_object.optInt(GOLER_TAG_N_HOME_FREE_KICKS);
		Pair p14 = new Pair(GOLER_TAG_N_HOME_FREE_KICKS, freeKicksH);
		params.add(p14);

		// n_AwayFreeKicks
		int freeKicksA = json_object.optInt(GOLER_TAG_N_AWAY_FREE_KICKS);
		Pair p15 = new Pair(GOLER_TAG_N_AWAY_FREE_KICKS, freeKicksA);
		params.add(p15);

		// n_HomeYellowCards
		int yellowH = json_object.optInt(GOLER_TAG_N_HOME_YELLOW_CARDS);
		Pair p16 = new Pair(GOLER_TAG_N_HOME_YELLOW_CARDS, yellowH);
		params.add(p16);

		// n_AwayYellowCards
		int yellowA = json_object.optInt(GOLER_TAG_N_AWAY_YELLOW_CARDS);
		Pair p17 = new Pair(GOLER_TAG_N_AWAY_YELLOW_CARDS, yellowA);
		params.add(p17);

		// n_HomeRedCards
		int redCardH = json_object.optInt(GOLER_TAG_N_HOME_RED_CARDS);
		Pair p18 = new Pair(GOLER_TAG_N_HOME_RED_CARDS, redCardH);
		params.add(p18);

		// n_AwayRedCards
		int redCardA = json_object.optInt(GOLER_TAG_N_AWAY_RED_CARDS);
		Pair p19 = new Pair(GOLER_TAG_N_AWAY_RED_CARDS, redCardA);
		params.add(p19);

		TeamSeasonStatsItem item = new TeamSeasonStatsItem(tId, params);
		return item;

	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<Pair> returnMatchList
	 */
	public List<Pair<Integer, String>> parseJsonStringtoTeamMatchList(
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<Pair<Integer, String>> matchIDList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			matchIDList = new ArrayList<Pair<Integer, String>>(request.length());
			// Each element yields exactly one (matchId, date) pair; either part stays null when
			// its key is missing or JSON null, so list positions line up with the reply's
			// elements.
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				// creating matchId
				Integer matchId = null;
				String matchDate = null;

				if (!json_object.isNull(GOLER_MD_TAG_N_MATCH_ID)) {
					matchId = json_object.getInt(GOLER_MD_TAG_N_MATCH_ID);
				}
				// creating match
				long startTime;
				// The date goes from reply text to display text in three steps: read as wall-clock
				// time, shift by the zone offset, format as weekday, month, day and year. In a
				// zone one hour ahead, 17:30 in the reply parses to 16:30 UTC, the shift gives
				// 17:30 UTC, and formatting shows that instant's local day, so a 23:30 time lands
				// on the next day.
				if (!json_object.isNull(GOLER_TAG_D_DATE_UTC)) {
					matchDate = json_object.getString(GOLER_TAG_D_DATE_UTC);
					startTime = stringDateToLong(matchDate);
					startTime = timeUTCtoLocal(startTime);
					matchDate = getMatchDate(startTime);
				}

				// Built with the raw Pair type, so the compiler does not check that the first
				// value is an Integer and the second a String.
				matchIDList.add(new Pair(matchId, matchDate));

			}
			return matchIDList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return matchIDList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return matchStatsArray
	 */
	public MatchStatsItem[] parseJsonStringToTeamMatchStats(int matchId,
			String response) {
		JSONObject[] stats = new JSONObject[2];
		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray MatchHeader = new JSONArray(response);

				// getting
				stats[0] = MatchHeader.getJSONObject(0);
				stats[1] = MatchHeader.getJSONObject(1);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// Without both teams' lines (fewer objects or a parse failure) the reply is a null array,
		// as for a failed request.
		MatchStatsItem[] matchStatsArray = stats[1] == null ? null : loadTeamMatchStats(matchId, stats);

		return matchStatsArray;

	}

	/**
	 * Expects both slots of stats filled. Each team's id defaults to -1, its names to null and
	 * every count to 0; the object at index i becomes matchStatsArray[i], so the reply's element
	 * order decides which team comes first.
	 */
	private MatchStatsItem[] loadTeamMatchStats(int mId, JSONObject[] stats) {
		MatchStatsItem[] matchStatsArray = new MatchStatsItem[2];
		// DATA OF BOTH TEAMS
		for (int i = 0; i < stats.length; i++) {
			int tId = stats[i].optInt(GOLER_TAG_N_TEAM_ID, -1);
			String team = stats[i].optString(GOLER_TAG_C_TEAM, null);
			String tShort = stats[i].optString(GOLER_TAG_C_TEAM_SHORT, null);
			int possession = stats[i].optInt(GOLER_TAG_N_POSSESSION, 0);
			int shotsWide = stats[i].optInt(GOLER_TAG_N_SHOTS_WIDE, 0);
			int shotsOnTarget = stats[i].optInt(GOLER_TAG_N_SHOTS_ON_TARGET, 0);
			int goals = stats[i].optInt(GOLER_TAG_N_GOALS, 0);
			int corners = stats[i].optInt(GOLER_TAG_N_CORNER_KICKS, 0);
			int fouls = stats[i].optInt(GOLER_TAG_N_FOULS, 0);
			int offSides = stats[i].optInt(GOLER_TAG_N_OFFSIDES, 0);
			int freeKicks = stats[i].optInt(GOLER_TAG_N_FREE_KICKS, 0);
			int yellowCards = stats[i].optInt(GOLER_TAG_N_YELLOW_CARDS, 0);
			int redCards = stats[i].optInt(GOLER_TAG_N_RED_CARDS, 0);

			if (i == 0) {
				matchStatsArray[0] = new MatchStatsItem(mId, tId, team, tShort,
						possession, shotsWide, shotsOnTarget, goals, corners,
						fouls, offSides, freeKicks, yellowCards, redCards);
			} else {
				matchStatsArray[1] = new MatchStatsItem(mId, tId, team, tShort,
						possession, shotsWide, shotsOnTarget, goals, corners,
						fouls, offSides, freeKicks, yellowCards, redCards);
			}
		}
		return matchStatsArray;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<TeamSquadItem>
	 */
	public List<TeamSquadItem> parseJsonStringtoTeamSquadList(int tId,
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<TeamSquadItem> itemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			itemList = new ArrayList<TeamSquadItem>(request.length());

			List<Pair> params = new ArrayList<Pair>();
			// One TeamSquadItem per element, each given only the pairs whose keys hold values. All
			// four values are kept as text, so a shirt number 9 becomes "9".
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				// n_PersonID
				if (!json_object.isNull(GOLER_TAG_N_PERSON_ID)) {
					String pId = json_object.getString(GOLER_TAG_N_PERSON_ID);
					Pair p0 = new Pair(GOLER_TAG_N_PERSON_ID, pId);
					params.add(p0);
				}

				// c_PersonShort
				if (!json_object.isNull(GOLER_TAG_N_PERSON_SHORT)) {
					String pShort = json_object
							.getString(GOLER_TAG_N_PERSON_SHORT);
					Pair p0 = new Pair(GOLER_TAG_N_PERSON_SHORT, pShort);
					params.add(p0);
				}

				// n_ShirtNr
				if (!json_object.isNull(GOLER_TAG_N_SHIRT_NR)) {
					String pos = json_object.getString(GOLER_TAG_N_SHIRT_NR);
					Pair p0 = new Pair(GOLER_TAG_N_SHIRT_NR, pos);
					params.add(p0);
				}

				// n_FunctionSet
				if (!json_object.isNull(GOLER_TAG_N_FUNCTION_SET)) {
					String fSet = json_object
							.getString(GOLER_TAG_N_FUNCTION_SET);
					Pair p0 = new Pair(GOLER_TAG_N_FUNCTION_SET, fSet);
					params.add(p0);
				}

				itemList.add(new TeamSquadItem(tId, params));

				// Clearing here lets the same list serve the next player with no pairs left over.
				params.clear();
			}

			return itemList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	public PlayerProfileHeaderItem parseJsonStringToPlayerProfileHeader(
			int pId, String response) {
		JSONObject json_object = null;

		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray header = new JSONArray(response);
				// Requesting objects about player
				json_object = header.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		PlayerProfileHeaderItem phItem = loadPlayerProfileHeader(pId,
				json_object);

		return phItem;
	}

	/**
	 * Builds up to five text pairs, for official name, birth date, height, weight and shirt
	 * number, each added only when its key holds a value; the birth date stays in the reply's text
	 * form. A JSONException returns null instead of an item.
	 */
	private PlayerProfileHeaderItem loadPlayerProfileHeader(int pId,
			JSONObject json_object) {

		try {
			List<Pair> params = new ArrayList<Pair>();

			// c_OfficialName
			if (!json_object.isNull(GOLER_TAG_C_OFFICIAL_NAME)) {
				String name = json_object.getString(GOLER_TAG_C_OFFICIAL_NAME);
				Pair p0 = new Pair(GOLER_TAG_C_OFFICIAL_NAME, name);
				params.add(p0);
			}

			// d_BirthDate
			if (!json_object.isNull(GOLER_TAG_D_BIRTH_DATE)) {
				String birthDate = json_object.getString(GOLER_TAG_D_BIRTH_DATE);
				Pair p1 = new Pair(GOLER_TAG_D_BIRTH_DATE, birthDate);
				params.add(p1);

			}

			// n_Height
			if (!json_object.isNull(GOLER_TAG_N_HEIGHT)) {
				String height = json_object.getString(GOLER_TAG_N_HEIGHT);
				Pair p2 = new Pair(GOLER_TAG_N_HEIGHT, height);
				params.add(p2);

			}

			// n_Weight
			if (!json_object.isNull(GOLER_TAG_N_WEIGHT)) {
				String weight = json_object.getString(GOLER_TAG_N_WEIGHT);
				Pair p3 = new Pair(GOLER_TAG_N_WEIGHT, weight);
				params.add(p3);

			}

			// n_ShirtNr
			if (!json_object.isNull(GOLER_TAG_N_SHIRT_NR)) {
				String shirt = json_object.getString(GOLER_TAG_N_SHIRT_NR);
				Pair p4 = new Pair(GOLER_TAG_N_SHIRT_NR, shirt);
				params.add(p4);

			}

			PlayerProfileHeaderItem item = new PlayerProfileHeaderItem(pId,
					params);

			return item;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parse a date string into a long value
	 * 
	 * @param stringMatchDate
	 * @return
	 */
	private long stringDateToLong(String stringMatchDate) {
		long dateTime;
		// The pattern matches reply text such as 17:30:00.000 after a year-month-day part.
		// SimpleDateFormat reads it in the device's default time zone, so the result is the
		// instant that wall-clock time occurs locally, not in UTC; timeUTCtoLocal then corrects
		// for that.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date d = null;
		try {
			d = f.parse(stringMatchDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateTime = d.getTime();
		return dateTime;
	}

	/**
	 * Parse a match date in (long) format into a local long
	 * 
	 * @param utcTime
	 * @return
	 */
	private long timeUTCtoLocal(long utcTime) {
		// Adds the default zone's offset at utcTime, daylight saving included; a zone two hours
		// ahead adds 7,200,000 ms and a zone behind UTC subtracts. After stringDateToLong read the
		// text as local time, this shift lands on the instant the text names in UTC.
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		/* date/time in our default time zone */
		return utcTime + tz.getOffset(utcTime);
	}

	/**
	 * Parse a match date in (long) format into a String - format:
	 * "EEE, MMM dd, yyyy"
	 * 
	 * @param ltime
	 * @return
	 */
	private String getMatchDate(long ltime) {
		// Formats in the default zone and locale, so the weekday and month names follow the device
		// language. The output is a three-letter weekday, three-letter month, two-digit day and
		// four-digit year, with no time of day.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ltime);
		Date date = cal.getTime();
		Format formatter = new SimpleDateFormat("EEE, MMM dd, yyyy");
		String matchDate = formatter.format(date);
		return matchDate;
	}

	public PlayerStatsItem parseJsonStringToPlayerSeasonStats(int pId,
			String response) {
		JSONObject json_object = null;

		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray playerSeasonStats = new JSONArray(response);
				// Requesting objects about player
				json_object = playerSeasonStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		PlayerStatsItem pssItem = loadPlayerSeasonStats(pId, json_object);

		return pssItem;
	}

	/**
	 * Always returns an item with seventeen pairs: the position text first, then each count as
	 * text with "0" as the fallback when the key is missing. A JSON null is not missing, though,
	 * and reads as the text "null"; the position alone falls back to null.
	 */
	private PlayerStatsItem loadPlayerSeasonStats(int pId, JSONObject json_object) {

		// creating the pair list
		List<Pair> params = new ArrayList<Pair>();

		// c_Function
		String position = json_object.optString(GOLER_PPS_TAG_C_FUNCTION, null);
		Pair p0 = new Pair(GOLER_PPS_TAG_C_FUNCTION, position);
		params.add(p0);

		// n_LeftFootGoals
		String leftGoals = json_object.optString(GOLER_PPS_TAG_N_LEFT_FOOT_GOALS, "0");
				
		Pair p1 = new Pair(GOLER_PPS_TAG_N_LEFT_FOOT_GOALS, leftGoals);
		params.add(p1);

		// n_RightFootGoals
		String rightGoals = json_object.optString(
				GOLER_PPS_TAG_N_RIGHT_FOOT_GOALS, "0");
		Pair p2 = new Pair(GOLER_PPS_TAG_N_RIGHT_FOOT_GOALS, rightGoals);
		params.add(p2);

		// n_HeaderGoals
		String headerGoals = json_object.optString(GOLER_PPS_TAG_N_HEADER_GOALS,
				"0");
		Pair p3 = new Pair(GOLER_PPS_TAG_N_HEADER_GOALS, headerGoals);
		params.add(p3);

		// n_PenaltyGoals
		String penaltyGoals = json_object.optString(
				GOLER_PPS_TAG_N_PENALTY_GOALS, "0");
		Pair p4 = new Pair(GOLER_PPS_TAG_N_PENALTY_GOALS, penaltyGoals);
		params.add(p4);

		// n_Assists
		String assists = json_object.optString(GOLER_PPS_TAG_N_ASSISTS, "0");
		Pair p5 = new Pair(GOLER_PPS_TAG_N_ASSISTS, assists);
		params.add(p5);

		// n_FoulsCommitted
		String fouls = json_object.optString(GOLER_PPS_TAG_N_FOULS_COMMITTED,
				"0");
		Pair p6 = new Pair(GOLER_PPS_TAG_N_FOULS_COMMITTED, fouls);
		params.add(p6);

		// Goal
		String goals = json_object.optString(GOLER_PPS_TAG_N_GOALS_SCORED, "0");
		Pair p6b = new Pair(GOLER_PPS_TAG_N_GOALS_SCORED, goals);
		params.add(p6b);

		// Shot on goal
		String shotsOnTarget = json_object
				.optString(GOLER_PPS_TAG_N_SHOTS_ON_TARGET, "0");
		Pair p6c = new Pair(GOLER_PPS_TAG_N_SHOTS_ON_TARGET, shotsOnTarget);
		params.add(p6c);

		// Shot wide
		String shotsWide = json_object.optString(GOLER_PPS_TAG_N_SHOTS_WIDE,
				"0");
		Pair p6d = new Pair(GOLER_PPS_TAG_N_SHOTS_WIDE, shotsWide);
		params.add(p6d);

		// Corner
		String corner = json_object.optString(GOLER_PPS_TAG_N_CORNER_KICKS, "0");
		Pair p6e = new Pair(GOLER_PPS_TAG_N_CORNER_KICKS, corner);
		params.add(p6e);

		// Free kick
		String freeKick = json_object.optString(GOLER_PPS_TAG_N_FREE_KICKS, "0");
		Pair p6f = new Pair(GOLER_PPS_TAG_N_FREE_KICKS, freeKick);
		params.add(p6f);

		// Save by goalkeeper
		String save = json_object.optString(GOLER_PPS_TAG_N_SAVES, "0");
		Pair p6g = new Pair(GOLER_PPS_TAG_N_SAVES, save);
		params.add(p6g);

		// Red(direct)
		String redDirect = json_object.optString(GOLER_PPS_TAG_N_RED_CARDS_D,
				"0");
		Pair p6h = new Pair(GOLER_PPS_TAG_N_RED_CARDS_D, redDirect);
		params.add(p6h);

		// Red (2 yellow)
		String red2Yellow = json_object.optString(GOLER_PPS_TAG_N_RED_CARDS_2Y,
				"0");
		Pair p6i = new Pair(GOLER_PPS_TAG_N_RED_CARDS_2Y, red2Yellow);
		params.add(p6i);

		// Yellow
		String yellow = json_object.optString(GOLER_PPS_TAG_N_YELLOW_CARDS,
				"0");
		Pair p6j = new Pair(GOLER_PPS_TAG_N_YELLOW_CARDS, yellow);
		params.add(p6j);

		// Offside
		String offside = json_object.optString(GOLER_PPS_TAG_N_OFFSIDES, "0");
		Pair p6k = new Pair(GOLER_PPS_TAG_N_OFFSIDES, offside);
		params.add(p6k);

		/* PLAYER SEASON STATS ITEM */
		PlayerStatsItem pssItem = new PlayerStatsItem(pId, params);
		return pssItem;

	}

	public PlayerStatsItem parseJsonStringToPlayerMatchStats(int pId,
			int matchId, String response) {
		JSONObject json_object = null;

		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray playerSeasonStats = new JSONArray(response);
				// Requesting objects about player
				json_object = playerSeasonStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		PlayerStatsItem psmsItem = loadPlayerMatchStats(pId, matchId,
				json_object);

		return psmsItem;
	}

	/**
	 * Unlike the season loader, a pair is added only for keys that hold a value, so the list has 0
	 * to 17 entries and a statistic the match reply omits is absent rather than "0". The item also
	 * carries the caller's matchId. A JSONException returns null.
	 */
	private PlayerStatsItem loadPlayerMatchStats(int pId, int matchId,
			JSONObject json_object) {
		PlayerStatsItem pssItem = null;

		try {
			List<Pair> params = new ArrayList<Pair>();

			// n_LeftFootGoals
			if (!json_object.isNull(GOLER_PPM_TAG_N_LEFT_FOOT_GOALS)) {
				String leftGoals = json_object
						.getString(GOLER_PPM_TAG_N_LEFT_FOOT_GOALS);
				Pair p0 = new Pair(GOLER_PPM_TAG_N_LEFT_FOOT_GOALS, leftGoals);
				params.add(p0);
			}

			// n_RightFootGoals
			if (!json_object.isNull(GOLER_PPM_TAG_N_RIGHT_FOOT_GOALS)) {
				String rightGoals = json_object
						.getString(GOLER_PPM_TAG_N_RIGHT_FOOT_GOALS);
				Pair p2 = new Pair(GOLER_PPM_TAG_N_RIGHT_FOOT_GOALS, rightGoals);
				params.add(p2);
			}

			// n_HeaderGoals
			if (!json_object.isNull(GOLER_PPM_TAG_N_HEADER_GOALS)) {
				String headerGoals = json_object
						.getString(GOLER_PPM_TAG_N_HEADER_GOALS);
				Pair p3 = new Pair(GOLER_PPM_TAG_N_HEADER_GOALS, headerGoals);
				params.add(p3);
			}

			// n_PenaltyGoals
			if (!json_object.isNull(GOLER_PPM_TAG_N_PENALTY_GOALS)) {
				String penaltyGoals = json_object
						.getString(GOLER_PPM_TAG_N_PENALTY_GOALS);
				Pair p4 = new Pair(GOLER_PPM_TAG_N_PENALTY_GOALS, penaltyGoals);
				params.add(p4);
			}

			// n_Assits
			if (!json_object.isNull(GOLER_PPM_TAG_N_ASSISTS)) {
				String assists = json_object.getString(GOLER_PPM_TAG_N_ASSISTS);
				Pair p5 = new Pair(GOLER_PPM_TAG_N_ASSISTS, assists);
				params.add(p5);
			}

			// Goal
			if (!json_object.isNull(GOLER_PPM_TAG_N_GOALS)) {
				String goals = json_object.getString(GOLER_PPM_TAG_N_GOALS);
				Pair p6b = new Pair(GOLER_PPM_TAG_N_GOALS, goals);
				params.add(p6b);
			}

			// Shot on goal
			if (!json_object.isNull(GOLER_PPM_TAG_N_SHOTS_ON_GOAL)) {
				String shotsOnTarget = json_object
						.getString(GOLER_PPM_TAG_N_SHOTS_ON_GOAL);
				Pair p6c = new Pair(GOLER_PPM_TAG_N_SHOTS_ON_GOAL,
						shotsOnTarget);
				params.add(p6c);
			}

			// Shot wide
			if (!json_object.isNull(GOLER_PPM_TAG_N_SHOTS_OFF_TARGET)) {
				String shotsWide = json_object
						.getString(GOLER_PPM_TAG_N_SHOTS_OFF_TARGET);
				Pair p6d = new Pair(GOLER_PPM_TAG_N_SHOTS_OFF_TARGET, shotsWide);
				params.add(p6d);
			}

			// Corner
			if (!json_object.isNull(GOLER_PPM_TAG_N_CORNER_KICKS)) {
				String corner = json_object
						.getString(GOLER_PPM_TAG_N_CORNER_KICKS);
				Pair p6e = new Pair(GOLER_PPM_TAG_N_CORNER_KICKS, corner);
				params.add(p6e);
			}

			// Free kick
			if (!json_object.isNull(GOLER_PPM_TAG_N_FREE_KICKS)) {
				String freeKick = json_object
						.getString(GOLER_PPM_TAG_N_FREE_KICKS);
				Pair p6f = new Pair(GOLER_PPM_TAG_N_FREE_KICKS, freeKick);
				params.add(p6f);
			}

			// Save by goalkeeper
			if (!json_object.isNull(GOLER_PPM_TAG_N_SAVES)) {
				String save = json_object.getString(GOLER_PPM_TAG_N_SAVES);
				Pair p6g = new Pair(GOLER_PPM_TAG_N_SAVES, save);
				params.add(p6g);
			}

			// Foul committed
			if (!json_object.isNull(GOLER_PPM_TAG_N_FOULS_COMMITTED)) {
				String fouls = json_object
						.getString(GOLER_PPM_TAG_N_FOULS_COMMITTED);
				Pair p6i = new Pair(GOLER_PPM_TAG_N_FOULS_COMMITTED, fouls);
				params.add(p6i);
			}

			// Foul committed (penalty)
			if (!json_object.isNull(GOLER_PPM_TAG_N_FOULS_COMMITTED_PENALTY)) {
				String foulsP = json_object
						.getString(GOLER_PPM_TAG_N_FOULS_COMMITTED_PENALTY);
				Pair p6j = new Pair(GOLER_PPM_TAG_N_FOULS_COMMITTED_PENALTY, foulsP);
				params.add(p6j);
			}

			// Red (2 yellow)
			if (!json_object.isNull(GOLER_PPM_TAG_N_RED_CARDS_2Y)) {
				String red2Yellow = json_object
						.getString(GOLER_PPM_TAG_N_RED_CARDS_2Y);
				Pair p6k = new Pair(GOLER_PPM_TAG_N_RED_CARDS_2Y, red2Yellow);
				params.add(p6k);
			}

			// Red (direct)
			if (!json_object.isNull(GOLER_PPM_TAG_N_RED_CARDS_D)) {
				String redDirect = json_object
						.getString(GOLER_PPM_TAG_N_RED_CARDS_D);
				Pair p6l = new Pair(GOLER_PPM_TAG_N_RED_CARDS_D, redDirect);
				params.add(p6l);
			}

			// Yellow
			if (!json_object.isNull(GOLER_PPM_TAG_N_YELLOW_CARDS)) {
				String yellow = json_object
						.getString(GOLER_PPM_TAG_N_YELLOW_CARDS);
				Pair p6m = new Pair(GOLER_PPM_TAG_N_YELLOW_CARDS, yellow);
				params.add(p6m);
			}

			// Offside
			if (!json_object.isNull(GOLER_PPM_TAG_N_OFFSIDES)) {
				String offside = json_object.getString(GOLER_PPM_TAG_N_OFFSIDES);
				Pair p6n = new Pair(GOLER_PPM_TAG_N_OFFSIDES, offside);
				params.add(p6n);
			}

			/* PLAYER MATCH STATS ITEM */
			pssItem = new PlayerStatsItem(pId, matchId, params);
			return pssItem;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<PlayerProfileMatchItem>
	 */
	public List<PlayerProfileMatchItem> parseJsonStringtoPlayerProfileMatchList(
			int tId, int ediId, String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<PlayerProfileMatchItem> itemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			itemList = new ArrayList<PlayerProfileMatchItem>(request.length());

			List<Pair> params = new ArrayList<Pair>();
			// Up to six text pairs per match, ids included, each added only when present; every
			// item also carries the caller's tId and ediId, and the shared list is cleared after
			// each one.
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				// d_DateUTC
				if (!json_object.isNull(GOLER_PPML_TAG_D_DATE_UTC)) {
					String dateUTC = json_object
							.getString(GOLER_PPML_TAG_D_DATE_UTC);
					Pair p0 = new Pair(GOLER_PPML_TAG_D_DATE_UTC, dateUTC);
					params.add(p0);
				}

				// n_MatchID
				if (!json_object.isNull(GOLER_PPML_TAG_N_MATCH_ID)) {
					String mId = json_object.getString(GOLER_PPML_TAG_N_MATCH_ID);
					Pair p0 = new Pair(GOLER_PPML_TAG_N_MATCH_ID, mId);
					params.add(p0);
				}

				// n_HomeTeamID
				if (!json_object.isNull(GOLER_PPML_TAG_N_HOME_TEAM_ID)) {
					String hTId = json_object
							.getString(GOLER_PPML_TAG_N_HOME_TEAM_ID);
					Pair p0 = new Pair(GOLER_PPML_TAG_N_HOME_TEAM_ID, hTId);
					params.add(p0);
				}

				// c_HomeTeam
				if (!json_object.isNull(GOLER_PPML_TAG_C_HOME_TEAM)) {
					String homeTeam = json_object
							.getString(GOLER_PPML_TAG_C_HOME_TEAM);
					Pair p0 = new Pair(GOLER_PPML_TAG_C_HOME_TEAM, homeTeam);
					params.add(p0);
				}

				// n_AwayTeamID
				if (!json_object.isNull(GOLER_PPML_TAG_N_AWAY_TEAM_ID)) {
					String aTId = json_object
							.getString(GOLER_PPML_TAG_N_AWAY_TEAM_ID);
					Pair p0 = new Pair(GOLER_PPML_TAG_N_AWAY_TEAM_ID, aTId);
					params.add(p0);
				}

				// c_AwayTeam
				if (!json_object.isNull(GOLER_PPML_TAG_C_AWAY_TEAM)) {
					String awayTeam = json_object
							.getString(GOLER_PPML_TAG_C_AWAY_TEAM);
					Pair p0 = new Pair(GOLER_PPML_TAG_C_AWAY_TEAM, awayTeam);
					params.add(p0);
				}

				itemList.add(new PlayerProfileMatchItem(tId, ediId, params));

				params.clear();
			}

			return itemList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * Handle JSON response that contains json objects in a single json array
	 * 
	 * @param response
	 * @return List<BasicTeamItem>
	 */
	public List<BasicTeamItem> parseJsonStringtoSearchTeamList(String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<BasicTeamItem> itemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			itemList = new ArrayList<BasicTeamItem>(request.length());

			List<Pair> params = new ArrayList<Pair>();
			// Builds one BasicTeamItem per element from up to three text pairs; an element with
			// none of the keys still yields an item with an empty list.
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				// n_EditionID
				if (!json_object.isNull(GOLER_SA_TAG_N_EDITION_ID)) {
					String edI = json_object
							.getString(GOLER_SA_TAG_N_EDITION_ID);
					Pair p0 = new Pair(GOLER_SA_TAG_N_EDITION_ID, edI);
					params.add(p0);
				}

				// n_TeamID
				if (!json_object.isNull(GOLER_SA_TAG_N_TEAM_ID)) {
					String tId = json_object.getString(GOLER_SA_TAG_N_TEAM_ID);
					Pair p0 = new Pair(GOLER_SA_TAG_N_TEAM_ID, tId);
					params.add(p0);
				}

				// c_Team
				if (!json_object.isNull(GOLER_SA_TAG_C_TEAM)) {
					String team = json_object.getString(GOLER_SA_TAG_C_TEAM);
					Pair p0 = new Pair(GOLER_SA_TAG_C_TEAM, team);
					params.add(p0);
				}

				itemList.add(new BasicTeamItem(params));

				params.clear();
			}

			return itemList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * 
	 * Handle JSON response that contains json objects in a single json array
	 * 
	 * @param response
	 * @return int[]
	 */
	public int[] parseJsonStringToLeagueMainStats(String response) {
		JSONObject json_object = null;

		Log.d("Response: ", "> " + response);

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray mainStats = new JSONArray(response);
				// Requesting objects about league
				json_object = mainStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// Unreadable stats read as 0 games and 0 goals, as for a failed request.
		int[] leagueMainStats = json_object == null ? new int[2] : loadLeagueMainStats(json_object);

		return leagueMainStats;
	}

	/**
	 * Slot 0 holds games played and slot 1 goals scored. optInt with no fallback turns a missing
	 * value into 0, so a reply carrying only n_GamesPlayed of 306 gives [306, 0].
	 */
	private int[] loadLeagueMainStats(JSONObject json_object) {
		int[] mainStats = new int[2];

		mainStats[0] = json_object.optInt(GOLER_LS_TAG_N_GAMES_PLAYED);
		mainStats[1] = json_object.optInt(GOLER_LS_TAG_N_GOALS_SCORED);

		return mainStats;
	}

	/**
	 * Handle JSON response that contains Top Player json objects in a single
	 * json array
	 * 
	 * @param response
	 * @return List<TopPlayerItem>
	 */
	public List<TopPlayerItem> parseJsonStringToLeagueTopPlayerList(
			int ediId, String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		// An unreadable reply gives an empty list, as a failed request does.
		List<TopPlayerItem> topPlayersItemList = new ArrayList<TopPlayerItem>();

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			// creating topPlayer list
			topPlayersItemList = new ArrayList<TopPlayerItem>(request.length());
			List<Pair> params = new ArrayList<Pair>();

			// The loop starts at index 1, so the reply's first element never becomes an item; a
			// reply of four elements yields at most three.
			for (int i = 1; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);
				String topValue = json_object.optString(GOLER_LS_TAG_N_VALUE,
						null);
				String personId = json_object.optString(
						GOLER_LS_TAG_N_PERSON_ID, null);
				// Same rule as the team top-player list: a full item needs an id and a value other
				// than "0", otherwise only the category is kept. Full items here also carry team
				// id, team name and short team name when present.
				if (personId != null && topValue != null
						&& !topValue.equalsIgnoreCase("0")) {

					// n_TeamID
					if (!json_object.isNull(GOLER_LS_TAG_N_TEAM_ID)) {
						String tId = json_object
								.getString(GOLER_LS_TAG_N_TEAM_ID);
						Pair p0 = new Pair(GOLER_LS_TAG_N_TEAM_ID, tId);
						params.add(p0);
					}

					// n_PersonID
					if (!json_object.isNull(GOLER_LS_TAG_N_PERSON_ID)) {
						String personShort = json_object
								.getString(GOLER_LS_TAG_N_PERSON_ID);
						Pair p0 = new Pair(GOLER_LS_TAG_N_PERSON_ID,
								personShort);
						params.add(p0);
					}


					// c_PersonShort
					if (!json_object.isNull(GOLER_LS_TAG_N_PERSON_SHORT)) {
						String personShort = json_object
								.getString(GOLER_LS_TAG_N_PERSON_SHORT);
						Pair p0 = new Pair(GOLER_LS_TAG_N_PERSON_SHORT,
								personShort);
						params.add(p0);
					}

					// n_Value
					if (!json_object.isNull(GOLER_LS_TAG_N_VALUE)) {
						String value = json_object
								.getString(GOLER_LS_TAG_N_VALUE);
						Pair p1 = new Pair(GOLER_LS_TAG_N_VALUE, value);
						params.add(p1);
					}

					// c_Category
					if (!json_object.isNull(GOLER_LS_TAG_N_CATEGORY)) {
						String category = json_object
								.getString(GOLER_LS_TAG_N_CATEGORY);
						Pair p2 = new Pair(GOLER_LS_TAG_N_CATEGORY, category);
						params.add(p2);
					}


					// c_Team
					if (!json_object.isNull(GOLER_LS_TAG_C_TEAM)) {
						String team = json_object
								.getString(GOLER_LS_TAG_C_TEAM);
						Pair p2 = new Pair(GOLER_LS_TAG_C_TEAM, team);
						params.add(p2);
					}

					// c_TeamShort
					if (!json_object.isNull(GOLER_LS_TAG_C_TEAM_SHORT)) {
						String team = json_object
								.getString(GOLER_LS_TAG_C_TEAM_SHORT);
						Pair p2 = new Pair(GOLER_LS_TAG_C_TEAM_SHORT, team);
						params.add(p2);
					}

					// The argument order (params, ediId) differs from the team top-player call
					// (tId, params); they are separate constructors and cannot be swapped.
					TopPlayerItem topPlayersItem = new TopPlayerItem(params, ediId);
					topPlayersItemList.add(topPlayersItem);
				} else {
					// c_Category
					String category = json_object
							.getString(GOLER_LS_TAG_N_CATEGORY);
					Pair p2 = new Pair(GOLER_LS_TAG_N_CATEGORY, category);
					params.add(p2);

					TopPlayerItem topPlayersItem = new TopPlayerItem(params, ediId);
					topPlayersItemList.add(topPlayersItem);
				}
				params.clear();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return topPlayersItemList;
	}

	/**
	 * Handle JSON response that contains json objects in a single json array
	 * 
	 * @param response
	 * @return List<BasicTeamItem>
	 */
	public List<BasicTeamItem> parseJsonStringToTeamItem(int ediId,
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<BasicTeamItem> itemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			itemList = new ArrayList<BasicTeamItem>(request.length());

			List<Pair> params = new ArrayList<Pair>();
			// Each element yields an item with its team id and name as text, plus the caller's
			// ediId; the shared list is cleared after each.
			for (int i = 0; i < request.length(); i++) {
				JSONObject json_object = request.getJSONObject(i);

				// n_TeamID
				if (!json_object.isNull(GOLER_LST_TAG_N_TEAM_ID)) {
					String tId = json_object.getString(GOLER_LST_TAG_N_TEAM_ID);
					Pair p0 = new Pair(GOLER_LST_TAG_N_TEAM_ID, tId);
					params.add(p0);
				}

				// c_Team
				if (!json_object.isNull(GOLER_LST_TAG_C_TEAM)) {
					String team = json_object.getString(GOLER_LST_TAG_C_TEAM);
					Pair p0 = new Pair(GOLER_LST_TAG_C_TEAM, team);
					params.add(p0);
				}
				itemList.add(new BasicTeamItem(ediId, params));

				params.clear();
			}

			return itemList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<MatchDayItem>
	 */
	public List<MatchDayItem> parseJsonStringtoMatchDayList(String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<MatchDayItem> itemList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			itemList = new ArrayList<MatchDayItem>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				String pId = obj.optString(GOLER_R_TAG_N_PERIOD_ID, null);

				// The item's first argument is the element's index, starting at 0, and the period
				// id stays text: a missing n_PeriodID gives null, a JSON null the text "null".
				itemList.add(new MatchDayItem(i, pId));

			}
			return itemList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<EditionTableRowItem>
	 */
	public List<EditionTableRowItem> parseJsonStringtoEditionTableList(
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<EditionTableRowItem> editionTableList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			editionTableList = new ArrayList<EditionTableRowItem>(
					request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);
				int goalDiff, teamId;

				// Every number falls back to 0 and the name to null, so a row with missing fields
				// still yields a zero-filled row instead of ending the list.
				int rank = obj.optInt(GOLER_RT_TAG_N_RANK_SORT, 0);
				teamId = obj.optInt(GOLER_RT_TAG_N_TEAM_ID, 0);
				String team = obj.optString(GOLER_RT_TAG_C_TEAM, null);
				int matchesPlayed = obj.optInt(GOLER_RT_TAG_N_MATCHES, 0);
				int matchesWon = obj.optInt(GOLER_RT_TAG_N_MATCHES_WON, 0);
				int matchesDrawn = obj.optInt(GOLER_RT_TAG_N_MATCHES_DRAWN, 0);
				int matchesLost = obj.optInt(GOLER_RT_TAG_N_MATCHES_LOST, 0);
				int goalsFor = obj.optInt(GOLER_RT_TAG_N_GOALS_FOR, 0);
				int goalsAgainst = obj.optInt(GOLER_RT_TAG_N_GOALS_AGAINST, 0);
				int points = obj.optInt(GOLER_RT_TAG_N_POINTS, 0);

				// calculating goal difference
				goalDiff = goalsFor - goalsAgainst;

				editionTableList.add(new EditionTableRowItem(teamId, rank, team,
						points, matchesPlayed, matchesWon, matchesDrawn,
						matchesLost, goalDiff));

			}
			return editionTableList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return editionTableList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<MatchResultItem>
	 */
	public List<MatchResultItem> parseJsonStringtoMatchResultsList(
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<MatchResultItem> matchResultsList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			matchResultsList = new ArrayList<MatchResultItem>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				int matchId = obj.optInt(GOLER_MD_TAG_N_MATCH_ID, 0);
				String matchStatus = obj.optString(GOLER_MD_TAG_C_STATUS, null);

				int homeTeamId = obj.optInt(GOLER_MD_TAG_N_HOME_TEAM_ID, 0);
				String homeTeam = obj.optString(GOLER_MD_TAG_C_HOME_TEAM, null);
				// Goals fall back to -1 rather than 0, so a missing score stays distinguishable
				// from a real 0-0, while ids fall back to 0. The date stays as raw d_Date text,
				// unlike the converted date of the team match list.
				int homeGoals = obj.optInt(GOLER_MD_TAG_N_HOME_GOALS, -1);
				int awayTeamId = obj.optInt(GOLER_MD_TAG_N_AWAY_TEAM_ID, 0);
				String awayTeam = obj.optString(GOLER_MD_TAG_C_AWAY_TEAM, null);
				int awayGoals = obj.optInt(GOLER_MD_TAG_N_AWAY_GOALS, -1);
				String matchDate = obj.optString(GOLER_MD_TAG_D_DATE, null);

				matchResultsList.add(new MatchResultItem(matchId, matchStatus,
						homeTeamId, homeTeam, homeGoals, awayTeamId, awayTeam,
						awayGoals, matchDate));
			}

			return matchResultsList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return matchResultsList;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<String>
	 */
	public List<String> parseJsonStringtoWCGroupsList(String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<String> wcGroupsList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			wcGroupsList = new ArrayList<String>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				// A missing c_Phase2 adds null to the list, so the list keeps one entry per
				// element.
				String group = obj.optString(GOLER_WCG_TAG_C_PHASE2, null);

				wcGroupsList.add(group);

			}
			return wcGroupsList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return wcGroupsList;
	}

	/**
	 * Handle JSON response that contains Group Table rows in a json array
	 * 
	 * @param response
	 * @return List<GroupTableRowItem>
	 */
	public List<GroupTableRowItem> parseJsonStringtoGroupTable(String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<GroupTableRowItem> groupTable = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			groupTable = new ArrayList<GroupTableRowItem>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				// Every number here falls back to -1 and the name to null, so a missing value
				// never reads as a real 0.
				int rank = obj.optInt(GOLER_WCG_TAG_N_RANK_SORT, -1);
				int teamId = obj.optInt(GOLER_WCG_TAG_N_TEAM_ID, -1);
				String team = obj.optString(GOLER_WCG_TAG_C_TEAM, null);
				int matches = obj.optInt(GOLER_WCG_TAG_N_MATCHES, -1);
				int goalsFor = obj.optInt(GOLER_WCG_TAG_N_GOALS_FOR, -1);
				int goalsAgainst = obj.optInt(GOLER_WCG_TAG_N_GOALS_AGAINST, -1);
				int points = obj.optInt(GOLER_WCG_TAG_N_POINTS, -1);

				groupTable.add(new GroupTableRowItem(rank, teamId, team,
						matches, goalsFor, goalsAgainst, points));

			}
			return groupTable;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return groupTable;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<GroupMatchItem>
	 */
	public List<GroupMatchItem> parseJsonStringtoGroupMatches(String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<GroupMatchItem> groupMatches = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			groupMatches = new ArrayList<GroupMatchItem>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				int matchId = obj.optInt(GOLER_WCGM_TAG_N_MATCH_ID, -1);
				int homeId = obj.optInt(GOLER_WCGM_TAG_N_HOME_TEAM_ID, -1);
				String homeTeam = obj.optString(GOLER_WCGM_TAG_C_HOME_TEAM, null);
				int homeGoals = obj.optInt(GOLER_WCGM_TAG_N_HOME_GOALS, -1);
				int awayId = obj.optInt(GOLER_WCGM_TAG_N_AWAY_TEAM_ID, -1);
				String awayTeam = obj.optString(GOLER_WCGM_TAG_C_AWAY_TEAM, null);
				int awayGoals = obj.optInt(GOLER_WCGM_TAG_N_AWAY_GOALS, -1);
				// The date stays as raw d_DateUTC text; no conversion to local time is done here.
				String date = obj.optString(GOLER_WCGM_TAG_D_DATE_UTC, null);

				groupMatches.add(new GroupMatchItem(matchId, homeId, homeTeam,
						homeGoals, awayId, awayTeam, awayGoals, date));

			}
			return groupMatches;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return groupMatches;
	}

	/**
	 * Handle JSON response that contains json objects in a json array
	 * 
	 * @param response
	 * @return List<KnockoutMatchItem>
	 */
	public List<KnockoutMatchItem> parseJsonStringtoWCKnockoutMatches(
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<KnockoutMatchItem> knockoutMatchesList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			knockoutMatchesList = new ArrayList<KnockoutMatchItem>(
					request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				// Match number, phase number, id, goals and shootout goals all fall back to -1, so
				// a match with no shootout recorded shows -1, not 0.
				int matchNr = obj.optInt(GOLER_WCKM_TAG_N_MATCH_NR, -1);
				int phase1Nr = obj.optInt(GOLER_WCKM_TAG_N_PHASE1_NR, -1);
				int matchId = obj.optInt(GOLER_WCKM_TAG_N_MATCH_ID, -1);
				String homeTeam = obj.optString(GOLER_WCKM_TAG_C_HOME_TEAM, null);
				String homeTeamShort = obj.optString(
						GOLER_WCKM_TAG_C_HOME_TEAM_SHORT, null);
				int homeGoals = obj.optInt(GOLER_WCKM_TAG_N_HOME_GOALS, -1);
				int homeShootOut = obj.optInt(GOLER_WCKM_TAG_N_HOME_GOAL_SHOOTOUT,
						-1);
				String awayTeam = obj.optString(GOLER_WCKM_TAG_C_AWAY_TEAM, null);
				String awayTeamShort = obj.optString(
						GOLER_WCKM_TAG_C_AWAY_TEAM_SHORT, null);
				int awayGoals = obj.optInt(GOLER_WCKM_TAG_N_AWAY_GOALS, -1);
				int awayShootOut = obj.optInt(
						GOLER_WCKM_TAG_N_AWAY_GOALS_SHOOTOUT, -1);
				String dateUTC = obj.optString(GOLER_WCKM_TAG_D_DATE_UTC, null);

				knockoutMatchesList.add(new KnockoutMatchItem(matchNr, phase1Nr,
						matchId, homeTeam, homeTeamShort, homeGoals,
						homeShootOut, awayTeam, awayTeamShort, awayGoals,
						awayShootOut, dateUTC));

			}
			return knockoutMatchesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return knockoutMatchesList;
	}

	/**
	 * Handle JSON response that contains various json objects in a json array
	 * 
	 * @param response
	 * @return List<MatchActionItem>
	 */
	public List<MatchActionItem> parseJsonStringToActionList(int matchId,
			String response) {
		Log.d("Response: ", "> " + response);
		JSONArray request = null;
		List<MatchActionItem> actionsList = null;

		try {
			// Getting JSON Array
			request = new JSONArray(response);

			actionsList = new ArrayList<MatchActionItem>(request.length());

			for (int i = 0; i < request.length(); i++) {
				JSONObject obj = request.getJSONObject(i);

				// getting action attributes
				int actionId = obj.optInt(GOLER_MPA_TAG_N_ACTION_ID, -1);
				String action = obj.optString(GOLER_MPA_TAG_C_ACTION, null);
				String period = obj.optString(GOLER_MPA_TAG_C_PERIOD, null);
				// A missing side reads as 0 while the other numbers fall back to -1.
				int side = obj.optInt(GOLER_MPA_TAG_N_HOME_OR_AWAY, 0);
				long time = obj.optLong(GOLER_MPA_TAG_N_START_TIME, -1);
				String minute = obj.optString(GOLER_MPA_TAG_C_ACTION_MINUTE,
						null);
				int personId = obj.optInt(GOLER_MPA_TAG_N_PERSON_ID, -1);
				String person = obj.optString(GOLER_MPA_TAG_C_PERSON_SHORT,
						null);
				int substitute = obj.optInt(GOLER_MPA_TAG_N_SUB_PERSON_ID, -1);
				String substituteShort = obj.optString(
						GOLER_MPA_TAG_C_SUB_PERSON_SHORT, null);
				String foulReason = obj.optString(GOLER_MPA_TAG_C_ACTION_REASON,
						null);
				String foulInfo = obj
						.optString(GOLER_MPA_TAG_C_ACTION_INFO, null);

				// Only logs: for a kick-off action the side value is written at error level, and
				// the item below is built the same way either way.
				if (action.equalsIgnoreCase("kick-off")) {
					Log.e("homeOrAway: ", "> " + side);
				}

				actionsList.add(new MatchActionItem(actionId, period, action,
						side, time, minute, personId, person, substitute,
						substituteShort, foulReason, foulInfo));

			}

			return actionsList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return actionsList;
	}

	public MatchInfoItem parseJsonStringToMatchInfo(int matchId,
			String response) {
		JSONObject json_object = null;

		if (response != null) {
			try {
				// Getting JSON Array
				JSONArray mainStats = new JSONArray(response);
				// Requesting objects about match
				json_object = mainStats.getJSONObject(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// A null response, an empty array or a parse failure gives a null item, as a failed request
		// does.
		MatchInfoItem item = json_object == null ? null : loadMatchInfo(matchId, json_object);

		return item;
	}

	/**
	 * Reads eleven fields with fallbacks instead of throwing: ids, spectators and goals default to
	 * -1, text to null. Goals use the lower-case g keys shared with the match header.
	 */
	private MatchInfoItem loadMatchInfo(int matchId, JSONObject json) {
		// int matchId, String stadium, String city, String country, int
		// refereeId, String referee, int refereeNatioGeoId, String
		// refereeNatio, String weather, int spectators, int homeGoals,
		// int awayGoals

		String stadium = json.optString(GOLER_MPI_TAG_C_STADIUM, null);
		String city = json.optString(GOLER_MPI_TAG_C_CITY, null);
		String country = json.optString(GOLER_MPI_TAG_C_COUNTRY, null);
		int refereeId = json.optInt(GOLER_MPI_TAG_N_REFEREE_ID, -1);
		String referee = json.optString(GOLER_MPI_TAG_C_REFEREE, null);
		int refereeNatioGeoId = json.optInt(GOLER_MPI_TAG_N_REFEREE_NATIO_GEO_ID, -1);
		String refereeNatio = json.optString(GOLER_MPI_TAG_C_REFEREE_NATIO, null);
		String weather = json.optString(GOLER_MPI_TAG_C_WEATHER, null);
		int spectators = json.optInt(GOLER_MPI_TAG_N_SPECTATORS, -1);
		int homeGoals = json.optInt(GOLER_MPI_TAG_N_HOME_GOALS, -1);
		int awayGoals = json.optInt(GOLER_MPI_TAG_N_AWAY_GOALS, -1);

		MatchInfoItem matchInfo = new MatchInfoItem(matchId, stadium, city,
				country, refereeId, referee, refereeNatioGeoId, refereeNatio,
				weather, spectators, homeGoals, awayGoals);

		return matchInfo;
	}

}
