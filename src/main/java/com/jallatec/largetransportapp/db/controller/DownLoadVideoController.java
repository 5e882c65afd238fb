/*
 * Reads and writes DownLoadVideoInfo rows through an OrmLite DAO, which each method fetches anew
 * from the shared DBController database. Writes upsert or delete single rows, or clear the table.
 * Most queries filter on account and are narrowed further by certid, camera, time range, video id
 * or file URL. Each method catches SQLException and prints it, so callers see null, an empty list
 * or nothing instead of an exception, depending on the method.
 */
package com.jallatec.largetransportapp.db.controller;

import android.text.TextUtils;

import com.jallatec.largetransportapp.db.DBController;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoController {

    /**
     * The DAO's id type is String, so queryById takes the primary key as text; the declared
     * SQLException is caught by every caller below.
     */
    public static Dao<DownLoadVideoInfo, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(DownLoadVideoInfo.class);
    }

    public static void addOrUpdate(DownLoadVideoInfo video) {
        try {
            getDao().createOrUpdate(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list is skipped. Rows are written one at a time without a transaction, so a
     * failure stops the loop and leaves the earlier rows saved.
     */
    public static void addOrUpdate(List<DownLoadVideoInfo> list) {
        try {
            if (list != null && list.size() > 0)
                for (DownLoadVideoInfo video : list) {
                    getDao().createOrUpdate(video);
                }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static void delete(DownLoadVideoInfo info) {
        try {
            getDao().delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row for every account but keeps the table itself.
     */
    public static void clearTable() {
        try {
            TableUtils.clearTable(DBController.getInstance().getDB().getConnectionSource(), DownLoadVideoInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public static DownLoadVideoInfo queryById(String id) {
        try {
            return getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Yields an empty list, not null, if the query fails.
     */
    public static List<DownLoadVideoInfo> queryAll() {
        List<DownLoadVideoInfo> list = new ArrayList<>();
        try {
            list = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Ordered by _id descending, so the row with the highest _id comes first; returns an empty
     * list on failure.
     */
    public static List<DownLoadVideoInfo> queryAllBy(String account) {
        List<DownLoadVideoInfo> list = new ArrayList<>();
        try {
            Where<DownLoadVideoInfo, String> where = getDao()
                    .queryBuilder()
                    .orderBy("_id", false)
                    .where();
            where.eq("account", account);
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static DownLoadVideoInfo queryByVideoid(String videoid, String account) {
        try {

            QueryBuilder<DownLoadVideoInfo, String> videoQuery = getDao().queryBuilder();

            Where<DownLoadVideoInfo, String> w = videoQuery.where();
            w.eq("account", account);
            // in() with a single value matches like eq, and queryForFirst returns only the first
            // match, or null when none exists.
            w.and().in("videoId", videoid);
            return videoQuery.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DownLoadVideoInfo queryByurl(String videoId, String account) {
        try {

            QueryBuilder<DownLoadVideoInfo, String> videoQuery = getDao().queryBuilder();

            Where<DownLoadVideoInfo, String> w = videoQuery.where();
            w.eq("account", account);
            // The videoId argument is compared with the fileUrl column, not with videoId.
            w.and().in("fileUrl", videoId);
            return videoQuery.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<DownLoadVideoInfo> queryByCar(String account) {
        try {
            // Grouping by certid yields one row per certid value for the account, and SQLite picks
            // which row stands for each group. Unlike queryAllBy, this returns null on failure.
            return getDao().queryBuilder().groupBy("certid").distinct().where().eq("account", account).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<DownLoadVideoInfo> queryByCarCam(String carno, String account) {
        try {
            // Returns one row per cameraids value among the rows for this certid and account, or
            // null on failure.
            return getDao().queryBuilder().groupBy("cameraids")
                    .where().eq("certid", carno)
                    .and().eq("account", account)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<DownLoadVideoInfo> queryByVideoList(String account, String start, String end, String carno, int channel) {
        try {

            QueryBuilder<DownLoadVideoInfo, String> videoQuery = getDao().queryBuilder();

            // account is always the first condition, so each optional clause can start with and().
            // Example: empty start and end, carno "A1" and channel 0 give account = ? AND certid =
            // 'A1'.
            Where<DownLoadVideoInfo, String> w = videoQuery.where();
            w.eq("account", account);
            if (!TextUtils.isEmpty(start)) {
                // Together with the end bound, this keeps only records whose whole span lies
                // inside the range. Both bounds are converted by DateUtils.changeDates before
                // comparison.
                w.and().ge("startTimeL", DateUtils.changeDates(start));
            }
            if (!TextUtils.isEmpty(end)) {
                w.and().le("endTimeL", DateUtils.changeDates(end));
            }
            if (!TextUtils.isEmpty(carno)) {
                w.and().eq("certid", carno);
            }
            // A channel of 0 or less adds no camera filter.
            if (channel > 0) {
                w.and().eq("cameraids", channel);
            }

            return w.query();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
