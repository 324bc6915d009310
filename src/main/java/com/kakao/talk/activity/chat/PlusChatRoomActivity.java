package com.kakao.talk.activity.chat;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ExtendedViewPager;

/**
 * The room of a plus friend: the same screen, with a PlusFriendChatInfoFragment as its page.
 */
public final class PlusChatRoomActivity extends ChatRoomActivity {
	@Override
	public ChatRoomFragment getFragment() {
		if (fragment == null) {
			fragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentByTag(ExtendedViewPager.makeFragmentName(R.id.chat_room_pager, 0));
			if (fragment == null) {
				fragment = new PlusFriendChatInfoFragment();
				fragment.setArguments(this.extras);
			}
		}
		return fragment;
	}
}
