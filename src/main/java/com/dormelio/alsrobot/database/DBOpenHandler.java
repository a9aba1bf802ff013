/*
 * A SQLiteOpenHelper that creates one table, t_aslrobot_cooocoo_normal, with an integer primary
 * key id and an integer nowlevel column.
 */
package com.dormelio.alsrobot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHandler extends SQLiteOpenHelper {

    public DBOpenHandler(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "create table if not exists " + "t_aslrobot_cooocoo_normal"
                + "(id integer primary key, "
                + "nowlevel" + " Integer(10))";
        db.execSQL(createTable);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the create statement uses "if not exists", an upgrade keeps an existing table
        // exactly as it was.
        onCreate(db);
    }
}
