/*
 * Wraps the ORMLite DAO for Video rows using the shared DatabaseManager helper; SQL errors are
 * logged and become -1 from writes or null from reads.
 */
package com.solvelia.classical.data;

import android.content.Context;

import com.solvelia.classical.database.DatabaseHelper;
import com.solvelia.classical.database.DatabaseManager;
import com.solvelia.classical.models.Video;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class VideoDatabase {
    private DatabaseHelper helper;

    public VideoDatabase(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getDatabaseHelper();
    }

    public int create(Object object) {
        Video video = (Video) object;
        int result = -1;

        try {
            result = helper.getVideoDao().create(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int update(Object object) {
        int result = -1;
        Video video = (Video) object;

        try {
            result = helper.getVideoDao().update(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null both when no row has that id and when the query fails.
     */
    public Object getById(String id) {
        Object result = null;
        try {
            result = helper.getVideoDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A video marked deleted is stored, so it stays hidden; any other is removed, so it is no
     * longer a favourite.
     */
    public void deleteVideo(Video video) {
        try {
            if (video.isDeleted()) {
                // createOrUpdate inserts the video when its id is new, so even a video never saved
                // is recorded as deleted.
                helper.getVideoDao().createOrUpdate(video);
            } else {
                helper.getVideoDao().delete(video);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Video> getFavorites() {
        List<Video> result = null;

        try {
            QueryBuilder<Video, String> queryBuilder = helper.getVideoDao().queryBuilder();
            // Unlike the radio queries, no ordering is applied, so rows come back in whatever
            // order the database returns.
            queryBuilder.where().eq("favorited", true).and().eq("deleted", false);

            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }
}
