/*
 * Opens the app's SQLite database through OrmLite and creates one table each for Radio and Video
 * when the database file is first created. OrmLite's open-helper base calls onCreate for a new
 * file and onUpgrade when DATABASE_VERSION rises above the stored version. The two DAO getters
 * build their DAO on the first call and cache it in a field, so later callers share one instance
 * per helper.
 */
package com.solvelia.classical.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvelia.classical.models.Radio;
import com.solvelia.classical.models.Video;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Both values go to the base constructor; raising DATABASE_VERSION makes the next open call
     * onUpgrade with the old and new numbers.
     */
    private static final String DATABASE_NAME = "ClassicalDB.SQLite";
    private static final int DATABASE_VERSION = 1;

    private Dao<Radio, String> radioDao = null;
    private Dao<Video, String> videoDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Radio.class);
            TableUtils.createTable(connectionSource, Video.class);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Statements in allSql run in list order on the raw database; an android SQLException
            // is logged and rethrown unchecked.
            List<String> allSql = new ArrayList<String>();

            for (String sql : allSql) {
                database.execSQL(sql);
            }
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns null if getDao throws, since the exception is only printed; the field then stays
     * null, so the next call tries again.
     */
    public Dao<Radio, String> getRadioDao() {
        if (radioDao == null) {
            try {
                radioDao = getDao(Radio.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return radioDao;
    }

    public Dao<Video, String> getVideoDao() {
        if (videoDao == null) {
            try {
                videoDao = getDao(Video.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return videoDao;
    }
}
