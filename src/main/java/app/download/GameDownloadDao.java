/*
 * Static helpers that map GameDetail objects to and from rows of the down table through the shared
 * DownloadDbHelper. Rows are found either by package name or by game id; queryByPackage first
 * turns the package into an _id with queryIdByPackage and then reads that row. insert skips the
 * write when an equal record for the package is already stored, the update methods change the
 * downloaded size and install time in place, and deleteByPackage removes rows. Every method closes
 * its cursor in finally and catches exceptions, falling back to -1, null or an empty GameDetail
 * instead of throwing.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.ralleren.gamebox.revision.bean.GameDetail;

public class GameDownloadDao {

    /**
     * 通过包名查询记录的_id，查不到时返回-1
     */
    private static int queryIdByPackage(Context context, String packName) {
        int num = -1;
        String[] mCols = new String[]{"_id", "package_name"};
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it;
        // String.valueOf turns a null name into the text "null", which then only matches a row
        // stored with that literal.
        String selection = "package_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(packName));
        Cursor cursor = null;
        try {
            cursor = DownloadDbHelper.getInstance(context).query(
                    "down", mCols, selection, null, null, null, null, null);
            // If several rows share the package name, only the first row's _id is taken; with no
            // row num stays -1.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int baseIdx = cursor.getColumnIndex("_id");
                num = cursor.getInt(baseIdx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * Description:通过pkname获取
     */
    public static GameDetail queryByPackage(Context context, String pkName) {
        int rowid = queryIdByPackage(context, pkName);
        // Only a missing package row gives null; if the second query fails, an empty GameDetail is
        // still returned.
        if (rowid == -1) {
            return null;
        }
        GameDetail entry = new GameDetail();
        String[] mCols = new String[]{
                "game",
                "gameName",
                "iconUrl",
                "apkSize",
                "apkUrl",
                "apkVersion",
                "package_name",
                "apkCodeVersion",
                "channel",
                "installtime"};
        // rowid is an int read from the table, so plain concatenation is enough, e.g. "_id=7".
        String selection = "_id=" + rowid;
        Cursor cursor = null;
        try {
            cursor = DownloadDbHelper.getInstance(context).query(
                    "down", mCols, selection, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int gameidx = cursor.getColumnIndex("game");
                int titleidx = cursor.getColumnIndex("gameName");
                int iconurlidx = cursor.getColumnIndex("iconUrl");
                int apksizeidx = cursor.getColumnIndex("apkSize");
                int apkurlidx = cursor.getColumnIndex("apkUrl");
                int apkverionameidx = cursor.getColumnIndex("apkVersion");
                int apkpackeridx = cursor.getColumnIndex("package_name");
                int apkvercodeidx = cursor.getColumnIndex("apkCodeVersion");
                int channelidx = cursor.getColumnIndex("channel");
                entry.setGameId(cursor.getString(gameidx));
                entry.setGameName(cursor.getString(titleidx));
                entry.setIconUrl(cursor.getString(iconurlidx));
                entry.setPkgSize(cursor.getInt(apksizeidx));
                entry.setPkgUrl(cursor.getString(apkurlidx));
                entry.setVersionName(cursor.getString(apkverionameidx));
                entry.setPkgName(cursor.getString(apkpackeridx));
                entry.setVersionCode(cursor.getInt(apkvercodeidx));
                entry.setChannelId(cursor.getString(channelidx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * Description:获取下载记录
     */
    public static GameDetail queryByGame(Context context, String gameId) {
        // Unlike queryByPackage, a miss here returns a blank GameDetail rather than null, so
        // callers must look at its fields to spot it.
        GameDetail entry = new GameDetail();
        String[] mCols = new String[]{
                "game",
                "gameName",
                "iconUrl",
                "apkSize",
                "apkUrl",
                "apkVersion",
                "package_name",
                "apkCodeVersion",
                "channel"};
        Cursor cursor = null;
        try {
            cursor = DownloadDbHelper.getInstance(context).query(
                    "down", mCols, "game=?",
                    new String[]{gameId}, null, null, "_id desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int gameidx = cursor.getColumnIndex("game");
                int titleidx = cursor.getColumnIndex("gameName");
                int iconurlidx = cursor.getColumnIndex("iconUrl");
                int apksizeidx = cursor.getColumnIndex("apkSize");
                int apkurlidx = cursor.getColumnIndex("apkUrl");
                int apkverionameidx = cursor.getColumnIndex("apkVersion");
                int apkpackeridx = cursor.getColumnIndex("package_name");
                int apkvercodeidx = cursor.getColumnIndex("apkCodeVersion");
                int channelidx = cursor.getColumnIndex("channel");
                entry.setGameId(cursor.getString(gameidx));
                entry.setGameName(cursor.getString(titleidx));
                entry.setIconUrl(cursor.getString(iconurlidx));
                entry.setPkgSize(cursor.getInt(apksizeidx));
                entry.setPkgUrl(cursor.getString(apkurlidx));
                entry.setVersionName(cursor.getString(apkverionameidx));
                entry.setPkgName(cursor.getString(apkpackeridx));
                entry.setVersionCode(cursor.getInt(apkvercodeidx));
                entry.setChannelId(cursor.getString(channelidx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }


    public static boolean insert(Context context, GameDetail detailEntry) {
        if (detailEntry == null) {
            return false;
        }
        // Fetches the stored record for the same package so equalsPart can decide whether the new
        // entry needs writing.
        GameDetail entry = queryByPackage(context, detailEntry.getPkgName());
        // When a stored entry counts as equal, the table is left untouched and false tells the
        // caller nothing was written.
        if (entry != null && entry.equalsPart(detailEntry)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("game", detailEntry.getGameId());
        values.put("gameName", detailEntry.getGameName());
        values.put("iconUrl", detailEntry.getIconUrl());
        values.put("apkSize", detailEntry.getPkgSize());
        values.put("apkUrl", detailEntry.getPkgUrl());
        values.put("apkVersion", detailEntry.getVersionName());
        values.put("package_name", detailEntry.getPkgName());
        values.put("apkCodeVersion", detailEntry.getVersionCode());
        // A new or replacing row starts with downloaded and installtime at 0; because a game
        // conflict replaces the whole row, earlier progress for the same game is reset.
        values.put("downloaded", 0);
        values.put("installtime", 0);
        values.put("channel", detailEntry.getChannelId());
        try {
            long rowid = DownloadDbHelper.getInstance(context).insert2("down", values);
            Log.d("FIRELOG", "insert gameinfo " + rowid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true only means a write was tried; the row id from insert2 is logged but not checked.
        return true;
    }

    /**
     * Description:更新下载量
     */
    public static int updateDownloaded(Context context, String gameid, int size) {
        // Matches by game id, so every row with that game gets the new size; result is the changed
        // row count from update2, staying -1 only if the call throws first.
        String whereClause = "game=" + DatabaseUtils.sqlEscapeString(String.valueOf(gameid));
        ContentValues values = new ContentValues();
        values.put("downloaded", size);
        int result = -1;
        try {
            result = DownloadDbHelper.getInstance(context).update2("down", values,
                    whereClause, null);
            Log.d("FIRELOG", "update localsize:" + result + " downloadsize=" + size + " gameid=" + gameid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 标记下载完成（已下载量设为包大小）并记录时间，始终返回-1
     */
    public static int markDownloaded(Context context, String gameid) {
        String whereClause = "game=" + DatabaseUtils.sqlEscapeString(String.valueOf(gameid));
        // Seconds since the epoch rather than milliseconds, e.g. 12345 ms becomes 12.
        long time = System.currentTimeMillis() / 1000;
        // downloaded is set from the row's own apkSize inside SQL, so the finished size comes from
        // the stored record, not from the caller.
        String sql = "update down set downloaded = apkSize,installtime = " + time
                + " where  " + whereClause;
        int result = -1;
        try {
            // execSql returns nothing, so this method cannot learn how many rows changed.
            DownloadDbHelper.getInstance(context).execSql(sql);
            Log.d("FIRELOG", "update finish:");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int updateInstallTime(Context context, String pkgname) {
        String whereClause = "package_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgname));
        // Same seconds unit as markDownloaded, so both writers of installtime agree.
        long time = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        // Only installtime changes, and rows are matched by package name instead of game id.
        values.put("installtime", time);
        int result = -1;
        try {
            result = DownloadDbHelper.getInstance(context).update2("down", values,
                    whereClause, null);
            Log.d("FIRELOG", "update installTime:" + pkgname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void deleteByPackage(Context context, String pkgname) {
        String whereClause = "package_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkgname));
        try {
            // The count from delete2 is dropped; every row with this package name is removed.
            DownloadDbHelper.getInstance(context).delete2("down", whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
