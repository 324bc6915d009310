/*
 * Opens PlusEventActivity for an event item when the item is clicked, passing the item's event
 * path. Nothing happens while the path is null. The single-top flag reuses an instance already at
 * the top of the stack instead of creating a new one.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.PlusEventActivity;

final class PlusEventClickListener implements View.OnClickListener {
	final PlusEventItem owner;
	final Activity activity;

	PlusEventClickListener(PlusEventItem owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (owner.eventPath == null) {
			return;
		}
		Intent intent = new Intent(activity, PlusEventActivity.class);
		// 경로의 첫 글자를 제외하고 전달
		intent.putExtra(PlusEventActivity.EXTRA_EVENT_PATH, owner.eventPath.substring(1));
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
