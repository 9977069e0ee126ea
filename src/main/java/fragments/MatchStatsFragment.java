/*
 * Shows one match's statistics side by side for the home and away teams. onCreateView binds to
 * DownloadService, and once the connection is up GolerConnection asks it for the stats of matchId,
 * handing over a Messenger whose ClientHandler receives the reply. The reply is stored in
 * matchStats and written into the view by loadMatchStats. Each pair of counts becomes whole-number
 * percentage shares through calculatePercentages, which drive progress bars and bar weights.
 * Tapping the home or away header refills the possession and shot-accuracy block for that team and
 * highlights that header. mBound gates replies, and onDestroyView unbinds and clears it.
 */
package fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tornerel.goler.R;

import android.util.Pair;

import handlers.DownloadService;

import items.MatchStatsItem;

public class MatchStatsFragment extends MatchPagerFragment {
	
	/**
	 * Index 0 is the home team and index 1 the away team, as every reader here assumes. Null until
	 * the first reply arrives.
	 */
	private MatchStatsItem[] matchStats;
	
	/**
	 * Root of the current view; every update helper looks its views up here.
	 */
	private View mRootView;
	
	private GolerConnection mConnection;
	
	/**
	 * Handed to the service with each request. Replies come back as messages to ClientHandler, on
	 * the looper of the thread that constructed this fragment.
	 */
	private Messenger recieverMessenger = new Messenger(new ClientHandler());
	
	private DownloadService downloadService;
	
	/**
	 * True only after the stats request has been sent. It is cleared on disconnect and in
	 * onDestroyView, and ClientHandler ignores every reply while it is false.
	 */
	boolean mBound = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_match_stats, container, false);
		
		// A new connection for each view, so onDestroyView unbinds exactly the connection that
		// this view bound.
		mConnection = new GolerConnection();
		
		Intent intent = new Intent(getActivity(), DownloadService.class);
		// Binding is asynchronous: the request goes out later, in onServiceConnected, not here.
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.main_stats_home_team_ll);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until both teams' stats have arrived, which keeps the loaders
				// from reading missing entries.
				if(matchStats != null && matchStats[0] != null && matchStats[1] != null)
					loadHomeTeamMainStats();
			}
		});
		
		LinearLayout ll1 = (LinearLayout)rootView.findViewById(R.id.main_stats_away_team_ll);
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(matchStats != null && matchStats[0] != null && matchStats[1] != null)
					loadAwayTeamMainStats();
			}
		});
		
		// The listeners above only run after this assignment, so they always see the root.
		mRootView = rootView;
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding made with this view goes with it; a new view binds again.
		getActivity().unbindService(mConnection);
		mBound = false;
	}
	
	/**
	 * Fills every statistic row from matchStats. It expects at least two non-null entries and does
	 * not check them itself. The possession and shot block shows the home team, as
	 * loadHomeTeamMainStats does, but the header styling is left untouched.
	 */
	private void loadMatchStats() {
		updateView(R.id.main_stats_home_team, matchStats[0].getTeam());
		updateView(R.id.stats_home_team, matchStats[0].getTeamShort());
		
		updateView(R.id.main_stats_away_team, matchStats[1].getTeam());
		updateView(R.id.stats_away_team, matchStats[1].getTeamShort());
		
		// possession_value shows the home team's raw value, while the bar gets the home share of
		// the two summed values. For example, 55 and 45 give a total of 100 and a share of 55.
		int homeBallPossession = matchStats[0].getPossession();
		int awayBallPossession = matchStats[1].getPossession();
		
		Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
		
		updateView(R.id.possession_value, homeBallPossession);
		updateProgressBar(R.id.possession_progress_bar, percentages.first);
		
		int homeShotsWide = matchStats[0].getShotsWide();
		int homeShotsOnGoal = matchStats[0].getShotsOnTarget();
		
		updateView(R.id.shots_off_target_value, homeShotsWide);
		updateView(R.id.shots_on_target_value, homeShotsOnGoal);
	
		// Shot accuracy compares the home team's own wide shots with its on-target shots, not with
		// the away team. For example, 3 wide and 5 on target give a total of 8, so 37.5 and 62.5
		// truncate to 37 and 62. The labels then read 37% and 62%, and the progress bar gets 37.
		percentages = calculatePercentages(homeShotsWide, homeShotsOnGoal);
		
		updateView(R.id.shots_off_target_percentage, String.valueOf(percentages.first)+"%");
		updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
		updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
		updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf(percentages.second)+"%");
		updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
		
		int homeGoals = matchStats[0].getGoals();
		int awayGoals = matchStats[1].getGoals();
		
		updateView(R.id.home_team_goal_value, homeGoals);
		updateView(R.id.away_team_goal_value, awayGoals);
		
		percentages = calculatePercentages(homeGoals, awayGoals);
		
		// The shares become the layout weights of the two bars. updateStatsBarWidth turns shares
		// of 0 and 0 into weights 100 and 100.
		updateStatsBarWidth(R.id.home_team_goal_bar, percentages.first, percentages.second);
		// Each bar gets its own share as its weight. For example, goals of 2 and 1 give shares of
		// 66 and 33, so the weights are 66 and 33. Goals of 0 and 3 give a home weight of 0, which
		// draws no home bar.
		updateStatsBarWidth(R.id.away_team_goal_bar, percentages.second, percentages.first);
		// The away value and bar are made visible after they are filled, whatever visibility the
		// layout gave them.
		updateTextViewVisibility(R.id.away_team_goal_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_goal_bar, View.VISIBLE);
		
		// Each remaining row repeats the goal row's steps: it reads two raw counts, writes them,
		// turns them into shares and weights, then shows the away views.
		int homeShots = matchStats[0].getTotalShots();
		int awayShots = matchStats[1].getTotalShots();
		
		updateView(R.id.home_team_shots_value, homeShots);
		updateView(R.id.away_team_shots_value, awayShots);
		
		percentages = calculatePercentages(homeShots, awayShots);
		
		updateStatsBarWidth(R.id.home_team_shots_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_shots_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_shots_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_shots_bar, View.VISIBLE);
		
		int homeCornerKicks = matchStats[0].getCorners();
		int awayCornerKicks = matchStats[1].getCorners();
		
		updateView(R.id.home_team_corner_value, homeCornerKicks);
		updateView(R.id.away_team_corner_value, awayCornerKicks);
		
		percentages = calculatePercentages(homeCornerKicks, awayCornerKicks);
		
		updateStatsBarWidth(R.id.home_team_corner_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_corner_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_corner_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_corner_bar, View.VISIBLE);
		
		int homeFoulsCommitted = matchStats[0].getFouls();
		int awayFoulsCommitted = matchStats[1].getFouls();
		
		updateView(R.id.home_team_fouls_value, homeFoulsCommitted);
		updateView(R.id.away_team_fouls_value, awayFoulsCommitted);
		
		percentages = calculatePercentages(homeFoulsCommitted, awayFoulsCommitted);
		
		updateStatsBarWidth(R.id.home_team_fouls_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_fouls_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_fouls_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_fouls_bar, View.VISIBLE);
		
		int homeOffsides = matchStats[0].getOffsides();
		int awayOffsides = matchStats[1].getOffsides();
		
		updateView(R.id.home_team_offside_value, homeOffsides);
		updateView(R.id.away_team_offside_value, awayOffsides);
		
		percentages = calculatePercentages(homeOffsides, awayOffsides);
		
		updateStatsBarWidth(R.id.home_team_offside_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_offside_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_offside_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_offside_bar, View.VISIBLE);
		
		int homeFreeKicks = matchStats[0].getFreeKicks();
		int awayFreeKicks = matchStats[1].getFreeKicks();
		
		updateView(R.id.home_team_free_kicks_value, homeFreeKicks);
		updateView(R.id.away_team_free_kicks_value, awayFreeKicks);
		
		percentages = calculatePercentages(homeFreeKicks, awayFreeKicks);
		
		updateStatsBarWidth(R.id.home_team_free_kicks_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_free_kicks_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_free_kicks_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_free_kicks_bar, View.VISIBLE);
		
		int homeYellowCards = matchStats[0].getYellowCards();
		int awayYellowCards = matchStats[1].getYellowCards();
		
		updateView(R.id.home_team_yellow_cards_value, homeYellowCards);
		updateView(R.id.away_team_yellow_cards_value, awayYellowCards);
		
		percentages = calculatePercentages(homeYellowCards, awayYellowCards);
		
		updateStatsBarWidth(R.id.home_team_yellow_cards_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_yellow_cards_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_yellow_cards_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_yellow_cards_bar, View.VISIBLE);
		
		int homeRedCards = matchStats[0].getRedCards();
		int awayRedCards = matchStats[1].getRedCards();
		
		updateView(R.id.home_team_red_cards_value, homeRedCards);
		updateView(R.id.away_team_red_cards_value, awayRedCards);
		
		percentages = calculatePercentages(homeRedCards, awayRedCards);
		
		updateStatsBarWidth(R.id.home_team_red_cards_bar, percentages.first, percentages.second);
		updateStatsBarWidth(R.id.away_team_red_cards_bar, percentages.second, percentages.first);
		updateTextViewVisibility(R.id.away_team_red_cards_value, View.VISIBLE);
		updateTextViewVisibility(R.id.away_team_red_cards_bar, View.VISIBLE);
	}
	
	/**
	 * Refills only the possession and shot block, this time with the home team's numbers, and
	 * marks the home header as selected.
	 */
	private void loadHomeTeamMainStats() {
		if(matchStats[0] != null && matchStats[1] != null) {
			int homeBallPossession = matchStats[0].getPossession();
			int awayBallPossession = matchStats[1].getPossession();
			
			Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
			
			updateView(R.id.possession_value, homeBallPossession);
			updateProgressBar(R.id.possession_progress_bar, percentages.first);
			
			int homeShotsWide = matchStats[0].getShotsWide();
			int homeShotsOnGoal = matchStats[0].getShotsOnTarget();
			
			updateView(R.id.shots_off_target_value, homeShotsWide);
			updateView(R.id.shots_on_target_value, homeShotsOnGoal);
		
			percentages = calculatePercentages(homeShotsWide, homeShotsOnGoal);
			
			updateView(R.id.shots_off_target_percentage, String.valueOf(percentages.first)+"%");
			updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
			updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
			updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf(percentages.second)+"%");
			updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
			
			// The selected header and the other header get opposite drawables.
			// loadAwayTeamMainStats applies the same pair the other way round, so the two loaders
			// together switch the highlight.
			updateLinearLayoutBackground(R.id.main_stats_home_team_ll, getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background));
			updateLinearLayoutBackground(R.id.main_stats_away_team_ll, getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background));
			
			// Black marks the selected team name, and dark grey marks the other.
			updateTextColor(R.id.main_stats_home_team, getResources().getColor(R.color.black));
			updateTextColor(R.id.main_stats_away_team, getResources().getColor(R.color.dark_grey));
		}
	}
	
	/**
	 * The away counterpart of loadHomeTeamMainStats. It reads the away entry at index 1 for the
	 * value labels and the shot block.
	 */
	private void loadAwayTeamMainStats() {
		if(matchStats[0] != null && matchStats[1] != null) {
			int homeBallPossession = matchStats[0].getPossession();
			int awayBallPossession = matchStats[1].getPossession();
			
			Pair<Integer, Integer> percentages = calculatePercentages(homeBallPossession, awayBallPossession);
			
			updateView(R.id.possession_value, awayBallPossession);
			updateProgressBar(R.id.possession_progress_bar, percentages.first);
			
			// Accuracy is the away team's own wide against on-target split, computed the same way
			// as for the home team.
			int awayShotsWide = matchStats[1].getShotsWide();
			int awayShotsOnGoal = matchStats[1].getShotsOnTarget();
			
			updateView(R.id.shots_off_target_value, awayShotsWide);
			updateView(R.id.shots_on_target_value, awayShotsOnGoal);
		
			percentages = calculatePercentages(awayShotsWide, awayShotsOnGoal);
			
			updateView(R.id.shots_off_target_percentage, String.valueOf(percentages.first)+"%");
			updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
			updateView(R.id.shots_on_target_percentage, String.valueOf(percentages.second)+"%");
			updateView(R.id.shot_accuracy_progress_bar_value, String.valueOf(percentages.second)+"%");
			updateProgressBar(R.id.shot_accuracy_progress_bar, percentages.first);
			
			updateLinearLayoutBackground(R.id.main_stats_away_team_ll, getResources().getDrawable(R.drawable.custom_onclick_grass_lightgrass_background));
			updateLinearLayoutBackground(R.id.main_stats_home_team_ll, getResources().getDrawable(R.drawable.custom_onclick_lightgrass_grass_background));
			
			updateTextColor(R.id.main_stats_away_team, getResources().getColor(R.color.black));
			updateTextColor(R.id.main_stats_home_team, getResources().getColor(R.color.dark_grey));
		}
	}
	
	
	/**
	 * The found view is cast to TextView. An id that is not in this layout yields null, and
	 * setText then throws.
	 */
	private void updateView(int viewId, String value) {
		TextView tv = (TextView)mRootView.findViewById(viewId);
		tv.setText(value);
	}
	
	/**
	 * Writes the number as decimal text without any formatting.
	 */
	private void updateView(int viewId, int value) {
		TextView tv = (TextView)mRootView.findViewById(viewId);
		tv.setText(Integer.toString(value));
	}
	
	/**
	 * Shares here run from 0 to 100. ProgressBar clamps any value to its own range.
	 */
	private void updateProgressBar(int viewId, int value) {
		ProgressBar pb = (ProgressBar)mRootView.findViewById(viewId);
		pb.setProgress(value);
	}
	
	/**
	 * Sets the bar's weight inside its LinearLayout row. A share of 0 beside a non-zero share draws
	 * no bar. Shares of 0 and 0 get weight 100 each, so counts of 0 and 0 give two equal bars.
	 */
	private void updateStatsBarWidth(int viewId,int value,int otherValue) {
		if(value > 0 || otherValue > 0) {
			TextView tv = (TextView)mRootView.findViewById(viewId);
			// Each call replaces the whole LayoutParams, so margins from the layout are reset to
			// zero. Only the weight then sets the bar's share of the row.
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, value));
		}
		else {
			TextView tv = (TextView)mRootView.findViewById(viewId);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));
		}
	}
	
	private void updateTextViewVisibility(int viewId, int value) {
		TextView tv = (TextView)mRootView.findViewById(viewId);
		tv.setVisibility(value);
	}
	/**
	 * setBackground exists only from API 16, so older devices use the deprecated
	 * setBackgroundDrawable. The lint suppression covers the newer call. A missing layout is
	 * skipped.
	 */
	@SuppressLint("NewApi")
	private void updateLinearLayoutBackground(int viewId, Drawable drawable) {
		LinearLayout ll = (LinearLayout)mRootView.findViewById(viewId);
		if(ll != null) {
			// call method depending on SDK version
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			    ll.setBackgroundDrawable(drawable) ;
			} else {
			    ll.setBackground(drawable);
			}
		}
	}
	
	/**
	 * Unlike updateView, this helper skips a missing view instead of dereferencing it.
	 */
	private void updateTextColor(int viewId, int color) {
		TextView tv = (TextView)mRootView.findViewById(viewId);
		if(tv != null)
			tv.setTextColor(color);
	}
	
	/**
	 * The sum is held as a double so that the divisions are not integer divisions. The casts then
	 * truncate toward zero, so the two shares can add up to less than 100. For example, 1 and 2
	 * give 33.3 and 66.7, which become 33 and 66. A total of 0 returns 0 and 0.
	 */
	private Pair<Integer, Integer> calculatePercentages(int homeValue, int awayValue) {
		double homePercentage = 0;
		double awayPercentage = 0;
		double total = homeValue + awayValue;
		if(total != 0) {
			homePercentage = (homeValue / total) * 100;
			awayPercentage = (awayValue / total) * 100;
		}
		
		return new Pair<Integer, Integer>((int)homePercentage, (int)awayPercentage);
	}
	
	/**
	 * Acts only while mBound is true and only on the match-stats reply code. Any other code, or a
	 * reply that arrives after the view is gone, is dropped.
	 */
	private class ClientHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(mBound) {
				switch(msg.what) {
					// match stats response
					case DownloadService.CASE_REQUEST_MATCH_STATS:
						// For code 8, msg.obj is a MatchStatsItem[] with home first, or null after a
						// failed request, which leaves the page as it is.
						matchStats = (MatchStatsItem[])msg.obj;
						
						if(matchStats != null)
							loadMatchStats();
						break;
				}
			}
		}
	}
	
	class GolerConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {	  
			DownloadService.LocalBinder binder = (DownloadService.LocalBinder)service;
			// The cast expects the service to run in this process and to return its LocalBinder.
			downloadService = binder.getService();
			
			// matchId is inherited from MatchPagerFragment. The reply comes back through
			// recieverMessenger.
			downloadService.requestMatchStats(recieverMessenger, matchId);
			// Set after the request goes out. The reply is applied only while this flag stays
			// true.
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Later replies are ignored until a new connection is made.
			mBound = false;
		}
	}
}
