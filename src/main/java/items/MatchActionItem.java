/*
 * Represents one event in a match timeline and classifies its action text into a
 * MatchActionsAdapter type constant during construction. The constructor stores every value and
 * then calls the private setActionType, which compares the action, and for end-of-period events
 * the period, against fixed English labels, ignoring case. getActionInfo depends on that result:
 * for the fallback type it reads actionInfo as a millisecond count. The public setActionType(int)
 * overload can replace the computed type afterward.
 */
package items;

import adapters.MatchActionsAdapter;

public class MatchActionItem
{
	/**
	 * Adapter view type chosen by setActionType(); it also decides how getActionInfo formats its
	 * result.
	 */
	private int actionType;
	private int actionId;
	private String period;
	private String action;
	private int homeOrAway;
	private long startTime;
	private String actionMinute;
	private int personId;
	private String personShort;
	private int subPersonId;
	private String subPersonShort;
	private String actionReason;
	private String actionInfo;
	
	/**
	 * Labels compared case-insensitively against action or period; text that differs from them by
	 * more than letter case falls into the fallback branch.
	 */
	private static final String COC				= "Change of captain";
	private static final String CORNER			= "Corner";
	private static final String EOP				= "End of period";
	private static final String FIRST_ET		= "First period of extra time";
	private static final String FIRST_HALF		= "First half";
	private static final String FOUL			= "Foul committed";
	private static final String FREE_KICK		= "Free kick";
	private static final String GOAL			= "Goal";
	private static final String HIT_BAR			= "Hit bar";
	private static final String HIT_POST		= "Hit post";
	private static final String KICK_OFF		= "Kick-off";
	private static final String OFFSIDE			= "Offside";
	private static final String OWN_GOAL		= "Own goal";
	private static final String PENALTIES		= "Penalty shootout";
	private static final String PENALTY_MISSED	= "Penalty missed";
	private static final String RED_2Y			= "Red (2 yellow)";
	private static final String RED_D			= "Red (straight)";
	private static final String SAVE_GOAL_KEEPER= "Save by goalkeeper";
	private static final String SECOND_ET		= "Second period of extra time";
	private static final String SECOND_HALF		= "Second half";
	private static final String SHOT_GOAL		= "Shot on goal";
	private static final String SHOT_WIDE		= "Shot wide";
	private static final String SUB				= "Substitution";
	private static final String YELLOW			= "Yellow";

	
	public MatchActionItem(int actionId, String period, 
			String action, int homeOrAway, long startTime, String actionMinute, 
			int personId, String personShort, int subPersonId, String subPersonShort,
			String actionReason, String actionInfo)
	{
		super();
		this.actionId = actionId;
		this.period = period;
		this.action = action;
		this.homeOrAway = homeOrAway;
		this.startTime = startTime;
		this.actionMinute = actionMinute;
		this.personId = personId;
		this.personShort = personShort;
		this.subPersonId = subPersonId;
		this.subPersonShort = subPersonShort;
		this.actionReason = actionReason;
		this.actionInfo = actionInfo;
		
		// Set action type
		setActionType();
	}

	/**
	 * action must be non-null, and for an end-of-period action so must period, or equalsIgnoreCase
	 * throws NullPointerException. Branches are checked in order and the first match wins.
	 */
	private void setActionType()
	{
		if(action.equalsIgnoreCase(COC))
		{
			actionType = MatchActionsAdapter.TYPE_FREE_KICK;
		}
		else if(action.equalsIgnoreCase(CORNER))
		{
			actionType = MatchActionsAdapter.TYPE_CORNER;
		}
		else if(action.equalsIgnoreCase(FOUL))
		{
			actionType = MatchActionsAdapter.TYPE_FOUL;
		}
		else if(action.equalsIgnoreCase(FREE_KICK))
		{
			actionType = MatchActionsAdapter.TYPE_FREE_KICK;
		}
		else if(action.equalsIgnoreCase(GOAL))
		{
			actionType = MatchActionsAdapter.TYPE_GOAL;
		}
		else if(action.equalsIgnoreCase(HIT_BAR))
		{
			actionType = MatchActionsAdapter.TYPE_HIT_BAR;
		}
		else if(action.equalsIgnoreCase(HIT_POST))
		{
			actionType = MatchActionsAdapter.TYPE_HIT_POST;
		}
		else if(action.equalsIgnoreCase(KICK_OFF))
		{
			actionType = MatchActionsAdapter.TYPE_KICK_OFF;
		}
		else if(action.equalsIgnoreCase(OFFSIDE))
		{
			actionType = MatchActionsAdapter.TYPE_OFFSIDE;
		}
		else if(action.equalsIgnoreCase(OWN_GOAL))
		{
			actionType = MatchActionsAdapter.TYPE_OWN_GOAL;
		}
		else if(action.equalsIgnoreCase(PENALTY_MISSED))
		{
			actionType = MatchActionsAdapter.TYPE_PENALTY_MISSED;
		}
		else if(action.equalsIgnoreCase(RED_2Y))
		{
			actionType = MatchActionsAdapter.TYPE_RED_2Y;
		}
		else if(action.equalsIgnoreCase(RED_D))
		{
			actionType = MatchActionsAdapter.TYPE_RED_D;
		}
		else if(action.equalsIgnoreCase(SAVE_GOAL_KEEPER))
		{
			actionType = MatchActionsAdapter.TYPE_SAVE_GOAL_KEEPER;
		}
		else if(action.equalsIgnoreCase(SHOT_GOAL))
		{
			actionType = MatchActionsAdapter.TYPE_SHOT_ON_GOAL;
		}
		else if(action.equalsIgnoreCase(SHOT_WIDE))
		{
			actionType = MatchActionsAdapter.TYPE_SHOT_WIDE;
		}
		else if(action.equalsIgnoreCase(SUB))
		{
			actionType = MatchActionsAdapter.TYPE_SUB;
		}
		else if(action.equalsIgnoreCase(YELLOW))
		{
			actionType = MatchActionsAdapter.TYPE_YELLOW;
		}
		else if(action.equalsIgnoreCase(EOP))
		{
			// End of period is split by which period ended; for example action "End of period"
			// with period "second half" gives TYPE_2ND_HALF_END. A period that matches none of the
			// five labels leaves actionType at its default of 0.
			if(period.equalsIgnoreCase(FIRST_HALF))
			{
				actionType = MatchActionsAdapter.TYPE_1ST_HALF_END;
			}
			else if(period.equalsIgnoreCase((SECOND_HALF)))
			{
				actionType = MatchActionsAdapter.TYPE_2ND_HALF_END;
			}
			else if(period.equalsIgnoreCase((FIRST_ET)))
			{
				actionType = MatchActionsAdapter.TYPE_1ST_ET_END;
			}
			else if(period.equalsIgnoreCase((SECOND_ET)))
			{
				actionType = MatchActionsAdapter.TYPE_2ND_ET_END;
			}
			else if(period.equalsIgnoreCase((PENALTIES)))
			{
				actionType = MatchActionsAdapter.TYPE_PENALTIES_END;
			}		
		}
		else 
		{
			// Any other action text, for example "Drop ball", becomes TYPE_INJURY_TIME, which
			// makes getActionInfo parse actionInfo as milliseconds.
			actionType = MatchActionsAdapter.TYPE_INJURY_TIME;
		}
	}
	
	public int getActionType()
	{
		return actionType;
	}

	/**
	 * Overrides the type computed in the constructor; setting TYPE_INJURY_TIME here also switches
	 * getActionInfo to numeric parsing.
	 */
	public void setActionType(int itemType)
	{
		this.actionType = itemType;
	}
	
	public String getAction()
	{
		return action;
	}

	public int getActionId()
	{
		return actionId;
	}

	public String getPeriod()
	{
		return period;
	}

	public int getHomeOrAway()
	{
		return homeOrAway;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public String getActionMinute() 
	{
		return actionMinute;
	}

	public int getPersonId() 
	{
		return personId;
	}

	public String getPersonShort()
	{
		return personShort;
	}

	public int getSubPersonId() 
	{
		return subPersonId;
	}

	public String getSubPersonShort()
	{
		return subPersonShort;
	}

	public String getActionReason() 
	{
		return actionReason;
	}

	
	// For unknown actions the info holds milliseconds; return it as whole minutes
	public String getActionInfo()
	{
		// Integer division truncates: "150000" gives 150000 / 60000 = 2, returned as "2". For that
		// type actionInfo must be a decimal long, since null or other text makes Long.parseLong
		// throw NumberFormatException.
		return (actionType == MatchActionsAdapter.TYPE_INJURY_TIME) ? Integer.toString((int)(Long.parseLong(actionInfo)/60000)) : actionInfo;
	}

}
