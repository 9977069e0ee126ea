/*
 * Shows tournament groups, one row per group, each with the group's name and a nested standings
 * table. Instead of a nested list view, every bind clears the row's inner container and inflates
 * one child row per team with rank, name, played, goal difference, points and badge. The adapter
 * works on the list passed to its constructor, and its insert and delete methods change that list
 * and refresh the view.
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

import items.GroupRanksItem;
import items.GroupTableRowItem;

import java.util.List;

public class WCGroupTeamLVAdapter extends BaseAdapter
{
	private Activity activity;
	private List<GroupRanksItem> itemList;

	public WCGroupTeamLVAdapter(Activity activity,
			List<GroupRanksItem> itemList)
	{
		this.activity = activity;
		this.itemList = itemList;
	}

	@Override
	public int getCount()
	{
		return itemList.size();
	}

	@Override
	public GroupRanksItem getItem(int position)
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
			convertView = inflater.inflate(R.layout.fragment_wcgroup, null);
		}
		GroupRanksItem groupItem = itemList.get(position);
		setFragmentList(groupItem, convertView);
		return convertView;
	}

	/**
	 * Positions at or past the end are ignored; the list passed in is changed in place.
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
	public void insertItem(int position, GroupRanksItem item)
	{
		itemList.add(position, item);
		notifyDataSetChanged();
	}

	private void setFragmentList(GroupRanksItem groupItem, View convertView)
	{
		TextView groupLabelTV = (TextView) convertView.findViewById(R.id.group_label_tv);
		groupLabelTV.setText(groupItem.getPhaseName());
		if (groupItem.getTeamList() != null)
		{
			LinearLayout teamLL = (LinearLayout) convertView.findViewById(R.id.group_ll);
			// A recycled row still holds the previous group's team rows; clearing keeps them from
			// piling up.
			teamLL.removeAllViews();
			for (GroupTableRowItem item : groupItem.getTeamList())
			{
				// getLayoutInflater is an Activity method, which is why this uses the Activity
				// field rather than a plain Context.
				View v = activity.getLayoutInflater().inflate(
						R.layout.wcgroup_match_lv_item, null);
				// Each team row takes the team id as its view id.
				v.setId(item.getTeamId());
				TextView rankTV = (TextView) v.findViewById(R.id.rank_tv);
				rankTV.setText(item.getRankString());
				TextView teamNameTV = (TextView) v.findViewById(R.id.team_name_tv);
				teamNameTV.setText(item.getTeamName());
				TextView matchesPlayedTV = (TextView) v.findViewById(R.id.matches_played_tv);
				matchesPlayedTV.setText(item.getMatchesPlayedString());
				TextView goalDifferenceTV = (TextView) v.findViewById(R.id.goal_difference_tv);
				goalDifferenceTV.setText(item.getGoalDifference());
				TextView pointsTV = (TextView) v.findViewById(R.id.points_tv);
				pointsTV.setText(item.getPointsString());
				if (item.getBadge() != null)
				{
					ImageView badgeIV = (ImageView) v.findViewById(R.id.team_badge_iv);
					badgeIV.setImageDrawable(item.getBadge());
				}
				teamLL.addView(v);
			}
		}
	}

}
