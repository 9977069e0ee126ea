/*
 * Feeds a list view with one row per followed-team entry, showing the team's name with its badge
 * on the left and a small disclosure arrow on the right. The adapter reads the list passed to its
 * constructor directly, so changes to that list show up once the owner notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MyTeamsNotificationsItem;

import java.util.ArrayList;

public class MyTeamsListAdpater extends BaseAdapter 
{
	private Context context;
	private ArrayList<MyTeamsNotificationsItem> myTeamNotificationsList;
	/**
	 * Drawable resource drawn at the right end of every row.
	 */
	private final int DISCLOSURE_ARROW = R.drawable.disclosure_arrow_mini;
	
	public MyTeamsListAdpater(Context context, ArrayList<MyTeamsNotificationsItem> myTeamNotificationsList){
		this.context = context;
		this.myTeamNotificationsList = myTeamNotificationsList;
	}
	
	@Override
	public int getCount() {
		return myTeamNotificationsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myTeamNotificationsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids follow positions when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when there is no recycled row; a reused row keeps its layout, and only
			// its text and drawables are replaced below.
			convertView = inflater.inflate(R.layout.my_teams_item, null);
		}
		MyTeamsNotificationsItem teamItem = myTeamNotificationsList.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.my_teams_notifications_textview);
		tv.setText(teamItem.getTeamName());
		// Arguments run left, top, right, bottom, so the badge sits before the name and the arrow
		// after it.
		tv.setCompoundDrawablesWithIntrinsicBounds(
				convertView.getResources().getDrawable(teamItem.getBadgeId()), null,
				convertView.getResources().getDrawable(DISCLOSURE_ARROW), null);
		return convertView;
	}

}
