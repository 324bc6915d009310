/*
 * Links an item, identified by category and item id, to a numeric resource id. Rows live in
 * item_resource, with category and item id as columns and the resource id inside the encrypted sv
 * JSON under resource_id. Factory and loader methods route category 11 to EmoticonItemResource and
 * every other category to this class. get loads all rows into a SparseArray of lists grouped by
 * item id, and the url factories build new resources by parsing a file name.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.kakao.talk.db.EncryptedEntity;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemResource extends EncryptedEntity {
	
	public final static String TABLE_NAME = "item_resource";
	public final static String COL_ID = "_id";
	public final static String COL_ITEM_ID = "item_id";
	public final static String COL_ITEM_CATEGORY = "item_category";
	public final static String COL_JS_RESOURCE_ID = "resource_id";
	/**
	 * Same value as the literal 11 used in the switch statements below.
	 */
	public final static int EMOTICON_CATEGORY = 11;
	
	
	/**
	 * 0 means there is no row key yet, and toContentValues then leaves the _id column out.
	 */
	private int _id;
	private int itemCategory;
	private String itemId;
	private int resourceId;
	
	public ItemResource() {
		super(TABLE_NAME);
	}
	
	public ItemResource(int itemCategory, String itemId, int resourceId) {
		this();
		this.itemCategory = itemCategory;
		this.itemId = itemId;
		this.resourceId = resourceId;
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("v", this.getV());
		if(this.getId() != 0) {			
			values.put(COL_ID, this.getId());
		}
		values.put(COL_ITEM_CATEGORY, this.getItemCategory());
		values.put(COL_ITEM_ID, this.getItemId());
		// resourceId is not written as a column; it reaches the row only through the encrypted sv
		// value.
		values.put("sv", this.getEncryptedSVValue());
		return values;
	}

	@Override
	public String getPrimaryColumnName() {
		return COL_ID;
	}

	@Override
	public long getPrimarykey() {
		return this.getId();
	}
	
	/**
	 * Fills the plain columns first, then decrypts sv for the resource id. A decryption or lookup
	 * failure is logged and leaves resourceId at its earlier value, which is 0 for a fresh object.
	 */
	public static ItemResource populateObject(Cursor cursor, ItemResource item) {
		item.setV(cursor.getString(cursor.getColumnIndex("v")));
		item.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
		item.setItemCategory(cursor.getInt(cursor.getColumnIndex(COL_ITEM_CATEGORY)));
		item.setItemId(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));
		
		try {	
			item.jsv = getDecryptedSVValue(cursor);
			item.setResourceId(item.jsv.getInt(COL_JS_RESOURCE_ID));
		} catch (Exception e) {
			AppLogger.error(e);
		}
		return item;
	}

	/**
	 * Category 11 takes the result of the EmoticonItemResource loader. Any other category is
	 * filled by the two-argument populateObject above.
	 */
	public static ItemResource populateObject(Cursor cursor,int itemCategory){		
		ItemResource item = null;
		switch (itemCategory) {
			case 11:
				item = new EmoticonItemResource();
				item = EmoticonItemResource.populateObject(cursor);
				break;
			default:
				item = new ItemResource();
				item = populateObject(cursor, item);
				break;
		}
					
		return item;
	}
	
	/**
	 * Tries an insert first. A constraint violation is logged and turned into an update of the
	 * existing row.
	 */
	public void createOrUpdate() {
		try {
			this.createOrThrow();
		} catch (SQLiteConstraintException exception) {
			AppLogger.warn(exception);
			this.update();
		}
	}
		
	/**
	 * Deletes every resource row whose category and item id both match.
	 */
	public static void destroyByItemId(int itemCategory, String itemId){
		// single quotes are doubled so the id stays inside the SQL literal
		int deletedRows = getDAO().getDatabase().delete(TABLE_NAME,
				ItemResource.COL_ITEM_CATEGORY + "=" + itemCategory
				+ " AND " + ItemResource.COL_ITEM_ID + "='" + String.valueOf(itemId).replace("'", "''")  + "'", null);
		AppLogger.error("deleteed rows:%s", deletedRows);
	}
	
	/**
	 * Results are keyed by itemId.hashCode(), so item ids whose hash codes collide share one list.
	 * An emoticon resource is added only when its getEncryptedItemId matches the row's item_id
	 * column. The list is stored under the key even when nothing was added.
	 */
	public static void get(SparseArray sparseArray){
		Cursor cursor = getDAO().getDatabase().query(TABLE_NAME, null, null, null, null, null);
		try {	
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				int itemCategory = cursor.getInt(cursor.getColumnIndex(COL_ITEM_CATEGORY));
				String itemId = cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)); 
				List<ItemResource> item =  (List<ItemResource>) sparseArray.get(itemId.hashCode());
				
				if(item == null) {
					item = new ArrayList<ItemResource>();
				}
				
				ItemResource itemResource = populateObject(cursor,itemCategory);				
				if(itemResource != null) {
					if (itemResource instanceof EmoticonItemResource){
						if(((EmoticonItemResource)itemResource).getEncryptedItemId().equals(itemId)){
							item.add(itemResource);
						}	
					} else {
						item.add(itemResource);
					}
							
					sparseArray.put(itemId.hashCode(), item);	
				}
				cursor.moveToNext();
			}
		} finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();			
		}
	}

	/** Property accessors */

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public int getItemCategory() {
		return itemCategory;
	}

	public void setItemCategory(int itemCategory) {
		this.itemCategory = itemCategory;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	
	/**
	 * Throws NumberFormatException for text that is not a decimal int.
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = Integer.parseInt(resourceId);
	}

	/**
	 * 이모티콘 아이템 리소스를 새로 생성한다.
	 * 이모티콘 리소스에 포함된 사운드 정보는 포함되어 있지 않다.
	 * @param itemCategory	이모티콘 카테고리값 - ItemResource.EMOTICON_CATEGORY
	 * @param url	이모티콘 url 경로
	 * @see getNewEmoticonItemResourceFromUrl
	 */
	public static ItemResource getNewItemResourceFromUrl(int itemCategory,
			String url) {
		ItemResource itemResource = null;
		// Example: 4412.emot_3.png splits into 4412, emot_3 and png, giving item id 4412 and
		// resource id 3 from the text after the first underscore of the second part. A name
		// without a dot, or without an underscore in that part, throws
		// ArrayIndexOutOfBoundsException. Non-numeric text there throws NumberFormatException.
		String[] split = url.split("\\.");
		String resourceId = split[1].split("_")[1];
		String itemId = split[0];
		int jsResourceId = Integer.valueOf(resourceId).intValue();

		switch (itemCategory) {
		case 11:
			itemResource = new EmoticonItemResource(itemCategory, itemId,
					jsResourceId);
			break;
		default:
			itemResource = new ItemResource(itemCategory, itemId, jsResourceId);
			break;

		}

		return itemResource;
	}

	/**
	 * @param itemCategory	이모티콘 카테고리값 - ItemResource.EMOTICON_CATEGORY
	 * @param url	이모티콘 url 경로
	 * @param sound	이모티콘 사운드정보
	 * @see getNewItemResourceFromUrl
	 */
	public static ItemResource getNewEmoticonItemResourceFromUrl(
			int itemCategory, String url, String sound) {
		// The cast holds only for category 11; any other category yields a plain ItemResource and
		// a ClassCastException. The sound is set only when the string is not empty.
		EmoticonItemResource itemResource = (EmoticonItemResource) getNewItemResourceFromUrl(
				itemCategory, url);

		if (!StringUtils.isEmpty(sound))
			itemResource.setSound(sound);

		return itemResource;
	}
	 
	/**
	 * itemCategory, itemId, resourceId가 모두 일치하는 경우 true를 반환, 그 외엔 false.
	 */
	@Override
	public boolean equals(Object itemResourceObject) {
		if(!(itemResourceObject instanceof ItemResource)) {
			return false;
		}
		ItemResource jsItem = (ItemResource) itemResourceObject;
		
		boolean itemCategoryTrue = this.getItemCategory() == jsItem.getItemCategory();
		boolean itemIdTrue = TextUtils.equals(this.getItemId(), jsItem.getItemId());
		boolean resourceIdTrue = this.getResourceId() == jsItem.getResourceId();
		
		if(!itemCategoryTrue || !itemIdTrue || !resourceIdTrue) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(
				String.format("Id : %s\n", _id)).append(
				String.format("itemId : %s\n", itemId)).append(
				String.format("itemCategory : %s\n", itemCategory)).append(
				String.format("resourceId : %s\n", resourceId)).append(
				String.format("v : %s\n", getV())).toString();
	}

	/**
	 * Writes resourceId into jsv before the superclass encrypts it. Any error is logged and null
	 * is returned in place of the bytes.
	 */
	@Override
	public byte[] getEncryptedSVValue() {
		byte[] bytes = null;
		try {
			this.jsv.put(ItemResource.COL_JS_RESOURCE_ID, this.getResourceId());
			bytes = super.getEncryptedSVValue();
		} catch (Exception e) {
			AppLogger.error(e);
		}
		return bytes;
	}
	
}
