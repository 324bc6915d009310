/*
 * Friend picker that lets the user choose who receives a store item and returns them to the
 * caller. addPickerFragment builds the candidate list from the current chat room's members, or
 * from all friends when no room is found, and hands it to a picker fragment. When done is pressed,
 * the chosen targets are turned into ParcelableFriend objects and returned with RESULT_OK under
 * EXTRA_FRIENDS.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.widget.Toast;

import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.activity.friend.picker.BaseFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.ParcelableFriend;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemStoreAddFriendsActivity extends BaseFriendsPickerFragmentActivity implements SettingsSkippable {
    private long chatRoomId;
    public String itemId;
    private List selectedFriends;
    private List friendItems = new ArrayList();

    @Override protected final void onDonePressed() {
        AppLogger.debug("selectedItems size : " + getSelectedItems().size());
        sendSelectedFriends();
    }

    @Override protected final void addPickerFragment() {
        Intent i = getIntent();
        // The chat room comes from the app's current room id, not from the intent.
        chatRoomId = ActivityHelper.getCurrentChatRoomId();
        itemId = i.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID);
        if (StringUtils.isBlank(itemId)) {
            AppLogger.error("ItemId is negative");
            finish();
        }

        ChatRoom room = ChatRoomManager.getInstance().getRoom(chatRoomId);
        if (room != null) {
            long[] members = room.getMemberIds();

            // Each member is looked up on its own; a null friend is skipped and an exception is
            // logged, so one bad id does not stop the rest.
            for (int fitem = 0; fitem < members.length; fitem++) {
                try {
                    Friend friend = Friend.findById(members[fitem]);
                    if (friend != null) {
                        FriendChatTarget item = new FriendChatTarget(friend);
                        friendItems.add(item);
                    }
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
        } else {
            // With no room, every friend from FriendManager becomes a candidate.
            for (Friend friend : (List<Friend>) FriendManager.getInstance().getFriends()) {
                FriendChatTarget item = new FriendChatTarget(friend);
                friendItems.add(item);
            }
        }

        if (friendItems.isEmpty() || friendItems.size() == 0) {
            // No candidates, as in a room whose members all fail lookup, brings up an error
            // dialog.
            dialogHelper.showErrorDialog(R.string.error_for_item_store_friends_empty, new ItemStoreAddFriendsFinishRunnable(this));
        }

        Toast.makeText(this.self, R.string.message_for_item_store_friends_information, Toast.LENGTH_SHORT).show();
        FriendPickerFragment picker = FriendPickerFragment.newInstance();
        setFragment(picker);
        picker.setFriends(friendItems);
        picker.setDeselectListener(new ItemStoreFriendPickerListener(this));
        // The picker is added into the add_friends_fragment container only after its friends and
        // deselect listener are set.
        getSupportFragmentManager().beginTransaction().add(R.id.add_friends_fragment, picker).commit();

    }

    private void sendSelectedFriends() {
        List selectedFriends = getSelectedItems();
        // Nothing chosen leaves the screen open with a toast.
        if (selectedFriends.size() == 0) {
            ToastUtils.showToast(R.string.message_for_item_store_friends_empty, Toast.LENGTH_SHORT);
        } else {
            this.selectedFriends = new ArrayList();
            // Three picked targets, for example, give three ParcelableFriend entries carrying each
            // id, title and profile id, in picker order.
            for (int friend = 0; friend < selectedFriends.size(); friend++) {
                FriendChatTarget drawable = (FriendChatTarget)selectedFriends.get(friend);
                this.selectedFriends.add(new ParcelableFriend(drawable.getId(), drawable.getTitle(), drawable.getProfileId()));
            }
            Intent resultIntent = new Intent();
            // The cast holds because the field was just set to a new ArrayList, which the
            // parcelable list extra requires.
            resultIntent.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS, (ArrayList)this.selectedFriends);
            setResult(RESULT_OK, resultIntent);
            self.finish();
        }
    }
}
