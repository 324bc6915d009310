/*
 * Base for table-backed records. Each subclass names its primary-key column and value and supplies
 * toContentValues. The base turns those into insert, replace, update and delete calls on the
 * shared Database singleton, against the table given at construction. Updates and deletes target
 * one row through the condition from getPrimaryCondition. A JSON map in jv backs the column named
 * v. It is loaded from a cursor or a string, merged by setVforMerge, serialized by getV and
 * written back on its own by updateV.
 */
package com.kakao.talk.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseEntity {
	public static final String COL_V = "v";

	private String tableName;
	protected JsonValueMap jv;

	public abstract String getPrimaryColumnName();
	public abstract long getPrimarykey();

	public static Database getDAO() {
		return Database.getInstance();
	}

	public BaseEntity(String tableName) {
		this.tableName = tableName;
		jv = new JsonValueMap(COL_V);
	}

	protected String getPrimaryCondition() {
		// The key is concatenated straight into the clause, e.g. column id with key 42 gives
		// "id=42", so the update and delete calls pass null where-args.
		return getPrimaryColumnName() + "=" + getPrimarykey();
	}

	public long create() {
		return getDAO().insert(tableName, toContentValues());
	}

	public long create(ContentValues contentValues) {
		return getDAO().insert(tableName, contentValues);
	}

	public long createOrThrow() {
		return getDAO().insertOrThrow(tableName, toContentValues());
	}

	public void update() {
		getDAO().getWrapper().update(tableName, toContentValues(), getPrimaryCondition(), null);
	}

	public void update(ContentValues cv) {
		getDAO().getWrapper().update(tableName, cv, getPrimaryCondition(), null);
	}

	public long replace() {
		return getDAO().replace(tableName, toContentValues());
	}

	/**
	 * v 컬럼을 제외한 나머지 필드값들로 replace
	 */
	public long replaceWithoutV() {
		return getDAO().replace(tableName, toContentValuesWithoutV());
	}

	public ContentValues toContentValuesWithoutV() {
		// Returns null in this class, and replaceWithoutV passes whatever comes back here to
		// replace unchanged.
		return null;
	}

	public abstract ContentValues toContentValues();

	public void update(Map<String, String> values) {
		ContentValues cv = new ContentValues();
		for(String key : values.keySet()) {
			String val = values.get(key);
			cv.put(key, val);
		}

		getDAO().getWrapper().update(tableName, cv, getPrimaryCondition(), null);
	}

	public void destroy() {
		getDAO().getWrapper().delete(tableName, getPrimaryCondition(), null);
	}

	public void setV(Cursor cursor) {
		this.jv.load(cursor);
	}

	public void setV(String v) {
		this.jv.load(v);
	}

	public void setVforMerge(String v) {
		JsonValueMap merge = new JsonValueMap("");
		merge.load(v);

		// Keys from v overwrite same-named keys already in jv, and keys absent from v are kept.
		Iterator<String> it = merge.keys();
		while(it.hasNext()) {
			String key = it.next();
			jv.put(key, merge.get(key));
		}
	}

	public String getV() {
		return jv.toJsonString();
	}

	public void updateV() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(COL_V, getV());
		update(map);
	}

}
