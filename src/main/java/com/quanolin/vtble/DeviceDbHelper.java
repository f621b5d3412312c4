/*
 * Opens a SQLite database through SQLiteOpenHelper and creates one device table holding a
 * Bluetooth address, name, photo and the protocol, type, sub_type and vendor codes.
 */
package com.quanolin.vtble;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public DeviceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses DB_VERSION, which is 1, and the default cursor factory.
     */
    public DeviceDbHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    public DeviceDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when SQLiteOpenHelper finds no existing database.
        String sql = "CREATE TABLE device (bt_address TEXT,name TEXT,  photo TEXT, protocol INTEGER, type INTEGER, sub_type INTEGER, vendor INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
