/*
 * Lists the players the user follows for notifications, one text row per player. Each row shows
 * the player's name, the drawable from getPlayerPic on the left and a disclosure arrow on the
 * right, both set as compound drawables of one TextView. The adapter works on the list given to
 * its constructor. A recycled row is filled again from the item at its position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MyPlayersNotificationsItem;

import java.util.ArrayList;

public class MyPlayersListAdpater extends BaseAdapter {
	
	private Context context;
	private ArrayList<MyPlayersNotificationsItem> myPlayerNotificationsList;
	/**
	 * Resource id of the arrow image drawn at the end of every player row.
	 */
	private final int DISCLOSURE_ARROW = R.drawable.disclosure_arrow_mini;
	
	public MyPlayersListAdpater(Context context,ArrayList<MyPlayersNotificationsItem> myPlayerNotificationsList) {
		this.context = context;
		this.myPlayerNotificationsList = myPlayerNotificationsList;
	}
	
	public int getCount() {
		return myPlayerNotificationsList.size();
	}

	public Object getItem(int position) {
		return myPlayerNotificationsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.my_players_item, null);
		}
		MyPlayersNotificationsItem playerItem = myPlayerNotificationsList.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.my_players_notifications_textview);
		tv.setText(playerItem.getPlayerName());
		// getPlayerPic must give a drawable resource id, since it is passed straight to
		// getDrawable. The null arguments leave the top and bottom slots empty.
		tv.setCompoundDrawablesWithIntrinsicBounds(convertView.getResources().getDrawable(playerItem.getPlayerPic()),
				null, convertView.getResources().getDrawable(DISCLOSURE_ARROW), null);
		return convertView;
	}

}
