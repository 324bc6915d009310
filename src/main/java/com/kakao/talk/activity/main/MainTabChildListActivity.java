/*
 * List counterpart of MainTabChildActivity for tab screens built on NotificationBaseListActivity.
 * Subclasses supply getTabIndex and refresh. It registers ChildListActivityHandler to refresh on
 * childTabEvent. Each resume fixes the parent's tab widget, posts the title, and after 100 ms
 * queues ChildListTabSelectRunnable to update the saved tab.
 */
package com.kakao.talk.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.talk.activity.NotificationBaseListActivity;
import com.kakao.talk.util.NotificationCenter;

public abstract class MainTabChildListActivity extends NotificationBaseListActivity {
    Runnable tabSyncTask = new ChildListTabSelectRunnable(this);

    public abstract int getTabIndex();
    public abstract void refresh();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        registerEventHandler(MainTabActivity.childTabEvent, new ChildListActivityHandler(this));
    }

    @Override
    public void setContentView(int id) {
        // The isTab extra, which MainTabActivity sets on each tab intent, picks setTabContentView
        // over the plain layout.
        if (getIntent().getBooleanExtra("isTab", false)) {
            setTabContentView(id);
        } else {
            super.setContentView(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null when the activity is not hosted by MainTabActivity; the cast assumes any parent is
        // one.
        Activity parent = this.getParent();
        if (parent != null) {
            ((MainTabActivity) parent).fixTabWidgetLayout();
        }

        NotificationCenter.getInstance().notifyWithData(MainTabActivity.titleChangedEvent, getTitle());
        // Delay of 100 ms before ChildListUnregisterRunnable hands tabSyncTask to
        // TaskQueue.postHeavy.
        handler.postDelayed(new ChildListUnregisterRunnable(this), 100L);
    }

}
