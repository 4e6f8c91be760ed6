/*
 * Wraps a SQLiteOpenHelper with one-call helpers: raw statements, single-value queries, and delete
 * and update built from column-to-value maps. It also has static readers that fetch a Cursor
 * column by name and helpers for writing literals into SQL text. Each call opens the writable or
 * readable database afresh, and nothing is cached. Map-based where clauses join entries with AND
 * as key=? placeholders, so values are bound, not spliced into the SQL.
 */
package com.cysatix.xlb.xlbgeneric.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @Description: SQLite 数据库相关帮助类
 */
public class SQLiteHelper {
    /**
     * 参数 mDBHelper
     */
    SQLiteOpenHelper mDBHelper;

    /**
     * @param helper sqliteHelper
     */
    public SQLiteHelper(SQLiteOpenHelper helper) {
        mDBHelper = helper;
    }

    /**
     * @param sql    更新SQL
     * @param values 参数列表
     */
    public void execSQL(String sql, Object[] values) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db != null)
            db.execSQL(sql, values);
    }

    public void execSQL(String sql) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db != null)
            db.execSQL(sql);
    }


    /**
     * Returns the open cursor; the caller must close it.
     */
    public Cursor queryCursor(String sql) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(sql, null);
        return cur;
    }

    /**
     * Returns the first column of the first row, or "" when there is no row, so an empty result
     * and an empty string look the same. The cursor is closed here.
     */
    public String queryString(String sql) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(sql, null);
        String val = "";
        if (cur != null) {
            if (cur.moveToNext()) {
                val = cur.getString(0);
            }
            cur.close();
        }
        return val;
    }

    public int queryInt(String sql) {
        return queryInt(sql, 0);
    }

    /**
     * Returns defaultValue when the query yields no row, e.g. "SELECT id FROM t WHERE 0" with -1
     * gives -1.
     */
    public int queryInt(String sql, int defaultValue) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(sql, null);
        int val = defaultValue;
        if (cur != null) {
            if (cur.moveToNext()) {
                val = cur.getInt(0);
            }
            cur.close();
        }
        return val;
    }

    /**
     * 清除表数据
     *
     * @param tableName 表
     */
    public void truncateTable(String tableName) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        if (db != null)
            db.delete(tableName, null, null);
    }

    /**
     * 删除数据
     *
     * @param tableName 表
     * @param where     where条件
     */
    public void delete(String tableName, HashMap<String, String> where) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // A null or empty map deletes nothing, rather than clearing the table.
        if (where != null && where.size() > 0) {
            String whereString = "";
            ArrayList<String> whereValues = new ArrayList<>();
            Iterator<String> iterator = where.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = where.get(key);
                // For {a=1, b=2} this builds " a=? AND b=?" with args ["1","2"]. HashMap order
                // decides the order, but each key and its value are added in the same pass, so
                // they stay aligned.
                if (whereString.equals(""))
                    whereString += String.format(" %s=?", key);
                else
                    whereString += String.format(" AND %s=?", key);
                whereValues.add(value);
            }
            if (db != null)
                db.delete(tableName, whereString, whereValues.toArray(new String[0]));
        }
    }

    /**
     * 更新数据表
     *
     * @param tableName    表
     * @param values       要更新的key value
     * @param whereColumns 条件列名
     */
    public void update(String tableName, HashMap<String, String> values, HashMap<String, String> whereColumns) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (values != null) {
            Iterator<String> iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = values.get(key);
                cv.put(key, value);
            }
        }
        String whereString = "";
        ArrayList<String> whereValues = new ArrayList<>();
        // With null or empty whereColumns the where string stays empty, so the update applies to
        // every row of the table.
        if (whereColumns != null) {
            Iterator<String> iterator = whereColumns.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = whereColumns.get(key);
                if (whereString.equals(""))
                    whereString += String.format(" %s=?", key);
                else
                    whereString += String.format(" AND %s=?", key);
                whereValues.add(value);
            }
        }
        if (db != null)
            db.update(tableName, cv, whereString, whereValues.toArray(new String[0]));
    }


    /**
     * These readers look the column up by name, so it must be in the cursor's projection, and the
     * cursor must be positioned on a row.
     */
    public static long getLong(Cursor cur, String column) {
        return cur.getLong(cur.getColumnIndex(column));
    }

    public static int getInt(Cursor cur, String column) {
        return cur.getInt(cur.getColumnIndex(column));
    }

    public static byte[] getBytes(Cursor cur, String column) {
        return cur.getBlob(cur.getColumnIndex(column));
    }

    public static String getString(Cursor cur, String column) {
        return cur.getString(cur.getColumnIndex(column));
    }

    public static double getDouble(Cursor cur, String column) {
        return cur.getDouble(cur.getColumnIndex(column));
    }

    /**
     * Any positive stored int counts as true; 0 and negatives are false.
     */
    public static boolean getBoolean(Cursor cur, String column) {
        int val = getInt(cur, column);
        return val > 0;
    }

    /**
     * Renders a value as an SQL literal. Strings are single-quoted with inner quotes doubled, so
     * it's becomes 'it''s'. Integers and other objects use their text form, and null gives a Java
     * null, not the SQL word NULL.
     */
    public static String Q(Object val) {
        return val == null ? null : (val instanceof String) ? String.format("'%s'", ((String) val).replace("'", "''")) : (val instanceof Integer) ? String.valueOf(val) : val.toString();
    }

    /**
     * Wraps the filter in % wildcards with a leading space, so "ab" gives " '%ab%'"; null gives
     * "".
     */
    public static String LikeQ(String filter) {
        if (filter == null)
            return "";
        else
            return String.format(" '%%%s%%'", filter);
    }
}
