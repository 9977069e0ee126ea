/*
 * Holds one squad member's id, short name, shirt number and function, all kept as strings and
 * filled from a list of name/value pairs. The pair constructor clears every field, stores the team
 * id and copies matching values; fields no pair supplies stay null. The setters change single
 * fields afterwards without touching argumentsSet.
 */
package items;

import android.util.Pair;

import java.util.Iterator;
import java.util.List;

public class TeamSquadItem {


    private int teamId;
    /**
     * True only after setArguments has run; the individual setters leave it unchanged.
     */
    private boolean argumentsSet;
    private String personId;
    private String personShort;

    private String shirtNum;
    private String function;

    public TeamSquadItem(int teamId, List<Pair> pairs) {
        clearArguments();
        this.teamId = teamId;

        setArguments(pairs);
    }

    public TeamSquadItem() {
        clearArguments();
    }

    /**
     * Values are cast to String, so a matched name carrying a non-String value throws
     * ClassCastException; unmatched names are ignored and a repeated name keeps the last value.
     */
    private void setArguments(List<Pair> pairs) {
        this.argumentsSet = true;
        Iterator<Pair> it = pairs.iterator();

        while (it.hasNext()) {
            Pair p = it.next();
            String attrName = (String) p.first;

            if (attrName == "n_PersonID") this.personId = (String) p.second;
            else if (attrName == "c_PersonShort") this.personShort = (String) p.second;
            else if (attrName == "n_ShirtNr") this.shirtNum = (String) p.second;
            else if (attrName == "n_FunctionSet") this.function = (String) p.second;
        }
    }

    public void clearArguments() {
        this.argumentsSet = false;
        this.personId = null;
        this.personShort = null;
        this.shirtNum = null;
        this.function = null;
    }


    public String getPersonId() {
        return personId;
    }


    public void setPersonId(String personId) {
        this.personId = personId;
    }


    public String getPersonShort() {
        return personShort;
    }


    public void setPersonShort(String personShort) {
        this.personShort = personShort;
    }


    public String getShirtNum() {
        return shirtNum;
    }


    public void setShirtNum(String shirtNum) {
        this.shirtNum = shirtNum;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public boolean isArgumentsSet() {
        return argumentsSet;
    }
}
