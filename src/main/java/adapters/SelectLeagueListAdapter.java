/*
 * Shows leagues as rows of flag plus title, using two row layouts: one for active leagues and one
 * without the arrow for inactive ones. The view type reported for each position decides which
 * layout a recycled row comes from, so getView inflates only when nothing is recycled and
 * otherwise just rebinds title and flag.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.SelectLeagueItem;

import java.util.ArrayList;

public class SelectLeagueListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<SelectLeagueItem> selectLeagueItemList;

	public SelectLeagueListAdapter(Context context,
			ArrayList<SelectLeagueItem> selectLeagueItemList)
	{
		this.context = context;
		this.selectLeagueItemList = selectLeagueItemList;
	}

	@Override
	public int getCount()
	{
		return selectLeagueItemList.size();
	}

	@Override
	public SelectLeagueItem getItem(int position)
	{
		return selectLeagueItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	// Active and inactive leagues use different layouts, so a recycled row is always of its own kind.
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 0 is active and 1 inactive; the values must stay within 0 to getViewTypeCount() -
		// 1.
		return selectLeagueItemList.get(position).isActive() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SelectLeagueItem leagueItem = selectLeagueItemList.get(position);

		// Both layouts must contain league_title, since the binding below is shared by the two
		// kinds.
		if (convertView == null && leagueItem.isActive())
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.select_league_item, null);
		}

		else if (convertView == null && !leagueItem.isActive())
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.select_league_item_no_arrow, null);
		}

		Drawable flag = convertView.getResources().getDrawable(leagueItem.getFlagId());
		TextView tv = (TextView) convertView.findViewById(R.id.league_title);
		tv.setText(leagueItem.getLeagueTitle());
		// The flag goes to the left of the title; the other sides are cleared, which replaces any
		// drawables left on a recycled row.
		tv.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);

		return convertView;
	}

}
