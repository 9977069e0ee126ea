/*
 * Maps rows of the user_teams table to and from UserTeamModel objects. Adding and deleting a team
 * also notify a server through ServerUtilities. Callers must call open() before any other method,
 * because every query uses the database field that open() sets, and should call close() when
 * finished. Rows are addressed in two ways: deleteTeam matches the local autoincrement _id, while
 * updateTeam and getTeam match the stored team id column.
 */
package handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import models.UserTeamModel;

public class UserTeamsDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * The helper owns the connection, so close() goes through it rather than through the database
     * field.
     */
    private UserSQLiteDBHelper dbHelper;
    /**
     * This projection order fixes the cursor indexes that cursorToTeamModel reads. Index 0 is _id,
     * 1 the team id, 2 the name, 3 the edition, and 4 to 8 the five notification flags.
     */
    private String[] allColumns = { UserSQLiteDBHelper.COLUMN_ID,
            UserSQLiteDBHelper.COLUMN_TEAM_ID, UserSQLiteDBHelper.COLUMN_TEAM_NAME, UserSQLiteDBHelper.COLUMN_TEAM_EDITION,
            UserSQLiteDBHelper.COLUMN_NOTIF_GAME_REMINDER, UserSQLiteDBHelper.COLUMN_NOTIF_GAME_START, UserSQLiteDBHelper.COLUMN_NOTIF_GAME_END,
            UserSQLiteDBHelper.COLUMN_NOTIF_GOALS, UserSQLiteDBHelper.COLUMN_NOTIF_CARDS };
    /**
     * Kept so it can be passed to ServerUtilities when a team is added or deleted.
     */
    private Context context;

    public UserTeamsDataSource(Context context) {
        dbHelper = new UserSQLiteDBHelper(context);
        this.context = context;
    }

    public void open() throws SQLException {
        // Creates the file and table on first use; the call can throw if the database cannot be
        // opened.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public UserTeamModel addNewTeam(UserTeamModel teamModel) {
        ContentValues values = new ContentValues();
        values.put(UserSQLiteDBHelper.COLUMN_TEAM_ID, teamModel.getTeamID());
        values.put(UserSQLiteDBHelper.COLUMN_TEAM_NAME, teamModel.getTeamName());
        values.put(UserSQLiteDBHelper.COLUMN_TEAM_EDITION, teamModel.getTeamEditionId());
        values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_REMINDER, teamModel.getNotifGameReminder());
        values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_START, teamModel.getNotifGameStart());
        values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_END, teamModel.getNotifGameEnd());
        values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GOALS, teamModel.getNotifGoals());
        values.put(UserSQLiteDBHelper.COLUMN_NOTIF_CARDS, teamModel.getNotifCards());
        // insert returns the new row's _id, or -1 when the row is rejected, for example when a NOT
        // NULL column receives a null value.
        long insertId = database.insert(UserSQLiteDBHelper.TABLE_USER_TEAMS, null,
                values);
        // The row is read back so the returned model carries the stored values plus the _id SQLite
        // assigned, rather than being the caller's object.
        Cursor cursor = database.query(UserSQLiteDBHelper.TABLE_USER_TEAMS,
                allColumns, UserSQLiteDBHelper.COLUMN_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        UserTeamModel newTeamModel = cursorToTeamModel(cursor);
        cursor.close();
        // The server is told about the team only after the local insert and read-back have run.
        ServerUtilities.addTeam(context, teamModel.getTeamIDString(), teamModel.getTeamName());
        return newTeamModel;
    }

    public void deleteTeam(UserTeamModel teamModel) {
        long id = teamModel.getId();
        System.out.println("Comment deleted with id: " + id);
        // Matches on the local _id carried by the model, not the team id, while the server call
        // that follows uses the team id string.
        database.delete(UserSQLiteDBHelper.TABLE_USER_TEAMS, UserSQLiteDBHelper.COLUMN_ID
                + " = " + id, null);
        ServerUtilities.deleteTeam(context, teamModel.getTeamIDString());
    }

    public void updateTeam(long teamId, int notifType, int isOn) {
        ContentValues values = new ContentValues();
        // notifType picks one flag column: 0 game reminder, 1 game start, 2 game end, 3 goals, 4
        // cards. Any other value leaves values empty. isOn is stored as given, so updateTeam(42,
        // 3, 1) sets _notifGoals to 1 on each row whose team id column equals "42".
        switch(notifType) {
            case 0:
                values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_REMINDER, isOn);
                break;
            case 1:
                values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_START, isOn);
                break;
            case 2:
                values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GAME_END, isOn);
                break;
            case 3:
                values.put(UserSQLiteDBHelper.COLUMN_NOTIF_GOALS, isOn);
                break;
            case 4:
                values.put(UserSQLiteDBHelper.COLUMN_NOTIF_CARDS, isOn);
                break;
        }
        // The team id is bound as a string parameter rather than concatenated. Every row with that
        // team id is updated, not just the first.
        String selection = UserSQLiteDBHelper.COLUMN_TEAM_ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { Long.toString(teamId) };
        database.update(
                UserSQLiteDBHelper.TABLE_USER_TEAMS,
                values,
                selection,
                selectionArgs);
    }

    /**
     * Looks the row up by team id, not by local _id. With limit 1, only the first matching row is
     * returned; null when no row is stored for that team.
     */
    public UserTeamModel getTeam(long teamId) {
        String selection = UserSQLiteDBHelper.COLUMN_TEAM_ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { Long.toString(teamId) };
        String limit = "1";
        Cursor cursor = database.query(
                UserSQLiteDBHelper.TABLE_USER_TEAMS,  // The table to query
                allColumns,                           // The columns to return
                selection,                            // The columns for the WHERE clause
                selectionArgs,                        // The values for the WHERE clause
                null,                                 // don't group the rows
                null,                                 // don't filter by row groups
                null,                                 // don't sort
                limit                                 // at most one row
        );
        UserTeamModel teamModel = cursor.moveToFirst() ? cursorToTeamModel(cursor) : null;
        cursor.close();
        return teamModel;
    }

    public List<UserTeamModel> getAllUserTeams() {
        List<UserTeamModel> teamList = new ArrayList<UserTeamModel>();

        // There is no selection and no ordering, so every stored row comes back in whatever order
        // SQLite yields.
        Cursor cursor = database.query(UserSQLiteDBHelper.TABLE_USER_TEAMS,
                allColumns, null, null, null, null, null);

        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserTeamModel teamModel = cursorToTeamModel(cursor);
            teamList.add(teamModel);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return teamList;
    }

    public void deleteAllRows() {
        // A null where clause removes every row but keeps the table. Unlike deleteTeam, nothing is
        // sent to the server.
        database.delete(UserSQLiteDBHelper.TABLE_USER_TEAMS,null, null);
    }

    /**
     * Reads columns by position, so it relies on the cursor having been built from allColumns in
     * that order.
     */
    private UserTeamModel cursorToTeamModel(Cursor cursor) {
        UserTeamModel teamModel = new UserTeamModel();
        teamModel.setId(cursor.getLong(0));
        teamModel.setTeamID(cursor.getLong(1));
        teamModel.setTeamName(cursor.getString(2));
        teamModel.setTeamEdition(cursor.getLong(3));
        teamModel.setNotifGameReminder(cursor.getInt(4));
        teamModel.setNotifGameStart(cursor.getInt(5));
        teamModel.setNotifGameEnd(cursor.getInt(6));
        teamModel.setNotifGoals(cursor.getInt(7));
        teamModel.setNotifCards(cursor.getInt(8));
        return teamModel;
    }
}
