package com.kakao.talk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.talk.application.GlobalApplication;

/**
 * The app's one SQLite database. The tables are created on first open; every read and write goes
 * through the DatabaseWrapper returned by getWrapper()/getDatabase().
 */
public final class Database extends SQLiteOpenHelper {
	static final String NAME = "talk.db";
	/**
	 * Raising this runs the empty onUpgrade, which changes no table; schema edits in onCreate
	 * reach only newly created databases.
	 */
	private static final int VERSION = 1;

	private static Database instance;

	private DatabaseWrapper wrapper;

	public static synchronized Database getInstance() {
		if (instance == null) {
			instance = new Database(GlobalApplication.getInstance());
		}
		return instance;
	}

	/**
	 * Drops the instance and deletes the database file, so the next getInstance opens an empty
	 * database.
	 */
	public static synchronized void reset() {
		if (instance != null) {
			// close also drops the cached wrapper, so no handle to the deleted file remains.
			instance.close();
			instance = null;
		}
		// This runs even when no instance is open, deleting a file left from an earlier run.
		GlobalApplication.getInstance().deleteDatabase(NAME);
	}

	private Database(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE (id) stores each server log once; insertOrThrow of a repeated id throws
		// SQLiteConstraintException.
		db.execSQL("CREATE TABLE chat_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, type INTEGER, chat_id INTEGER, user_id INTEGER, message TEXT, attachment TEXT, created_at INTEGER, deleted_at INTEGER NOT NULL DEFAULT 0, v TEXT, UNIQUE (id))");
		// Serves a room's logs in id order.
		db.execSQL("CREATE INDEX chat_logs_chat_id ON chat_logs (chat_id, id)");
		db.execSQL("CREATE TABLE chat_rooms (id INTEGER PRIMARY KEY, type TEXT, active_member_ids TEXT, last_log_id INTEGER, last_message TEXT, last_updated_at INTEGER, unread_count INTEGER, watermarks TEXT, temporary_message TEXT, last_read_log_id INTEGER, last_update_seen_id INTEGER, ext TEXT, meta TEXT, is_hint INTEGER, last_chat_log TEXT, members TEXT, active_members_count INTEGER, title TEXT, v TEXT)");
		db.execSQL("CREATE TABLE chat_sending_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, chat_id INTEGER, message TEXT, attachment TEXT, status INTEGER, offset INTEGER, created_at INTEGER, v TEXT)");
		db.execSQL("CREATE TABLE friends (id INTEGER PRIMARY KEY, contact_id INTEGER, type INTEGER, uuid TEXT, phone_number TEXT, raw_phone_number TEXT, name TEXT, profile_image_url TEXT, full_profile_image_url TEXT, status_message TEXT, chat_id INTEGER, position INTEGER, brand_new INTEGER, blocked INTEGER, favorite INTEGER, nick_name TEXT, user_type INTEGER, ext TEXT, account_id INTEGER, linked_services TEXT, hidden INTEGER, v TEXT)");
		db.execSQL("CREATE TABLE item (id TEXT PRIMARY KEY, category INTEGER, sv BLOB, set_order INTEGER)");
		db.execSQL("CREATE TABLE item_resource (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_category INTEGER, item_id TEXT, sv BLOB, v TEXT)");
		// One row per emoticon; replace overwrites its count and time.
		db.execSQL("CREATE TABLE recently_emoticons (emoticon_id INTEGER PRIMARY KEY, last_used_at INTEGER, count_used INTEGER, item_id TEXT, v TEXT)");
		db.execSQL("CREATE TABLE track_logs (date TEXT, page_id TEXT, action_id INTEGER, metadata TEXT, count INTEGER, UNIQUE (date, page_id, action_id, metadata))");
		// Tracker's upsert writes "(select count ...) + 1", which is NULL for the first row of a key;
		// that row counts as the first event.
		db.execSQL("CREATE TRIGGER track_logs_first_count AFTER INSERT ON track_logs WHEN NEW.count IS NULL BEGIN UPDATE track_logs SET count = 1 WHERE rowid = NEW.rowid; END");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized DatabaseWrapper getWrapper() {
		if (wrapper == null) {
			// The first call may create the tables through onCreate; the wrapper is then reused
			// until close.
			wrapper = new DatabaseWrapperImpl(getWritableDatabase());
		}
		return wrapper;
	}

	public DatabaseWrapper getDatabase() {
		return getWrapper();
	}

	@Override
	public synchronized void close() {
		// The wrapper is cleared before closing, so the next getWrapper reopens the database
		// instead of using a closed handle.
		wrapper = null;
		super.close();
	}

	public long insert(String table, ContentValues values) {
		return getWrapper().insert(table, values);
	}

	/**
	 * Throws SQLiteConstraintException when the row breaks a key of the table.
	 */
	public long insertOrThrow(String table, ContentValues values) {
		return getWrapper().insertOrThrow(table, values);
	}

	public long replace(String table, ContentValues values) {
		// With SQLite REPLACE, a row that conflicts on a key is deleted and the new row inserted.
		return getWrapper().replace(table, values);
	}

	public void execSQL(String sql) {
		getWrapper().execSQL(sql);
	}
}
