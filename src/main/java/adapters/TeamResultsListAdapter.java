/*
 * Shows a team's match days, each row with the match day number in a coloured circle, the date
 * span and a labelled match day title.
 */
package adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MatchDayItem;

import java.util.List;

public class TeamResultsListAdapter extends BaseAdapter
{
	private Context context;
	private List<MatchDayItem> matchDayList;

	public TeamResultsListAdapter(Context context, List<MatchDayItem> matchDayList)
	{
		this.context = context;
		this.matchDayList = matchDayList;
	}

	@Override
	public int getCount()
	{
		return matchDayList.size();
	}

	@Override
	public MatchDayItem getItem(int position)
	{
		return matchDayList.get(position);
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
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.team_results_item, null);
		}

		MatchDayItem item = matchDayList.get(position);

		TextView tv = (TextView) convertView.findViewById(R.id.matchday_number);
		tv.setText(Integer.toString(item.getMatchDayCount()));
		// setBackground exists only from API level 16 (Jelly Bean); older devices use the earlier
		// setBackgroundDrawable for the same effect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			tv.setBackgroundDrawable(context.getResources().getDrawable(item.getCircleDrawable()));
		} else
		{
			tv.setBackground(context.getResources().getDrawable(item.getCircleDrawable()));
		}

		tv = (TextView) convertView.findViewById(R.id.results_content_matchday_date);
		tv.setText(item.getDateSpan());

		tv = (TextView) convertView.findViewById(R.id.results_content_matchday_number);
		// The count appears twice: match day 5 shows "5" in the circle and here the label string,
		// a space and 5.
		tv.setText(context.getResources().getString(R.string.match_day_label) + " " + item.getMatchDayCount());

		return convertView;
	}
}
