/*
 * Holds one shared DatabaseHelper: the first init call creates it with that Context and later
 * calls are ignored, while getInstance returns null until init runs.
 */
package com.solvelia.classical.database;

import android.content.Context;

public class DatabaseManager {
    static private DatabaseManager instance;

    static public void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
        }
    }

    static public DatabaseManager getInstance() {
        return instance;
    }

    private DatabaseHelper databaseHelper;

    private DatabaseManager(Context ctx) {
        databaseHelper = new DatabaseHelper(ctx);
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
