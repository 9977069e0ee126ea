/*
 * Shows one matchday's results, one row per match with both teams' badges, names and scores and a
 * status line. getView fills a reused or newly inflated row from the MatchResultItem at that
 * position. A missing badge falls back to the generic one and a negative score shows as blank.
 * Matches whose status is "Not started" show their local start time in place of the status. The
 * list is held by reference, so callers change it and then call updateView to redraw.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MatchResultItem;

import java.util.List;

public class MatchdayResultsListAdapter extends BaseAdapter {

	private List<MatchResultItem> list;
	private Context context;
	
	/**
	 * Compared without regard to case against each item's status to decide whether the start time
	 * is shown.
	 */
	private static final String NOT_STARTED ="Not started";
	
	public MatchdayResultsListAdapter(Context context,List<MatchResultItem> matchResultsList) {
		this.context = context;
		list = matchResultsList;
	}
	
	public int getCount() {
		return list.size();
	}

	public MatchResultItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.matchday_results_game_item, null);
		}
		MatchResultItem matchItem = list.get(position);
		
		ImageView iv = (ImageView)convertView.findViewById(R.id.home_badge_iv);
		if(matchItem.getHomeBadge()!= null){	
			iv.setImageDrawable((matchItem.getHomeBadge()));
		}else{
			// Each badge is set in both branches so a recycled row never keeps another match's
			// badge.
			iv.setImageDrawable(context.getResources().getDrawable(R.drawable.generic_badge));
		}
		
		iv = (ImageView)convertView.findViewById(R.id.away_badge_iv);
		if(matchItem.getAwayBadge()!= null){	
			iv.setImageDrawable((matchItem.getAwayBadge()));
		}else{
			iv.setImageDrawable(context.getResources().getDrawable(R.drawable.generic_badge));
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.home_team_tv);
		tv.setText(matchItem.getHomeTeam());
		TextView tv1 = (TextView) convertView.findViewById(R.id.away_team_tv);
		tv1.setText(matchItem.getAwayTeam());
		
		TextView tv2 = (TextView) convertView.findViewById(R.id.home_team_score);
		
		// Scores pass through validateScore, so a match without a score yet shows empty boxes
		// instead of a number.
		tv2.setText(validateScore(matchItem.getHomeGoals()));
		TextView tv3 = (TextView) convertView.findViewById(R.id.away_team_score);
		tv3.setText(validateScore(matchItem.getAwayGoals()));
		
		TextView tv4 = (TextView) convertView.findViewById(R.id.match_state_label);
		
		// For example a status of "not started" shows the local start time, while "Finished" is
		// shown as it is.
		if(!matchItem.getStatus().equalsIgnoreCase(NOT_STARTED)){
			tv4.setText(matchItem.getStatus());
		}else{
			tv4.setText(matchItem.getLocalStartTime());
		}
		
		
		
		return convertView;
	}

	/**
	 * Maps negative values to an empty string and all others to their digits, for example -1 gives
	 * "" and 2 gives "2".
	 */
	private String validateScore(int score){
		
		if(score< 0){
			return "";
		}else{
			return Integer.toString(score);
		}
	}
	
	/**
	 * Redraws after the caller has changed the shared list; the adapter keeps no copy of its own.
	 */
	public void updateView(){
		notifyDataSetChanged();
	}
	
}
