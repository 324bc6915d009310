/*
 * Hosts a chat room screen. It builds a ChatRoomController from the room id and member ids found
 * in the saved state or intent extras. It then finds or creates the room fragment and, unless that
 * fragment is a PlusFriendChatInfoFragment, sets up a view pager with a ChatRoomPagerAdapter and a
 * ChatPlusFragment. onSaveInstanceState writes the ids under the same keys onCreate reads, so a
 * recreated activity rebuilds the same room. Key events, results for request 1000 and header
 * retries go to the fragment or the controller.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.chatplus.ChatPlusFragment;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.ExtendedViewPager;

public class ChatRoomActivity extends BaseFragmentActivity {
	public static final String EXTRA_KEY = SecureStrings.CHAT_ROOM_EXTRA_KEY;

	protected ChatRoomController chatRoom;
	protected ChatRoomFragment fragment;
	FragmentTransaction transaction;

	protected Bundle extras;
	ExtendedViewPager viewPager;
	private ChatRoomPagerAdapter pagerAdapter;

	ChatPlusFragment infoFragment;

	@Override
	public final int getFeatureLevel() {
		return R.layout.chat_room_header;
	}

	public final long getChatRoomId() {
		return chatRoom.getChatRoomId();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshHeader();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		setIntent(intent);

	    super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLogger.debug(" -- onSaveInstanceState ");
		// Before a controller exists, the launching extras are saved as they are. After that, only
		// the controller's room id and member ids are saved.
		if (chatRoom == null) {
			outState.putAll(getIntent().getExtras());
		} else {
			// chatRoom 이 생성된 이후이면, chatRoom 의 값을 저장한다.
			outState.putLong(ChatRoomInformationActivity.EXTRA_CHAT_ROOM_ID, chatRoom.getChatRoomId());
			outState.putLongArray(ChatRoomInformationActivity.EXTRA_MEMBER_ID, chatRoom.getMemberIds());
		}
		AppLogger.verbose("%s", outState);
		super.onSaveInstanceState(outState);
	}

	public ChatRoomFragment getFragment() {
		// Depends on extras, which onCreate sets before its first call here.
		if (fragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			// The fragment is first looked up by the tag the pager gives page 0 of
			// chat_room_pager. A fragment the manager restored after recreation is reused, and a
			// new one is made from extras only when none is found.
			fragment = (ChatRoomFragment)fm.findFragmentByTag(ExtendedViewPager.makeFragmentName(R.id.chat_room_pager, 0));
			AppLogger.warn("%s", fragment);
			if (fragment == null) {
				fragment = ChatRoomFragment.newInstance(this.extras);
			}
		}
		return fragment;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitmapCache.getInstance().evictAll();

		// Saved state wins over the intent, so after recreation the ids come from what
		// onSaveInstanceState wrote.
		extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;

		if (chatRoom == null) {
			// Bundle.getLong gives 0 when the room id key is absent.
			chatRoom = new ChatRoomController(context, extras.getLong(ChatRoomInformationActivity.EXTRA_CHAT_ROOM_ID), extras.getLongArray(ChatRoomInformationActivity.EXTRA_MEMBER_ID)); 
		}

		setContentView(R.layout.chat_room_empty);
		viewPager = (ExtendedViewPager)findViewById(R.id.chat_room_pager);

		getFragment();

		if (!(fragment instanceof PlusFriendChatInfoFragment)) { // 비 플친인 경우만 view pager에 add
			if (infoFragment == null) {
				infoFragment = new ChatPlusFragment();
				infoFragment.setHasOptionsMenu(false);
			}
			FragmentManager fm = getSupportFragmentManager();
			pagerAdapter = new ChatRoomPagerAdapter(this, fm);
			// These exclusions are cleared again in onDestroy.
			viewPager.addExcludedViewId(R.id.bottom_layout);
			viewPager.addExcludedViewId(R.id.emoticon_section);
			viewPager.addExcludedViewId(R.id.layout_notice);
			viewPager.addExcludedViewId(R.id.call_inform_layout);
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new ChatPagerListener(this));
		}
		ActivityHelper.register(this);

		addEventListener(SecureStrings.CHAT_ROOM_DATA_EVENT, new ChatRoomDataHandler(this));
		addEventListener(SecureStrings.CHAT_ROOM_MESSAGE_EVENT, new ChatRoomMessageHandler(this));
	}

	/**
	 * 프래그먼트가 허용할 때만 키 이벤트를 처리한다.
	 */
	@Override public final boolean handleKeyEvent(KeyEvent event) {
		return getFragment().canHandleKeyEvent() ? super.handleKeyEvent(event) : false;
	}

	@Override protected void onDestroy() {
		ActivityHelper.unregister(this);
		// Both fields can be null here; pagerAdapter stays null whenever the fragment is a
		// PlusFriendChatInfoFragment.
		if (viewPager != null) {
			viewPager.clearExcludedViewIds();
		}
		if (pagerAdapter != null) {
			pagerAdapter.removeFragment();
		}
		cleanup();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// ActivityHelper.unregister also runs in onDestroy.
		ActivityHelper.unregister(this);
		super.finish();

		// fragment.onActivityFinish runs after super.finish, and only if getFragment has already
		// set the field.
		if(fragment != null) {
			fragment.onActivityFinish();
		}
	}

	@Override
	public String getPageId() {
		return "C002";
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// VoxManager sees the key first; when it reports the key handled, the default handling is
		// skipped.
		if (VoxManager.getInstance().handleKeyDown(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The emoticon panel starts the store and the download from this activity; their result is the room page's. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes stop at the base class.
		if (requestCode == 1000) {
			getFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	public final ChatRoomController getChatRoom() {
		return this.chatRoom;
	}

	public final ChatRoomFragment getController() {
		return getFragment();
	}

	/** The header's retry: the room's logs are loaded again through the given handler. */
	public final void retryLoading(MessageHandler handler) {
		chatRoom.loadChatLogs(handler);
	}

	@Override
	public final void setHeaderTitle(final CharSequence title) {
		TextView titleView = (TextView)findViewById(R.id.global_header_left_title_text);
		TextView membersCount = (TextView)findViewById(R.id.global_header_memebrs_count_title_text);

		if (titleView != null) {
			titleView.setText(title);
		}
		if (membersCount != null) {
			// Needs a non-null controller. Group rooms show the member count formatted into
			// title_for_members_count. Other rooms hide the view with INVISIBLE, which keeps its
			// space in the header.
			if (chatRoom.getChatRoom().isGroupChat()) {
				membersCount.setText(String.format(getString(R.string.title_for_members_count), chatRoom.getChatRoom().getMemberCount()));
				membersCount.setVisibility(View.VISIBLE);
			} else {
				membersCount.setVisibility(View.INVISIBLE);
			}
		}
	}
}
