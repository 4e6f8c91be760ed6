/*
 * Exposes the chats table through a ContentProvider with query, insert, delete and update. Every
 * call works on that one table, whatever path the URI carries, through the shared database helper.
 * Each write notifies observers on the URI it was called with. Query cursors watch their own URI,
 * so a write on the same URI refreshes them.
 */
package com.edu.xlb.xlbappv3.DB;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 聊天记录表 chats 的内容提供者，数据变化时通知观察者
 */
public class ChatProvider extends ContentProvider {

    public static final String AUTHORITY = "com.edu.xlb.xlbappv3.provider.Chats";
    /**
     * Resolves to the chats table name under this authority, and insert builds row URIs on it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatDatabaseHelper.TABLE_CHATS);

    private SQLiteDatabase db() {
        // The database is fetched through the helper singleton on every call, not opened in
        // onCreate.
        return ChatDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; the first real call opens the database.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db().query(ChatDatabaseHelper.TABLE_CHATS, projection, selection, selectionArgs, null, null, sortOrder);
        // Observers on this exact URI, or one above it, are told when a later write notifies it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(ChatDatabaseHelper.TABLE_CHATS, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert still yields a URI
        // ending in -1; it also notifies observers first.
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(ChatDatabaseHelper.TABLE_CHATS, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(ChatDatabaseHelper.TABLE_CHATS, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
