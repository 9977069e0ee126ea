/*
 * Feeds a live match ticker list in which each action item gets a row layout chosen by its action
 * type. getItemViewType returns the raw action type, and getViewTypeCount declares all of them, so
 * the ListView only recycles rows between items of the same type. getView inflates a layout once
 * per new row and caches its bubbles and minute view in a ViewHolder tag. It then calls
 * setUpActionMin and setUpBubbles, which decide from the item's type and home/away flag which
 * bubble is shown and what text it holds. Items are only appended, through addItem.
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerel.goler.R;

import items.MatchActionItem;

import java.util.ArrayList;

public class MatchActionsAdapter extends BaseAdapter {

	/**
	 * Action type codes double as the view type ids given to the ListView, so they must stay
	 * contiguous from 0.
	 */
	public static final int TYPE_KICK_OFF = 0;
	public static final int TYPE_1ST_HALF_END = 1;
	public static final int TYPE_2ND_HALF_END = 2;
	public static final int TYPE_1ST_ET_END = 3;
	public static final int TYPE_2ND_ET_END = 4;
	public static final int TYPE_PENALTIES_END = 5;
	public static final int TYPE_CORNER = 6;
	public static final int TYPE_FOUL = 7;
	public static final int TYPE_FREE_KICK = 8;
	public static final int TYPE_GOAL = 9;
	public static final int TYPE_HIT_BAR = 10;
	public static final int TYPE_HIT_POST = 11;
	public static final int TYPE_OFFSIDE = 12;
	public static final int TYPE_OWN_GOAL = 13;
	public static final int TYPE_PENALTY_MISSED = 14;
	public static final int TYPE_RED_2Y = 15;
	public static final int TYPE_RED_D = 16;
	public static final int TYPE_SAVE_GOAL_KEEPER = 17;
	public static final int TYPE_SHOT_ON_GOAL = 18;
	public static final int TYPE_SHOT_WIDE = 19;
	public static final int TYPE_SUB = 20;
	public static final int TYPE_YELLOW = 21;
	public static final int TYPE_INJURY_TIME = 22;
	
	/**
	 * Equals 23. It must stay one above the largest type code, because the ListView only accepts
	 * view types from 0 up to this count minus one.
	 */
	public static final int TYPE_MAX_COUNT = TYPE_INJURY_TIME + 1;
	
	/**
	 * Only grows through addItem; no method removes items.
	 */
	private ArrayList<MatchActionItem> mData 	= new ArrayList<MatchActionItem>();
	private LayoutInflater mInflater;
	private Context ctx;
	
	
	public MatchActionsAdapter(Context context) {
		ctx = context;
		// The inflater is fetched once here and reused for every row.
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Each new action goes to the bottom of the list and triggers a redraw right away.
	 */
	public void addItem( final MatchActionItem item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The action type is returned unchanged as the view type. An item whose type is outside 0
		// to 22 would break the recycling contract and would match no case in getView's switch.
		return mData.get(position).getActionType();
	}

	@Override
	public int getViewTypeCount() {
		// Reports one view type per action code so that rows of different layouts are never
		// recycled into each other.
		return TYPE_MAX_COUNT;
	}
	
	public int getCount() {
		return mData.size();
	}

	public MatchActionItem getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView always has the same view type as this position, so its layout and
	 * holder can be reused without checking the type again.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null){
        	holder = new ViewHolder();
	        // Each action type has its own ticker layout; all of them must contain the two bubble
	        // RelativeLayouts and the minute TextView looked up below.
	        switch (type){
		        case TYPE_KICK_OFF:
		        	convertView = mInflater.inflate(R.layout.ticker_kick_off_view_item, null);
                    break;
                case TYPE_1ST_HALF_END:
                        convertView = mInflater.inflate(R.layout.ticker_1st_half_end_view_item, null);
                        break;
                case TYPE_2ND_HALF_END:
                        convertView = mInflater.inflate(R.layout.ticker_2nd_half_end_view_item, null);
                        break;
                case TYPE_1ST_ET_END:
                        convertView = mInflater.inflate(R.layout.ticker_1st_et_end_view_item, null);
                        break;
                case TYPE_2ND_ET_END:
                        convertView = mInflater.inflate(R.layout.ticker_2nd_et_end_view_item, null);
                        break;
                case TYPE_PENALTIES_END:
                        convertView = mInflater.inflate(R.layout.ticker_penalties_end_view_item, null);
                        break;
                case TYPE_CORNER:
                        convertView = mInflater.inflate(R.layout.ticker_corner_view_item, null);
                        break;
                case TYPE_FOUL:
                        convertView = mInflater.inflate(R.layout.ticker_foul_view_item, null);
                        break;
                case TYPE_FREE_KICK:
                        convertView = mInflater.inflate(R.layout.ticker_free_kick_view_item, null);
                        break;
                case TYPE_GOAL:
                        convertView = mInflater.inflate(R.layout.ticker_goal_view_item, null);
                        break;
                case TYPE_HIT_BAR:
                        convertView = mInflater.inflate(R.layout.ticker_hit_bar_view_item, null);
                        break;
                case TYPE_HIT_POST:
                        convertView = mInflater.inflate(R.layout.ticker_hit_post_view_item, null);
                        break;
                case TYPE_OFFSIDE:
                        convertView = mInflater.inflate(R.layout.ticker_offside_view_item, null);
                        break;
                case TYPE_OWN_GOAL:
                        convertView = mInflater.inflate(R.layout.ticker_own_goal_view_item, null);
                        break;
                case TYPE_PENALTY_MISSED:
                        convertView = mInflater.inflate(R.layout.ticker_penalty_missed_view_item, null);
                        break;
                case TYPE_RED_2Y:
                        convertView = mInflater.inflate(R.layout.ticker_red2y_view_item, null);
                        break;
                case TYPE_RED_D:
                        convertView = mInflater.inflate(R.layout.ticker_redd_view_item, null);
                        break;
                case TYPE_SAVE_GOAL_KEEPER:
                        convertView = mInflater.inflate(R.layout.ticker_save_goal_keeper_view_item, null);
                        break;
                case TYPE_SHOT_ON_GOAL:
                        convertView = mInflater.inflate(R.layout.ticker_shot_on_goal_view_item, null);
                        break;
                case TYPE_SHOT_WIDE:
                        convertView = mInflater.inflate(R.layout.ticker_shot_wide_view_item, null);
                        break;
                case TYPE_SUB:
                        convertView = mInflater.inflate(R.layout.ticker_sub_view_item, null);
                        break;
                case TYPE_YELLOW:
                        convertView = mInflater.inflate(R.layout.ticker_yellow_view_item, null);
                        break;
                case TYPE_INJURY_TIME:
                    convertView = mInflater.inflate(R.layout.ticker_injury_time_view_item, null);
                    break;
                }
        		// The bubbles are looked up once per new row; setUpBubbles later reaches their
        		// text views by child index.
        		holder.homeRL = (RelativeLayout) convertView.findViewById(R.id.ticker_home_action_bubble_rl);
        		holder.awayRL = (RelativeLayout) convertView.findViewById(R.id.ticker_away_action_bubble_rl);
        		
        	     // -- set action minute beyond home / away team's bubbles
        		holder.actionMin = (TextView) convertView.findViewById(R.id.ticker_action_minute);
        		
        		// The holder is stored as the tag so that recycled rows skip the findViewById
        		// calls.
        		convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Both setup methods run on every bind, not only on new rows, because a recycled row
			// keeps the text and visibility left by its previous item.
			setUpActionMin(holder,getItem(position));
			setUpBubbles(holder,getItem(position));
			
			return convertView;
	}
		
	/**
	 * Picks the bubble and its texts by action type. For most types, a home/away value of exactly
	 * 1 means the home bubble, and any other value goes to the away bubble. setUpHome and
	 * setUpAway fill in the title and a default subtitle, and some types then overwrite child 2
	 * with a longer subtitle. The five period-end types hide both bubbles.
	 */
	private void setUpBubbles(ViewHolder holder,MatchActionItem item){
		
	// Kick-off always uses the away bubble and, unlike the other types, writes the title to child
	// 0 and the period to child 1.
	if (item.getActionType()==TYPE_KICK_OFF){
			
			holder.awayRL.setVisibility(View.VISIBLE);
			holder.homeRL.setVisibility(View.GONE);
			
			TextView awayBubbleTitle = (TextView)holder.awayRL.getChildAt(0);
			awayBubbleTitle.setText(item.getAction()+":");
			
			TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(1);
			awayBubbleSubTitle.setText(item.getPeriod());
	} else
	
		if (item.getActionType()==TYPE_CORNER){
		
			Log.d("CORNER!", "MESSAGE");
		// Corners, free kicks, bar and post hits, offsides, own goals and shots keep the default
		// subtitle, which is the player's short name.
		if (item.getHomeOrAway() == 1){
			
			setUpHome(holder, item);
			
		} else { // IS AWAY ACTION
					
			setUpAway(holder, item);
			
			}
		} else
			
		if(item.getActionType()==TYPE_FOUL){
			
			// The subtitle combines localised words, for example "<by> A <on> B", where A is the
			// fouling player and B the fouled player.
			String by = ctx.getResources().getString(R.string.by);
			String on = ctx.getResources().getString(R.string.on);
			String playersString = by + " "+item.getPersonShort() + " "+on+" "+ item.getSubPersonShort() ;
			
			if (item.getHomeOrAway() == 1){
				
				setUpHome(holder, item);
				TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
				homeBubbleSubTitle.setText(playersString);
				
			} else { // IS AWAY ACTION
						
				setUpAway(holder, item);
				TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
				awayBubbleSubTitle.setText(playersString);	
				
				}
			} else
				
		if (item.getActionType() == TYPE_FREE_KICK){
			
			if (item.getHomeOrAway() == 1){
				
				setUpHome(holder, item);
				
			} else { // IS AWAY ACTION
						
				setUpAway(holder, item);
			}
				
			} else
					
		if (item.getActionType() == TYPE_GOAL){
			
			String assist = ctx.getResources().getString(R.string.assist);
			String playersString;
			// A non-zero sub-person id means there was an assist, giving "A <assist> B"; an id of
			// 0 shows only the scorer.
			if (item.getSubPersonId() != 0){
				playersString = item.getPersonShort() + " "+assist+" "+item.getSubPersonShort() ;
			}else{
				playersString = item.getPersonShort();
			}
			
			if (item.getHomeOrAway() == 1){
				
				setUpHome(holder, item);
				TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
				homeBubbleSubTitle.setText(playersString);
				
			} else { // IS AWAY ACTION
						
				setUpAway(holder, item);
				TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
				awayBubbleSubTitle.setText(playersString);	
				}
			} else

			
				
		if (item.getActionType() == TYPE_HIT_BAR){
			
			if (item.getHomeOrAway() == 1){
				
				setUpHome(holder, item);
				
			} else { // IS AWAY ACTION
						
				setUpAway(holder, item);
			}
				
			} else
				
			if (item.getActionType() == TYPE_HIT_POST){
			
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
			}
				
			} else
				
			if (item.getActionType() == TYPE_OFFSIDE){
				
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
			}
				
			} else	
					
			if (item.getActionType() == TYPE_OWN_GOAL){
			
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
			}
				
			} else
					
			if (item.getActionType() == TYPE_PENALTY_MISSED){

				// Missed penalties, cards and goalkeeper saves show the player on one line and the
				// reason on the next, for example "A \nreason".
				String sub = item.getPersonShort() + " \n"+item.getActionReason();
				
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
					homeBubbleSubTitle.setText(sub);
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
					TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
					awayBubbleSubTitle.setText(sub);	
					}
				
			} else
				
			if (item.getActionType() == TYPE_RED_2Y){
			
				String sub = item.getPersonShort() + " \n"+item.getActionReason();
				
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
					homeBubbleSubTitle.setText(sub);
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
					TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
					awayBubbleSubTitle.setText(sub);	
					}
				
			
		} else	
		if (item.getActionType() == TYPE_RED_D){
			
			String sub = item.getPersonShort() + " \n"+item.getActionReason();
			
			if (item.getHomeOrAway() == 1){
				
				setUpHome(holder, item);
				TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
				homeBubbleSubTitle.setText(sub);
			} else { // IS AWAY ACTION
						
				setUpAway(holder, item);
				TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
				awayBubbleSubTitle.setText(sub);	
				}
			
		} else
			
			if (item.getActionType() == TYPE_SAVE_GOAL_KEEPER){
				
				String sub = item.getPersonShort() + " \n"+item.getActionReason();
				
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
					homeBubbleSubTitle.setText(sub);
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
					TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
					awayBubbleSubTitle.setText(sub);	
					}
				
			} else
		
			if (item.getActionType() == TYPE_SHOT_ON_GOAL){
			
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
			}
				
			} else
					
			if (item.getActionType() == TYPE_SHOT_WIDE){
			
				if (item.getHomeOrAway() == 1){
					
					setUpHome(holder, item);
					
				} else { // IS AWAY ACTION
							
					setUpAway(holder, item);
			}
				
			} else
			
				if(item.getActionType() == TYPE_SUB){
					
					// For a substitution with a second player the text is "A <for>" followed by a
					// line break and "B". An id of 0 leaves only the first name.
					String _for = ctx.getResources().getString(R.string._for);
					String playersString;
					if (item.getSubPersonId() != 0){
						playersString = item.getPersonShort() + " "+_for+"\n"+item.getSubPersonShort() ;
					}else{
						playersString = item.getPersonShort();
					}
					if (item.getHomeOrAway() == 1){
						
						setUpHome(holder, item);
						TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
						homeBubbleSubTitle.setText(playersString);
						
					} else { // IS AWAY ACTION
								
						setUpAway(holder, item);
						TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
						awayBubbleSubTitle.setText(playersString);	
						}
			
				} else
					if (item.getActionType() == TYPE_YELLOW){
						
						String sub = item.getPersonShort() + " \n"+item.getActionReason();
						
						if (item.getHomeOrAway() == 1){
							
							setUpHome(holder, item);
							TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
							homeBubbleSubTitle.setText(sub);
						} else { // IS AWAY ACTION
									
							setUpAway(holder, item);
							TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
							awayBubbleSubTitle.setText(sub);	
							}
				} else
					if (item.getActionType() == TYPE_INJURY_TIME){
						
						// Injury time always goes in the home bubble, whatever the home/away flag
						// says. Its subtitle replaces the name set by setUpHome, for example "3
						// <mins>".
						String injuryTime = item.getActionInfo() +" "+ ctx.getResources().getString(R.string.mins);
						setUpHome(holder, item);
						TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
						homeBubbleSubTitle.setText(injuryTime);
						
				} else
				if (item.getActionType() == TYPE_1ST_HALF_END){
					// Period-end rows show no bubble at all; their layouts carry the announcement
					// themselves.
					holder.homeRL.setVisibility(View.GONE);
					holder.awayRL.setVisibility(View.GONE);
				} else
				if (item.getActionType() == TYPE_2ND_HALF_END){
					holder.homeRL.setVisibility(View.GONE);
					holder.awayRL.setVisibility(View.GONE);
				} else
				if (item.getActionType() == TYPE_1ST_ET_END){
					holder.homeRL.setVisibility(View.GONE);
					holder.awayRL.setVisibility(View.GONE);
				} else
					if (item.getActionType() == TYPE_2ND_ET_END){
						holder.homeRL.setVisibility(View.GONE);
						holder.awayRL.setVisibility(View.GONE);		
				} else
				if (item.getActionType() == TYPE_PENALTIES_END){
					holder.homeRL.setVisibility(View.GONE);
					holder.awayRL.setVisibility(View.GONE);		
			}
		
	}
	
	

		/**
		 * Shows the home bubble and hides the away one. It writes "action:" to child 1 and the
		 * player's short name to child 2, so each ticker layout must keep that child order inside
		 * the bubble.
		 */
		private void setUpHome(ViewHolder holder, MatchActionItem item){
			
			holder.homeRL.setVisibility(View.VISIBLE);
			holder.awayRL.setVisibility(View.GONE);
			
			TextView homeBubbleTitle = (TextView)holder.homeRL.getChildAt(1);
			homeBubbleTitle.setText(item.getAction()+":");
			
			TextView homeBubbleSubTitle = (TextView)holder.homeRL.getChildAt(2);
			homeBubbleSubTitle.setText(item.getPersonShort());	
		}
		
		/**
		 * Mirror of setUpHome for the away bubble, with the same child order.
		 */
		private void setUpAway(ViewHolder holder, MatchActionItem item){
			
			holder.awayRL.setVisibility(View.VISIBLE);
			holder.homeRL.setVisibility(View.GONE);
			
			TextView awayBubbleTitle = (TextView)holder.awayRL.getChildAt(1);
			awayBubbleTitle.setText(item.getAction()+":");
			
			TextView awayBubbleSubTitle = (TextView)holder.awayRL.getChildAt(2);
			awayBubbleSubTitle.setText(item.getPersonShort());	
			
			
		}
		
		/**
		 * Types 1 to 5, the period ends, are skipped entirely, so their minute view keeps whatever
		 * the layout defines. For other types a home/away value of 0 hides the minute, and any
		 * non-zero value shows it beside the centre icon.
		 */
		public void setUpActionMin(ViewHolder holder,MatchActionItem item){
			 // -- Hide action minute for periods announcements
			 if ((item.getActionType()<TYPE_1ST_HALF_END) || (item.getActionType()>TYPE_PENALTIES_END)){
				 if (item.getHomeOrAway() == 0){
					 holder.actionMin.setVisibility(View.GONE);
				 } else {
					 // A recycled row may have hidden its minute.
					 holder.actionMin.setVisibility(View.VISIBLE);
					 // Fresh params are built on each bind so that rules from an earlier item
					 // cannot carry over.
					 RelativeLayout.LayoutParams params = new 
							 RelativeLayout.LayoutParams(
							 RelativeLayout.LayoutParams.WRAP_CONTENT, 
							 RelativeLayout.LayoutParams.WRAP_CONTENT);

					 params.addRule(RelativeLayout.CENTER_VERTICAL);
					 
					 // A positive value places the minute right of the centre icon and a negative
					 // one left of it. For example 1 gives RIGHT_OF and -1 gives LEFT_OF.
					 if (item.getHomeOrAway() > 0){
						 params.addRule(RelativeLayout.RIGHT_OF, R.id.ic_ticker_center_icon);
					 }else 
						 if (item.getHomeOrAway() < 0)
							 params.addRule(RelativeLayout.LEFT_OF, R.id.ic_ticker_center_icon);
					  	
					 // The minute is left empty when it is null, the text "null" in any case, or
					 // empty. A value of "45" is shown as "45'".
					 if (null != item.getActionMinute() && !item.getActionMinute().equalsIgnoreCase("null") && !item.getActionMinute().isEmpty()){
						 // The new params are applied only when a minute will be shown; otherwise
						 // only the text is cleared.
						 holder.actionMin.setLayoutParams(params);
						 holder.actionMin.setText(item.getActionMinute()+"'");  
					 } else {
						 holder.actionMin.setText("");
					 }
				 }
			 }
		 }
		
		/**
		 * Caches a row's bubble containers and minute view; it is stored as the row's tag in
		 * getView.
		 */
		public static class ViewHolder{
			public TextView homeBubbleTitle ;
	        public TextView homeBubbleSubTitle ;
	        public TextView awayBubbleTitle ;
	        public TextView awayBubbleSubTitle;
	        public TextView actionMin;
	        public RelativeLayout homeRL;
	        public RelativeLayout awayRL;
	        
	    }

		
	}
