/*
 * Holds one team's season statistics split into home and away halves, filled from a list of
 * name/value pairs and read back as display strings. The pair constructor clears every field to
 * null, stores the team id, then copies pair values into the matching home or away fields; the
 * no-arg constructor only clears. Each string getter sums the two halves (possession is averaged
 * instead) and returns the result as a decimal string, so both halves it reads must be non-null.
 * clearArguments can be called later to return the item to its unset state.
 */
package items;

import android.util.Pair;

import java.util.Iterator;
import java.util.List;

public class TeamSeasonStatsItem {


    private int teamId;
    /**
     * Becomes true once setArguments has run, even when the list was empty or no pair name
     * matched; clearArguments sets it back to false.
     */
    private boolean argumentsSet;
    /**
     * Boxed Integer rather than int so null can stand for a value no pair supplied; every stat
     * field below follows the same rule.
     */
    private Integer homePossession;
    private Integer awayPossession;
    private Integer homeShotsWide;
    private Integer awayShotsWide;
    private Integer homeShotsOnTarget;
    private Integer awayShotsOnTarget;
    private Integer homeGoals;
    private Integer awayGoals;
    private Integer homeCornerKicks;
    private Integer awayCornerKicks;
    private Integer homeFouls;
    private Integer awayFouls;
    private Integer homeOffsides;
    private Integer awayOffsides;
    private Integer homeFreeKicks;
    private Integer awayFreeKicks;
    private Integer homeYellowCards;
    private Integer awayYellowCards;
    private Integer homeRedCards;
    private Integer awayRedCards;

    /**
     * clearArguments runs first so every stat starts as null and argumentsSet as false before the
     * pairs are applied.
     */
    public TeamSeasonStatsItem(int teamId, List<Pair> pairs) {
        clearArguments();
        this.teamId = teamId;
        setArguments(pairs);
    }

    public TeamSeasonStatsItem() {
        clearArguments();
    }

    /**
     * Each pair carries a String attribute name in first and its value in second; the value is
     * cast to Integer, so a matched name with a non-Integer value throws ClassCastException. Names
     * that match no branch are skipped and leave their field as it was, and a later pair with the
     * same name overwrites an earlier one.
     */
    private void setArguments(List<Pair> pairs) {
        this.argumentsSet = true;
        Iterator<Pair> it = pairs.iterator();

        while (it.hasNext()) {
            Pair p = it.next();
            String attrName = (String) p.first;

            if (attrName == "n_HomePossession") homePossession = (Integer) p.second;
            else if (attrName == "n_AwayPossession") awayPossession = (Integer) p.second;
            else if (attrName == "n_HomeShotsWide") homeShotsWide = (Integer) p.second;
            else if (attrName == "n_AwayShotsWide") awayShotsWide = (Integer) p.second;
            else if (attrName == "n_HomeShotsOnTarget")
                homeShotsOnTarget = (Integer) p.second;
            else if (attrName == "n_AwayShotsOnTarget")
                awayShotsOnTarget = (Integer) p.second;
            else if (attrName == "n_HomeGoals") homeGoals = (Integer) p.second;
            else if (attrName == "n_AwayGoals") awayGoals = (Integer) p.second;
            else if (attrName == "n_HomeCornerKicks")
                homeCornerKicks = (Integer) p.second;
            else if (attrName == "n_AwayCornerKicks")
                awayCornerKicks = (Integer) p.second;
            else if (attrName == "n_HomeFouls") homeFouls = (Integer) p.second;
            else if (attrName == "n_AwayFouls") awayFouls = (Integer) p.second;
            else if (attrName == "n_HomeOffsides") homeOffsides = (Integer) p.second;
            else if (attrName == "n_AwayOffsides") awayOffsides = (Integer) p.second;
            else if (attrName == "n_HomeFreeKicks") homeFreeKicks = (Integer) p.second;
            else if (attrName == "n_AwayFreeKicks") awayFreeKicks = (Integer) p.second;
            else if (attrName == "n_HomeYellowCards")
                homeYellowCards = (Integer) p.second;
            else if (attrName == "n_AwayYellowCards")
                awayYellowCards = (Integer) p.second;
            else if (attrName == "n_HomeRedCards") homeRedCards = (Integer) p.second;
            else if (attrName == "n_AwayRedCards") awayRedCards = (Integer) p.second;
        }
    }

    /**
     * After this call every string getter throws NullPointerException until the pairs are applied
     * again, because the fields have no setters of their own.
     */
    public void clearArguments() {
        this.argumentsSet = false;
        this.homePossession = null;
        this.awayPossession = null;
        this.homeShotsWide = null;
        this.awayShotsWide = null;
        this.homeShotsOnTarget = null;
        this.awayShotsOnTarget = null;
        this.homeGoals = null;
        this.awayGoals = null;
        this.homeCornerKicks = null;
        this.awayCornerKicks = null;
        this.homeFouls = null;
        this.awayFouls = null;
        this.homeOffsides = null;
        this.awayOffsides = null;
        this.homeFreeKicks = null;
        this.awayFreeKicks = null;
        this.homeYellowCards = null;
        this.awayYellowCards = null;
        this.homeRedCards = null;
        this.awayRedCards = null;
    }

    /**
     * @return average team possession
     */
    public String getPossession() {
        // Dividing by 2.0 makes the average a double and the cast truncates it: 55 home and 48
        // away give 103 / 2.0 = 51.5, returned as "51".
        int possession = (int) ((homePossession + awayPossession) / 2.0);
        return Integer.toString(possession);
    }

    /**
     * @return total shots wide
     */
    public String getShotsWide() {
        // Plain sum of the two halves, e.g. 12 home and 9 away give "21"; like each getter below,
        // it unboxes both fields, so either being null throws NullPointerException.
        int shotsWide = homeShotsWide + awayShotsWide;
        return Integer.toString(shotsWide);
    }

    /**
     * @return total shots on target
     */
    public String getShotsOnTarget() {
        int shotsOnTarget = homeShotsOnTarget + awayShotsOnTarget;
        return Integer.toString(shotsOnTarget);
    }

    /**
     * @return total goals
     */
    public String getGoals() {
        int goals = homeGoals + awayGoals;
        return Integer.toString(goals);
    }

    /**
     * @return total corner kicks
     */
    public String getCornerKicks() {
        int cornerKicks = homeCornerKicks + awayCornerKicks;
        return Integer.toString(cornerKicks);
    }

    /**
     * @return total fouls
     */
    public String getFouls() {
        int fouls = homeFouls + awayFouls;
        return Integer.toString(fouls);
    }

    /**
     * @return total offsides
     */
    public String getOffsides() {
        int offsides = homeOffsides + awayOffsides;
        return Integer.toString(offsides);
    }

    /**
     * @return total freeKicks
     */
    public String getFreeKicks() {
        int freeKicks = homeFreeKicks + awayFreeKicks;
        return Integer.toString(freeKicks);
    }

    /**
     * @return total yellowCards
     */
    public String getYellowCards() {
        int yellowCards = homeYellowCards + awayYellowCards;
        return Integer.toString(yellowCards);
    }

    /**
     * @return total redCards
     */
    public String getRedCards() {
        int redCards = homeRedCards + awayRedCards;
        return Integer.toString(redCards);
    }

    /**
     * @return get total number of shots
     */
    public String getTotalShots() {
        // Adds all four shot fields, so it equals getShotsWide plus getShotsOnTarget: 4 and 6 wide
        // with 3 and 5 on target give "18".
        int shots = homeShotsOnTarget + homeShotsWide + awayShotsOnTarget + awayShotsWide;
        return Integer.toString(shots);
    }

    public boolean isArgumentsSet() {
        return argumentsSet;
    }
}
