/*
 * Chat room fragment for a plus friend chat. When the friend is neither added nor shown in the
 * list, it hides the message input and inflates a bottom bar with visit-home and recommend
 * buttons. On each resume it then requests event info, and the reply toggles the bar's new badge.
 * The recommend picker returns here with request code 0, and an OK result starts the returned
 * intent and finishes the activity.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.kakao.talk.activity.chat.ui.ChatRoomPresenter;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.PlusEventCache;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatType;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

public final class PlusFriendChatInfoFragment extends ChatRoomFragment {
    View plusFriendBottomView;
    private boolean friendLoaded;

    final long getFriendId() {
        // Returns -1 when the room carries no friend info, and otherwise the friend info's id.
        return getChatRoomController().getChatRoom().getFriendInfo() == null ? -1L : getChatRoomController().getChatRoom().getFriendInfo().getId();
    }

    @Override
    protected final ChatRoomPresenter createPresenter(ChatRoomFragment chatRoomFragment, View view) {
        return new PlusFriendChatInfoPresenter(this, chatRoomFragment, view);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ChatRoom chatRoom = getChatRoomController().getChatRoom();
        if (chatRoom != null) {
            chatRoom.setChatType(ChatType.PlusChat);
            FriendInfo friendInfo = chatRoom.getFriendInfo();
            Friend friend = null;
            if (friendInfo != null) {
                friend = friendInfo.getFriend();
            }
            // Either condition keeps the normal input and makes onResume skip the event-info
            // request.
            if (chatRoom.isFriendAdded() || (friend != null && friend.isShownInList())) {
                this.friendLoaded = true;
            } else {
                // 8 is View.GONE, so the input window is hidden while the bar inflated from the
                // stub is shown.
                onCreateView.findViewById(R.id.input_window).setVisibility(8);
                this.plusFriendBottomView = ((ViewStub) onCreateView.findViewById(R.id.plus_friend_bottom)).inflate();
                this.plusFriendBottomView.findViewById(R.id.button_visit_home).setOnClickListener(new PlusFriendVisitHomeClickListener(this));
                ((Button) this.plusFriendBottomView.findViewById(R.id.button_recommendation)).setOnClickListener(new PlusFriendRecommendClickListener(this));
            }
        }
        return onCreateView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // friendLoaded is set only in onCreateView, so while it is false every resume repeats the
        // request; no request is sent when FriendManager has no friend with that id.
        if (!this.friendLoaded) {
            Friend findFriendById = FriendManager.getInstance().findFriendById(getFriendId());
            if (findFriendById != null) {
                PlusEventCache.getInstance().requestEventInfo(new FriendLoadCallback(this), findFriendById);
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; any other result code is only logged.
        if (i2 != -1) {
            AppLogger.debug("result code : %d", Integer.valueOf(i2));
        } else if (i == 0) {
            startActivity(intent);
            getActivity().finish();
        }
    }
}
