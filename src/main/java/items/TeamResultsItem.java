package items;

/**
 * Holds one matchday row. The default constructor leaves the numbers at 0 and the strings null.
 */
public class TeamResultsItem {

    /**
     * Key strings that this class itself never reads. Each value equals its constant's name.
     */
    public final static String TAG_MATCHDAY_ITEM = "TAG_MATCHDAY_ITEM";
    public final static String TAG_EDITION_ID = "TAG_EDITION_ID";
    public final static String TAG_MATCH_DAY_NUMBER = "TAG_MATCH_DAY_NUMBER";
    public final static String TAG_MATCH_DATE = "TAG_MATCH_DATE";
    public final static String TAG_MATCH_WEEK_ID = "TAG_MATCH_WEEK_ID";
    private int mMatchdayNumber;
    private int mCircleColor;
    private String mMatchDate;
    private String mMatchTitle;
    private int mMatchWeekId;

    /**
     * default constructor. Initializes with no data.
     */
    public TeamResultsItem() {
    }

    /**
     * Constructor with values.
     *
     * @param mMatchdayNumber
     * @param mCircleColor
     * @param mMatchDate
     * @param mMatchTitle
     * @param mMatchWeekId
     */
    public TeamResultsItem(int mMatchdayNumber, int mCircleColor, String mMatchDate, String mMatchTitle, int mMatchWeekId) {
        // The parameter order puts the circle color second, before the date and title, although
        // the fields are assigned in a different order.
        this.mMatchdayNumber = mMatchdayNumber;
        this.mMatchDate = mMatchDate;
        this.mMatchTitle = mMatchTitle;
        this.mCircleColor = mCircleColor;
        this.mMatchWeekId = mMatchWeekId;
    }

    /**
     * Get the matchday number.
     *
     * @return
     */
    public int getMatchdayNumber() {
        return mMatchdayNumber;
    }

    /**
     * Get the circle color.
     *
     * @return
     */
    public int getCircleColor() {
        return mCircleColor;
    }

    /**
     * Get the date of the match.
     *
     * @return
     */
    public String getMatchDate() {
        return mMatchDate;
    }

    /**
     * Get the title of the match.(the name of the teams playing)
     *
     * @return
     */
    public String getMatchTitle() {
        return mMatchTitle;
    }

    /**
     * Set the matchday number.
     *
     * @param matchdayNumber
     */
    public void setMatchdayNumber(int matchdayNumber) {
        mMatchdayNumber = matchdayNumber;
    }

    /**
     * Set the circle color
     *
     * @param mCircleColor
     */
    public void setCircleColor(int mCircleColor) {
        this.mCircleColor = mCircleColor;
    }

    /**
     * Set the match date
     *
     * @param mMatchDate
     */
    public void setMatchDate(String mMatchDate) {
        this.mMatchDate = mMatchDate;
    }

    /**
     * Set the match title
     *
     * @param mMatchTitle
     */
    public void setMatchTitle(String mMatchTitle) {
        this.mMatchTitle = mMatchTitle;
    }

    /**
     * Returns 0 unless set through the constructor or setMatchWeekId.
     */
    public int getMatchWeekId() {
        return mMatchWeekId;
    }

    /**
     * Set the match week id.
     *
     * @param matchDayId
     */
    public void setMatchWeekId(int matchDayId) {
        // The value is stored as the week id even though the parameter is named matchDayId.
        this.mMatchWeekId = matchDayId;

    }

}
