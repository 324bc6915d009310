/*
 * Thin pass-through over one SQLiteDatabase that logs most statements to the "SQL" tag before
 * running them, when ServerConfig.loggingEnabled is set. Each method forwards to the matching
 * SQLiteDatabase call and fills in fixed arguments, such as a null nullColumnHack for inserts and
 * replaces. equals, hashCode and toString all defer to the wrapped database, so two wrappers
 * around the same database compare equal. Transactions keep SQLite's usual order:
 * beginTransaction, then setTransactionSuccessful on success, then endTransaction.
 */
package com.kakao.talk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;

public class DatabaseWrapper {
	SQLiteDatabase db;

	public DatabaseWrapper(SQLiteDatabase db) {
		this.db = db;
	}

	private static String formatArgs(String[] selectionArgs) {
		// Appends bound args to a logged selection as ", [" plus the args joined by
		// AppLogger.joinArgs plus "]". Null args add nothing, so the log shows the bare clause.
		return selectionArgs == null ? "" : ", ["+ AppLogger.joinArgs(selectionArgs)+"]";
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#beginTransaction()
	 */
	public final void beginTransaction() {
        if(ServerConfig.loggingEnabled) {
            AppLogger.debug2("SQL", "++beginTransaction");
        }

		db.beginTransaction();

	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#delete(String, String, String[])
	 */
	public final int delete(String table, String whereClause, String[] whereArgs) {
		// Only the where clause is logged, and whereArgs are not printed.
		if(ServerConfig.loggingEnabled) { //debug log
            AppLogger.debug("SQL", true, "DELETE FROM %s WHERE %s", new Object[]{table, whereClause});
        }
		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#endTransaction()
	 */
	public final void endTransaction() {
        if(ServerConfig.loggingEnabled) {
            AppLogger.debug2("SQL", "--endTransaction");
        }
    	db.endTransaction();
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Equality rests only on the wrapped database, matching hashCode below.
		return o instanceof DatabaseWrapper && db.equals(((DatabaseWrapper) o).db);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#execSQL(String)
	 */
	public final void execSQL(String sql) {
        if(ServerConfig.loggingEnabled) { //debug log
        	AppLogger.debug2("SQL", sql);
        }
		db.execSQL(sql);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#hashCode()
	 */
	@Override
	public int hashCode() {
		return db.hashCode();
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#insert(String, String, android.content.ContentValues)
	 */
	public final long insert(String table, ContentValues values) {
        if(ServerConfig.loggingEnabled) {
        		AppLogger.debug("SQL", true, "INSERT INTO %s VALUES %s", new Object[]{table, values});
        }
		// With a null nullColumnHack, inserting empty ContentValues fails in SQLite, and insert
		// reports a failure as -1 rather than throwing.
		return db.insert(table, null, values);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#insertOrThrow(String, String, android.content.ContentValues)
	 */
	public final long insertOrThrow(String table, ContentValues values) {
        if(ServerConfig.loggingEnabled) {
        		AppLogger.debug("SQL", true, "INSERT INTO %s VALUES %s", new Object[]{table, values});
        }
		// Unlike insert, a failing row reaches the caller as a SQLException instead of -1.
		return db.insertOrThrow(table, null, values);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#query(boolean, String, String[], String, String[], String, String, String, String)
	 */
	public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        if(ServerConfig.loggingEnabled) { //debug log
        	try {
        		// Selection and args are joined only for the log line, and the real query below
        		// binds the args separately. Logging errors are caught so they do not stop the
        		// query.
        		AppLogger.debug2("SQL", SQLiteQueryBuilder.buildQueryString(true, table, columns, selection+formatArgs(selectionArgs), null, null, null, null));
        	} catch (Exception e) {
        		AppLogger.error(e);
        	}
        }
		// distinct is true here, so duplicate rows are dropped, unlike in the six-argument query.
		return db.query(true, table, columns, selection, selectionArgs, null, null, null, null);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#query(String, String[], String, String[], String, String, String, String)
	 */
	public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        if(ServerConfig.loggingEnabled) {
        	try {
        		AppLogger.debug2("SQL", SQLiteQueryBuilder.buildQueryString(false, table, columns, selection+formatArgs(selectionArgs), null, null, orderBy, limit));
        	} catch (Exception e) {
        		AppLogger.error(e);
        	}
        }
		// Not distinct. limit is a string such as "20" or "10,20" and is passed through unchanged.
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
	}
	
	public final Cursor queryWithGroup(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
		if(ServerConfig.loggingEnabled) {
        	try {
        		AppLogger.debug2("SQL", SQLiteQueryBuilder.buildQueryString(false, table, columns, selection+formatArgs(selectionArgs), groupBy, null, orderBy, null));
        	} catch (Exception e) {
        		AppLogger.error(e);
        	}
        }
        // This overload has no limit, so every grouped row is returned.
        return db.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#rawQuery(String, String[])
	 */
	public final Cursor rawQuery(String sql, String[] selectionArgs) {
		// Runs without any log, even when logging is on.
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#replace(String, String, android.content.ContentValues)
	 */
	public final long replace(String table, ContentValues values) {
        if(ServerConfig.loggingEnabled) {
        	try {
        		AppLogger.debug("SQL", true, "INSERT OR REPLACE INTO %s VALUES %s", new Object[]{table, values});
        	} catch (Exception e) {
        		AppLogger.error(e);
        	}
        }
		// SQLite REPLACE deletes a conflicting row and inserts a new one. Columns missing from
		// values therefore take their defaults rather than keeping the old data.
		return db.replace(table, null, values);
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#setTransactionSuccessful()
	 */
	public final void setTransactionSuccessful() {
		// Must be called before endTransaction for the work to commit; otherwise endTransaction
		// rolls back.
		db.setTransactionSuccessful();
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#toString()
	 */
	@Override
	public String toString() {
		return db.toString();
	}

	/**
	 * @see android.database.sqlite.SQLiteDatabase#update(String, android.content.ContentValues, String, String[])
	 */
	public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if(ServerConfig.loggingEnabled) { //debug log
            // Logged as a pseudo-statement meant only for reading, with the values printed before
            // the table name.
            AppLogger.debug("SQL", true, "UPDATE SET %s FROM %s WHERE %s", new Object[]{values, table, whereClause+formatArgs(whereArgs)});
        }
		return db.update(table, values, whereClause, whereArgs);
	}
}
