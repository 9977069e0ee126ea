/*
 * Lists teams for a search screen and narrows them by a query typed against team names. The
 * adapter keeps two lists: the full list from the constructor and the list currently shown, which
 * starts out as that same list. The filter builds a new matching list away from the UI thread and
 * then swaps it in as the shown list, so count, items, ids and views all follow the latest query.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.BasicTeamItem;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityListViewAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	/**
	 * All teams; not modified here, and every filter pass starts from it.
	 */
	private List<BasicTeamItem> originalItemList;
	/**
	 * What the list view currently shows; replaced as a whole on each published filter result.
	 */
	private List<BasicTeamItem> filteredItemList;

	public SearchActivityListViewAdapter(Context context,
			List<BasicTeamItem> itemList)
	{
		this.context = context;
		this.originalItemList = itemList;
		this.filteredItemList = originalItemList;
	}

	@Override
	public int getCount()
	{
		return filteredItemList.size();
	}

	@Override
	public BasicTeamItem getItem(int position)
	{
		return filteredItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the team id, not the position, so an id stays with its team as the
		// filtered list changes.
		return Long.valueOf(filteredItemList.get(position).getTeamId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.search_team_layout_item,
					null);
		}
		BasicTeamItem teamItem = filteredItemList.get(position);
		TextView teamNameTV = (TextView) convertView
				.findViewById(R.id.team_name_tv);
		teamNameTV.setText(teamItem.getTeamName());

		ImageView badge = (ImageView) convertView
				.findViewById(R.id.badge);
		// A team without its badge yet shows the generic one, not a recycled row's.
		if (teamItem.getBadge() != null)
		{
			badge.setImageDrawable(teamItem.getBadge());
		}
		else
		{
			badge.setImageResource(R.drawable.generic_badge);
		}

		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		// A new Filter is created on each call.
		Filter dataFilter = new Filter()
		{
			@Override
			protected Filter.FilterResults performFiltering(CharSequence charSequence)
			{
				FilterResults filterResults = new FilterResults();
				// A null or empty query shows the full list again.
				if (charSequence == null || charSequence.length() == 0)
				{
					filterResults.values = originalItemList;
					filterResults.count = originalItemList.size();
				} else
				{
					// case-insensitive match on the team name
					String query = charSequence.toString().toLowerCase();
					// This local list shadows the field of the same name; only publishResults
					// writes the field.
					List<BasicTeamItem> filteredItemList = new ArrayList<BasicTeamItem>();
					for (BasicTeamItem data : originalItemList)
					{
						// For example the query "Uni" becomes "uni" and matches a team named
						// "United" through contains.
						if (data.getTeamName().toLowerCase().contains(query))
						{
							filteredItemList.add(data);
						}
					}

					filterResults.values = filteredItemList;
					filterResults.count = filteredItemList.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults)
			{
				// Runs on the UI thread, so replacing the shown list and notifying the view here
				// keeps the two in step.
				filteredItemList = (List<BasicTeamItem>) filterResults.values;
				notifyDataSetChanged();
			}
		};
		return dataFilter;
	}

}
