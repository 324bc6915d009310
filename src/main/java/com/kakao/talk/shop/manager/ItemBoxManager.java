/*
 * Process-wide holder for the item box and sent item box lists and the item store catalog, all
 * filled from server JSON arrays. It also checks installed emoticon sets against the server's list
 * of owned items. scheduleRemoval sends the request once the stored sync time has passed, and
 * PurchaseResultHandler turns the reply into an id list. syncItems then queues a RemoveItemTask on
 * the database queue for each local set the server no longer lists.
 */
package com.kakao.talk.shop.manager;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.shop.model.ItemBoxType;
import com.kakao.talk.shop.model.ItemStore;
import com.kakao.talk.shop.model.ShopItem;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemBoxManager implements Releasable {
	
    public static final String shopUrl = SecureStrings.SHOP_URL;
    
    private static ItemBoxManager instance = null;

    private List<ShopItem> itemBoxList = new ArrayList<ShopItem>(0);
    private List<ShopItem> sentItemBoxList = new ArrayList<ShopItem>(0);

    private List<ItemStore> itemStoreList = new ArrayList<ItemStore>(0);
    /**
     * Store entries indexed by key alongside itemStoreList. loadItemStore swaps in a new map, so a
     * reference taken earlier from getItemMap keeps the old contents.
     */
    private Map<String, ItemStore> itemMap = new HashMap<String, ItemStore>();

    private ItemBoxManager() {
        AppLogger.info2("init", new Object[0]);
    }

    /**
     * Registering the new instance with the application's disposables lets release clear the
     * static field. After that, the next call builds a fresh, empty manager.
     */
    public static ItemBoxManager getInstance() {
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new ItemBoxManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        instance = null;
    }

    public List<ShopItem> getItemBoxList(){
    	return itemBoxList;
    }

    public List<ShopItem> getSentItemBoxList() {
        return sentItemBoxList;
    }
    
    /**
     * Existing entries are cleared first. An entry whose getJSONObject call fails is logged and
     * skipped, and the rest still load.
     */
    public void loadItemBox(JSONArray array) {
		itemBoxList.clear();
    	for(int i=0; i< array.length(); i++){
    		try {
				JSONObject jsonObject = array.getJSONObject(i);
				ShopItem item = parseItemBox(ItemBoxType.ITEM_BOX, jsonObject);
				if(item != null){
					itemBoxList.add(item);
				}
			} catch (JSONException e) {
				AppLogger.error(e);
			}
    	}
    }

    public void loadSentItemBox(JSONArray array) {
        sentItemBoxList.clear();
        for(int i=0; i<array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                ShopItem item = parseItemBox(ItemBoxType.SENT_ITEM_BOX, jsonObject);
                if(item != null){
                    sentItemBoxList.add(item);
                }
            } catch (JSONException e) {
                AppLogger.error(e);
            }
        }
    }
    
    public void removeItemBox(ShopItem item){
    	if(item != null){
    		itemBoxList.remove(item);
    	}
    }
    
	/**
	 * Parse errors are logged and the partly filled item is still returned, so null comes back
	 * only if the ShopItem constructor itself throws.
	 */
	private static ShopItem parseItemBox(ItemBoxType type, JSONObject jsonObject) {
		ShopItem itemBox = null;
		try {
			itemBox = new ShopItem(type);
			itemBox.parseJson(jsonObject);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
		return itemBox;
	}
	
    public void loadItemStore(JSONArray array) {
    	itemMap = new HashMap<String, ItemStore>();
    	itemStoreList.clear();
    	for(int i=0; i< array.length(); i++){
    		try {
    			JSONObject jsonObject = array.getJSONObject(i);
    			addItemStore(jsonObject);
			} catch (JSONException e) {
				AppLogger.error(e);
			}
    	}
    }
    
    /**
     * With duplicate keys the list holds every entry while the map keeps only the last one parsed.
     * An entry that fails to parse is added to neither.
     */
    public void addItemStore(JSONObject jsonObject) {
    	try {
			ItemStore itemBox = new ItemStore();
			itemBox.parseJson(jsonObject);
			
			itemStoreList.add(itemBox);
			itemMap.put(itemBox.getKey(), itemBox);
		} catch (JSONException e) {
			AppLogger.error(e);
		}
    }
    
    public Map<String, ItemStore> getItemMap(){
    	return itemMap;
    }
    
	public void clear() {
		itemMap = null;
		itemMap = new HashMap<String, ItemStore>();
	}    
    
	public ItemStore getItemStore(String key){
		return itemMap.get(key);
	}
	
	public List<ItemStore> getItemStoreList(){
		return itemStoreList;
	}

    /**
     * 이모티콘 보관함과 목록 리스트를 비교하도록 한다.
     */
	public void syncItems(List<String> list, long timestamp) {
		// A null list leaves everything unchanged, including the stored timestamp.
		if (list != null) {
			List<EmoticonItem> emoItems = new ArrayList<EmoticonItem>();
			// Iterating over a copy keeps the loop independent of the manager's own list, which
			// the queued RemoveItemTask instances modify later.
			emoItems.addAll(EmoticonItemManager.getInstance().getItems());
			boolean hasChange = false;
			ListIterator<EmoticonItem> itemIterator = emoItems.listIterator();
			while (itemIterator.hasNext()) {
				EmoticonItem emoticonItem = itemIterator.next();
				if (!emoticonItem.getId().equals("0") && 
						!emoticonItem.getId().equals("1110001") &&
						!emoticonItem.getId().equals("1110002")) {
					// 고정 id 0, 1110001, 1110002는 제외한다
					if (!list.contains(emoticonItem.getId()) || list.size() == 0) {
						hasChange = true;
						
						// Each set missing from the server list gets its own removal task. For a
						// server list of [A] and local sets A, B and C, tasks are queued for B and
						// C.
						TaskQueue.getInstance().postDb(new RemoveItemTask(this, emoticonItem, timestamp));
					}
				}
			}

			// Without removals the timestamp is stored here. Otherwise each RemoveItemTask stores
			// it after its own removal.
			if (!hasChange) {
				// 동기화 목록에 변경이 발생하지 않았다면 다음 검색하기 위한 타임 스탬프를 설정해 놓는다.
				ShopPreferences.getInstance().setTimestamp(timestamp);
			} else {
				EmoticonItemManager.getInstance().setLoaded(true);
			}
		}
	}
	
    /**
     * 예약된 시간이 지났으면 다음 실행 시간을 저장하고 서버에 보유 아이템 목록을 요청한다.
     */
	public void scheduleRemoval() {
		if (AppPreferences.getInstance().isReadyToUse()) {
			// 실행이 연기되었다가 수행해야 하는 작업인지 체크한다. (TTL이 넘었는지..)
			if (ShopPreferences.getInstance().getTimestamp(SecureStrings.ITEM_SYNC_TIME_KEY) <= System.currentTimeMillis()) {
				EmoticonItemManager emoticonItemManager = EmoticonItemManager.getInstance();

				if (emoticonItemManager.hasEnoughItems() ||
                        "ausp".equals(GlobalApplication.getInstance().getBuildType())) {
					// 86400000 ms is one day. The next sync time is saved before the request goes
					// out, so further calls before that time send nothing, even if this request
					// fails.
					long fireTime = TimeFormatUtils.randomInRange(AppPreferences.getInstance().getFirstRunTime(), 86400000L + System.currentTimeMillis(), 86400000L);
					AppLogger.verbose("UserId=%s /// fireTime=", AppPreferences.getInstance().getFirstRunTime(), TimeFormatUtils
							.formatDateTimeMillis(fireTime));
					ShopPreferences.getInstance().setTimestamp(SecureStrings.ITEM_SYNC_TIME_KEY, fireTime);
					PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(this);
					
					ChatRequestSender.getInstance().sendNotificationSetting(purchaseResultHandler, GlobalApplication.getInstance().getBuildType(), ShopPreferences.getInstance().isEcEnabled());
				}
			}
		}
	}
}
