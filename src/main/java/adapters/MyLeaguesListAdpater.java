/*
 * Lists the leagues the user follows for notifications, one text row per league. Each row shows
 * the league's name, its flag drawable on the left and a small disclosure arrow on the right, both
 * set as compound drawables of a single TextView. The backing list is the one passed to the
 * constructor. getView reuses recycled rows and sets every field again each time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MyLeaguesNotificationsItem;

import java.util.ArrayList;

public class MyLeaguesListAdpater extends BaseAdapter {
	
	private Context context;
	private ArrayList<MyLeaguesNotificationsItem> myLeagueNotificationsList;
	/**
	 * Resource id of the arrow drawn at the right end of every row.
	 */
	private final int DISCLOSURE_ARROW = R.drawable.disclosure_arrow_mini;
	
	public MyLeaguesListAdpater(Context context,ArrayList<MyLeaguesNotificationsItem> myLeagueNotificationsList) {
		this.context = context;
		this.myLeagueNotificationsList = myLeagueNotificationsList;
	}
	
	public int getCount() {
		return myLeagueNotificationsList.size();
	}

	public Object getItem(int position) {
		return myLeagueNotificationsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.my_leagues_item, null);
		}
		MyLeaguesNotificationsItem leagueItem = myLeagueNotificationsList.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.my_leagues_notifications_textview);
		tv.setText(leagueItem.getLeagueName());
		// getLeagueFlagId must return a valid drawable resource id, since it is loaded directly.
		// The nulls leave the top and bottom drawable slots empty.
		tv.setCompoundDrawablesWithIntrinsicBounds(convertView.getResources().getDrawable(leagueItem.getLeagueFlagId()),
				null, convertView.getResources().getDrawable(DISCLOSURE_ARROW), null);
		return convertView;
	}

	
}
