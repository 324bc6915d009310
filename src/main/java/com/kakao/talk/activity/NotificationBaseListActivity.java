/*
 * An abstract list activity that holds its own list copy of the subclass's notifications. That
 * list is kept across configuration changes and reloaded by refreshList. onCreate registers a
 * NotificationListHandler for each event key and a NotificationRefreshHandler for each push key.
 * The view state is Visible only between onResume and onPause.
 */
package com.kakao.talk.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.kakao.talk.config.Visibility;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationBaseListActivity extends BaseListActivity {

	public List notifications;

	protected Visibility screenState;

	public NotificationBaseListActivity() {
		super();
		this.screenState = Visibility.Invisible;
	}

	@Override
	public final Visibility getViewState() {
		return this.screenState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] channelNames = this.getEventKeys();
		int length = channelNames.length;

		// A separate handler instance is registered for each key, and duplicate keys are
		// registered again.
		for (int i = 0; i < length; ++i) {
			String name = channelNames[i];
			registerHandler(name, new NotificationListHandler(this));
		}
		channelNames = getPushKeys();
		length = channelNames.length;

		for (int i = 0; i < length; ++i) {
			String name = channelNames[i];
			registerHandler(name, new NotificationRefreshHandler(this));
		}
		// A list retained from a configuration change is reused, and the query runs only when none
		// exists.
		notifications = (List) getLastNonConfigurationInstance();
		if (this.notifications == null) {
			this.notifications = fetchNotifications();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return notifications;
	}

	public void refreshList(Message message) {
		ListView lv = this.getListView();
		int firstVisiblePos = lv.getFirstVisiblePosition();
		// This depends on onCreate having set notifications, since the size is read before the
		// re-query.
		int beforeSize = this.notifications.size();
		this.notifications = this.fetchNotifications();
		int postSize = this.notifications.size();
		// When the count changes, the list is rebuilt and scrolled back as far as possible; for
		// example, with 10 items, first visible 8 and a new count of 5, the selection becomes
		// min(4, 8) = 4. With the same count, the rows are only redrawn.
		if (beforeSize != postSize) {
			this.onContentChanged();
			lv.setSelection(Math.min(this.notifications.size() - 1, firstVisiblePos));
		} else {
			lv.invalidateViews();
		}

	}

	private List fetchNotifications() {
		List original = queryNotifications();
		// Copying into a new ArrayList keeps later changes to the queried list out of the
		// displayed one.
		List list = new ArrayList(original.size());
		list.addAll(original);
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.screenState = Visibility.Visible;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.screenState = Visibility.Invisible;
	}

	public abstract List queryNotifications();

	public abstract void reloadNotifications();

	public abstract String[] getEventKeys();

	public abstract String[] getPushKeys();
}
