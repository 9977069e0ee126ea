/*
 * Holds an edition id, team id and team name taken from a list of tag/value pairs, plus an
 * optional badge image set later. Both constructors that take pairs mark the item as having
 * arguments even if no tag matched. clearArguments undoes that flag and nulls the three strings.
 */
package items;

import android.graphics.drawable.Drawable;

import android.util.Pair;

import java.io.Serializable;
import java.util.List;

public class BasicTeamItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean argumentsSet;
    private String editionId;
    private String teamId;
    private String teamName;
    // A Drawable cannot be serialized: a copy of the item passed on carries no badge.
    private transient Drawable badge;

    public BasicTeamItem(List<Pair> arguments) {
        clearArguments();
        setArguments(arguments);
        badge = null;
    }

    public BasicTeamItem() {
        clearArguments();
        badge = null;
    }

    /**
     * Here the edition comes from the int parameter, and setArgumentsFromLeagueTags ignores any
     * n_EditionID pair in the list.
     */
    public BasicTeamItem(int editionId, List<Pair> arguments) {
        clearArguments();
        this.editionId = Integer.toString(editionId);
        setArgumentsFromLeagueTags(arguments);
        badge = null;
    }

    private void setArgumentsFromLeagueTags(List<Pair> pairList) {
        argumentsSet = true;
        // Both sides of each pair are cast to String, so a non-String value throws
        // ClassCastException. A repeated tag keeps its last value, and unknown tags are skipped.
        for(Pair p : pairList) {
            String tag = (String) p.first;
            if("n_TeamID".equals(tag)) {
                teamId = (String) p.second;
            } else if("c_Team".equals(tag)) {
                teamName = (String) p.second;
            }
        }
    }

    /**
     * A tag that is absent leaves its field null, as set by the earlier clearArguments call.
     */
    private void setArguments(List<Pair> pairList) {
        argumentsSet = true;
        for(Pair p : pairList) {
            String tag = (String) p.first;
            if("n_EditionID".equals(tag)) {
                editionId = (String) p.second;
            } else if("n_TeamID".equals(tag)) {
                teamId =(String) p.second;
            } else if("c_Team".equals(tag)) {
                teamName = (String) p.second;
            }
        }
    }

    /**
     * Every constructor runs this before reading any pair, so fields start null and the flag
     * starts false.
     */
    public void clearArguments() {
        argumentsSet = false;
        editionId = null;
        teamId = null;
        teamName = null;
    }

    public boolean isArgumentsSet() { return argumentsSet; }

    public String getEditionId() { return editionId; }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setBadge(Drawable badge) {
        this.badge = badge;
    }

    public Drawable getBadge() {
        return badge;
    }


}
