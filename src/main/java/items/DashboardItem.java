/*
 * Serializable holder for one team's dashboard: team and edition ids, two ranks, an optional name,
 * and previous, live and next match items, any of which may be null. The has* methods report which
 * match items are present. Two groups of int constants encode match period and live status as
 * powers of two, so codes can be combined with bitwise OR and tested with AND.
 */
package items;

import java.io.Serializable;

public class DashboardItem implements Serializable {

    /**
     * Each base period code is a distinct bit. PERIOD_CODE_LIVE is 256 + 512 = 768, so (code &
     * PERIOD_CODE_LIVE) != 0 holds when either DURING or END is set.
     */
    public static final int PERIOD_CODE_UNKNOWN = 0;
    public static final int PERIOD_CODE_START = 1;
    public static final int PERIOD_CODE_1ST_HALF = 2;
    public static final int PERIOD_CODE_HALF_TIME = 4;
    public static final int PERIOD_CODE_2ND_HALF = 8;
    public static final int PERIOD_CODE_90_MINUTES = 16;
    public static final int PERIOD_CODE_1ST_EXTRA_TIME = 32;
    public static final int PERIOD_CODE_2ND_EXTRA_TIME = 64;
    public static final int PERIOD_CODE_PENALTY_SHOOTOUT = 128;
    public static final int PERIOD_CODE_DURING = 256;
    public static final int PERIOD_CODE_END = 512;
    public static final int PERIOD_CODE_LIVE =PERIOD_CODE_DURING + PERIOD_CODE_END;

    public static final int PERIOD_CODE_105_MINUTES = 1024;
    public static final int PERIOD_CODE_BEFORE_START = 2048;
    public static final int PERIOD_CODE_AFTER_END = 4096;
    public static final int PERIOD_CODE_120_MINUTES = 8192;
    /**
     * These add END to one extra-time bit: 512 + 32 = 544 and 512 + 64 = 576. Because the bits
     * differ, each sum equals the bitwise OR.
     */
    public static final int PERIOD_CODE_1ST_EXTRA_TIME_SD =PERIOD_CODE_END + PERIOD_CODE_1ST_EXTRA_TIME;
    public static final int PERIOD_CODE_2ND_EXTRA_TIME_SD =PERIOD_CODE_END + PERIOD_CODE_2ND_EXTRA_TIME;

    /**
     * Status codes use the same bit scheme. LSC_LIVE_UNOFFICIAL_RESULT is 64 + 128 = 192, with
     * both UNOFFICIAL and FINISHED set.
     */
    public static final int LSC_UNKNOWN = 0;
    public static final int LSC_LOCKED = 1;
    public static final int LSC_LIVE_STARTING_LIST = 2;
    public static final int LSC_LIVE_NOT_STARTED = 4;
    public static final int LSC_LIVE_IN_PROGRESS = 8;
    public static final int LSC_LIVE_INTERVAL = 16;
    public static final int LSC_LIVE_SUSPENDED = 32;
    public static final int LSC_LIVE_UNOFFICIAL = 64;
    public static final int LSC_LIVE_FINISHED = 128;
    public static final int LSC_LIVE_UNOFFICIAL_RESULT =LSC_LIVE_UNOFFICIAL + LSC_LIVE_FINISHED;
    public static final int LSC_NO_LIVE_UPDATES = 256;
    public static final int LSC_ABANDONED = 512;
    public static final int LSC_POSTPONED = 1024;
    public static final int LSC_DELAYED = 2048;

    /**
     * The three match fields are not transient, so serializing this object also writes them, and
     * their types must be serializable when non-null.
     */
    private static final long serialVersionUID = 1L;
    private int teamId;
    private int editionId;
    private int rank;
    private int overRank;
    private PreviousMatchItem previousMatch;
    private NextMatchItem nextMatch;
    private LiveMatchItem liveMatch;
    /**
     * The constructor does not set this; it stays null until setTeamName is called.
     */
    private String teamName;




    public DashboardItem(int teamId, int editionId, int rank, int overRank, PreviousMatchItem previousMatch, LiveMatchItem liveMatch, NextMatchItem nextMatch) {
        this.teamId = teamId;
        this.editionId = editionId;
        this.rank = rank;
        this.overRank = overRank;
        this.previousMatch = previousMatch;
        this.nextMatch = nextMatch;
        this.liveMatch = liveMatch;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getEditionId() {
        return editionId;
    }

    public int getRank() { return this.rank; }

    public int getOverRank() { return this.overRank; }

    public PreviousMatchItem getPreviousMatch() { return this.previousMatch; }

    public LiveMatchItem getLiveMatch() { return this.liveMatch; }

    public NextMatchItem getNextMatch() { return this.nextMatch; }

    public String getRankString() { return Integer.toString(rank); }

    public String getOverRankString() { return Integer.toString(overRank); }

    /**
     * A null match item means that slot is empty. Checking these first avoids a null from the
     * matching getter.
     */
    public boolean hasPreviousMatch() { return this.previousMatch != null; }

    public boolean hasLiveMatch() { return this.liveMatch != null; }

    public boolean hasNextMatch() { return this.nextMatch != null; }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() { return teamName; }

}
