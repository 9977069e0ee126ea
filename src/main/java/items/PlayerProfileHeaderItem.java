/*
 * Fills a player's name, birth date, height, weight and shirt number from tag and value pairs,
 * next to a player id that is given directly. The constructor clears every field before
 * setArguments walks the list, so any tag absent from the list leaves its field null. Age is kept
 * as text, computed from calendar years, months and days between the parsed birth date and the
 * current clock. Height, weight and shirt number stay as the strings passed in.
 */
package items;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Player header built from tagged pairs. lBirthDate and age are derived from the birth date string
 * when its tag is present.
 */
public class PlayerProfileHeaderItem {
    private int playerId;

    private String name;
    private String sBirthDate;
    private Long lBirthDate;
    private String height;
    private String weight;
    private String shirtNr;
    private String age;

    /**
     * Turns true when setArguments runs and false in clearArguments; it does not show which tags
     * were found.
     */
    private boolean argumentsSet;

    public PlayerProfileHeaderItem(int playerId, List<Pair> pairList) {
        clearArguments();
        this.playerId = playerId;
        setArguments(pairList);
    }

    private void setArguments(List<Pair> pairList) {
        argumentsSet = true;
        // Each value is cast to String, so a pair holding another type throws ClassCastException.
        // A repeated tag overwrites the earlier value.
        for (Pair p : pairList) {
            String tag = (String) p.first;
            if (tag == "c_OfficialName") {
                name = (String) p.second;
            } else if (tag == "d_BirthDate") {
                sBirthDate = (String) p.second;
                lBirthDate = stringDateToLong(sBirthDate);
                // Age is fixed here at parse time, so it reflects the date when the item is built,
                // not when it is read. A birth date that does not parse leaves both unknown.
                age = lBirthDate == null ? null : calcAge(lBirthDate);
            } else if (tag == "n_Height") {
                height = (String) p.second;
            } else if (tag == "n_Weight") {
                weight = (String) p.second;
            } else if (tag == "n_ShirtNr") {
                shirtNr = (String) p.second;
            }
        }
    }

    /**
     * Resets the flag and every tagged or derived field but leaves playerId unchanged.
     */
    public void clearArguments(){
        argumentsSet = false;
        name = null;
        sBirthDate = null;
        height = null;
        weight = null;
        shirtNr = null;
        lBirthDate = null;
        age = null;
    }

    /**
     * Returns a boxed Long, and null when parsing fails, which lets setArguments leave age unset
     * instead of dereferencing a null Date.
     */
    private Long stringDateToLong(String startTime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date d = null;
        try {
            d = f.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? null : d.getTime();
    }

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * has not come yet, comparing month first and then day. For someone born on 20 March of year Y
     * and checked on 10 March of Y+25, 25 minus 1 gives 24; checked on 20 March it stays 25.
     */
    private String calcAge(long birthTime){
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        Date dDate = new Date(birthTime);
        dob.setTime(dDate);
        int year1 = now.get(Calendar.YEAR);
        int year2 = dob.get(Calendar.YEAR);
        int age = year1 - year2;
        int month1 = now.get(Calendar.MONTH);
        int month2 = dob.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, but both sides use the same base, so the comparison is
        // unaffected.
        if (month2 > month1) {
            age--;
        } else if (month1 == month2) {
            int day1 = now.get(Calendar.DAY_OF_MONTH);
            int day2 = dob.get(Calendar.DAY_OF_MONTH);
            if (day2 > day1) {
                age--;
            }
        }
        return Integer.toString(age);
    }

    public String getAge() {
        return age;
    }

    /**
     * Replaces the stored age text with no check against the birth date.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public int getPlayerId() {
        return playerId;
    }

    public boolean isArgumentsSet() {
        return argumentsSet;
    }

    public String getName() {
        return name;
    }

    public String getsBirthDate() {
        return sBirthDate;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getShirtNr() {
        return shirtNr;
    }

    public Long getlBirthDate() {
        return lBirthDate;
    }
}
