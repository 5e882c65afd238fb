/*
 * Opens the app's SQLite database through OrmLite with one table, mapped from DownLoadVideoInfo.
 * onCreate builds that table. onUpgrade drops it and then calls onCreate, so any version change
 * discards every stored row. SQL errors in either step are printed, not rethrown.
 */
package com.jallatec.largetransportapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {
    private static final int START_VERSION = 1;
    /**
     * Raising this value makes existing installs run onUpgrade on their next open, which empties
     * the table.
     */
    private static final int CURRENT_VERSION = 4;
    public static final String DB_NAME = "cloud_net_vehicle_x";

    /**
     * The name and version arguments are not used; DB_NAME and CURRENT_VERSION are always passed
     * instead.
     */
    public OrmDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, CURRENT_VERSION);
    }

    public OrmDBHelper(Context context) {
        super(context, DB_NAME, null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DownLoadVideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the recreate below.
            TableUtils.dropTable(connectionSource, DownLoadVideoInfo.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // recreate the table with the current schema
        onCreate(database, connectionSource);
    }

}
