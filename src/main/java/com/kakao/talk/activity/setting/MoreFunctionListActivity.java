package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * More tab (tab 3): a grid of menu items (profile, account, notice, settings, shop, item store,
 * plus friends) and a grid of partner apps. Items with their bit set in the service flags show a
 * "new" icon until they are opened.
 */
public class MoreFunctionListActivity extends BaseActivity {
    /**
     * The adapters hold these same list objects, so setApps and refreshMenu refill them in place
     * instead of replacing them.
     */
    final List<MoreFunctionItem> menuItems = new ArrayList<MoreFunctionItem>();
    final List<AppItem> appItems = new ArrayList<AppItem>();
    AppPreferences preferences;
    Context appContext;
    private MoreFunctionAdapter menuAdapter;
    private AppsGridAdapter appsAdapter;
    /**
     * Items opened since the last badge update whose "new" bit was cleared.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPreferences.getInstance();
        appContext = getApplicationContext();
        setContentView(R.layout.more_function_list);

        menuAdapter = new MoreFunctionAdapter(this, menuItems);
        GridView menuGrid = (GridView) findViewById(R.id.grid_sets);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new MoreFunctionItemClickListener(this));

        appsAdapter = new AppsGridAdapter(this, appItems, preferences);
        GridView appsGrid = (GridView) findViewById(R.id.emoticon_gridview);
        appsGrid.setAdapter(appsAdapter);
        appsGrid.setOnItemClickListener(new MoreFunctionAppClickListener(this));
        // appItems is still empty here, so the apps grid always starts hidden until setApps fills
        // it.
        appsGrid.setVisibility(appItems.isEmpty() ? View.GONE : View.VISIBLE);
        ChatRequestSender.requestUrl(new AppListHandler(this), ServerUrls.appsUrl());

        View cacheClear = findViewById(R.id.btn_left);
        View debugSetting = findViewById(R.id.btn_right);
        cacheClear.setOnClickListener(new CacheClearClickListener(this));
        debugSetting.setOnClickListener(new DebugSettingClickListener(this));
        // The cache-clear and debug-setting buttons exist only when ServerConfig.debug is set.
        cacheClear.setVisibility(ServerConfig.debug ? View.VISIBLE : View.GONE);
        debugSetting.setVisibility(ServerConfig.debug ? View.VISIBLE : View.GONE);

        // Same event key that refreshNewIcon posts the lowered badge count under.
        registerHandler(PhoneAuthManager.PREF_KEY_TWO, new MoreFunctionHandler(this));
        // Must run after both adapters exist, since refreshMenu notifies both of them.
        refreshMenu();
    }

    @Override
    public void setContentView(int id) {
        // Hosted as a tab, the layout goes into the tab content area.
        if (getIntent().getBooleanExtra("isTab", false)) {
            selectTab(id);
        } else {
            super.setContentView(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the tab, so items opened in the meantime (counted by
        // increaseClickCount) lose their icon and lower the badge.
        refreshNewIcon();
        Activity parent = getParent();
        if (parent instanceof MainTabActivity) {
            ((MainTabActivity) parent).fixTabWidgetLayout();
        }
        NotificationCenter.getInstance().notifyWithData(MainTabActivity.titleChangedEvent, getTitle());
        this.handler.postDelayed(new MainTabResetRunnable(this), 100L);
    }

    @Override
    public String getPageId() {
        return "M001";
    }

    /** Shows the partner apps the server lists; the grid stays hidden while there are none. */
    final void setApps(JSONArray apps) throws JSONException {
        appItems.clear();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // Name, package name and url are required: a missing one makes getString throw
            // JSONException out of setApps, after appItems was cleared and partly refilled, and
            // before the adapter or grid is updated. A missing image url becomes "".
            appItems.add(new AppItem(app.getString(SecureStrings.NAME), app.optString(SecureStrings.IMAGE_URL), app.getString(SecureStrings.EXTRA_PACKAGE_NAME), app.getString(SecureStrings.URL)));
        }
        appsAdapter.notifyDataSetChanged();
        // An empty server list hides the grid again.
        findViewById(R.id.emoticon_gridview).setVisibility(appItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    final MorePreferences getServiceFlagManager() {
        return MorePreferences.getInstance();
    }

    final void increaseClickCount() {
        clickCount++;
    }

    final void trackClick(int actionId) {
        Tracker.getInstance().trackEvent(this, actionId, null, null, false);
    }

    /**
     * Rebuilds the menu entries; the first cell shows the user's profile image.
     */
    final void refreshMenu() {
        menuItems.clear();
        menuItems.add(new MoreFunctionItem(getString(R.string.title_for_my_profile_section), null, SecureStrings.PROFILE_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.text_for_conntected_kakao_account), null, SecureStrings.ACCOUNT_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.title_for_notice_to_all), null, SecureStrings.NOTICE_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.label_for_more), null, SecureStrings.SETTINGS_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.title_for_shop), null, SecureStrings.SHOP_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.label_for_item_store_my_buy), null, SecureStrings.ITEM_STORE_KEY));
        menuItems.add(new MoreFunctionItem(getString(R.string.title_for_settings_see_all_plus_friends), null, SecureStrings.PLUS_FRIEND_KEY));
        // Divider cell with no title; refreshNewIcon's last branch never gives it a "new" icon.
        menuItems.add(new MoreFunctionItem("", null, SecureStrings.DIVIDER_KEY));
        menuAdapter.notifyDataSetChanged();
        appsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the "new" icon on every item whose bit is still set (the settings bit only while an
     * update is available), and lowers the tab badge by the items opened since the last call.
     */
    final void refreshNewIcon() {
        // Main bits 1, 2, 4, 8 mark profile, account, notice and settings; sub bits 1, 2, 4 mark
        // shop, item store and plus friends. For example, mainFlags 5 lights profile and notice.
        int mainFlags = getServiceFlagManager().getMainFlags();
        int subFlags = getServiceFlagManager().getSubFlags();
        for (MoreFunctionItem item : menuItems) {
            String key = item.key;
            if (SecureStrings.PROFILE_KEY.equals(key)) {
                item.showNewIcon = (mainFlags & 1) != 0;
            } else if (SecureStrings.ACCOUNT_KEY.equals(key)) {
                item.showNewIcon = (mainFlags & 2) != 0;
            } else if (SecureStrings.NOTICE_KEY.equals(key)) {
                item.showNewIcon = (mainFlags & 4) != 0;
            } else if (SecureStrings.SETTINGS_KEY.equals(key)) {
                // The settings bit alone is not enough: an update must also be available.
                item.showNewIcon = (mainFlags & 8) != 0 && preferences.isUpdateAvailable();
            } else if (SecureStrings.SHOP_KEY.equals(key)) {
                item.showNewIcon = (subFlags & 1) != 0;
            } else if (SecureStrings.ITEM_STORE_KEY.equals(key)) {
                item.showNewIcon = (subFlags & 2) != 0;
            } else if (SecureStrings.PLUS_FRIEND_KEY.equals(key)) {
                item.showNewIcon = (subFlags & 4) != 0;
            } else {
                item.showNewIcon = false;
            }
        }
        menuAdapter.notifyDataSetChanged();
        if (clickCount > 0) {
            MorePreferences more = getServiceFlagManager();
            // Clamped at zero: with a badge of 2 and 3 clicks the badge becomes 0, not -1.
            more.setBadgeCount(Math.max(0, more.getBadgeCount() - clickCount));
            // Reset so the same clicks are never subtracted twice.
            clickCount = 0;
            // The new count is posted only when clicks lowered it.
            NotificationCenter.getInstance().notifyWithData(PhoneAuthManager.PREF_KEY_TWO, more.getBadgeCount());
        }
    }
}
