/*
 * Shows one team's dashboard card. With no team, it shows a placeholder that opens team search;
 * with a team, it shows rank, last or live score, next fixture and a match clock. onStart binds
 * DownloadService; once connected, a Timer asks it every 60 s for the dashboard and badge, and
 * replies reach ClientHandler through recieverMessenger. Each dashboard reply is cached in
 * dashboardItem, written out by updateEntireView, and loadDashboard then picks a clock: a
 * one-second countdown, a 10 ms running period clock, a frozen interval or penalty view, or an
 * end-of-season message. The period clock runs on a java.util.Timer thread and the countdown on a
 * CountDownTimer; both post Messages to their own Handler, which writes the views. onPause stops
 * clocks and polling, and onResume redraws the clock from the cached item.
 */
package fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerel.goler.MatchProfileActivity;
import com.tornerel.goler.R;
import com.tornerel.goler.SearchTeamActivity;
import com.tornerel.goler.TeamProfileActivity;
import com.tornerel.goler.TeamResultsActivity;

import handlers.DownloadService;

import items.DashboardItem;
import items.LiveMatchItem;
import items.NextMatchItem;
import items.PreviousMatchItem;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onCreateView picks the layout from isTeamContainer, so setIsTeamContainer, setTeam and
 * setIsViewPager only shape the first view if called before it is created; after a recreation the
 * saved Bundle restores these values instead.
 */
public class DashboardFragment extends Fragment {
	/**
	 * Public keys; several serve as Intent extra keys in the click handlers below, which pass
	 * team, edition, phase and match ids to the opened activities.
	 */
	public static final String TEAM_ID_TAG = "teamId";
	public static final String EDITION_NAME_TAG = "EDITION_NAME_TAG";
	public static final String EDITION_ID_TAG = "EDITION_ID_TAG";
	public static final String TEAM_NAME_TAG = "teamName";
	public static final String PHASE_TAG = "PHASE_TAG";
	public static final String PHASE_REGULAR = "Regular";
	public static final String MATCH_ID_TAG = "MATCH_ID_TAG";
	public static final String FRAGMENT_POSITION_TAG = "framentId";
	public static final String VIEW_PAGER_TAG = "isViewPager";
	public static final String BADGE_ID_TAG = "badgeId";

	/**
	 * Keys for the state written by onSaveInstanceState and read back in onCreateView.
	 */
	private static final String BUNDLE_TEAM_NAME = "BUNDLE_TEAM_NAME";
	private static final String BUNDLE_TEAM_ID = "BUNDLE_TEAM_ID";
	private static final String BUNDLE_EDITION_NAME = "BUNDLE_EDITION_NAME";
	private static final String BUNDLE_EDITION_ID = "BUNDLE_EDITION_ID";
	private static final String BUNDLE_IS_TEAM_CONTAINER = "BUNDLE_IS_TEAM_CONTAINER";
	private static final String BUNDLE_IS_VIEW_PAGER = "BUNDLE_IS_VIEW_PAGER";
	/**
	 * Bundle keys shared by the clock tasks and their handlers; the countdown uses DAYS, HRS, MIN
	 * and SEC, the period clock MIN, SEC and CS for minutes, seconds and hundredths.
	 */
	private static final String DAYS = "DAYS";
	private static final String HRS = "HRS";
	private static final String MIN = "MIN";
	private static final String CS = "CS";
	private static final String SEC = "SEC";
	/**
	 * Colour tags for setViewTextColor, which compares them by reference, so callers must pass
	 * these constants themselves.
	 */
	public static final String TAG_BLUE_MATCH_CLOCK = "TAG_BLUE_MATCH_CLOCK";
	public static final String TAG_RED_MATCH_CLOCK = "TAG_RED_MATCH_CLOCK";
	public static final String TAG_GREY_MATCH_CLOCK = "TAG_GREY_MATCH_CLOCK";

	/**
	 * Period lengths in minutes; once the running minute count reaches the current one, the period
	 * clock turns red.
	 */
	private static final int LENGTH_NORMAL_PERIOD = 45;
	private static final int LENGTH_EXTRA_PERIOD = 15;
	/**
	 * Message.what codes; CHANGE_TIME is used by both clocks, but each posts to its own handler,
	 * so the codes never meet in one switch.
	 */
	private static final int CHANGE_TEXT_COLOR = 1;
	private static final int ON_FINISH = 2;
	private static final int SET_VIEW = 3;
	private static final int CHANGE_TIME = 0;

	/**
	 * Identify the team and edition; sent with every dashboard and badge request and passed on as
	 * Intent extras.
	 */
	private String teamName;
	private int teamId;
	private int editionId;
	private String editionName;
	/**
	 * isTeamContainer picks the layout; isViewPager gates only the team-profile click.
	 */
	private boolean isTeamContainer;
	private boolean isViewPager;

	/**
	 * Last dashboard reply; null until the first one arrives, and most value setters do nothing
	 * while it is null.
	 */
	private DashboardItem dashboardItem = null;
	private DownloadService downloadService;
	private View rootView;
	/**
	 * Recreated on each onStart, so every binding has its own connection object for the matching
	 * unbind.
	 */
	private GolerConnection mConnection;
	/**
	 * Polls the service; requestDashboardInfo makes a new Timer on each service connection.
	 */
	private Timer refreshTimer;
	/**
	 * Replies from DownloadService come back to ClientHandler through this messenger.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	private Drawable teamBadge;
	/**
	 * True from onServiceConnected until onStop or a disconnect; ClientHandler ignores replies
	 * while it is false.
	 */
	boolean mBound = false;
	/**
	 * One Timer serves the period clock for the fragment's whole life. A cancelled TimerTask can't
	 * be scheduled again, so each clock start builds a new task, and purge drops cancelled ones
	 * from the queue.
	 */
	private Timer matchProgressTimer = new Timer();
	private MatchProgressTimerTask matchProgressTimerTask = null;
	private RefreshTimerTask refreshTimerTask = null;
	MatchCountDownTimer matchCountDownTimer = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so clock
	 * updates posted here run there rather than on the Timer thread.
	 */
	private TimerHandler timerHandler = new TimerHandler();
	private CountDownHandler countDownHandler = new CountDownHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state overrides anything set through the setters before this view was made.
		if (savedInstanceState != null) {
			isTeamContainer = savedInstanceState
					.getBoolean(BUNDLE_IS_TEAM_CONTAINER);
			isViewPager = savedInstanceState.getBoolean(BUNDLE_IS_VIEW_PAGER);
			teamName = savedInstanceState.getString(BUNDLE_TEAM_NAME);
			teamId = savedInstanceState.getInt(BUNDLE_TEAM_ID);
			editionId = savedInstanceState.getInt(BUNDLE_EDITION_ID);
			editionName = savedInstanceState.getString(BUNDLE_EDITION_NAME);
		}

		// Without a team only the placeholder layout is shown; its image and its label both open
		// team search.
		if (!isTeamContainer) {
			// No team
			rootView = inflater.inflate(R.layout.fragment_dashboard_new_team,
					container, false);

			ImageView iv = (ImageView) rootView.findViewById(R.id.new_team_sign);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SearchTeamActivity.class);
					startActivity(intent);
				}
			});

			TextView tv = (TextView) rootView.findViewById(R.id.new_team_label);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SearchTeamActivity.class);
					startActivity(intent);
				}
			});
		} else {
			// Has team
			rootView = inflater.inflate(R.layout.fragment_dashboard_team,
					container, false);

			// Tapping the team block opens the team profile only when the fragment is shown in a
			// view pager.
			LinearLayout ll = (LinearLayout) rootView
					.findViewById(R.id.dashboard_team_ll);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isViewPager) {
						Intent intent = new Intent(getActivity(),
								TeamProfileActivity.class);
						intent.putExtra(TEAM_ID_TAG, teamId);
						intent.putExtra(EDITION_ID_TAG, editionId);
						intent.putExtra(TEAM_NAME_TAG, teamName);
						startActivity(intent);
					}
				}
			});

			TextView tv = (TextView) rootView.findViewById(R.id.position);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks before the first dashboard reply do nothing. The phase comes from the
					// live match, else the next one, else the previous one, and is passed with the
					// edition to the results table.
					if(dashboardItem != null) {
					String phase;
					if (dashboardItem.hasLiveMatch()) {
						phase = dashboardItem.getLiveMatch().getPhase();
					} else if (dashboardItem.hasNextMatch()) {
						phase = dashboardItem.getNextMatch().getPhase();
					} else {
						phase = dashboardItem.getPreviousMatch().getPhase();
					}
					Intent intent = new Intent(getActivity(),
							TeamResultsActivity.class);
					intent.putExtra("TAG_TABLE", true);
					intent.putExtra(TEAM_ID_TAG, teamId);
					intent.putExtra(EDITION_ID_TAG, editionId);
					intent.putExtra(PHASE_TAG, phase);
					intent.putExtra(EDITION_NAME_TAG, editionName);
					startActivity(intent);
					}
				}
			});
			
			RelativeLayout rl = (RelativeLayout) rootView
					.findViewById(R.id.next_game_layout);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same phase choice as the rank click, but this passes a different boolean
					// extra so the results view rather than the table is opened.
					if(dashboardItem != null) {
					String phase;
					if (dashboardItem.hasLiveMatch()) {
						phase = dashboardItem.getLiveMatch().getPhase();
					} else if (dashboardItem.hasNextMatch()) {
						phase = dashboardItem.getNextMatch().getPhase();
					} else {
						phase = dashboardItem.getPreviousMatch().getPhase();
					}
					Intent intent = new Intent(getActivity(),
							TeamResultsActivity.class);
					intent.putExtra("TAG_RESULLTS", true);
					intent.putExtra(EDITION_ID_TAG, editionId);
					intent.putExtra(TEAM_ID_TAG, teamId);
					intent.putExtra(PHASE_TAG, phase);
					intent.putExtra(EDITION_NAME_TAG, editionName);
					startActivity(intent);
					}
				}
			});

			LinearLayout ll1 = (LinearLayout) rootView
					.findViewById(R.id.timer_ll);
			ll1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clock block opens the match its clock refers to: the live match first,
					// then the next, then the previous.
					if(dashboardItem != null) {
					int match_id;
					if (dashboardItem.getLiveMatch() != null)
						match_id = dashboardItem.getLiveMatch().getMatchId();
					else if (dashboardItem.getNextMatch() != null)
						match_id = dashboardItem.getNextMatch().getMatchId();
					else
						match_id = dashboardItem.getPreviousMatch()
								.getMatchId();
					Intent intent = new Intent(getActivity(),
							MatchProfileActivity.class);
					intent.putExtra(MATCH_ID_TAG, match_id);
					startActivity(intent);
					}
				}
			});

			LinearLayout ll2 = (LinearLayout) rootView
					.findViewById(R.id.last_game_score_ll);
			ll2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The score block prefers the previous match over the next one, the same order
					// updateEntireView uses to fill the score slot.
					if(dashboardItem != null) {
					int match_id;
					if (dashboardItem.getLiveMatch() != null)
						match_id = dashboardItem.getLiveMatch().getMatchId();
					else if (dashboardItem.getPreviousMatch() != null)
						match_id = dashboardItem.getPreviousMatch()
								.getMatchId();
					else
						match_id = dashboardItem.getNextMatch().getMatchId();
					Intent intent = new Intent(getActivity(),
							MatchProfileActivity.class);
					intent.putExtra(MATCH_ID_TAG, match_id);
					startActivity(intent);
					}
				}
			});

		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start binds again with a fresh connection; unbinding in onStop uses this same
		// object.
		mConnection = new GolerConnection();
		Intent intent = new Intent(getActivity(), DownloadService.class);
		// A new binding is made on every start. onStop releases it, even while still pending.
		getActivity().bindService(intent, mConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing mBound makes ClientHandler drop any dashboard or badge reply that arrives after
		// the unbind.
		if (mConnection != null) {
			getActivity().unbindService(mConnection);
			mBound = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Live-period, countdown and refresh tasks stop while paused. onResume rebuilds the clock
		// from the cached item.
		if (matchProgressTimerTask != null) {
            matchProgressTimerTask.cancel();
            matchProgressTimerTask = null;
        }
		// Polling stops here as well; it restarts only when a new binding connects, since onResume
		// doesn't call requestDashboardInfo.
		if (refreshTimerTask != null) {
			refreshTimerTask.cancel();
			refreshTimerTask = null;
		}
		if (matchCountDownTimer != null) {
			matchCountDownTimer.cancel();
			matchCountDownTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the clock from the cached item, restarting the countdown or period clock that
		// onPause cancelled without waiting for the next poll.
		if(dashboardItem != null)
			loadDashboard(dashboardItem);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(BUNDLE_IS_TEAM_CONTAINER, isTeamContainer);
		outState.putBoolean(BUNDLE_IS_VIEW_PAGER, isViewPager);
		outState.putString(BUNDLE_TEAM_NAME, teamName);
		outState.putInt(BUNDLE_TEAM_ID, teamId);
		outState.putInt(BUNDLE_EDITION_ID, editionId);
		outState.putString(BUNDLE_EDITION_NAME, editionName);
	}

	/**
	 * The first poll runs at once and later ones 60 s after each run (fixed delay). Without a team
	 * nothing is requested.
	 */
	private void requestDashboardInfo() {
		if (isTeamContainer) {
			refreshTimer = new Timer();
			refreshTimerTask = new RefreshTimerTask();
			refreshTimer.schedule(refreshTimerTask, 0, 60000);
		}
	}

	/**
	 * With no live match this counts down to the next one, or shows the end-of-season view when
	 * there is none. A live match in progress gets a running clock from its current period's
	 * start, and an interval gets the frozen half-time view. Other live status codes and unknown
	 * period codes leave the clock as it was.
	 */
	private void loadDashboard(DashboardItem item) {
		setEditionName(item);

		if (item.getLiveMatch() == null) {
			if (item.getNextMatch() != null) {
				setMatchTimerClock(item.getTeamId(), item.getNextMatch()
						.getLocalStartTime());
			} else {
				setViewEndOfSeason();
			}
		} else {
			LiveMatchItem liveMatchItem = item.getLiveMatch();
			switch (liveMatchItem.getLiveStatusCodeR()) {
			case DashboardItem.LSC_LIVE_IN_PROGRESS: {
				// Each period counts from its own start time, so the second half shows minutes
				// since the restart rather than since kick-off.
				int periodCode = liveMatchItem.getPeriodCode();
				if (periodCode == DashboardItem.PERIOD_CODE_1ST_HALF) {
					String periodValue = getActivity().getResources()
							.getString(R.string.frst);
					String periodLabel = getActivity().getResources()
							.getString(R.string.period_label_half);
					setMatchPeriodProgressClock(
							liveMatchItem.getLocalStartTime(), periodValue,
							periodLabel, LENGTH_NORMAL_PERIOD);
				} else if (periodCode == DashboardItem.PERIOD_CODE_2ND_HALF) {
					String periodValue = getActivity().getResources()
							.getString(R.string.scnd);
					String periodLabel = getActivity().getResources()
							.getString(R.string.period_label_half);
					setMatchPeriodProgressClock(
							liveMatchItem.getLocalStartTime2ndHalf(),
							periodValue, periodLabel, LENGTH_NORMAL_PERIOD);
				} else if (periodCode == DashboardItem.PERIOD_CODE_1ST_EXTRA_TIME) {
					String periodValue = getActivity().getResources()
							.getString(R.string.frst);
					String periodLabel = getActivity().getResources()
							.getString(R.string.period_label_extra_time);
					setMatchPeriodProgressClock(
							liveMatchItem.getLocalStartTime1stExtra(),
							periodValue, periodLabel, LENGTH_EXTRA_PERIOD);
				} else if (periodCode == DashboardItem.PERIOD_CODE_2ND_EXTRA_TIME) {
					String periodValue = getActivity().getResources()
							.getString(R.string.scnd);
					String periodLabel = getActivity().getResources()
							.getString(R.string.period_label_extra_time);
					setMatchPeriodProgressClock(
							liveMatchItem.getLocalStartTime2ndExtra(),
							periodValue, periodLabel, LENGTH_EXTRA_PERIOD);
				} else if (periodCode == DashboardItem.PERIOD_CODE_PENALTY_SHOOTOUT) {
					String periodLabel = getActivity().getResources()
							.getString(R.string.period_label_penalties);
					setMatchPeriodPenaltyClock(periodLabel);
				}
				break;
			}
			case DashboardItem.LSC_LIVE_INTERVAL:
				setMatchIntervalClock();
				break;
			}
		}
	}

	/**
	 * timer is the millis left until kick-off; a match two hours away gives about 7,200,000 ms,
	 * ticked down once a second.
	 */
	private void setMatchTimerClock(int teamId, long matchTime) {
		Calendar cal = Calendar.getInstance();
		long todayTime = cal.getTimeInMillis();
		long timer = matchTime - todayTime;
		// One countdown at a time: a refresh replaces the running one.
		if (matchCountDownTimer != null)
			matchCountDownTimer.cancel();
		matchCountDownTimer = new MatchCountDownTimer(timer,
				1000);
		matchCountDownTimer.start();
	}

	/**
	 * matchTime is the millis since the period started. The old task is cancelled and purged, and
	 * the labels are switched to minutes, seconds and hundredths before the first tick. The new
	 * task runs every 10 ms at fixed rate, so late runs are caught up and the count keeps pace
	 * with wall time.
	 */
	private void setMatchPeriodProgressClock(long startTime,
			String periodValue, String periodLabel, int periodLength) {
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		long matchTime = currentTime - startTime;
		// date is the current instant, so the new task's first run is due immediately.
		Date date = cal.getTime();
		if (matchProgressTimerTask != null) {
			matchProgressTimerTask.cancel();
		}
		matchProgressTimerTask = null;
		matchProgressTimer.purge();
		setViewMatchInProgress(periodValue, periodLabel);
		matchProgressTimerTask = new MatchProgressTimerTask(matchTime,periodLength);
		matchProgressTimer.scheduleAtFixedRate(matchProgressTimerTask, date, 10);
	}

	/**
	 * Half-time freezes the clock: the period task is stopped and the interval view shows zeros,
	 * with no new task.
	 */
	private void setMatchIntervalClock() {
		if (matchProgressTimerTask != null) {
			matchProgressTimerTask.cancel();
		}
		matchProgressTimerTask = null;
		matchProgressTimer.purge();
		setViewMatchInterval();
	}

	private void setMatchPeriodPenaltyClock(String periodLabel) {
		if (matchProgressTimerTask != null) {
			matchProgressTimerTask.cancel();
		}
		matchProgressTimerTask = null;
		matchProgressTimer.purge();
		setViewMatchInPenaltyShootout(periodLabel);
	}

	/**
	 * Countdown layout: the day slot shows the day count and the three counters show hours,
	 * minutes and seconds in blue. Runs once per countdown, from its first tick through SET_VIEW.
	 */
	private void setViewMatchTimer() {
		/**********************Set text**********************/
		setGameScoreTitle(getActivity().getResources().getString(
				R.string.title_last_game));
		setTextViewVisibility(R.id.counter_header_label, View.VISIBLE);
		setTimerTitle(getActivity().getResources().getString(
				R.string.time_before_next_match));
		setTextViewVisibility(R.id.current_match_day_counter_value, View.VISIBLE);
		setTextViewVisibility(R.id.current_match_day_counter_label,
				View.VISIBLE);
		setMatchCounterLabelDays(getActivity().getResources().getString(
				R.string.day_label));
		setViewTextColor(R.id.current_match_day_counter_label,
				TAG_GREY_MATCH_CLOCK);

		setViewVisibility(R.id.timer_penalty_label, View.GONE);

		setViewVisibility(R.id.hr_counter_ll, View.VISIBLE);
		setTextViewVisibility(R.id.hr_label, View.VISIBLE);
		setViewTextColor(R.id.hr_counter, TAG_BLUE_MATCH_CLOCK);
		setMatchCounterLabelHrs(getActivity().getResources().getString(
				R.string.hr_label));
		setViewVisibility(R.id.min_counter_ll, View.VISIBLE);
		setTextViewVisibility(R.id.min_label, View.VISIBLE);

		setViewTextColor(R.id.min_counter, TAG_BLUE_MATCH_CLOCK);
		setMatchCounterLabelMin(getActivity().getResources().getString(
				R.string.min_label));
		setViewVisibility(R.id.sec_counter_ll, View.VISIBLE);
		setMatchCounterLabelSec(getActivity().getResources().getString(
				R.string.sec_label));
		setViewTextColor(R.id.sec_counter, TAG_BLUE_MATCH_CLOCK);
		setTextViewVisibility(R.id.sec_label, View.VISIBLE);

		setViewVisibility(R.id.timer_div1_v, View.VISIBLE);
		setViewVisibility(R.id.timer_div2_v, View.VISIBLE);

	}

	/**
	 * Running-clock layout: the day slot shows the period name and label, and the three counters
	 * are relabelled minutes, seconds and hundredths. This matches TimerHandler, which writes MIN,
	 * SEC and CS into the hour, minute and second counters.
	 */
	private void setViewMatchInProgress(String periodValue, String periodLabel) {
		/**********************Set text**********************/
		setGameScoreTitle(getActivity().getResources().getString(
				R.string.title_live_game));
		setTextViewVisibility(R.id.counter_header_label, View.VISIBLE);
		setTimerTitle(getActivity().getResources().getString(
				R.string.now_playing));

		setTextViewVisibility(R.id.current_match_day_counter_value, View.VISIBLE);
		setTextViewVisibility(R.id.current_match_day_counter_label,
				View.VISIBLE);
		setMatchCounterDays(periodValue);
		setMatchCounterLabelDays(periodLabel);
		setViewTextColor(R.id.current_match_day_counter_label,
				TAG_GREY_MATCH_CLOCK);

		setViewVisibility(R.id.timer_penalty_label, View.GONE);
		setViewVisibility(R.id.hr_counter_ll, View.VISIBLE);
		setTextViewVisibility(R.id.hr_label, View.VISIBLE);
		setMatchCounterLabelHrs(getActivity().getResources().getString(
				R.string.min_label));
		setViewTextColor(R.id.hr_counter, TAG_BLUE_MATCH_CLOCK);

		setViewVisibility(R.id.min_counter_ll, View.VISIBLE);
		setTextViewVisibility(R.id.min_label, View.VISIBLE);
		setMatchCounterLabelMin(getActivity().getResources().getString(
				R.string.sec_label));
		setViewTextColor(R.id.min_counter, TAG_BLUE_MATCH_CLOCK);

		setViewVisibility(R.id.sec_counter_ll, View.VISIBLE);
		setTextViewVisibility(R.id.sec_label, View.VISIBLE);
		setMatchCounterLabelSec(getActivity().getResources().getString(
				R.string.cs_label));
		setViewTextColor(R.id.sec_counter, TAG_BLUE_MATCH_CLOCK);


		setViewVisibility(R.id.timer_div1_v, View.VISIBLE);
		setViewVisibility(R.id.timer_div2_v, View.VISIBLE);

	}

	/**
	 * Half-time layout: the day slot shows the half and time strings and every counter reads 00 in
	 * blue.
	 */
	private void setViewMatchInterval() {
		/**********************Set text**********************/
		setGameScoreTitle(getActivity().getResources().getString(
				R.string.title_live_game));
		setTextViewVisibility(R.id.counter_header_label, View.VISIBLE);
		setTimerTitle(getActivity().getResources().getString(
				R.string.now_playing));

		setTextViewVisibility(R.id.current_match_day_counter_value, View.VISIBLE);

		setTextViewVisibility(R.id.current_match_day_counter_label,
				View.VISIBLE);
		setMatchCounterDays(getActivity().getResources().getString(
				R.string.half));
		setMatchCounterLabelDays(getActivity().getResources().getString(
				R.string.time));

		setViewVisibility(R.id.timer_penalty_label, View.GONE);

		setTextViewVisibility(R.id.hr_label, View.VISIBLE);
		setViewTextColor(R.id.hr_counter, TAG_BLUE_MATCH_CLOCK);
		setMatchCounterLabelHrs(getActivity().getResources().getString(
				R.string.min_label));
		setMatchCounterHrs(0);

		setTextViewVisibility(R.id.min_label, View.VISIBLE);
		setViewTextColor(R.id.min_counter, TAG_BLUE_MATCH_CLOCK);
		setMatchCounterLabelMin(getActivity().getResources().getString(
				R.string.sec_label));
		setMatchCounterMins(0);

		setTextViewVisibility(R.id.sec_label, View.VISIBLE);
		setViewTextColor(R.id.sec_counter, TAG_BLUE_MATCH_CLOCK);
		setMatchCounterLabelSec(getActivity().getResources().getString(
				R.string.cs_label));
		setMatchCounterSecs(0);

		setViewVisibility(R.id.timer_div1_v, View.VISIBLE);
		setViewVisibility(R.id.timer_div2_v, View.VISIBLE);
	}

	/**
	 * Penalty layout: the day value and label are hidden, the penalty label is shown, and the
	 * counters sit at 00 in red.
	 */
	private void setViewMatchInPenaltyShootout(String periodLabel) {
		/**********************Set text**********************/
		setGameScoreTitle(getActivity().getResources().getString(
				R.string.title_live_game));
		setTextViewVisibility(R.id.counter_header_label, View.VISIBLE);
		setTimerTitle(getActivity().getResources().getString(
				R.string.now_playing));

		setTextViewVisibility(R.id.current_match_day_counter_value, View.GONE);

		setTextViewVisibility(R.id.current_match_day_counter_label,
				View.GONE);

		setViewVisibility(R.id.timer_penalty_label, View.VISIBLE);

		setTextViewVisibility(R.id.hr_label, View.VISIBLE);
		setMatchCounterLabelHrs(getActivity().getResources().getString(
				R.string.min_label));
		setViewTextColor(R.id.hr_counter, TAG_RED_MATCH_CLOCK);
		setMatchCounterHrs(0);

		setTextViewVisibility(R.id.min_label, View.VISIBLE);
		setMatchCounterLabelMin(getActivity().getResources().getString(
				R.string.sec_label));
		setViewTextColor(R.id.min_counter, TAG_RED_MATCH_CLOCK);
		setMatchCounterMins(0);

		setTextViewVisibility(R.id.sec_label, View.VISIBLE);
		setMatchCounterLabelSec(getActivity().getResources().getString(
				R.string.cs_label));
		setViewTextColor(R.id.sec_counter, TAG_RED_MATCH_CLOCK);
		setMatchCounterSecs(0);

		setViewVisibility(R.id.timer_div1_v, View.VISIBLE);
		setViewVisibility(R.id.timer_div2_v, View.VISIBLE);
	}

	/**
	 * The penalty label is reused for the end-of-season message, while all counter groups and both
	 * dividers are hidden.
	 */
	private void setViewEndOfSeason() {
		/**********************Set text**********************/
		setGameScoreTitle(getActivity().getResources().getString(
				R.string.title_last_game));
		setTextViewVisibility(R.id.counter_header_label, View.VISIBLE);
		setTimerTitle(getActivity().getResources().getString(
				R.string.end_of_season));

		setTextViewVisibility(R.id.current_match_day_counter_value, View.GONE);

		setTextViewVisibility(R.id.current_match_day_counter_label,
				View.GONE);

		setViewVisibility(R.id.timer_penalty_label, View.VISIBLE);
		updateTextView(
				R.id.timer_penalty_label,
				getActivity().getResources().getString(
						R.string.end_of_season_msg));
		setViewTextColor(R.id.timer_penalty_label, TAG_BLUE_MATCH_CLOCK);
		setViewVisibility(R.id.hr_counter_ll, View.GONE);
		setViewVisibility(R.id.min_counter_ll, View.GONE);
		setViewVisibility(R.id.sec_counter_ll, View.GONE);
		setViewVisibility(R.id.timer_div1_v, View.GONE);
		setViewVisibility(R.id.timer_div2_v, View.GONE);

	}

	/**
	 * Only stores the values; nothing is redrawn or requested until the next poll.
	 */
	public void setTeam(int teamId, String teamName, int editionId) {
		this.teamId = teamId;
		this.teamName = teamName;
		this.editionId = editionId;
	}

	public void setIsTeamContainer(boolean isTeamContainer) {
		this.isTeamContainer = isTeamContainer;
	}

	/**
	 * Ignored until the first dashboard reply, like the other value setters guarded by
	 * dashboardItem.
	 */
	public void setTeamName(String name) {
		if(dashboardItem != null)
			updateView(R.id.team_name, name);
	}

	/**
	 * editionName follows the competition of the live match, else the next, else the previous one;
	 * with no cached item it is left unchanged.
	 */
	private void setEditionName() {
		if (dashboardItem != null) {
			if (dashboardItem.hasLiveMatch()) {
				editionName = dashboardItem.getLiveMatch().getCompetition();
			} else if (dashboardItem.hasNextMatch()) {
				editionName = dashboardItem.getNextMatch().getCompetition();
			} else {
				editionName = dashboardItem.getPreviousMatch().getCompetition();
			}
		}
	}

	private void setEditionName(DashboardItem item) {
		if (item != null) {
			if (item.hasLiveMatch()) {
				editionName = dashboardItem.getLiveMatch().getCompetition();
			} else if (item.hasNextMatch()) {
				editionName = dashboardItem.getNextMatch().getCompetition();
			} else {
				editionName = dashboardItem.getPreviousMatch().getCompetition();
			}
		}
	}

	public void setLastGameHomeTeamShort(String value) {
		if(dashboardItem != null)
			updateView(R.id.last_game_home_acronym, value);
	}

	public void setLastGameResultHomeGoals(String value) {
		if(dashboardItem != null)
			updateView(R.id.last_game_home_score, value);
	}

	public void setLastGameAwayTeamShort(String value) {
		if(dashboardItem != null)
			updateView(R.id.last_game_away_acronym, value);
	}

	public void setLastGameResultAwayGoals(String value) {
		if(dashboardItem != null)
			updateView(R.id.last_game_away_score, value);
	}

	public void setNextGameHomeTeamShort(String value) {
		if(dashboardItem != null)
			updateView(R.id.next_game_home_team, value);
	}

	public void setNextGameAwayTeamShort(String value) {
		if(dashboardItem != null)
			updateView(R.id.next_game_away_team, value);
	}

	public void setStadium(String value) {
		if(dashboardItem != null)
			updateView(R.id.stadium_name, value);
	}

	public void setDomesticCompetitionName(String value) {
		if(dashboardItem != null)
			updateView(R.id.league_name, value);
	}

	public void setDomesticCompetitionStage(String value) {
		if(dashboardItem != null)
			updateView(R.id.title_current_position, value);
	}

	/**
	 * A null drawable leaves the badge already shown in place.
	 */
	public void setTeamBadge(Drawable value) {
		if (value != null)
			updateImageView(R.id.dashboard_team_badge_iv, value);
	}

	/**
	 * Rank "3" and count "20" give "3/20"; a null part prints as "null" by string concatenation.
	 */
	public void setRank(String rank, String totalTeamCount) {
		String rankString = "";
		rankString += rank;
		rankString += "/";
		rankString += totalTeamCount;
		if(dashboardItem != null)
			updateView(R.id.position, rankString);
	}

	public void setMatchCounterLabelDays(String value) {
		if(dashboardItem != null)
			updateView(R.id.current_match_day_counter_label, value);
	}

	/**
	 * Counters are padded to two digits: 7 shows as 07, while 123 stays 123.
	 */
	public void setMatchCounterDays(int value) {
		if(dashboardItem != null)
			updateView(R.id.current_match_day_counter_value, intToString(value, 2));
	}

	public void setMatchCounterDays(String value) {
		if(dashboardItem != null)
			updateView(R.id.current_match_day_counter_value, value);
	}

	public void setMatchCounterHrs(int value) {
		if(dashboardItem != null)
			updateView(R.id.hr_counter, intToString(value, 2));
	}

	public void setMatchCounterMins(int value) {
		if(dashboardItem != null)
			updateView(R.id.min_counter, intToString(value, 2));
	}

	public void setMatchCounterSecs(int value) {
		if(dashboardItem != null)
			updateView(R.id.sec_counter, intToString(value, 2));
	}

	/**
	 * The label setters write whenever rootView exists, without the dashboardItem check the value
	 * setters have.
	 */
	public void setMatchCounterLabelSec(String value) {
		updateView(R.id.sec_label, value);
	}

	public void setMatchCounterLabelMin(String value) {
		updateView(R.id.min_label, value);
	}

	public void setMatchCounterLabelHrs(String value) {
		updateView(R.id.hr_label, value);
	}

	public void setMatchCounterLabelDay(String value) {
		updateView(R.id.current_match_day_counter_label, value);
	}

	/**
	 * Skipped before onCreateView sets rootView; the id must exist in the inflated layout, and
	 * updateTextView is the variant that tolerates a missing view.
	 */
	private void updateView(int viewId, String value) {
		if (rootView != null) {
			TextView tv = (TextView) rootView.findViewById(viewId);
			tv.setText(value);
		}
	}

	private void updateImageView(int viewId, Drawable value) {
		if (rootView != null) {
			ImageView iv = (ImageView) rootView.findViewById(viewId);
			iv.setImageDrawable(value);
		}
	}

	private void updateView(int viewId, Drawable value) {
		if (rootView != null) {
			TextView tv = (TextView) rootView.findViewById(viewId);
			tv.setCompoundDrawablesWithIntrinsicBounds(value, null, null, null);
		}
	}

	public void setTextViewVisibility(int viewId, int visibilityValue) {
		if (rootView != null) {
			TextView tv = (TextView) rootView.findViewById(viewId);
			tv.setVisibility(visibilityValue);
		}
	}

	/**
	 * Takes any View, for the counter groups and dividers that aren't TextViews.
	 */
	public void setViewVisibility(int viewId, int visibilityValue) {
		if (rootView != null) {
			View tv = rootView.findViewById(viewId);
			tv.setVisibility(visibilityValue);
		}
	}

	public void updateTextView(int viewId, String value) {
		if (rootView != null) {
			TextView tv = (TextView) rootView.findViewById(viewId);
			if (tv != null)
				tv.setText(value);
		}
	}

	public DashboardItem getItem() {
		return dashboardItem;
	}

	public String getEditionName() {
		return editionName;
	}

	// set all values in one go when data changed
	private void updateEntireView() {
		// Needs a non-null dashboardItem, which ClientHandler assigns just before calling this.
		// The score slot shows the live match if any, else the previous one, else dashes.
		setTeamName(teamName);
		setRank(dashboardItem.getRankString(),
				dashboardItem.getOverRankString());
		if (dashboardItem.hasLiveMatch()) {
			LiveMatchItem liveMatch = dashboardItem.getLiveMatch();
			setLastGameHomeTeamShort(liveMatch.getHomeTeamShort());
			setLastGameResultHomeGoals(liveMatch.getHomeGoalsString());
			setLastGameAwayTeamShort(liveMatch.getAwayTeamShort());
			setLastGameResultAwayGoals(liveMatch.getAwayGoalsString());
			setDomesticCompetitionName(liveMatch.getCompetition());
			// The stage is written only for phases other than Regular, in any case; a regular
			// phase leaves whatever the stage view already showed.
			if (!liveMatch.getPhase().equalsIgnoreCase(PHASE_REGULAR))
				setDomesticCompetitionStage(liveMatch.getPhase());
		} else if (dashboardItem.hasPreviousMatch()) {
			PreviousMatchItem previousMatch = dashboardItem.getPreviousMatch();
			setLastGameHomeTeamShort(previousMatch.getHomeTeamShort());
			setLastGameResultHomeGoals(previousMatch.getHomeTeamGoalsString());
			setLastGameAwayTeamShort(previousMatch.getAwayTeamShort());
			setLastGameResultAwayGoals(previousMatch.getAwayTeamGoalsString());
			setDomesticCompetitionName(previousMatch.getCompetition());
			if (!previousMatch.getPhase().equalsIgnoreCase(PHASE_REGULAR))
				setDomesticCompetitionStage(previousMatch.getPhase());
		} else {
			setLastGameHomeTeamShort("-");
			setLastGameResultHomeGoals("-");
			setLastGameAwayTeamShort("-");
			setLastGameResultAwayGoals("-");
		}
		// The next match writes the competition name last, so its competition replaces the one
		// written for the live or previous match.
		if (dashboardItem.hasNextMatch()) {
			NextMatchItem nextMatch = dashboardItem.getNextMatch();
			setNextGameHomeTeamShort(nextMatch.getHomeTeamShort());
			setNextGameAwayTeamShort(nextMatch.getAwayTeamShort());
			setStadium(nextMatch.getStadium());
			setDomesticCompetitionName(nextMatch.getCompetition());
			if (!nextMatch.getPhase().equalsIgnoreCase(PHASE_REGULAR))
				setDomesticCompetitionStage(nextMatch.getPhase());
		} else {
			setNextGameHomeTeamShort("-");
			setNextGameAwayTeamShort("-");
			setStadium("-");
		}
	}

	/**
	 * Any tag not identical to the blue or red constant, including TAG_GREY_MATCH_CLOCK, gives
	 * grey.
	 */
	public void setViewTextColor(int viewId, String colorTag) {
		if (rootView != null) {
			TextView tv = (TextView) rootView.findViewById(viewId);
			if (colorTag == TAG_BLUE_MATCH_CLOCK)
				tv.setTextColor(getActivity().getResources().getColor(R.color.blue));
			else if (colorTag == TAG_RED_MATCH_CLOCK)
				tv.setTextColor(getActivity().getResources().getColor(R.color.red));
			else
				tv.setTextColor(getActivity().getResources().getColor(R.color.light_dark_grey));
		}
	}

	public void setTimerTitle(String value) {
		if(dashboardItem != null)
			updateView(R.id.counter_header_label, value);
	}

	/**
	 * Builds a pattern of digits zeros, "00" for 2, which pads to at least that many digits
	 * without cutting longer values: 5 → 05, -5 → -05, 123 → 123. The assert is checked only when
	 * assertions are enabled.
	 */
	private static String intToString(int num, int digits) {
		assert digits > 0 : "Invalid number of digits";
		char[] zeros = new char[digits];
		Arrays.fill(zeros, '0');
		DecimalFormat df = new DecimalFormat(String.valueOf(zeros));
		return df.format(num);
	}

	/**
	 * Requires onCreateView to have run, as rootView and the found view are used unchecked.
	 */
	public void setCustomViewText(int viewId, String value) {
		TextView tv = (TextView) rootView.findViewById(viewId);
		tv.setText(value);
	}

	public void setGameScoreTitle(String value) {
		if(dashboardItem != null)
			updateView(R.id.title_last_game, value);
	}

	public void setIsViewPager(boolean value) {
		isViewPager = value;
	}

	/**
	 * Counts down to kick-off in one-second ticks, posting each split-up value to
	 * CountDownHandler.
	 */
	class MatchCountDownTimer extends CountDownTimer {
		private boolean firstPass = true;

		public MatchCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// On the first tick any leftover period clock is stopped and the countdown layout is
			// set, so a live clock can't keep overwriting the counters.
			if(firstPass) {
				if(matchProgressTimerTask != null) {
					matchProgressTimerTask.cancel();
					matchProgressTimer.purge();
					matchProgressTimerTask = null;
				}
				Message message = new Message();
				message.what = SET_VIEW;
				countDownHandler.sendMessage(message);
				firstPass = false;
			}
			// millis to days
			int days = (int) Math.floor(millisUntilFinished / 86400000);
			// The L suffix keeps days × 86,400,000 in long; as int arithmetic it would overflow
			// from 25 days up.
			millisUntilFinished -= (days * 86400000L);
			// millis to hrs
			int hrs = (int) Math.floor(millisUntilFinished / 3600000);
			millisUntilFinished -= (hrs * 3600000);
			// millis to mins
			int mins = (int) Math.floor(millisUntilFinished / 60000);
			millisUntilFinished -= (mins * 60000);
			// millis to secs
			int secs = (int) Math.floor(millisUntilFinished / 1000);

			// For 90,061,500 ms left this gives 1 day, 1 h, 1 min and 1 s, dropping the last 500
			// ms; the long division already truncates, so Math.floor changes nothing.
			Bundle bundle = new Bundle();
			bundle.putInt(DAYS, days);
			bundle.putInt(HRS, hrs);
			bundle.putInt(MIN, mins);
			bundle.putInt(SEC, secs);

			Message message = new Message();
			message.setData(bundle);
			message.what = CHANGE_TIME;
			countDownHandler.sendMessage(message);
		};

		@Override
		public void onFinish() {
			Message message = new Message();
			message.what = ON_FINISH;
			countDownHandler.sendMessage(message);
			cancel();
		}
	};

	/**
	 * Counts a period's elapsed time in 10 ms steps on the Timer thread and posts minutes, seconds
	 * and hundredths to TimerHandler.
	 */
	class MatchProgressTimerTask extends TimerTask {
		private int timeCs;
		private int timeSecs;
		private int timeMins;
		private long time;
		private int periodLength;
		private boolean firstPass = true;

		/**
		 * Only the part of matchTime inside the current hour and minute is kept. For 754,320 ms
		 * since the period start, hundredths = 32, seconds = 754 % 60 = 34, minutes = 12 and time
		 * starts at 3432, the elapsed hundredths within the minute counted in 10 ms ticks. The
		 * casts bind before %, so each value is truncated first.
		 */
		protected MatchProgressTimerTask(long matchTime, int periodLength) {
			this.periodLength = periodLength;
			double matchTimeCs = matchTime / 10.0;
			double matchTimeSecs = matchTime / 1000.0;
			double matchTimeMins = matchTime / 60000.0;
			timeCs = (int) matchTimeCs % 100;
			timeSecs = (int) matchTimeSecs % 60;
			timeMins = (int) matchTimeMins % 60;
			time = timeSecs * 100 + timeCs;
		}

		@Override
		public void run() {
			// time grows by one per 10 ms tick, so a multiple of 6000 marks a whole minute and a
			// multiple of 100 a whole second, when timeCs wraps. Starting at 3432, the minute rolls
			// over after 2568 ticks, about 26 s. firstPass keeps a first run that starts on a whole
			// second from counting an extra second or minute.
			if ((time % 6000) == 0 && !firstPass) {
				timeMins++;
			}

			// Once the minutes reach the period length, 45 in a half or 15 in extra time, each
			// tick asks TimerHandler to turn the counters red.
			if(timeMins >= periodLength) {
				Message message = new Message();
				message.what = CHANGE_TEXT_COLOR;
				timerHandler.sendMessage(message);
			}

			if ((time % 100) == 0 && !firstPass) {
				timeSecs++;
			}

			// time % 100 equals timeCs throughout, so the second advances on the same tick that
			// timeCs resets to 0. Seconds wrap before being posted, so 60 never shows, while
			// timeCs reaches 100 only after posting and is reset on the next run.
			if (timeSecs >= 60) {
				timeSecs = 0;
			}

			if (timeCs >= 100) {
				timeCs = 0;
			}

			Bundle bundle = new Bundle();
			bundle.putInt(MIN, timeMins);
			bundle.putInt(SEC, timeSecs);
			bundle.putInt(CS, timeCs);

			Message message = new Message();
			message.setData(bundle);
			message.what = CHANGE_TIME;
			timerHandler.sendMessage(message);
			firstPass = false;
			// Both counters advance after posting, so the first values sent are those computed in
			// the constructor.
			time += 1;
			timeCs++;
		}
	}

	/**
	 * ServiceConnection callbacks arrive on the main thread, so mBound is already true when
	 * ClientHandler handles any reply queued to it, even though polling is scheduled first.
	 */
	class GolerConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
			downloadService = binder.getService();
			// Polling starts as soon as the service is reachable; each new binding after onStart
			// starts a fresh Timer.
			requestDashboardInfo();
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the service reference and makes ClientHandler drop further replies.
			mBound = false;
			downloadService = null;
		}
	}

	/**
	 * Runs on refreshTimer's thread; each run asks the service for the dashboard and the badge,
	 * passing recieverMessenger for the replies.
	 */
	class RefreshTimerTask extends TimerTask {

		public RefreshTimerTask() {

		}

		@Override
		public void run() {
			downloadService.requestDashboard(recieverMessenger, teamId,
					editionId);
			downloadService.requestTeamBadge(recieverMessenger, teamId);
		}
	}

	class ClientHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Replies after unbinding, or while the fragment has no activity, are ignored, as the
			// view helpers call getActivity().
			if (mBound && getActivity() != null) {
				switch (msg.what) {
				case DownloadService.CASE_REQUEST_DASHBOARD:
					// A failed request replies with a null obj: the card keeps what it shows.
					if (msg.obj == null)
						break;
					// The cached item drives the whole card: the team name is copied in, the
					// edition name and every text are rewritten, then the clock is rebuilt.
					dashboardItem = (DashboardItem) msg.obj;
					dashboardItem.setTeamName(teamName);
					setEditionName();
					updateEntireView();
					loadDashboard(dashboardItem);
					break;
				case DownloadService.CASE_REQUEST_TEAM_BADGE:
					// The drawable is kept in teamBadge and shown only if non-null.
					teamBadge = (Drawable) msg.obj;
					setTeamBadge(teamBadge);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		}
	}

	/*
	 * Handle match progress timer
	 */
	class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				switch (msg.what) {
				// The period clock's minutes, seconds and hundredths go into the hour, minute and
				// second counters, which setViewMatchInProgress relabelled to match.
				case CHANGE_TIME:
					Bundle handlerBundle = msg.getData();
					setMatchCounterHrs(handlerBundle.getInt(MIN));
					setMatchCounterMins(handlerBundle.getInt(SEC));
					setMatchCounterSecs(handlerBundle.getInt(CS));
					break;
				case CHANGE_TEXT_COLOR:
					// if overtime
					setViewTextColor(R.id.hr_counter, TAG_RED_MATCH_CLOCK);
					setViewTextColor(R.id.min_counter, TAG_RED_MATCH_CLOCK);
					setViewTextColor(R.id.sec_counter, TAG_RED_MATCH_CLOCK);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		}

	}

	/*
	 * Handle countdown timer
	 */
	class CountDownHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				switch (msg.what) {
				case CHANGE_TIME:
					Bundle handlerBundle = msg.getData();
					// Countdown values map one to one onto the day, hour, minute and second
					// counters.
					setMatchCounterDays(handlerBundle.getInt(DAYS));
					setMatchCounterHrs(handlerBundle.getInt(HRS));
					setMatchCounterMins(handlerBundle.getInt(MIN));
					setMatchCounterSecs(handlerBundle.getInt(SEC));
					break;
				case ON_FINISH:
					setMatchCounterSecs(0);
					setTimerTitle(getActivity().getResources().getString(
							R.string.start_soon));
					break;
				// Sent once per countdown, from its first tick, before any CHANGE_TIME from that
				// countdown is handled.
				case SET_VIEW:
					setViewMatchTimer();
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		}

	}
}
