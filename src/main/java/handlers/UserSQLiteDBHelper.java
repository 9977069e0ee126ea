/*
 * Creates and opens a SQLite database holding one table of team rows, each with a team id, name,
 * edition and five integer notification flags. The public column-name constants let other code
 * build queries from the same names the create statement uses.
 */
package handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserSQLiteDBHelper extends SQLiteOpenHelper
{
    /**
     * The constants are public so the data source builds its projection and WHERE clauses from
     * exactly the names created below.
     */
    public static final String TABLE_USER_TEAMS = "user_teams";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TEAM_ID = "_teamID";
    public static final String COLUMN_TEAM_NAME = "_teamName";
    public static final String COLUMN_TEAM_EDITION = "_teamEdition";
    public static final String COLUMN_NOTIF_GAME_REMINDER = "_notifGameReminder";
    public static final String COLUMN_NOTIF_GAME_START = "_notifGameStart";
    public static final String COLUMN_NOTIF_GAME_END = "_notifGameEnd";
    public static final String COLUMN_NOTIF_GOALS = "_notifGoals";
    public static final String COLUMN_NOTIF_CARDS = "_notifCards";

    private static final String DATABASE_NAME = "user_teams.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * here drops the table.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "CREATE TABLE "
            + TABLE_USER_TEAMS + "("+COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TEAM_ID + " TEXT NOT NULL, "+COLUMN_TEAM_NAME+" TEXT NOT NULL, "+COLUMN_TEAM_EDITION+" INTEGER NOT NULL, "
            + COLUMN_NOTIF_GAME_REMINDER + " INTEGER NOT NULL, "+COLUMN_NOTIF_GAME_START+" INTEGER NOT NULL, "
            + COLUMN_NOTIF_GAME_END + " INTEGER NOT NULL, "+COLUMN_NOTIF_GOALS+" INTEGER NOT NULL, "
            + COLUMN_NOTIF_CARDS + " INTEGER NOT NULL"
            + ");";

    public UserSQLiteDBHelper(Context context) {
        // A null cursor factory means default cursors. The file is only created or opened on the
        // first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs when the database file does not exist yet, and again from onUpgrade right after the
        // drop.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(UserSQLiteDBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // No rows survive an upgrade. The table is dropped and recreated empty, so every stored
        // team and its notification flags are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_TEAMS);
        onCreate(db);
    }

}
