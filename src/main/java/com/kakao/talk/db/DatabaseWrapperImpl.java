/*
 * Concrete final DatabaseWrapper that adds nothing to its parent.
 */
package com.kakao.talk.db;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseWrapperImpl extends DatabaseWrapper {

	public DatabaseWrapperImpl(SQLiteDatabase db) {
		super(db);
	}
}
