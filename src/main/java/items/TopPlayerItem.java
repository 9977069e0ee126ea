/*
 * Holds one player's entry in a top-player ranking: person id, short name, stat value and
 * category, plus team and edition ids and optional display extras. Each constructor first resets
 * the person fields, then fills them from a list of tag/value pairs. The team-id constructor keeps
 * the team id it is given and reads only person tags. The league constructor also reads the team
 * id and team names from the tags. Applying a tag list sets argumentsSet, which isArgumentsSet
 * reports and clearArguments resets.
 */
package items;

import android.util.Pair;

import java.io.Serializable;
import java.util.List;

public class TopPlayerItem implements Serializable {

	
	private static final long serialVersionUID = 1L;

	private String personId = null;
    private String person = null;
    private String value = null;
    private String category = null;
    /**
     * iTeamId and sTeamId hold the same id as a number and as text; both constructors that take a
     * team id keep the two in step.
     */
    private int iTeamId;
    private String sTeamId;
    private int editionId;
    private String teamName = null;
    private String teamNameShort = null;
    
    /**
     * Boxed so null can mean "not assigned"; only their setters change them.
     */
    private Integer themeColor = null;
    private Integer personPic = null;
    
    /**
     * True once a tag list has been applied; false after clearArguments or the no-argument
     * constructor.
     */
    private boolean argumentsSet;
    
    public TopPlayerItem(int teamId, List<Pair> items) {
    	clearArguments();
    	this.iTeamId = teamId;
    	// Derived so both team-id getters agree; for example, teamId 7 gives "7".
    	this.sTeamId = Integer.toString(iTeamId);
    	setArguments(items);
    }
    
    public TopPlayerItem() {
    	clearArguments();
    }
    
    /**
     * editionId is set only here; the other constructors leave it at 0.
     */
    public TopPlayerItem(List<Pair> items, int editionId) {
    	clearArguments();
    	this.editionId = editionId;
    	setArgumentsFromLeagueTags(items);
    }
    
    /**
     * Walks the pairs, compares each first element with the league tag names and copies the
     * matching second element. Unknown tags are ignored, and a later duplicate tag overwrites an
     * earlier one. Both elements must be Strings, or the casts throw ClassCastException.
     */
    private void setArgumentsFromLeagueTags(List<Pair> items) {
    	this.argumentsSet = true;
		for (Pair p : items) {
			String tag = (String) p.first;
			if (tag == "n_PersonID") {
				this.personId = ((String)p.second);
			} else if (tag == "c_PersonShort") {
				this.person = ((String)p.second);
			} else if (tag == "n_Value") {
				this.value = ((String)p.second);
			} else if (tag == "c_Category") {
				this.category = ((String)p.second);
			} else if (tag == "n_TeamID") {
				this.sTeamId = ((String)p.second);
				// The text id must parse as an int, or Integer.valueOf throws
				// NumberFormatException; for example, "12" sets iTeamId to 12.
				this.iTeamId = Integer.valueOf(sTeamId);
			}  else if (tag == "c_Team") {
				this.teamName = ((String)p.second);
			}  else if (tag == "c_TeamShort") {
				this.teamNameShort = ((String)p.second);
			}
		}
    }
    
    /**
     * Same walk as the league variant but reads only the four person tags, so the team id and
     * names keep whatever the constructor set.
     */
    private void setArguments(List<Pair> items) {
    	this.argumentsSet = true;
		for (Pair p : items) {
			String tag = (String) p.first;
			if (tag == "n_PersonID") {
				this.personId = ((String)p.second);
			} else if (tag == "c_PersonShort") {
				this.person = ((String)p.second);
			} else if (tag == "n_Value") {
				this.value = ((String)p.second);
			} else if (tag == "c_Category") {
				this.category = ((String)p.second);
			}
		}
    }
    
    /**
     * Resets only the four person fields and the flag; team, edition, names, colour and picture
     * are left as they were.
     */
    public void clearArguments() {
    	this.argumentsSet = false;
    	this.personId = null;
        this.person = null;
        this.value = null;
        this.category = null;
    }
    
    public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public int getIntTeamId() {
		return iTeamId;
	}
	
	public String getStringTeamId() {
		return sTeamId;
	}
	
	public int getEditionId() {
        return this.editionId;
    }
	
	public Integer getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(Integer themeColor) {
        this.themeColor = themeColor;
    }
    
    public Integer getPersonPic() {
        return personPic;
    }

    public void setPersonPic(Integer personPic) {
        this.personPic = personPic;
    }
    
    public boolean isArgumentsSet() {
    	return this.argumentsSet;
    }
    
    public String getTeamName() {
        return this.teamName;
    }
    
    public String getTeamNameShort() {
        return this.teamNameShort;
    }
    
}
