/*
 * Shows a tournament's match schedule grouped by phase: each outer row holds the phase name and an
 * inner container filled on every bind with one child row per match. A child row shows date, team
 * names, badges and either the kick-off time or the score. The list given to the constructor is
 * the one shown, and insertItem and deleteItem change it in place and then refresh the list view.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.GroupMatchItem;
import items.GroupMatchSchedulesItem;

import java.util.List;

public class WCMatchScheduleLVAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * The same list object the caller passed in, kept without copying.
	 */
	private List<GroupMatchSchedulesItem> itemList;

	public WCMatchScheduleLVAdapter(Activity activity,
			List<GroupMatchSchedulesItem> groupMatchList)
	{
		this.activity = activity;
		this.itemList = groupMatchList;
	}

	@Override
	public int getCount()
	{
		return itemList.size();
	}

	@Override
	public GroupMatchSchedulesItem getItem(int position)
	{
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_wcmatch_schedule, null);
		}
		GroupMatchSchedulesItem groupItem = itemList.get(position);
		setFragmentList(groupItem, convertView);
		return convertView;
	}

	/**
	 * Positions at or past the end are ignored.
	 */
	public void deleteItem(int position)
	{
		if (itemList.size() > position)
		{
			itemList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * As with List.add, inserting at the size appends, while a negative or larger position throws
	 * IndexOutOfBoundsException.
	 */
	public void insertItem(int position, GroupMatchSchedulesItem item)
	{
		itemList.add(position, item);
		notifyDataSetChanged();
	}

	private void setFragmentList(GroupMatchSchedulesItem groupItem, View convertView)
	{
		TextView groupLabelTV = (TextView) convertView.findViewById(R.id.group_label_tv);
		groupLabelTV.setText(groupItem.getPhaseName());
		if (groupItem.getMatchList() != null)
		{
			LinearLayout matchLL = (LinearLayout) convertView.findViewById(R.id.group_ll);
			// Clears a recycled row's match rows before the new ones are added, so a row never
			// shows two groups' matches.
			matchLL.removeAllViews();
			for (GroupMatchItem matchItem : groupItem.getMatchList())
			{
				View v = activity.getLayoutInflater().inflate(
						R.layout.wcmatchschedule_group_match_lv_item, null);
				// Each match row takes the match id as its view id.
				v.setId(matchItem.getMatchId());
				TextView dateTV = (TextView) v.findViewById(R.id.match_date_tv);
				dateTV.setText(matchItem.getLocalDate());
				// Home goals below zero mark an unplayed match, so -1 shows the local time, while
				// home 2 and away 1 give "2 - 1".
				TextView timeTV = (TextView) v.findViewById(R.id.match_time_tv);
				// A played match shows its score, as the knockouts do, instead of the kick-off time.
				timeTV.setText(matchItem.getHomeGoals() < 0 ? matchItem.getLocalTime()
						: matchItem.getHomeGoals() + " - " + matchItem.getAwayGoals());
				TextView homeTeamNameTV = (TextView) v.findViewById(R.id.home_team_name_tv);
				homeTeamNameTV.setText(matchItem.getHomeTeamName());
				TextView awayTeamNameTV = (TextView) v.findViewById(R.id.away_team_name_tv);
				awayTeamNameTV.setText(matchItem.getAwayTeamName());
				if (matchItem.getHomeBadge() != null)
				{
					ImageView homeBadgeIV = (ImageView) v.findViewById(R.id.home_badge_iv);
					homeBadgeIV.setImageDrawable(matchItem.getHomeBadge());
				}
				if (matchItem.getAwayBadge() != null)
				{
					ImageView awayBadgeIV = (ImageView) v.findViewById(R.id.away_badge_iv);
					awayBadgeIV.setImageDrawable(matchItem.getAwayBadge());
				}
				matchLL.addView(v);
			}
		}
	}

}
