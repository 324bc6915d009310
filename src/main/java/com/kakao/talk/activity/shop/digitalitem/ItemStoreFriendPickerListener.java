/*
 * Friend-picker listener for choosing a gift recipient. Tapping a selected friend deselects them.
 * Tapping an unselected friend while nothing is selected sends a request with that friend's id and
 * the activity's itemId, and ItemStoreAddFriendCallback handles the reply.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.activity.friend.picker.FriendSelectListener;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONArray;

final class ItemStoreFriendPickerListener implements FriendSelectListener {
    final ItemStoreAddFriendsActivity activity;

    ItemStoreFriendPickerListener(ItemStoreAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFriendSelected(FriendChatTarget chatRoom) {
        // Only one recipient may be chosen: if another friend is already selected and this one is
        // not, the exceed toast is shown instead. Every path returns true.
        if (chatRoom.isSelected() || this.activity.getSelectedItems().size() <= 0) {
            if (chatRoom.isSelected()) {
                chatRoom.setSelected(false);
                this.activity.updateDoneButton();
            } else {
                ItemStoreAddFriendCallback itemStoreAddFriendCallback = new ItemStoreAddFriendCallback(this, chatRoom);
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(chatRoom.getId());
                ChatRequestSender.getInstance();
                ChatRequestSender.sendJsonArray(itemStoreAddFriendCallback, jSONArray, this.activity.itemId);
            }
            return true;
        }
        ToastUtils.show(R.string.error_for_item_store_friends_exceed, 0);
        return true;
    }
}
