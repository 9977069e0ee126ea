/*
 * Base for background jobs that run as Runnables and report back through a shared Messenger.
 * Subclasses implement run and reply through msgr.
 */
package tasks;

import android.os.Messenger;

/**
 * The abstract of a Task class
 * It is for doing back ground jobs
 */
public abstract class Task implements Runnable {

    /**
     * These are distinct ids from 0 to 7 that name task kinds, so any new kind needs a value that
     * is not already taken.
     */
    public static final int GET_EDITION_LIST_TASK = 0;
    public static final int GET_TEAM_MATCH_LIST_TASK = 1;
    public static final int GET_TEAM_NEXT_MATCH_TASK = 2;
    public static final int GET_TEAM_INFO_TASK = 3;
    public static final int GET_TEAM_PREVIOUS_MATCH_TASK = 4;
    public static final int GET_PHASE_LIST_TASK = 5;
    public static final int GET_TABLE_TASK = 6;
    public static final int GET_MATCH_DAY_LIST_TASK = 7;

    /**
     * Messenger to send messages back
     */
    protected Messenger msgr;

    /**
     * Constructor of Task
     *
     * @param msgr It is an instance of a Messenger to send messages back
     */
    protected Task(Messenger msgr) {
        // The Messenger is stored without a null check, and subclasses call send on it.
        this.msgr = msgr;
    }

    @Override
    public abstract void run();
}
