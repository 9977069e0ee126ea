/*
 * Backs a list of the user's teams, one row per team showing its name and badge. getView reuses a
 * recycled row when there is one and fills it from the team at that position. The list passed to
 * the constructor is kept and edited in place by the insert, delete and badge methods. Each of
 * those methods calls notifyDataSetChanged so the list view redraws after the change.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.goler.R;

import java.util.ArrayList;

import models.UserTeamModel;

public class ManageMyTeamsListAdapter  extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so whoever created the adapter sees every insert and delete.
	 */
	private ArrayList<UserTeamModel> itemList;
	
	public ManageMyTeamsListAdapter(Context context,ArrayList<UserTeamModel> itemList) {
		this.context = context;
		this.itemList = itemList;
	}
	
	public int getCount() {
		return itemList.size();
	}

	public UserTeamModel getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the row's layout parameters come from the ListView
			// when it is attached.
			convertView = inflater.inflate(R.layout.manage_my_teams_item, null);
		}
		UserTeamModel teamItem = itemList.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.manage_team_textview);
		tv.setText(teamItem.getTeamName());
		
		ImageView iv = (ImageView)convertView.findViewById(R.id.team_badge_iv);
		// A team without its badge yet shows the generic one, not a recycled row's.
		if(teamItem.getTeamBadge()!=null){
			iv.setImageDrawable((teamItem.getTeamBadge()));
		}else{
			// Resetting the image matters because convertView may still show another team's badge.
			iv.setImageResource(R.drawable.generic_badge);
		}
		return convertView;
	}

	/**
	 * Sets the badge on the stored model rather than on a view, so the next getView draws it;
	 * position must be a valid index.
	 */
	public void setItemBadge(int position,Drawable teamBadge){
		
		UserTeamModel model = itemList.get(position);
		model.setTeamBadge(teamBadge);
	
		notifyDataSetChanged();
		
	}
	
	public void deleteItem(int position){
		
		// Positions at or past the end are ignored; for example, with 3 teams deleteItem(3) does
		// nothing.
		if(itemList.size() > position)
		{
			itemList.remove(position);
			notifyDataSetChanged();
		}
	}
	
	public void insertItem(int position, UserTeamModel item){
		
		// ArrayList.add accepts 0 through size, where size appends at the end.
		itemList.add(position, item);
		notifyDataSetChanged();
		
	}
	
	
}
