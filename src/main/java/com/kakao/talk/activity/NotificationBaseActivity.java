/*
 * An abstract activity that keeps its own list copy of the subclass's notifications and reuses it
 * across configuration changes through the retained instance. Subclasses supply the data source,
 * the channel name, refresh and the change callback. onCreate registers a
 * NotificationRefreshHandler2 for the channel, and the view state is Visible only between onResume
 * and onPause.
 */
package com.kakao.talk.activity;

import android.os.Bundle;

import com.kakao.talk.config.Visibility;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationBaseActivity extends BaseActivity {

	public List notifications;
	protected Visibility screenState = Visibility.Invisible;

	public NotificationBaseActivity() {
		super();
	}

	@Override
	public final Visibility getViewState() {
		return screenState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerHandler(this.getChannelName(), new NotificationRefreshHandler2(this));
		// A list kept from before a configuration change is reused, and fetching happens only when
		// there is none, as on a first launch.
		notifications = (List) getLastNonConfigurationInstance();
		if (notifications == null) {
			notifications = copyNotifications();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return notifications;
	}

	protected List copyNotifications() {
		List original = fetchNotifications();
		// The new list is sized to the source, so adding or removing items in the source later
		// does not change this copy.
		List list = new ArrayList(original.size());
		list.addAll(original);
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		screenState = Visibility.Visible;
	}

	@Override
	protected void onPause() {
		super.onPause();
		screenState = Visibility.Invisible;
	}

	public abstract List fetchNotifications();

	public abstract String getChannelName();

	public abstract void refresh();

	protected abstract void onNotificationsChanged();

}
