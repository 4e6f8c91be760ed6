/*
 * Keeps a local record of downloaded media files in SQLite, keyed by a packet id string, and
 * downloads media over HTTP with xUtils. A download either reports progress only by broadcast or,
 * on success, saves the file's path (and for voice, its length in seconds) through saveOrUpdate
 * and then broadcasts the MediaMsg class name. Callers use create and release for a shared
 * instance, while completed downloads open and close their own instance. Pending downloads are
 * tracked in a static map from URL to the requesting context.
 */
package com.cysatix.xlb.xlbgeneric.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MediaDB {

	private static final String DB_NAME = "media.db";
	private static final String TABLE_NAME = "media";
	private static final String TABLE_NAME_V2 = "media2";

	private static final String C_ID = "_id";
	private static final String C_URL = "url";
	private static final String C_PATH = "path";
	private static final String C_TYPE = "type";
	private static final String C_PACKET = "packet";
	private static final String C_EXTRA = "extra";

	public final static int TYPE_NONE = -1;
	public final static int TYPE_VOICE = 1;
	public final static int TYPE_IMAGE = 2;
	public final static int TYPE_VIDEO = 3;

	// 数据库
	private static MediaDB mInstance;
	private SQLiteOpenHelper mDbOpenHelper;

	/**
	 * Lazily builds one shared instance. The Context passed first is the one kept, and later
	 * contexts are ignored until release.
	 */
	public synchronized static MediaDB create(Context ctx) {
		if (mInstance == null) {
			mInstance = new MediaDB(ctx);
		}
		return mInstance;
	}

	/**
	 * Closes the helper and clears the instance, so the next create opens a new one.
	 */
	public synchronized static void release() {
		if (mInstance != null) {
			mInstance.close();
			mInstance = null;
		}
	}

	private MediaDB(Context ctx) {
		mDbOpenHelper = new AudioDBHelper(ctx);
	}

	private void close() {
		mDbOpenHelper.close();
	}

	/**
	 * 保存或更新媒体消息
	 */
	public void saveOrUpdate(MediaMsg srv) {
		// The packet id acts as the key: an existing row for it is updated, otherwise a new row is
		// inserted. The schema does not make packet unique.
		MediaMsg m = getMediaByPacket(srv.getPacketId());

		if (m == null) {
			insertMedia(srv);
		} else {
			updateMedia(srv);
		}
	}

	public MediaMsg getMediaByPacket(String packet) {
		SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
		// Only the first matching row is returned; null means no row has this packet.
		Cursor c = db.query(TABLE_NAME_V2, null, C_PACKET + " = ?",
				new String[] { packet }, null, null, null);
		MediaMsg msg = null;

		if (c.moveToFirst()) {
			msg = makeMsg(c);
		}
		c.close();
		return msg;
	}

	public void relaceUrlByPacket(String url, String packet) {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(C_URL, url);
		db.update(TABLE_NAME_V2, cv, C_PACKET + " = ?", new String[] { packet });
	}

	public long insertMedia(MediaMsg srv) {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		long id = db.insert(TABLE_NAME_V2, null, makeValues(srv));
		return id;
	}

	public int updateMedia(MediaMsg srv) {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		int num = db.update(TABLE_NAME_V2, makeValues(srv), C_PACKET + " = ?",
				new String[] { srv.getPacketId() });
		return num;
	}

	public int deleteMediaByPacket(String packet) {
		// The stored file is deleted before the rows, using the first matching row's path. A
		// missing file is skipped.
		MediaMsg msg = getMediaByPacket(packet);
		if (msg != null) {
			deleteFile(msg.getPath());
		}
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		int num = db.delete(TABLE_NAME_V2, C_PACKET + " = ?", new String[] { packet });
		return num;
	}

	/**
	 * Column names must match those created in AudioDBHelper. The row _id is copied in here, but
	 * makeValues never writes it, so inserts get a fresh id.
	 */
	private MediaMsg makeMsg(Cursor c) {
		MediaMsg msg = new MediaMsg();
		msg.setId(c.getInt(c.getColumnIndex(C_ID)));
		msg.setUrl(c.getString(c.getColumnIndex(C_URL)));
		msg.setPath(c.getString(c.getColumnIndex(C_PATH)));
		msg.setPacketId(c.getString(c.getColumnIndex(C_PACKET)));
		msg.setType(c.getInt(c.getColumnIndex(C_TYPE)));
		msg.setExtra(c.getInt(c.getColumnIndex(C_EXTRA)));
		return msg;
	}

	private ContentValues makeValues(MediaMsg srv) {
		ContentValues cv = new ContentValues();
		cv.put(C_URL, srv.getUrl());
		cv.put(C_PATH, srv.getPath());
		cv.put(C_TYPE, srv.getType());
		cv.put(C_PACKET, srv.getPacketId());
		cv.put(C_EXTRA, srv.getExtra());
		return cv;
	}

	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	class AudioDBHelper extends SQLiteOpenHelper {

		public AudioDBHelper(Context context) {
			super(context, DB_NAME, null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME_V2
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,path"
					+ " TEXT,type INTEGER,extra INTEGER,"
					+ "packet TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only upgrades from version 1 are handled. In that case media2 is created and filled
			// from the old media table with select *, which copies by column position, so both
			// tables need the same six columns in the same order.
			if (oldVersion == 1) {
				db.execSQL("CREATE TABLE " + TABLE_NAME_V2
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "url TEXT,path TEXT,type INTEGER,extra INTEGER,"
						+ "packet TEXT);");
				db.execSQL("insert into " + TABLE_NAME_V2 + " select * from "
						+ TABLE_NAME);
			}
		}

	}

	/**
	 * Returns the duration in whole seconds, rounded to the nearest: 2499 ms gives 2 and 2500 ms
	 * gives 3. A failed prepare is only printed, and any exception from reset or getDuration gives
	 * 0. The player is reset before and after, so it can be reused.
	 */
	public static int getMediaLength(MediaPlayer player, String path) {

		try {
			player.reset();
			try {
				player.setDataSource(path);
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int duration = player.getDuration();
			player.reset();
			return (duration + 500) / 1000;
		} catch (Exception e) {
			return 0;
		}

	}

	public static class MediaMsg {
		private int _id;
		private int type;
		private int extra;
		private String packetId;
		private String url;
		private String path;

		public int get_id() {
			return _id;
		}

		public void setId(int id) {
			this._id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getPacketId() {
			return packetId;
		}

		public void setPacketId(String packetId) {
			this.packetId = packetId;
		}

		public int getExtra() {
			return extra;
		}

		public void setExtra(int extra) {
			this.extra = extra;
		}

		@Override
		public String toString() {
			return "MediaMsg [_id=" + _id + ", url=" + url + ", path=" + path
					+ ", type=" + type + ", packetId=" + packetId + ", extra="
					+ extra + "]";
		}

	}
	/**
	 * Maps each download URL to its latest request; a new submit for the same URL replaces the
	 * entry.
	 */
	private static HashMap<String, Requet> mTaskMap;

	private static HashMap<String, Requet> getTaskMap() {
		if (mTaskMap == null) {
			mTaskMap = new HashMap<String, Requet>();
		}
		return mTaskMap;
	}
	private static class Requet {
		Context ctx;
		long time;

		public Requet(Context ctx) {
			this.ctx = ctx;
			this.time = System.currentTimeMillis();
		}
	}
	/**
	 * Uses a throwaway player that is released whether or not measuring succeeds.
	 */
	protected static int getMediaLength(final String path) {
		final MediaPlayer mLengthPlayer = new MediaPlayer();
		try
		{
			return getMediaLength(mLengthPlayer, path);
	
		}
		catch (Exception ex)
		{
			return 0;
		}
		finally
		{
			mLengthPlayer.release();
		}
	}
	/**
	 * dir is used as the full save path of the file. Its last /-separated segment becomes the
	 * action prefix for the progress broadcasts.
	 */
	public static void submitMediaDownload(final Context ctx, String url,
			final int type, String packet,
			final String dir) {
		final MediaMsg media = new MediaMsg();
		media.setUrl(url);
		media.setType(type);
		media.setPacketId(packet);
		final Requet request = new Requet(ctx);
		getTaskMap().put(url, request);
		RequestParams params = new RequestParams(url);
		final String filePath = dir;
		params.setSaveFilePath(filePath);
		final String[] temp = filePath.split("/");
		final String name = temp[temp.length - 1];
		
		x.http().get(params,
				new Callback.ProgressCallback<File>() {

					@Override
					public void onWaiting() {
					}

					@Override
					public void onStarted() {
						// TYPE_NONE (-1) downloads are reported only by broadcast, as
						// name.started, name.loading, name.success and name.error. Other types are
						// saved to the database instead.
						if(type==-1){
							Intent intent=new Intent(name+".started");
							ctx.sendBroadcast(intent);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isDownloading) {
						if(type==-1){
							Intent intent=new Intent(name+".loading");
							// Percent done, e.g. 512 of 2048 bytes gives 25.
							int val=(int) ((float)current/total*100);
							intent.putExtra("val", val);
							ctx.sendBroadcast(intent);
						}
					}

					@Override
					public void onSuccess(File result) {
						if(type==-1){
							Intent intent=new Intent(name+".success");
							try {
								getTaskMap().remove(media.url);
								intent.putExtra("Path", result.getCanonicalPath());
								ctx.sendBroadcast(intent);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else{
							// For typed media the record gets the file path and, for voice only,
							// its length in seconds in extra.
							media.setPath(result.getPath());
							if (type == MediaDB.TYPE_VOICE) {
								media.setExtra(getMediaLength(result.getPath()));
							}
							// Saving happens only if the URL is still registered. The request's
							// context opens a separate MediaDB, not the shared instance, and that
							// MediaDB is closed right after writing.
							Requet req = getTaskMap().remove(media.url);
							if (req != null) {
								final MediaDB db = new MediaDB(req.ctx);
								db.saveOrUpdate(media);
								db.close();
								req.ctx.sendBroadcast(new Intent(MediaMsg.class
										.getName()));
							}
						}	
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The entry is removed only if it is still this request, so a newer submit
						// for the same URL stays registered.
						if (getTaskMap().get(media.url) == request) {
							getTaskMap().remove(media.url);
						}
						if(type==-1){
							Intent intent=new Intent(name+".error");
							ctx.sendBroadcast(intent);
						}
						ex.printStackTrace();
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

}
