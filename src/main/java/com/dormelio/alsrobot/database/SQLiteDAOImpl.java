package com.dormelio.alsrobot.database;

import android.content.Context;

/**
 * Holds a DBOpenHandler for the database file dormelio.db at schema version 2.
 */
public class SQLiteDAOImpl {

    private DBOpenHandler dbOpenHandler;

    public SQLiteDAOImpl(Context context) {
        dbOpenHandler = new DBOpenHandler(context, "dormelio.db", null,
                2);
    }

}
