/*
 * Renders a league table, one row per team with position, points, played, won, drawn, lost and
 * goal difference, and opens the team's profile when a row is tapped. The edition id handed to the
 * profile screen is set separately through setEdition and read at tap time.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerel.goler.R;
import com.tornerel.goler.TeamProfileActivity;

import items.EditionTableRowItem;

import java.util.List;

public class TeamResultsTableListAdapter extends BaseAdapter
{
	/**
	 * Passed to the profile screen; stays 0 until setEdition is called.
	 */
	private int editionId;
	private List<EditionTableRowItem> table;
	private Context context;

	public TeamResultsTableListAdapter(Context context,
			List<EditionTableRowItem> editionTable)
	{
		this.context = context;
		this.table = editionTable;
	}

	@Override
	public int getCount()
	{
		return table.size();
	}

	@Override
	public Object getItem(int position)
	{
		return table.get(position);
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
			convertView = inflater.inflate(R.layout.team_table_item, null);
		}

		// Final so the click listener below can capture the item of this exact binding.
		final EditionTableRowItem tableTeamItem = table.get(position);

		TextView tv = (TextView) convertView.findViewById(R.id.team_position_value);
		tv.setText(Integer.toString(tableTeamItem.getPosition()));

		tv = (TextView) convertView.findViewById(R.id.team_name_value);
		tv.setText(tableTeamItem.getTeamName());

		tv = (TextView) convertView.findViewById(R.id.team_pts_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamPts()));

		tv = (TextView) convertView.findViewById(R.id.team_p_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamP()));

		tv = (TextView) convertView.findViewById(R.id.team_w_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamW()));

		tv = (TextView) convertView.findViewById(R.id.team_d_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamD()));

		tv = (TextView) convertView.findViewById(R.id.team_l_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamL()));

		tv = (TextView) convertView.findViewById(R.id.team_gd_value);
		tv.setText(Integer.toString(tableTeamItem.getTeamGD()));

		// Set again on every bind, replacing the listener of a recycled row, so a tap opens the
		// team the row now shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent clickIntent = new Intent(context, TeamProfileActivity.class);
				clickIntent.putExtra("teamId", tableTeamItem.getTeamId());
				// editionId is read when the row is tapped, not when it is bound, so a setEdition
				// call made after the list is shown still applies.
				clickIntent.putExtra("EDITION_ID_TAG", editionId);
				clickIntent.putExtra("teamName", tableTeamItem.getTeamName());
				context.startActivity(clickIntent);
			}
		});

		return convertView;
	}

	public void setEdition(int editionId) 
	{
		this.editionId = editionId;
	}

}
