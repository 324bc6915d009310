/*
 * Shared base for the item store screens: it holds the intent and notification keys, reads the
 * item id and purchase type from the intent, and on create either requests data from the server
 * through its handler or fills the screen from ItemBoxManager's cache. Subclasses supply
 * initLayout, which runs first in onCreate, and loadItems, which this class calls only on the
 * cached path.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.shop.model.ItemStore;
import com.kakao.talk.util.StringUtils;

import java.util.Map;

public abstract class ItemStoreBaseActivity extends BaseActivity implements SettingsSkippable {
    public static final String ACTION_CLOSE_ITEM_STORE = SecureStrings.KEY_CLOSE_ITEM_STORE;
    public static final String ACTION_PURCHASE_ITEM = SecureStrings.KEY_PURCHASE_ITEM;
    public static final String ACTION_ITEM_STORE_LIST = SecureStrings.KEY_ITEM_STORE_LIST;
    public static final String EXTRA_ITEM_ID = SecureStrings.KEY_ITEM_ID;
    public static final String EXTRA_FRIENDS = SecureStrings.KEY_FRIENDS;
    public static final String EXTRA_PURCHASE_TYPE = SecureStrings.KEY_PURCHASE_TYPE;
    public static final String EXTRA_ITEM_NAME = SecureStrings.KEY_ITEM_NAME;
    public static final String EXTRA_REFERRER = SecureStrings.KEY_REFERRER;
    public static final String EXTRA_ITEM_PRICE = SecureStrings.KEY_ITEM_PRICE;
    public static final String EXTRA_ITEM_TITLE = SecureStrings.KEY_ITEM_TITLE;
    public static final String EXTRA_ITEM_CATEGORY = SecureStrings.KEY_ITEM_CATEGORY;
    public static final String EXTRA_ITEM_IMAGE = SecureStrings.KEY_ITEM_IMAGE;
    public static final String EXTRA_RECEIVER_ID = SecureStrings.KEY_RECEIVER_ID;
    public static final String EXTRA_GIFT_MESSAGE = SecureStrings.KEY_GIFT_MESSAGE;
    public static final String EXTRA_ITEM_DESCRIPTION = SecureStrings.KEY_ITEM_DESCRIPTION;
    public static final String EXTRA_ITEM_VERSION = SecureStrings.KEY_ITEM_VERSION;
    public static final String EXTRA_QUANTITY = "quantity";
    /**
     * Several keys are aliases of others: EXTRA_ITEM_TYPE is EXTRA_PURCHASE_TYPE and
     * EXTRA_USER_IDS is EXTRA_FRIENDS, so an extra put under one is read under the other.
     */
    public static final String EXTRA_ITEM_TYPE = EXTRA_PURCHASE_TYPE;
    public static final String EXTRA_USER_IDS = EXTRA_FRIENDS;
    public static final String EXTRA_GIFT_ID = "gift_id";
    public static final String EXTRA_GIFT_HISTORY_ID = EXTRA_GIFT_ID;
    public static final String EXTRA_RESULT_ID = "result_id";
    public static final String EXTRA_DOWNLOAD_ID = "download_id";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";
    public static final String EXTRA_PURCHASE_DATA = "purchase_data";
    public static final String EXTRA_SIGNATURE = "signature";
    public static final String EXTRA_SEQUENCE_ID = "sequence_id";
    public static final String NOTIFY_ITEM_PURCHASED = "item_purchased";
    public static final String NOTIFY_ITEM_CHANGED = "item_changed";
    /** 스토어 목록이 갱신되었음 (목록 화면이 ACTION_ITEM_STORE_LIST로 받는다) */
    public static final String NOTIFICATION_STORE_UPDATED = ACTION_ITEM_STORE_LIST;
    /** 아이템 정보를 새로 받았음 */
    public static final String NOTIFY_ITEM_UPDATED = "item_updated";
    /**
     * REQUEST_LOAD_ITEM and NOTIFICATION_STORE_UPDATED are both ACTION_ITEM_STORE_LIST, so all
     * three name one handler key.
     */
    public static final String REQUEST_LOAD_ITEM = ACTION_ITEM_STORE_LIST;

    public String itemId;
    public ItemStore itemInfo;
    public ItemStorePurchaseType itemType;

    /**
     * Replies to the requests sent in onCreate go to this handler; setHandler only affects
     * requests made after it is called.
     */
    private Handler handler = new ItemStoreBaseCallback(this);

    abstract protected void initLayout();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs before anything else here, so the views exist if loadItems is called
        // later in this method.
        initLayout();

        Intent i = getIntent();
        if (i.hasExtra(EXTRA_ITEM_ID)) {
            itemId = i.getStringExtra(EXTRA_ITEM_ID);

            // An item id that is present but blank finishes the screen.
            if (StringUtils.isBlank(itemId)) {
                self.finish();
            }
        }

        if (i.hasExtra(EXTRA_PURCHASE_TYPE)) {
            // Without the extra, itemType stays null.
            itemType = ItemStorePurchaseType.fromValue(i.getIntExtra(EXTRA_PURCHASE_TYPE, 0));
        }

        // The download screen with an item id sends a status-text request for that item instead of
        // using the cache.
        if (this instanceof ItemStoreDownloadActivity && itemId != null) {
            // 다운로드 시 아이템 정보를 새로 요청한다.
            ChatRequestSender.getInstance().sendStatusText(handler, itemId);
        } else {
            Map itemMap = ItemBoxManager.getInstance().getItemMap();
            // A missing or empty cache, or the store list screen itself, clears the manager and
            // requests the store anew; otherwise the cached item is read and loadItems runs at
            // once.
            if (itemMap == null || itemMap.isEmpty() || (this instanceof ItemStoreActivity)) {
                ItemBoxManager.getInstance().clear();
                ChatRequestSender.getInstance().sendEmptyStatus(handler);
            } else {
                itemInfo = ItemBoxManager.getInstance().getItemStore(itemId);
                loadItems();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    protected abstract void loadItems();

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }
}
