/*
 * Pairs a phase name with its table rows; both stay null until their setters run. setTeamBadge
 * sets one badge on the row at a list position.
 */
package items;

import android.graphics.drawable.Drawable;

import java.util.List;

public class GroupRanksItem {

    private List<GroupTableRowItem> list;
    private String phaseName;

    public GroupRanksItem() {
        list = null;
        phaseName = null;
    }

    public List<GroupTableRowItem> getTeamList() {
        return list;
    }

    public void setTeamList(List<GroupTableRowItem> list) {
        this.list = list;
    }

    public void setPhaseName(String title) { phaseName = title; }

    public String getPhaseName() { return phaseName; }

    /**
     * position indexes the list as it was set, so setTeamList must come before this call.
     */
    public void setTeamBadge(int position, Drawable badge) {
        list.get(position).setBadge(badge);
    }

}
