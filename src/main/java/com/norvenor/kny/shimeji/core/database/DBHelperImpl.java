/*
 * Stores shimeji records in a local SQLite database with two tables: a catalog of available
 * shimeji keyed by their stored path, and a list of active shimeji keyed by an integer id. Every
 * read decrypts the stored path with Protector before building Shimeji objects, and each insert
 * except insertEncryptedShimeji encrypts it first, so stored paths are kept in Protector's
 * encrypted form. Catalog reads also check the shared-preference vip flag to clear lock values.
 * DBHelper forwards its calls here.
 */
package com.norvenor.kny.shimeji.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class DBHelperImpl extends SQLiteOpenHelper {
    public static final String DB_NAME = "knyshimeji.db";
    public static final String TABLE_ACTIVE_SHIMEJI = "active_shimeji";
    public static final String TABLE_SHIMEJI = "shimeji";
    public final String TAG = DBHelperImpl.class.getName();
    /**
     * Column names shared by both tables; name and local_path appear in each, while the others
     * belong to one table only.
     */
    public final String KEY_NAME = "name";
    public final String KEY_PATH = "local_path";
    public final String KEY_CREATED_DATE = "created_date";
    public final String KEY_ACTIVE_SHIMEJI_ID = "active_id";
    public final String KEY_ACTIVE_SIZE = "active_size";
    public final String KEY_LOCK = "lock";
    /**
     * Catalog table: the primary key is the stored, encrypted path text, so two rows conflict only
     * when their stored path strings are identical.
     */
    public final String CREATE_TABLE_SHIMEJI = new StringBuilder()
            .append("CREATE TABLE ")
            .append(TABLE_SHIMEJI)
            .append("(")
            .append(KEY_NAME).append(" TEXT")
            .append(",")
            .append(KEY_PATH).append(" TEXT PRIMARY KEY")
            .append(",")
            .append(KEY_CREATED_DATE).append(" TEXT")
            .append(",")
            .append(KEY_LOCK).append(" INTEGER")
            .append(")")
            .toString();

    /**
     * Active table: active_id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an
     * insert that omits it gets a fresh id assigned automatically.
     */
    public final String CREATE_TABLE_ACTIVE_SHIMEJI = new StringBuilder()
            .append("CREATE TABLE ")
            .append(TABLE_ACTIVE_SHIMEJI)
            .append("(")
            .append(KEY_ACTIVE_SHIMEJI_ID).append(" INTEGER PRIMARY KEY")
            .append(",")
            .append(KEY_NAME).append(" TEXT")
            .append(",")
            .append(KEY_PATH).append(" TEXT")
            .append(",")
            .append(KEY_ACTIVE_SIZE).append(" INTEGER")
            .append(")")
            .toString();

    public DBHelperImpl(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Matches by activeID alone, so a Shimeji that was never given an id (default 0) matches only
     * a row whose id is 0.
     */
    private boolean isActiveShimejiExist(Shimeji shimeji) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ACTIVE_SHIMEJI, null, KEY_ACTIVE_SHIMEJI_ID + "=?", new String[]{String.valueOf(shimeji.getActiveID())}, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public ArrayList<Shimeji> getActiveShimejiList() {
        ArrayList<Shimeji> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ACTIVE_SHIMEJI, null);
        if (cursor.moveToFirst()) {
            do {
                int activeID = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SHIMEJI_ID));
                int size = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SIZE));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                // Paths are encrypted on insert, so they are decrypted here before reaching
                // callers.
                String path = Protector.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                list.add(new Shimeji().setName(name).setPath(path).setActiveID(activeID).setActiveSize(size));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns null when no active row has this id; otherwise a new Shimeji filled with the
     * active-table fields, with createdDate and lock left at their defaults.
     */
    public Shimeji getShimejiByID(int id) {
        LogUtil.d(TAG, "getShimejiByID: " + id);
        Shimeji shimeji = new Shimeji();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ACTIVE_SHIMEJI, null, KEY_ACTIVE_SHIMEJI_ID + "=?", new String[]{Integer.toString(id)}, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int activeID = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SHIMEJI_ID));
                LogUtil.d(TAG, "getShimejiByID: " + activeID);
                int size = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE_SIZE));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String path = Protector.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                shimeji.setName(name).setPath(path).setActiveID(activeID).setActiveSize(size);
            }
            cursor.close();
            return shimeji;
        } else {
            cursor.close();
            return null;
        }
    }

    public ArrayList<Shimeji> getShimejiList() {
        ArrayList<Shimeji> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // created_date is a TEXT column, so DESC sorts by string comparison; newest-first holds
        // only if dates are stored in a format that sorts lexically.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SHIMEJI + " ORDER BY " + KEY_CREATED_DATE + " DESC", null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String path = Protector.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                String createdDate = cursor.getString(cursor.getColumnIndex(KEY_CREATED_DATE));
                int lock = cursor.getInt(cursor.getColumnIndex(KEY_LOCK));
                // When the vip preference is true, every returned row reports lock 0 whatever
                // value is stored; the database row itself is not changed.
                boolean isVip = SharedPreferenceUtil.getInstance().getBoolean("vip");
                if (isVip) lock = 0;

                list.add(new Shimeji().setName(name).setPath(path).setCreatedDate(createdDate).setLock(lock));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Upsert keyed by activeID: an existing row is updated and the count of changed rows (normally
     * 1) is returned; otherwise a row is inserted without active_id, so SQLite assigns a new id
     * and the new row id, or -1 on failure, is returned. The caller's activeID is not updated
     * after an insert.
     */
    public long insertActiveShimeji(Shimeji shimeji) {
        LogUtil.d(TAG, "insertActiveShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, Protector.encrypt(shimeji.getPath()));
        values.put(KEY_ACTIVE_SIZE, shimeji.getActiveSize());

        if (isActiveShimejiExist(shimeji)) {
            return db.update(TABLE_ACTIVE_SHIMEJI, values, KEY_ACTIVE_SHIMEJI_ID + "=?", new String[]{String.valueOf(shimeji.getActiveID())});
        } else {
            return db.insert(TABLE_ACTIVE_SHIMEJI, null, values);
        }
    }

    /**
     * Stores the path exactly as given, without encrypting it, while reads decrypt it, so the path
     * must already be in Protector's encrypted form. CONFLICT_IGNORE leaves an existing row with
     * the same path untouched and returns -1 in that case.
     */
    public long insertEncryptedShimeji(Shimeji shimeji) {
        LogUtil.d(TAG, "insertEncryptedShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, shimeji.getPath());
        values.put(KEY_CREATED_DATE, shimeji.getCreatedDate());
        values.put(KEY_LOCK, shimeji.getLock());

        return db.insertWithOnConflict(TABLE_SHIMEJI, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Encrypts the path before storing; CONFLICT_REPLACE deletes any row with the same stored path
     * and inserts this one, so name, date and lock are overwritten.
     */
    public long insertShimeji(Shimeji shimeji) {
        LogUtil.d(TAG, "insertShimeji " + shimeji.getName() + " " + shimeji.getPath());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, shimeji.getName());
        values.put(KEY_PATH, Protector.encrypt(shimeji.getPath()));
        values.put(KEY_CREATED_DATE, shimeji.getCreatedDate());
        values.put(KEY_LOCK, shimeji.getLock());

        return db.insertWithOnConflict(TABLE_SHIMEJI, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SHIMEJI);
        db.execSQL(CREATE_TABLE_ACTIVE_SHIMEJI);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Deletes by activeID only and returns the number of rows removed, 0 when no row had that id.
     */
    public long removeActiveShimeji(Shimeji shimeji) {
        SQLiteDatabase db = this.getWritableDatabase();
        LogUtil.d(TAG, "removeActiveShimeji: " + shimeji.getName());
        return db.delete(TABLE_ACTIVE_SHIMEJI, KEY_ACTIVE_SHIMEJI_ID + " = ?", new String[]{Long.toString(shimeji.getActiveID())});
    }
}
