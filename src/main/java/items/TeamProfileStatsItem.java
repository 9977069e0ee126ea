package items;

import android.graphics.drawable.Drawable;

import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * used for team profile fragment
 * with pairs, we can add data from different individual games to the total and get the grand total for a team at the end;
 */
public class TeamProfileStatsItem {

    /**
     * Each CASE_* value is matched by equality in the switch statements below, never as a bit
     * mask, so every value must stay distinct; 3 is its own key and does not combine 1 and 2.
     */
    public static final int CASE_STAT_SHOTS_WIDE = 65536;//actions (cases) for pairs (see method below):
    public static final int CASE_STAT_SHOTS_ON_GOAL = 1048576;
    public static final int CASE_MAIN_STAT_BALL_POSSESSION = 524288;
    public static final int CASE_STAT_CORNER_KICKS = 512;
    public static final int CASE_STAT_FOULS_COMMITTED = 2097152;
    public static final int CASE_STAT_OFFSIDES = 262144;
    public static final int CASE_STAT_FREE_KICKS = 1024;
    public static final int CASE_STAT_YELLOW_CARDS = 2048;
    public static final int CASE_STAT_2YELLOW_RED_CARDS = 4096;
    public static final int CASE_STAT_DIRECT_RED_CARDS = 8192;
    public static final int CASE_STAT_GOALS = 32768;
    public static final int CASE_STAT_TEAM_NAME = 2;
    public static final int CASE_STAT_TEAM_NAME_SHORT = 3;
    public static final int CASE_STAT_TEAM_BADGE = 1;
    /**
     * Each is*Set flag marks whether its field has been assigned. The getters return 0, "" or null
     * while the flag is false, whatever the field holds.
     */
    private boolean isTeamNameSet = false;
    private boolean isTeamNameShortSet = false;
    private boolean isTeamBadgeSet = false;
    private boolean isBallPossessionSet = false;
    private boolean isGoalsSet = false;
    private boolean isShotsWideSet = false;
    private boolean isShotsOnGoalSet = false;
    private boolean isCornerKicksSet = false;
    private boolean isFoulsCommittedSet = false;
    private boolean isOffsidesSet = false;
    private boolean isFreeKicksSet = false;
    private boolean isYellowCardsSet = false;
    private boolean isDoubleYellowRedCardsSet = false;
    private boolean isDirectRedCardsSet = false;
    private String teamName;
    private String teamNameShort;
    private Drawable teamBadge;
    private int ballPossession;
    private int goals;
    private int shotsWide;
    private int shotsOnGoal;
    private int cornerKicks;
    private int foulsCommitted;
    private int offsides;
    private int freeKicks;
	private int yellowCards;
	private int doubleYellowRedCards;
	private int directRedCards;
    

    /**
     * Constructor. Initializes an empty item.
     * Values not set will return <b>0</b>(int), <b>""</b>(string) or <b>null</b>(badge).
     */
    public TeamProfileStatsItem() {
    }

    /**
     * Constructor. Initializes item with given values.
     *
     * @param teamName        name of the team
     * @param teamNameShort   short name of the team
     * @param teamBadge       drawable team badge
     * @param ballPossession  total ball possession
     * @param goals           total number of goals
     * @param shotsWide       total number of shots wide
     * @param shotsOnGoal     total number of shots on goal
     * @param cornerKicks     total number of corner kicks
     * @param foulsCommitted  number of fouls commited
     * @param offsides        number of offsides
     * @param freeKicks       number of free kicks
     * @param yellowCards     number of yellow cards
     * @param doubleYellowRedCards number of 2 yellow-red cards that give red
     * @param directRedCards number of direct red cards
     */
    public TeamProfileStatsItem(String teamName,String teamNameShort, Drawable teamBadge, int ballPossession, int goals, int shotsWide, int shotsOnGoal, int cornerKicks, int foulsCommitted, int offsides, int freeKicks, int yellowCards, int doubleYellowRedCards, int directRedCards) {
        // Every flag is set to true below, so a null name passed here is returned as null, not "".
        this.teamName = teamName;
        this.teamNameShort = teamNameShort;
        this.teamBadge = teamBadge;
        this.ballPossession = ballPossession;
        this.goals = goals;
        this.shotsWide = shotsWide;
        this.shotsOnGoal = shotsOnGoal;
        this.cornerKicks = cornerKicks;
        this.foulsCommitted = foulsCommitted;
        this.offsides = offsides;
        this.freeKicks = freeKicks;
        this.yellowCards = yellowCards;
        this.doubleYellowRedCards = doubleYellowRedCards;
        this.directRedCards = directRedCards;
        
        isTeamNameSet = true;
        isTeamNameShortSet = true;
        isTeamBadgeSet = true;
        isBallPossessionSet = true;
        isGoalsSet = true;
        isShotsWideSet = true;
        isShotsOnGoalSet = true;
        isCornerKicksSet = true;
        isFoulsCommittedSet = true;
        isOffsidesSet = true;
        isFreeKicksSet = true;
        isYellowCardsSet = true;
        isDoubleYellowRedCardsSet = true;
        isDirectRedCardsSet = true;
    }

    /**
     * Constructor. Initializes item with pairs.
     * @param aPairs linked list of pairs, where pairs form is -> <struct pair<int,data>>
     *               where the int represents the type of data, one of the CASE_* constants,
     *               and data represents the value set in the pair.
     */
    public TeamProfileStatsItem(LinkedList<Pair> aPairs) {
        // Later pairs with the same key overwrite earlier ones. Unknown keys are ignored, and an
        // empty list leaves every field unset.
        int mStatCase;
        for (Iterator<Pair> i = aPairs.iterator(); i.hasNext(); ) {
            Pair tPair = i.next();
            // The key must be an Integer. A null key or a key of another type throws at this cast.
            mStatCase = (Integer) tPair.first;

            switch (mStatCase) {
                case CASE_MAIN_STAT_BALL_POSSESSION:
                    // Each value is cast to the type its key expects, so a mismatched or null
                    // value throws ClassCastException or NullPointerException.
                    ballPossession = (Integer) tPair.second;
                    isBallPossessionSet = true;
                    break;
                case CASE_STAT_FOULS_COMMITTED:
                    foulsCommitted = (Integer) tPair.second;
                    isFoulsCommittedSet = true;
                    break;
                case CASE_STAT_OFFSIDES:
                    offsides = (Integer) tPair.second;
                    isOffsidesSet = true;
                    break;
                case CASE_STAT_FREE_KICKS:
                    freeKicks = (Integer) tPair.second;
                    isFreeKicksSet = true;
                    break;
                case CASE_STAT_CORNER_KICKS:
                    cornerKicks = (Integer) tPair.second;
                    isCornerKicksSet = true;
                    break;
                case CASE_STAT_SHOTS_WIDE:
                    shotsWide = (Integer) tPair.second;
                    isShotsWideSet = true;
                    break;
                case CASE_STAT_SHOTS_ON_GOAL:
                    shotsOnGoal = (Integer) tPair.second;
                    isShotsOnGoalSet = true;
                    break;
                case CASE_STAT_GOALS:
                    goals = (Integer) tPair.second;
                    isGoalsSet = true;
                    break;
                case CASE_STAT_YELLOW_CARDS:
                    yellowCards = (Integer) tPair.second;
                    isYellowCardsSet = true;
                    break;
                case CASE_STAT_2YELLOW_RED_CARDS:
                    doubleYellowRedCards = (Integer) tPair.second;
                    isDoubleYellowRedCardsSet = true;
                    break;
                case CASE_STAT_DIRECT_RED_CARDS:
                    directRedCards = (Integer) tPair.second;
                    isDirectRedCardsSet = true;
                    break;
                case CASE_STAT_TEAM_NAME:
                	teamName = (String) tPair.second;
                	isTeamNameSet = true;
                	break;
                case CASE_STAT_TEAM_NAME_SHORT:
                	teamNameShort = (String) tPair.second;
                	isTeamNameShortSet = true;
                	break;
                case CASE_STAT_TEAM_BADGE:
                	teamBadge = (Drawable) tPair.second;
                	isTeamBadgeSet = true;
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * Add more values to the total
     * @param aPairs linked list of pairs, where pairs form is -> <struct pair<int,data>>
     *               where the int represents the type of data, one of the CASE_* constants,
     *               and data represents the value set in the pair.
     */
    public void addToTotal(LinkedList<Pair> aPairs) {
        // Counts are added to the current value, while names replace it. The badge key falls to
        // default and is ignored here, so a badge can only come from a constructor or
        // setTeamBadge.
        int mStatCase;
        for (Iterator<Pair> i = aPairs.iterator(); i.hasNext(); ) {
            Pair tPair = i.next();
            // The key must be an Integer, as in the pair constructor.
            mStatCase = (Integer) tPair.first;

            switch (mStatCase) {
                case CASE_MAIN_STAT_BALL_POSSESSION:
                    // Possession is summed, not averaged. Games with 55 and 45 give 100, so the
                    // result reflects the number of games added.
                    ballPossession = getBallPossession() + (Integer) tPair.second;
                    isBallPossessionSet = true;
                    break;
                case CASE_STAT_FOULS_COMMITTED:
                    // Reading through the getter starts an unset field from 0. The int sum wraps
                    // silently on overflow.
                    foulsCommitted = getFoulsCommitted() + (Integer) tPair.second;
                    isFoulsCommittedSet = true;
                    break;
                case CASE_STAT_OFFSIDES:
                    offsides = getOffsides() + (Integer) tPair.second;
                    isOffsidesSet = true;
                    break;
                case CASE_STAT_FREE_KICKS:
                    freeKicks = getFreeKicks() + (Integer) tPair.second;
                    isFreeKicksSet = true;
                    break;
                case CASE_STAT_CORNER_KICKS:
                    cornerKicks = getCornerKicks() + (Integer) tPair.second;
                    isCornerKicksSet = true;
                    break;
                case CASE_STAT_SHOTS_WIDE:
                    shotsWide = getShotsWide() + (Integer) tPair.second;
                    isShotsWideSet = true;
                    break;
                case CASE_STAT_SHOTS_ON_GOAL:
                    shotsOnGoal = getShotsOnGoal() + (Integer) tPair.second;
                    isShotsOnGoalSet = true;
                    break;
                case CASE_STAT_GOALS:
                    goals = getGoals() + (Integer) tPair.second;
                    isGoalsSet = true;
                    break;
                case CASE_STAT_YELLOW_CARDS:
                    yellowCards = getYellowCards() + (Integer) tPair.second;
                    isYellowCardsSet = true;
                    break;
                case CASE_STAT_2YELLOW_RED_CARDS:
                    doubleYellowRedCards = getDoubleYellowRedCards() + (Integer) tPair.second;
                    isDoubleYellowRedCardsSet = true;
                    break;
                case CASE_STAT_DIRECT_RED_CARDS:
                    directRedCards = getDirectRedCards() + (Integer) tPair.second;
                    isDirectRedCardsSet = true;
                    break;
                case CASE_STAT_TEAM_NAME:
                	// Names replace the stored value rather than accumulate. The last pair seen
                	// wins.
                	teamName = (String) tPair.second;
                	isTeamNameSet = true;
                	break;
                case CASE_STAT_TEAM_NAME_SHORT:
                	teamNameShort = (String) tPair.second;
                	isTeamNameShortSet = true;
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * Get the team name.
     * @return empty string if not set.
     */
    public String getTeamName() {
        // A name explicitly set to null is returned as null, because the flag is then true.
        return (isTeamNameSet ? teamName : "");
    }

    /**
     * Set the team name.
     * @param name
     */
    public void setTeamName(String name) {
        teamName = name;
        isTeamNameSet = true;
    }
    
    /**
     * Get the team short name.
     * @return empty string if not set.
     */
    public String getTeamNameShort() {
        return (isTeamNameShortSet ? teamNameShort : "");
    }

    /**
     * Set the team short name.
     * @param name
     */
    public void setTeamNameShort(String name) {
        teamNameShort = name;
        isTeamNameShortSet = true;
    }

    /**
     * Get the team badge.
     * @return null if not set.
     */
    public Drawable getTeamBadge() {
        // Returns null both when the badge is unset and when it was set to null.
        return (isTeamBadgeSet ? teamBadge : null);
    }

    /**
     * Set the team badge.
     * @param len
     */
    public void setTeamBadge(Drawable len) {
        teamBadge = len;
        isTeamBadgeSet = true;
    }

    /**
     * Get the ball possession.
     * @return 0 if not set
     */
    public int getBallPossession() {
        return (isBallPossessionSet ? ballPossession : 0);
    }

  
    /**
     * Set the ball possession.
     * 
     * @param len
     */
    public void setBallPossession(int len) {
        ballPossession = len;
        isBallPossessionSet = true;
    }
    
    /**
     * Get the total number of goals.
     * @return 0 if not set
     */
    public int getGoals() {
        return (isGoalsSet ? goals : 0);
    }

    /**
     * Set the number of goals.
     * @param len
     */
    public void setGoals(int len) {
        goals = len;
        isGoalsSet = true;
    }

    /**
     * Get the total number of shots wide.
     * @return 0 if not set
     */
    public int getShotsWide() {
        return (isShotsWideSet ? shotsWide : 0);
    }

    /**
     * Set the number of shots wide.
     * @param len
     */
    public void setShotsWide(int len) {
        shotsWide = len;
        isShotsWideSet = true;
    }

    /**
     * Get the total number of shots on goal.
     * @return 0 if not set
     */
    public int getShotsOnGoal() {
        return (isShotsOnGoalSet ? shotsOnGoal : 0);
    }

    /**
     * Set the number of shots on goal.
     * @param len
     */
    public void setShotsOnGoal(int len) {
        shotsOnGoal = len;
        isShotsOnGoalSet = true;
    }

    /**
     * Get the total number of corner kicks.
     * @return 0 if not set
     */
    public int getCornerKicks() {
        return (isCornerKicksSet ? cornerKicks : 0);
    }

    /**
     * Set the number of corner kicks.
     * @param len
     */
    public void setCornerKicks(int len) {
        cornerKicks = len;
        isCornerKicksSet = true;
    }
    
    
    /**
     * Get the total number of fouls committed.
     * @return 0 if not set
     */
    public int getFoulsCommitted() {
        return (isFoulsCommittedSet ? foulsCommitted : 0);
    }

    /**
     * Set the number of fouls committed.
     * @param len
     */
    public void setFoulsCommitted(int len) {
        foulsCommitted = len;
        isFoulsCommittedSet = true;
    }
    
 
    /**
     * Get the total number of offsides.
     * @return 0 if not set
     */
    public int getOffsides() {
        return (isOffsidesSet ? offsides : 0);
    }

    /**
     * Set the offsides count.
     * @param len
     */
    public void setOffsides(int len) {
        offsides = len;
        isOffsidesSet = true;
    }
    
    /**
     * Get the total number of freeKicks.
     * @return 0 if not set
     */
    public int getFreeKicks() {
        return (isFreeKicksSet ? freeKicks : 0);
    }

    /**
     * Set the free kicks count.
     * @param len
     */
    public void setFreeKicks(int len) {
    	freeKicks = len;
    	isFreeKicksSet = true;
    }
    
    
    /**
     * Get the total number of yellowCards.
     * @return 0 if not set
     */
    public int getYellowCards() {
        return (isYellowCardsSet ? yellowCards : 0);
    }

    /**
     * Set the yellowCards count.
     * @param len
     */
    public void setYellowCards(int len) {
        yellowCards = len;
        isYellowCardsSet = true;
    }
    
    /**
     * Get the total number of 2yellow/red cards.
     * @return 0 if not set
     */
    public int getDoubleYellowRedCards() {
        return (isDoubleYellowRedCardsSet ? doubleYellowRedCards : 0);
    }

    /**
     * Set the 2yellow/red cards count.
     * @param len
     */
    public void setDoubleYellowRedCards(int len) {
        doubleYellowRedCards = len;
        isDoubleYellowRedCardsSet = true;
    }
    
    /**
     * Get the total number of direct red cards.
     * @return 0 if not set
     */
    public int getDirectRedCards() {
        return (isDirectRedCardsSet ? directRedCards : 0);
    }
    
    /**
     * Set the direct red cards count.
     * @param len
     */
    public void setDirectRedCards(int len) {
        directRedCards = len;
        isDirectRedCardsSet = true;
    }

    /**
     * @return the total count of red cards
     */
	public int getTotalRedCards() {
		// Only counts whose flags are set are added. Two double-yellow reds and one direct red
		// give 3.
		int ret = 0;
		if(isDirectRedCardsSet){
			ret += directRedCards;
		}
		if(isDoubleYellowRedCardsSet){
			ret += doubleYellowRedCards;
		}
		
	
		return ret;
	}

	/**
	 * @return the total number of shots
	 */
	public int getTotalShots() {
		// Wide shots plus shots on goal. For example, 4 wide and 6 on goal give 10.
		int ret = 0;
		if(isShotsWideSet){
			ret += shotsWide;
		}
		if(isShotsOnGoalSet){
			ret += shotsOnGoal;
		}
		
		return ret;
	}
}
