/*
 * Mutable row of a league table. The team id is fixed, while position, name, points, played, won,
 * drawn, lost and goal difference can all be changed through setters. Nothing ties the numbers
 * together: points and goal difference are stored as given, not computed from the other fields.
 */
package items;

public class EditionTableRowItem {

    private int teamId;
    private int position;
    private String teamName;
    private int teamPts;
    private int teamP;
    private int teamW;
    private int teamD;
    private int teamL;
    private int teamGD;

    /**
     * Arguments follow table order: team id, position, name, points, played, won, drawn, lost,
     * goal difference. All but the name are ints, so swapping two of them still compiles.
     */
    public EditionTableRowItem(int teamId,int position, String teamName,int teamPts, int teamP,int teamW,int teamD,int teamL,int teamGD) {
        this.teamId = teamId;
        this.position = position;
        this.teamName = teamName;
        this.teamPts = teamPts;
        this.teamP = teamP;
        this.teamW = teamW;
        this.teamD = teamD;
        this.teamL = teamL;
        this.teamGD = teamGD;
    }

    /**
     * Team id has no setter, so it keeps its constructed value while the other fields change.
     */
    public int getTeamId() {
        return this.teamId;
    }

    public int getPosition() {
        return this.position;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public int getTeamPts() {
        return this.teamPts;
    }

    public int getTeamP() {
        return this.teamP;
    }

    public int getTeamW() {
        return this.teamW;
    }

    public int getTeamD() {
        return this.teamD;
    }

    public int getTeamL() {
        return this.teamL;
    }

    public int getTeamGD() {
        return this.teamGD;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setTeamName(String name) {
        this.teamName = name;
    }

    public void setTeamPts(int pts) {
        this.teamPts = pts;
    }

    public void setTeamP(int p) {
        this.teamP = p;
    }

    public void setTeamW(int w) {
        this.teamW = w;
    }

    public void setTeamD(int d) {
        this.teamD = d;
    }

    public void setTeamL(int l) {
        this.teamL = l;
    }

    public void setTeamGD(int gd) {
        this.teamGD = gd;
    }
}
