/*
 * Base for non-list screens that can sit inside the main tab host. When launched with isTab, it
 * lays out through setTabContentView. On each resume it fixes the parent's tab widget, broadcasts
 * its title, and 100 ms later queues ChildTabSelectRunnable to record its tab index. It also
 * refreshes itself on childTabEvent.
 */
package com.kakao.talk.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.talk.activity.NotificationBaseActivity;
import com.kakao.talk.util.NotificationCenter;

public abstract class MainTabChildActivity extends NotificationBaseActivity {
    Runnable tabSyncTask = new ChildTabSelectRunnable(this);

    public abstract int getTabIndex();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        registerEventHandler(MainTabActivity.childTabEvent, new ChildActivityHandler(this));
    }

    @Override
    public void setContentView(int id) {
        // Launched outside the tab host without isTab, it uses the normal setContentView.
        if (getIntent().getBooleanExtra("isTab", false)) {
            setTabContentView(id);
        } else {
            super.setContentView(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The parent is null when this activity runs standalone, so no tab widget fix is made.
        Activity parent = this.getParent();
        if (parent != null) {
            ((MainTabActivity) parent).fixTabWidgetLayout();
        }
        NotificationCenter.getInstance().notifyWithData(MainTabActivity.titleChangedEvent, getTitle());
        // Posts ChildTabUnregisterRunnable, which queues tabSyncTask on TaskQueue after a 100 ms
        // delay.
        handler.postDelayed(new ChildTabUnregisterRunnable(this), 100L);
    }
}
