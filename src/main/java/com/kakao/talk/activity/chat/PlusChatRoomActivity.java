package com.kakao.talk.activity.chat;

import android.os.Bundle;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ExtendedViewPager;

/**
 * The room of a plus friend: the same screen, with a PlusFriendChatInfoFragment as its page.
 */
public final class PlusChatRoomActivity extends ChatRoomActivity {
	/** The room has no pager: its page goes straight into the screen (after a restore it is there). */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the fragment manager already holds this page. Adding it again would put
		// a second copy on the screen.
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment, ExtendedViewPager.makeFragmentName(R.id.chat_room_pager, 0)).commit();
		}
	}

	@Override
	public ChatRoomFragment getFragment() {
		if (fragment == null) {
			// Looked up under the tag a pager gives its first page, which is the same tag onCreate
			// adds it with.
			fragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentByTag(ExtendedViewPager.makeFragmentName(R.id.chat_room_pager, 0));
			if (fragment == null) {
				fragment = new PlusFriendChatInfoFragment();
				// A new page gets the activity's extras as its arguments.
				fragment.setArguments(this.extras);
			}
		}
		return fragment;
	}
}
