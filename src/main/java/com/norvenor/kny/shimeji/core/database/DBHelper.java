/*
 * Gives the whole process one access point for the shimeji database: a lazily created single
 * instance forwards every query and write to a DBHelperImpl that init builds. init must run with a
 * Context before any other call, because each forwarding method dereferences that helper and
 * throws NullPointerException while it is still null.
 */
package com.norvenor.kny.shimeji.core.database;

import android.content.Context;

import com.norvenor.kny.shimeji.core.model.Shimeji;

import java.util.ArrayList;

public class DBHelper {
    public static DBHelper instance;
    public DBHelperImpl dbHelper;

    public static synchronized DBHelper getInstance() {
        if (instance == null) instance = new DBHelper();

        return instance;
    }

    public ArrayList<Shimeji> getActiveShimejiList() {
        return dbHelper.getActiveShimejiList();
    }

    public Shimeji getShimejiByID(int activeID) {
        return dbHelper.getShimejiByID(activeID);
    }

    public ArrayList<Shimeji> getShimejiList() {
        return dbHelper.getShimejiList();
    }

    /**
     * Each call replaces the helper, so later calls use the database opened for the newest
     * Context.
     */
    public void init(Context context) {
        dbHelper = new DBHelperImpl(context);
    }

    public long insertActiveShimeji(Shimeji shimeji) {
        return dbHelper.insertActiveShimeji(shimeji);
    }

    public long insertEncryptedShimeji(Shimeji shimeji) {
        return dbHelper.insertEncryptedShimeji(shimeji);
    }

    public long insertShimeji(Shimeji shimeji) {
        return dbHelper.insertShimeji(shimeji);
    }

    public long removeActiveShimeji(Shimeji shimeji) {
        return dbHelper.removeActiveShimeji(shimeji);
    }
}
