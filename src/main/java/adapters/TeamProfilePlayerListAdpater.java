/*
 * Binds a team's squad to list rows showing player name and shirt number. getView stores the row
 * being bound in a field and then calls setView, which reads that field, so the two must run in
 * that order on the same thread.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.TeamProfilePlayerItem;

import java.util.List;

public class TeamProfilePlayerListAdpater extends BaseAdapter
{
	private Context context;
	private List<TeamProfilePlayerItem> playerItemList;
	/**
	 * Row currently being bound; set by getView just before setView uses it.
	 */
	private View rootView;

	public TeamProfilePlayerListAdpater(Context context,
			List<TeamProfilePlayerItem> tppi)
	{
		this.context = context;
		this.playerItemList = tppi;
	}

	@Override
	public int getCount()
	{

		return playerItemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return playerItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent)
	{
		if (currentView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = inflater.inflate(R.layout.team_profile_player_item, null);
		}
		// Must be set before setView, which looks up its text views through this field.
		this.rootView = currentView;
		TeamProfilePlayerItem playerItem = playerItemList.get(position);
		setView(playerItem);
		return currentView;
	}

	private void setView(TeamProfilePlayerItem playerItem)
	{
		TextView tv = (TextView) rootView.findViewById(R.id.player_name_textview);
		tv.setText(playerItem.getPlayerName());
		// Shirt numbers of zero or below count as unknown and leave the number empty.
		tv = (TextView) rootView.findViewById(R.id.player_shirt_num_textview);
		// For example shirt number 7 shows "7"; setting empty text in the other case also wipes a
		// recycled row's old number.
		if (playerItem.getPlayerShirtNumber() > 0)
		{
			tv.setText(Integer.toString(playerItem.getPlayerShirtNumber()));
		}
		else
		{
			tv.setText("");
		}
	}

}
