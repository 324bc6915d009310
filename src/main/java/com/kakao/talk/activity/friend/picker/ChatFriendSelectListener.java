/*
 * Selection listener for the chat friend picker. It records the chosen friend on the activity and
 * opens a mini profile, awaiting a result with request code 0. When the activity has a chat room
 * that contains the friend, the profile is built from that member item instead of the bare friend
 * id.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONException;

final class ChatFriendSelectListener implements FriendSelectListener {
    final ChatFriendsPickerFragmentActivity activity;

    ChatFriendSelectListener(ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFriendSelected(FriendChatTarget target) {
        activity.roomItem = target;
        Intent intent = IntentUtils.miniProfileIntentFor(activity.self, target.getId(), null, "friend", false, false);
        if (activity.chatRoom != null) {
            FriendItem item = activity.chatRoom.findMember(target.getId());
            if (item != null) {
                try {
                    // If building the intent from the member item throws JSONException, the
                    // id-based intent created above is kept.
                    intent = IntentUtils.miniProfileIntent(activity.self, true, item, false);
                } catch (JSONException e) {
                    AppLogger.error(e);
                }
            }
        }
        activity.self.startActivityForResult(intent, 0);
        // True reports the click as handled; when set as the fragment's deselect listener, this
        // makes the fragment skip its own toggle.
        return true;
    }
}
