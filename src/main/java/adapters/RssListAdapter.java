/*
 * Binds news feed items to list rows, each showing title, source and how long ago the item was
 * published. The elapsed time comes from the item as a three-part array and is spelled out with
 * singular or plural unit words from string resources.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.RssItem;

import java.util.List;

public class RssListAdapter extends BaseAdapter
{
	private Context context;
	private List<RssItem> rssList;

	public RssListAdapter(Context context, List<RssItem> rssList) 
	{
		this.context = context;
		this.rssList = rssList;
	}

	@Override
	public int getCount() 
	{
		return rssList.size();
	}

	@Override
	public RssItem getItem(int position) 
	{
		return rssList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is the feed item's own id rather than its position.
		return rssList.get(position).getRssId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rss_layout_item, null);
		}

		RssItem rssItem = rssList.get(position);

		TextView tv = (TextView) convertView.findViewById(R.id.rss_title);
		tv.setText(rssItem.getTitle());

		tv = (TextView) convertView.findViewById(R.id.rss_source);
		tv.setText(rssItem.getSource());

		tv = (TextView) convertView.findViewById(R.id.rss_pub_date);
		String timeString = "";
		// Index 0 holds days, 1 hours and 2 minutes, going by the unit strings each index is
		// paired with.
		int [] since = rssItem.getTimeSincePub();

		// Days and hours are left out when zero; each part ends with a space so the parts join
		// cleanly.
		if (since[0] > 0)
		{
			if (since[0] == 1)
			{
				timeString += since[0] + " " + this.context.getResources().
						getString(R.string.day) + " ";
			}
			else
			{
				timeString += since[0] + " " + this.context.getResources().
						getString(R.string.days) + " ";
			}
		}
		if (since[1] > 0)
		{
			if (since[1] == 1)
			{
				timeString += since[1] + " " + this.context.getResources().
						getString(R.string.hr) + " ";
			}
			else
			{
				timeString += since[1] + " " + this.context.getResources().
						getString(R.string.hrs) + " ";
			}
		}

		// minutes since publication
		if (since[2] == 1)
		{
			timeString += since[2] + " " + this.context.getResources().
					getString(R.string.min) + " ";
		}
		else
		{
			timeString += since[2] + " " + this.context.getResources().
					getString(R.string.mins) + " ";
		}

		// Minutes are always written, even when zero, so the text never holds only the ago word;
		// for example {0, 2, 1} gives 2, the hrs word, 1, the min word, then the ago word.
		timeString += this.context.getResources().getString(R.string.ago);

		tv.setText(timeString);

		return convertView;
	}
}
