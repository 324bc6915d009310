/*
 * Builds and drives the row of emoticon set tabs. The tab list holds the recent tab, then the sets
 * from EmoticonItemManager, then a TrailingEmoticonTab, and each tab has a view in tabBar at the
 * same index with a TabHolder as its tag. A tab click resets every icon to normal, highlights the
 * clicked tab and lets it fill contentView. reset rebuilds both the list and the views, but clear
 * leaves tabs null, so loadTabs must run before anything else uses the list.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

public final  class EmoticonTabBar {
    private LayoutInflater inflater;
    private EmoticonItem selectedTab;
    private ViewGroup tabBar;
    private ViewGroup contentView;
    private Context context;

    private List tabs;

    /**
     * These names are compared in onTabClicked; a tab named recentSetId is never highlighted.
     */
    public static final String allSetId = SecureStrings.DEFAULT_SET_NAME;
    public static final String recentSetId = SecureStrings.RECENT_SET_NAME;
    /**
     * Index of the last store set. With 3 sets the list is the recent tab, the 3 sets and the
     * trailing tab, so lastIndex is 3; with no sets it is 0, the recent tab.
     */
    private int lastIndex;

    public EmoticonTabBar(Context context, ViewGroup contentView,  ViewGroup tabBar) {
        this.context = context;
        this.contentView = contentView;
        this.tabBar = tabBar;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadTabs();
    }

    private void loadTabs() {
        tabs = new ArrayList();
        tabs.add(new RecentEmoticonTab());

        tabs.addAll(EmoticonItemManager.getInstance().getItems());

        lastIndex = tabs.size()-1;
        tabs.add(new TrailingEmoticonTab());
    }

    public final void selectTab(int i) {
        // A view must already exist at index i, which updateTabs ensures; otherwise getChildAt
        // returns null.
        TabHolder holder = (TabHolder) tabBar.getChildAt(i).getTag();

        AppLogger.verbose("fistHolder:%s", holder);

        if (holder == null) {
            tabBar.addView(createTabView(i, null), i);
            holder = (TabHolder) tabBar.getChildAt(i).getTag();
        }

        onTabClicked(i, holder);
    }

    private EmoticonItem getTab(int position) {
        return (EmoticonItem) tabs.get(position);
    }

    public final void reset(Integer selectedIndex) {
        clear();
        tabBar.removeAllViews();
        loadTabs();
        updateTabs();
        if (selectedIndex != null) {
            selectTab(selectedIndex);
        } else {
            selectTab(lastIndex);
        }
    }


    public final void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            View child = tabBar.getChildAt(i);
            if (child == null) {
                // Missing views are created and existing ones are bound again, so every tab goes
                // back to its unselected normal icon.
                tabBar.addView(createTabView(i, child), i);
            } else {
                createTabView(i, child);
            }
        }
    }

    private View createTabView(int position, View child) {
        View view;
        TabHolder holder;
        if (child == null) {
            view = inflater.inflate(R.layout.chat_room_emoticon_set_item, null);

            holder = new TabHolder();
            holder.icon = (ImageView) view.findViewById(R.id.img_emoticon_set_icon);
            holder.view = view.findViewById(R.id.view_emoticon_btn);

            view.setTag(holder);
        } else {
            view = child;
            holder = (TabHolder) view.getTag();
        }

        // selectedTab is reassigned on every bind, so after updateTabs it holds the last tab.
        selectedTab = getTab(position);
        holder.view.setSelected(false);
        ((EmoticonTab) selectedTab).setNormalIcon(holder.icon);
        // The listener keeps the position and holder it was built with.
        holder.view.setOnClickListener(new TabClickListener(this, position, holder));
        return view;
    }

    public final void onTabClicked(int position, TabHolder holder) {
        EmoticonItem tab = getTab(position);
        // Every tab binds its content, but the recent tab skips the refresh and the highlight.
        if (!recentSetId.equals(tab.getName())) {
            updateTabs();
            holder.view.setSelected(true);
            ((EmoticonTab) tab).setSelectedIcon(holder.icon);
        }

        ((EmoticonTab) tab).bindContent(context, contentView);
    }

    public final void clear() {
        for (int i=0; i<tabs.size(); i++) {
            tabs.get(i);
        }
        tabs.clear();
        tabs = null;
    }
}
