/*
 * Represents an emoticon set stored in the item table. id, category and set_order are plain
 * columns, while name, title, URLs, version, kind, download flag, description and text count are
 * packed into JSON and stored encrypted in sv through EncryptedEntity. fromCursor rebuilds each
 * row as a DefaultEmoticonTab or DownloadEmoticonTab depending on the decrypted name. applyJson
 * fills an item from a JSON object, and saveOrUpdate writes it. loadAll returns all items sorted
 * by setOrder and seeds a default tab when the table yields none.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.talk.activity.chat.emoticon.DefaultEmoticonTab;
import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.EncryptedEntity;
import com.kakao.talk.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonItem extends EncryptedEntity implements Comparable {
	private String id;
	private int category;
	private String name;
	private String title;
	private String titleImage;
	private String version;
	private int kind;
	private int setOrder;
	private boolean downloadComplete;
	private String iconOnUrl;
	private String iconOffUrl;
	private String description;

	private int totalText;

	public EmoticonItem() {
		super("item");
	}

	/**
	 * Orders by setOrder ascending; for example, 2 against 5 gives -3. loadAll relies on this for
	 * its final sort.
	 */
	@Override
	public int compareTo(Object object) {
		EmoticonItem another = (EmoticonItem) object;
		return setOrder - another.setOrder;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("category", category);
		contentValues.put("sv", getEncryptedSVValue());
		contentValues.put("set_order", setOrder);
		return contentValues;
	}

	@Override
	public String getPrimaryColumnName() {
		return "id";
	}

	/**
	 * Returns -1 because the key is the string id. getPrimaryCondition supplies the row match
	 * instead of a numeric key.
	 */
	@Override
	public long getPrimarykey() {
		return -1L;
	}

	/**
	 * Example: id ab'c yields the condition id='ab''c'. A null id becomes the text null.
	 */
	@Override
	protected String getPrimaryCondition() {
		// single quotes are doubled so the id stays inside the SQL literal
		return String.format("%s='%s'", getPrimaryColumnName(), String.valueOf(this.id).replace("'", "''"));
	}

	/**
	 * Returns null if decryption fails or the name key is missing, because that exception comes
	 * before an item exists. A failure after that point returns the partly filled item. Name and
	 * title are required; every other key is optional and keeps its field default when absent.
	 */
	private static EmoticonItem fromCursor(Cursor cursor) {
		EmoticonItem item = null;		
		try {
			JSONObject json = getDecryptedSVValue(cursor);
			if(SecureStrings.DEFAULT_EMOTICON_NAME.equals(json.getString("name")))					//기본 이모티콘탭의 경우
				item = new DefaultEmoticonTab();
			else
				item = new DownloadEmoticonTab();
			
			item.id = cursor.getString(cursor.getColumnIndex("id"));
			item.category = cursor.getInt(cursor.getColumnIndex("category"));
			item.setOrder = cursor.getInt(cursor.getColumnIndex("set_order"));
			item.name = json.getString("name");
			item.title = json.getString("title");
			if(json.has("title_image"))
				item.titleImage = json.getString("title_image");
			if(json.has("version"))
				item.version = json.getString("version");
			if(json.has("kind"))
				item.kind = json.getInt("kind");
			if(json.has("icon_on_url"))
				item.iconOnUrl = json.getString("icon_on_url");
			if(json.has("icon_off_url"))
				item.iconOffUrl = json.getString("icon_off_url");
			if(json.has("download_complete"))
				item.downloadComplete = json.getBoolean("download_complete");
			if(json.has("description"))
				item.description = json.getString("description");
			if(json.has("total_text"))
				item.totalText = json.getInt("total_text");
			
		} catch (Exception e) {
			AppLogger.error(e);
		}
		return item;
	}

	/**
	 * Keys read with getString or getInt without a has check are required and throw JSONException
	 * when missing. category defaults to 11, description to an empty string, download_complete to
	 * false and total_text to 0.
	 */
	public final void applyJson(JSONObject json) throws JSONException {
		this.id = json.getString(SecureStrings.KEY_ID);
		this.category = (json.has(SecureStrings.KEY_CATEGORY)) ? json.getInt(SecureStrings.KEY_CATEGORY) : 11;
		this.name = json.getString(SecureStrings.KEY_NAME);
		this.title = json.getString(SecureStrings.KEY_TITLE);
		this.titleImage = json.getString(SecureStrings.KEY_TITLE_IMAGE);
		this.kind = json.getInt(SecureStrings.KEY_KIND);
		this.version = json.getString(SecureStrings.KEY_VERSION);
		this.iconOnUrl = json.getString(SecureStrings.KEY_ICON_ON_URL);
		this.iconOffUrl = json.getString(SecureStrings.KEY_ICON_OFF_URL);
		this.description = (json.has(SecureStrings.KEY_DESCRIPTION)) ? json.getString(SecureStrings.KEY_DESCRIPTION) : "";
		this.downloadComplete = (json.has("download_complete")) ? json.getBoolean("download_complete") : false;
		this.totalText =  (json.has("total_text")) ? json.getInt("total_text") : 0;
	}

	/**
	 * Tries an insert first. A constraint violation, such as an existing row with this id, is
	 * logged and turned into an update.
	 */
	public final void saveOrUpdate() {
		try {
			this.createOrThrow();
		} catch (SQLiteConstraintException sQLiteConstraintException) {
			AppLogger.warn(sQLiteConstraintException);
			this.update();
		}

	}

	/**
	 * Rows that fromCursor cannot rebuild are skipped.
	 */
	public static List loadAll() {
		ArrayList arrayList = new ArrayList();
		Cursor cursor = getDAO().getDatabase().query("item", null, null, null, "set_order asc", null);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						EmoticonItem item = fromCursor(cursor);
						if (item != null)
							arrayList.add(item);
						cursor.moveToNext();
					}
				}
			}
		} finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();			

			// Runs in finally, so a null cursor, no rows, or rows that all failed to parse still
			// produce a saved DefaultEmoticonTab with setOrder 0 as the only entry.
			if(arrayList.size() <= 0) {
				EmoticonItem emoticonItem = new DefaultEmoticonTab();
				emoticonItem.setOrder = 0;
				AppLogger.info("INSERT INTO ITEM : " + emoticonItem);
				emoticonItem.saveOrUpdate();
				arrayList.add(emoticonItem);
			}
		}
		
		// Sorts again with compareTo, which also places any seeded default tab.
		Collections.sort(arrayList);
		return arrayList;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getCategory() {
		return this.category;
	}
	
	/**
	 * Sets the same category value 11 that applyJson uses as its default.
	 */
	public final void resetCategory() {
		category = 11;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitleImage() {
		return this.titleImage;
	}

	public final void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final int getKind() {
		return this.kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final int getSetOrder() {
		return this.setOrder;
	}

	public final void setSetOrder(int setOrder) {
		this.setOrder = setOrder;
	}

	public final boolean isDownloadComplete() {
		return this.downloadComplete;
	}

	public final void setDownloadComplete(boolean downloadComplete) {
		this.downloadComplete = downloadComplete;
	}

	public final String getIconOnUrl() {
		return this.iconOnUrl;
	}

	public final void setIconOnUrl(String iconOnUrl) {
		this.iconOnUrl = iconOnUrl;
	}

	public final String getIconOffUrl() {
		return this.iconOffUrl;
	}

	public final void setIconOffUrl(String iconOffUrl) {
		this.iconOffUrl = iconOffUrl;
	}

	public final String getDescription() {
		return this.description;
	}
	

	public final void setDescription(String description) {
		this.description = description;
	}
	

	public final void setTotalText(int totalText) {
		this.totalText = totalText;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(String.format("class:%s ", this.getClass().getCanonicalName()));
		stringBuilder.append(String.format("id:%s ", this.id));
		stringBuilder.append(String.format("category:%s ", this.category));
		stringBuilder.append(String.format("name:%s ", this.name));
		stringBuilder.append(String.format("title:%s ", this.title));
		stringBuilder.append(String.format("setOrder:%s ", this.setOrder));
		return stringBuilder.toString();
	}

	/**
	 * Copies each non-column field into jsv under the same keys fromCursor reads, so renaming a
	 * key here breaks loading of stored rows. Any error is logged and null is returned in place of
	 * the encrypted bytes.
	 */
	@Override
	public byte[] getEncryptedSVValue() {
		byte[] bytes = null;
		try {
			this.jsv.put("name", this.name);
			this.jsv.put("title", this.title);
			this.jsv.put("title_image", this.titleImage);
			this.jsv.put("version", this.version);
			this.jsv.put("kind", this.kind);
			this.jsv.put("icon_on_url", this.iconOnUrl);
			this.jsv.put("icon_off_url", this.iconOffUrl);	
			this.jsv.put("download_complete", this.downloadComplete);
			this.jsv.put("description", this.description);
			this.jsv.put("total_text", this.totalText);
			
			bytes = super.getEncryptedSVValue();
		} catch (Exception e) {
			AppLogger.error(e);
		}
		return bytes;
	}
}
