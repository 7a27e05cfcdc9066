/*
 * Opens and versions a local SQLite database that holds a single LOS_FORMS table, and offers
 * row-level insert, update, delete and count, plus a generic query that turns any result into a
 * JSONArray. Each method fetches the database from the SQLiteOpenHelper itself, so callers need no
 * setup beyond constructing the helper with a Context. The table is created on first open and
 * rebuilt empty whenever the schema version rises.
 */
package com.dranorex.clockhrm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "dranorex_sqlite.db";
    public static String TABLE_LOS_FORMS = "LOS_FORMS";
    public static String id = "id";

    public DBHelper(Context context) {
        // Schema version 2: a device holding an older version goes through onUpgrade on first
        // open.
        super(context, DATABASE_NAME, null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        // Text columns default to an empty string and status defaults to 0, so an insert that
        // names only some columns still stores non-null values. Both timestamps are filled in by
        // SQLite at insert time, and update does not refresh updated_at.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_LOS_FORMS+"   (id INTEGER PRIMARY KEY, center_no VARCHAR(20) DEFAULT '', loan_amount VARCHAR(50) DEFAULT '', name_id VARCHAR(200) DEFAULT '', status  INTEGER(1) DEFAULT 0,frag1  TEXT DEFAULT '',frag2  TEXT DEFAULT '',frag3  TEXT DEFAULT '',frag4  TEXT DEFAULT '',frag5  TEXT DEFAULT '',frag6  TEXT DEFAULT '',frag7  TEXT DEFAULT '',frag8  TEXT DEFAULT '',frag9  TEXT DEFAULT '',frag10  TEXT DEFAULT '',created_at DATETIME DEFAULT CURRENT_TIMESTAMP,updated_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all stored forms before recreating it, so any version bump discards
        // local data.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_LOS_FORMS);
        onCreate(db);
    }

    public boolean tableExists(String tableName) {
        int c = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // Counting matches in sqlite_master yields exactly one row holding 0 or 1, so the check
        // below reads that count, not the cursor size.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        c = cursor.getInt(0);
        cursor.close();
        if (c > 0) {
            return true;
        }
        return false;
    }

    public void deleteAllTables() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_LOS_FORMS);
            // Clears any autoincrement counter kept for the table; any failure in either statement
            // is logged and ignored.
            db.execSQL("DELETE FROM " + "SQLITE_SEQUENCE WHERE NAME = '" + TABLE_LOS_FORMS + "'");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long insert(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the new row id, or -1 if SQLite rejects the row.
        return db.insert(TABLE_LOS_FORMS, null, values);
    }

    public JSONArray getAllForms() {

        String selectQuery = "SELECT * FROM " + TABLE_LOS_FORMS;
        return getResults(selectQuery);
    }

    /**
     * Each row becomes a JSONObject keyed by column name, with every value read as a string, e.g.
     * {"id":"3","status":"0",...}. On an empty result the cursor is already after the last row, so
     * the loop never runs and an empty array is returned. Any exception stops the scan and returns
     * the rows gathered so far.
     */
    public JSONArray getResults(String query) {
        JSONArray resultSet = new JSONArray();
        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
            int numberOfColumns = 0;

            cursor.moveToFirst();
            numberOfColumns = cursor.getColumnCount();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < numberOfColumns; i++) {
                    jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                }
                resultSet.put(jsonObject);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultSet;
    }


    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_LOS_FORMS);

        return numRows;
    }

    public boolean update(String userId, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns true whether or not a row with that id existed, because the affected-row count
        // from update is discarded.
        db.update(TABLE_LOS_FORMS, values, "id = ? ", new String[]{userId});
        return true;
    }

    public Integer delete(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, or 0 when the id is absent.
        return db.delete(TABLE_LOS_FORMS,"id = ? ",new String[]{userId});
    }

    public ArrayList<String> getAllCotacts() {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from contacts", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex("")));
            res.moveToNext();
        }
        return array_list;
    }
}
