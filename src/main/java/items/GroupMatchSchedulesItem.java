/*
 * Pairs a phase name with its list of matches; both stay null until set. setTeamBadge forwards a
 * home/away badge pair to the match at a list index.
 */
package items;

import android.graphics.drawable.Drawable;

import java.util.List;

        public class GroupMatchSchedulesItem {

    private List<GroupMatchItem> list;
    private String phaseName;

    public GroupMatchSchedulesItem(){
        list = null;
        phaseName = null;
    }

    public void setPhaseName(String title) { phaseName = title; }

    public String getPhaseName() { return phaseName; }

    public void setMatchList(List<GroupMatchItem> list){ this.list = list; }

    public List<GroupMatchItem> getMatchList() { return list; }

    /**
     * setMatchList must be called first. The badges array is passed unchanged to
     * GroupMatchItem.setBadges.
     */
    public void setTeamBadge(int position, Drawable[] badges) {
        list.get(position).setBadges(badges);
    }

}
