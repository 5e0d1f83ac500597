/*
 * Opens and owns the single SQLite database that holds the download table down, one row per game
 * keyed by its unique game column, and wraps query, insert, update, delete and raw SQL calls on
 * it. Callers get the shared helper through getInstance, and each wrapper opens the database
 * lazily through getReadableDatabase or getWritableDatabase. Each wrapper catches its own errors
 * and signals failure through a fallback return value (a null cursor, or a row id or count of 0)
 * instead of throwing. A schema version change in either direction drops the table and recreates
 * it, so stored rows do not survive it.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private Context context;
    /**
     * Reused by every query call, which sets its table each time, so it keeps nothing between
     * calls beyond the last table name.
     */
    private SQLiteQueryBuilder mQueryBuilder;
    /**
     * Lazily created singleton, so all DAO calls share this one helper and its one database
     * connection.
     */
    private static DownloadDbHelper instance = null;

    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold on to an activity.
            instance = new DownloadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadDbHelper(Context context) {
        // Database file name and schema version 1; a higher version on disk leads to onDowngrade,
        // a lower one to onUpgrade.
        super(context, "newgamesdk", null, 1);
        this.context = context;
        mQueryBuilder = new SQLiteQueryBuilder();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because game is UNIQUE ON CONFLICT REPLACE, inserting a second row for the same game
        // deletes the old row and adds a new one with a fresh _id.
        String cmdstr = "CREATE TABLE IF NOT EXISTS down ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "game TEXT UNIQUE ON CONFLICT REPLACE, "
                + "gameName TEXT, "
                + "iconUrl TEXT, "
                + "apkSize INTEGER, "
                + "apkUrl TEXT, "
                + "apkVersion TEXT, "
                + "package_name TEXT, "
                + "apkCodeVersion INTEGER, "
                + "installtime INTEGER, "
                + "downloaded INTEGER, "
                + "channel TEXT)";
        Log.d("FIRELOG", cmdstr);
        db.execSQL(cmdstr);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("FIRELOG", "onDowngrade database:" + oldVersion + " " + newVersion);
        // Dropping and recreating discards every download record; this schema must stay identical
        // to the ones in onCreate and onUpgrade.
        String cmdstr = "DROP TABLE IF EXISTS  down";
        db.execSQL(cmdstr);
        cmdstr = "CREATE TABLE IF NOT EXISTS down ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "game TEXT UNIQUE ON CONFLICT REPLACE, "
                + "gameName TEXT, "
                + "iconUrl TEXT, "
                + "apkSize INTEGER, "
                + "apkUrl TEXT, "
                + "apkVersion TEXT, "
                + "package_name TEXT, "
                + "apkCodeVersion INTEGER, "
                + "installtime INTEGER, "
                + "downloaded INTEGER, "
                + "channel TEXT)";
        db.execSQL(cmdstr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("FIRELOG", "update database:" + oldVersion + " " + newVersion);
        // Same drop and recreate as onDowngrade, so an upgrade also loses all existing rows.
        String cmdstr = "DROP TABLE IF EXISTS  down";
        db.execSQL(cmdstr);
        cmdstr = "CREATE TABLE IF NOT EXISTS down ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "game TEXT UNIQUE ON CONFLICT REPLACE, "
                + "gameName TEXT, "
                + "iconUrl TEXT, "
                + "apkSize INTEGER, "
                + "apkUrl TEXT, "
                + "apkVersion TEXT, "
                + "package_name TEXT, "
                + "apkCodeVersion INTEGER, "
                + "installtime INTEGER, "
                + "downloaded INTEGER, "
                + "channel TEXT)";
        db.execSQL(cmdstr);
    }

    public Cursor query(String table, String[] projection, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String sortOrder, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        mQueryBuilder.setTables(table);
        // Stays null when the query throws, so callers must check for null and close any cursor
        // they get.
        Cursor cursor = null;
        try {
            cursor = mQueryBuilder.query(db, projection, selection, selectionArgs,
                    groupBy, having, sortOrder, limit);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public long insert2(String table, ContentValues values) {
        // Stays 0 when opening or inserting throws; SQLiteDatabase.insert itself returns -1 for a
        // failed insert, so both values mean no row was added.
        long rowid = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            rowid = db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowid;
    }

    public int delete2(String table, String whereClause, String[] whereArgs) {
        // 0 after an exception looks the same as a where clause that matched no rows.
        int count = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            count = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int update2(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        // As with delete2, 0 covers both a caught exception and an update that matched nothing.
        int count = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            count = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Runs one statement with no result; errors are printed and swallowed, so the caller cannot
     * tell whether it ran.
     */
    public void execSql(String sql) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
