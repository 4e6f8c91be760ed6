/*
 * Creates and migrates the SQLite file chat.db, which holds chat messages in the chats table and
 * contacts in the roster table. Callers share one helper through getInstance. Android's
 * SQLiteOpenHelper calls onCreate on a new file and onUpgrade when the stored version is below
 * DATABASE_VERSION. A fresh install gets the full current schema from the two create methods, so
 * onUpgrade only has to bring older files up to it. Both paths build the roster through
 * createRosterTable.
 */
package com.edu.xlb.xlbappv3.DB;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.edu.xlb.xlbappv3.util.L;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_CHATS = "chats";
    public static final String TABLE_GROUPS = "groups";
    public static final String TABLE_ROSTER = "roster";
    private static final String DATABASE_NAME = "chat.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing files, so each new
     * migration step must be keyed there to the old version.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String TAG = "ChatProvider";
    private static ChatDatabaseHelper instance;

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 单例模式
     *
     * @param context
     */
    public static synchronized ChatDatabaseHelper getInstance(Context context) {
        // The context from the first call is the one kept; later calls get the same helper
        // whatever context they pass.
        if (instance == null) {
            instance = new ChatDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        infoLog("creating new chat table");
        createChatsTable(db);
        createRosterTable(db);

    }

    private void createChatsTable(SQLiteDatabase db) {
        // The create statement already holds every column that the upgrade steps add, so a new
        // database never needs onUpgrade.
        db.execSQL("CREATE TABLE " + TABLE_CHATS + " (_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user TEXT, date INTEGER,"
                + "from_me INTEGER,jid TEXT,"
                + "jidname TEXT,message TEXT,"
                + "myjid TEXT,"
                + "myname TEXT,read INTEGER,"
                + "type INTEGER,role INTEGER,"
                + "fromhead TEXT,tohead TEXT,pid TEXT,message_id INTEGER"
                + ");");

    }

    private void createRosterTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ROSTER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "jid TEXT, "
                + "alias TEXT, "
                + "status_mode INTEGER, "
                + "status_message TEXT, "
                + "roster_group TEXT, "
                + "user TEXT, "
                + "UserType TEXT, "
                + "HeadImg TEXT"
                + ");");

        // These indexes are rebuilt together with the table each time createRosterTable runs,
        // including during an upgrade.
        db.execSQL("CREATE INDEX idx_roster_group ON " + TABLE_ROSTER
                + " (roster_group)");
        db.execSQL("CREATE INDEX idx_roster_alias ON " + TABLE_ROSTER
                + " (alias)");

        db.execSQL("CREATE INDEX idx_roster_status ON " + TABLE_ROSTER
                + " (status_mode)");
        db.execSQL("CREATE INDEX idx_roster_headimg ON " + TABLE_ROSTER
                + " (HeadImg)");

        db.execSQL("CREATE INDEX idx_roster_usertype ON " + TABLE_ROSTER
                + " (UserType)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        infoLog("onUpgrade: from " + oldVersion + " to " + newVersion);
        try {
            // The steps are separate ifs rather than else-ifs, so an old file runs every later
            // step as well. From version 3 the tohead/fromhead step runs, then message_id, user
            // and the roster rebuild; from version 4 only the last block runs.
            if(oldVersion<=2){
                addColumn(db, "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN role INTEGER");
            }
            if(oldVersion<=3){
                addColumn(db, "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN tohead TEXT");
                addColumn(db, "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN fromhead TEXT");
            }
            if (oldVersion <= 4) {
                addColumn(db, "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN message_id INTEGER");
                addColumn(db, "ALTER TABLE " + TABLE_CHATS + " ADD COLUMN user TEXT");
                // The roster is dropped and recreated rather than altered, so any contacts stored
                // in it are discarded.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROSTER);
                createRosterTable(db);
            }
        } catch (RuntimeException e) {
            // The exception is logged and then rethrown, so the failure reaches SQLiteOpenHelper
            // and the new version number is not recorded.
            Log.e(TAG, "onUpgrade failed", e);
            throw e;
        }
    }

    /**
     * Column additions go through here so that a failing ALTER, such as one for a column that
     * already exists, is logged and skipped instead of stopping the whole upgrade.
     */
    private static void addColumn(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.w(TAG, "upgrade step failed: " + sql, e);
        }
    }

    private static void infoLog(String data) {
        L.i(TAG, data);
    }
}
