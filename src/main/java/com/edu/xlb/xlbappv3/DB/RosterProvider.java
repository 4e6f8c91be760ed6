/*
 * Exposes the roster table through a ContentProvider. Queries on exactly GROUPS_URI group roster
 * rows by roster_group, and any other URI reads the table directly. Writes always target the
 * roster table and always notify CONTENT_URI, and every cursor watches CONTENT_URI. A change made
 * through any URI therefore refreshes both contact lists and group lists.
 */
package com.edu.xlb.xlbappv3.DB;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 联系人表 roster 的内容提供者。GROUPS_URI 按 roster_group 分组查询，外层表别名为 main_result
 * （RosterAdapter.GROUPS_QUERY_COUNTED 的子查询要用）
 */
public class RosterProvider extends ContentProvider {

    public static final String AUTHORITY = "com.edu.xlb.xlbappv3.provider.Roster";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatDatabaseHelper.TABLE_ROSTER);
    /**
     * Only a path used to pick the grouped query; the data still comes from the roster table.
     */
    public static final Uri GROUPS_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatDatabaseHelper.TABLE_GROUPS);

    private SQLiteDatabase db() {
        return ChatDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // The URI must match exactly; a GROUPS_URI with extra path segments falls through to the
        // plain query.
        if (GROUPS_URI.equals(uri)) {
            // The alias is attached to the table name so that column expressions in the projection
            // can refer to the outer rows as main_result.
            cursor = db().query(ChatDatabaseHelper.TABLE_ROSTER + " main_result", projection, selection, selectionArgs,
                    "roster_group", null, sortOrder);
        } else {
            cursor = db().query(ChatDatabaseHelper.TABLE_ROSTER, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // CONTENT_URI is used in place of the requested URI, so grouped cursors also hear the
        // notifications sent by every write.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(ChatDatabaseHelper.TABLE_ROSTER, null, values);
        // Notifies CONTENT_URI whatever URI the caller used, matching what every query cursor
        // observes.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(ChatDatabaseHelper.TABLE_ROSTER, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(ChatDatabaseHelper.TABLE_ROSTER, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}
