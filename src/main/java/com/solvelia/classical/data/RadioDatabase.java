/*
 * Wraps the ORMLite DAO for Radio rows in methods that log SQL errors and return a sentinel
 * instead of throwing: -1 from writes, null from reads. The constructor initializes the shared
 * DatabaseManager with the context before taking its helper, so instances share one helper. List
 * queries leave out rows flagged deleted and sort by position ascending.
 */
package com.solvelia.classical.data;

import android.content.Context;

import com.solvelia.classical.database.DatabaseHelper;
import com.solvelia.classical.database.DatabaseManager;
import com.solvelia.classical.models.Radio;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RadioDatabase {
    private DatabaseHelper helper;

    public RadioDatabase(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getDatabaseHelper();
    }

    /**
     * The cast throws ClassCastException for any type other than Radio; returns the DAO's created
     * row count, or -1 on SQL error.
     */
    public int create(Object object) {
        Radio radio = (Radio) object;
        int result = -1;

        try {
            result = helper.getRadioDao().create(radio);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the updated row count, or -1 when the update fails.
     */
    public int update(Object object) {
        int result = -1;
        Radio radio = (Radio) object;

        try {
            result = helper.getRadioDao().update(radio);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public Object getById(String id) {
        Object result = null;
        try {
            result = helper.getRadioDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<Radio> getAll() {
        List<Radio> result = null;

        try {
            QueryBuilder<Radio, String> queryBuilder = helper.getRadioDao().queryBuilder();
            // Rows flagged deleted stay in the table but are filtered out here.
            queryBuilder.where().eq("deleted", false);
            queryBuilder.orderBy("position", true);

            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<Radio> getFavorites() {
        List<Radio> result = null;

        try {
            QueryBuilder<Radio, String> queryBuilder = helper.getRadioDao().queryBuilder();
            queryBuilder.where().eq("favorited", true).and().eq("deleted", false);
            queryBuilder.orderBy("position", true);

            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stores each radio's list index as its position, so getAll and getFavorites then return this
     * order; a failed update is only logged, and the loop goes on to the next radio.
     */
    public void saveOrder(List<Radio> radios) {
        for (int i = 0; i < radios.size(); i++) {
            Radio radio = radios.get(i);
            radio.setPosition(i);
            update(radios.get(i));
        }
    }

    /**
     * Removes every row, including those flagged deleted, by loading them all and deleting the
     * collection.
     */
    public void deleteAll() {
        try {
            List<Radio> radios = helper.getRadioDao().queryForAll();
            helper.getRadioDao().delete(radios);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
