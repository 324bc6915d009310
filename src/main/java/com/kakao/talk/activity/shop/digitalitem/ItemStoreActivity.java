/*
 * Item store list screen built on the base store activity. initLayout builds the list with a web
 * view footer that shows the app config page, and loadItems fills the list from ItemBoxManager's
 * cached store list. The base onCreate sends a fresh store request for this class instead of
 * reading the cache, and onDestroy tears the footer web view down before the base cleanup runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.manager.ItemBoxManager;

public class ItemStoreActivity extends ItemStoreBaseActivity {
    private ListView itemListView;
    LayoutInflater inflater;
    private ItemStoreAdapter itemAdapter;

    private View footerView;
    private WebView footerWebView;

    @Override protected final void initLayout() {
        setContentView(R.layout.item_store_layout);
        inflater = getLayoutInflater();
        footerView = inflater.inflate(R.layout.item_store_footer, null);
        footerWebView = (WebView)footerView.findViewById(R.id.footer_html);
        footerWebView.setDrawingCacheEnabled(false);
        footerWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        footerWebView.setPersistentDrawingCache(WebView.PERSISTENT_NO_CACHE);
        // JavaScript is turned on, including opening windows without a user gesture, so the footer
        // page's scripts can run.
        footerWebView.getSettings().setJavaScriptEnabled(true);
        footerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        footerWebView.loadUrl(ServerUrls.appConfigUrl());

        itemListView = (ListView)findViewById(R.id.item_list);
        itemListView.addFooterView(footerView);
        // Store list replies arrive under ACTION_ITEM_STORE_LIST, the same key as
        // REQUEST_LOAD_ITEM and NOTIFICATION_STORE_UPDATED.
        registerHandler(ACTION_ITEM_STORE_LIST, new ItemStoreHandler(this));
    }

    @Override protected final void loadItems() {
        itemAdapter = new ItemStoreAdapter(this, ItemBoxManager.getInstance().getItemStoreList());
        itemListView.setAdapter(itemAdapter);
        itemListView.invalidate();
    }

    @Override protected void onDestroy() {
        // The web view is stopped and destroyed before super.onDestroy, so its loading and cache
        // end with the screen.
        footerWebView.stopLoading();
        footerWebView.clearCache(true);
        footerWebView.destroyDrawingCache();
        footerWebView.destroy();
        footerWebView = null;

        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful reply to request 102 closes the store too, passing RESULT_OK up to
                // whoever opened it.
                case 102:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override public final String getPageId() {
        return "I003";
    }

}
