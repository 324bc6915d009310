/*
 * addPickerFragment turns the intent type and extras into a PickerMode and a list of preselected
 * targets. It then builds a FriendPickerFragment with those targets and with select and deselect
 * listeners, and registers ChatLoadHandler for friend updates. On done, onDonePressed may ask for
 * confirmation before calling sendResult. sendResult turns the selected targets into user ids and,
 * depending on the mode, invites them into the existing room, opens a chat with a new set of
 * members, returns the ids to the caller or sends a viral request. roomItem is package-private so
 * ChatLoadHandler can read it.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;
import android.widget.Toast;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.sendmessage.PlusViralRequest;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * you can invite friends to a new or exists chatroom.
 * 새로 생성 또는 기존 채팅방에 친구 초대 하는 화면.
 */
public class ChatFriendsPickerFragmentActivity extends BaseFriendsPickerFragmentActivity {
    ChatRoom chatRoom;
    private String action;
    private long chatId;
    FriendChatTarget roomItem;
    private long[] userIds;
    private List selectedItems;
    private PickerMode mode;

	/**
	 * The mode defaults to CreateNewChatRoom, which stays in effect for unknown or missing intent
	 * types.
	 */
	public ChatFriendsPickerFragmentActivity() {
		super();
		selectedItems = new ArrayList();
		mode = PickerMode.CreateNewChatRoom;
	}

	@Override
    protected final void addPickerFragment() {
        // The action is read from the intent's type field, not its action.
        action = getIntent().getType();
        FriendManager friendManager = FriendManager.getInstance();
        // Friends are loaded before getFriend is used for members and user ids below.
        friendManager.ensureLoaded();
        // A chatId of 0 means no existing room was given.
        chatId = getIntent().getLongExtra("chatId", 0L);
        AppLogger.debug("%s, chatRoomId %s", new Object[]{action, chatId});
        // The do-while(false) block lets break jump past the rest of the branch straight to
        // building the fragment.
        do
            if ("ADD_FRIENDS".equals(action)) {
                if (chatId != 0L) {
                	chatRoom = ChatRoomManager.getInstance().getRoom(chatId);
                    if (chatRoom == null) {
                        Toast.makeText(self, R.string.message_for_not_exist_room, 0).show();
                        // finish does not stop this method: break still leads on to building and
                        // adding the fragment.
                        finish();
                        break;
                    }
                    // Only group rooms get InviteFriends. For a one-to-one room the picker creates
                    // a new room, and the members gathered below become its preselected entries.
                    if (chatRoom.isGroupChat())
                        mode = PickerMode.InviteFriends;
                    else
                        mode = PickerMode.CreateNewChatRoom;
                } else {
                    // Without a room, the user ids come from the intent, and the picked ids are
                    // later returned to the caller rather than sent.
                    userIds = getIntent().getLongArrayExtra("userIds");
                    mode = PickerMode.InviteFriendsInPreChatRoom;
                }
                if(chatRoom != null){
                    List members;
                    List roomMembers = new ArrayList();
                    // Members are gathered in the room's member order and then sorted by display
                    // name.
                    for (long memberId : chatRoom.getMembers().getOrderedIdArray()) {
                        roomMembers.add(chatRoom.getMembers().getChatInfo(memberId));
                    }
                    try {
                        members = new ArrayList(roomMembers);
                        Collections.copy(members, roomMembers);
                    } catch (IndexOutOfBoundsException e) {
                        AppLogger.error(e);
                        // A failed copy leaves selectedItems empty and goes on to fragment setup.
                        break;
                    } catch (UnsupportedOperationException e1){
                        AppLogger.error(e1);
                        break;
                    }
                    Collections.sort(members, new RoomTitleComparator(this));
                    for (FriendInfo friendInfo : (List<FriendInfo>) members) {
                        FriendChatTarget friendChatTarget = new FriendChatTarget(friendManager.getFriend(friendInfo.getId()), friendInfo);
                        // Members whose friend record is deactivated are left out. Members with no
                        // friend record are kept, since their FriendChatTarget also carries the
                        // room's FriendInfo.
                        if(friendChatTarget.getFriend() != null && friendChatTarget.getFriend().isDeactivated())
                            continue;
                        selectedItems.add(friendChatTarget);
                    }
                } else {
                    for (long userId : userIds) {
                        FriendChatTarget roomItem = new FriendChatTarget(friendManager.getFriend(userId));
                        // Only ids that resolve to a target are preselected.
                        if(roomItem.hasTarget()){
                            selectedItems.add(roomItem);
                        }
                    }
                }
            }
            else if ("CREATE_CHAT".equals(action))
                mode = PickerMode.CreateNewChatRoom;
            else if ("ConnectManager.ACTION_TYPE_SEND".equals(action))
                mode = PickerMode.CreateNewChatRoom;
            else if ("VIRAL".equals(action))
                mode = PickerMode.ViralMessage;
        while (false);
        AppLogger.debug("mode %s", new Object[]{mode});
        FriendPickerFragment friendPickerFragment = FriendPickerFragment.newInstance();
        setFragment(friendPickerFragment);
        // The preselected targets are shown under the section label for non-selectable persons.
        friendPickerFragment.setPreselected(selectedItems, getResources().getString(R.string.section_label_for_nonselectable_persons));
        friendPickerFragment.setSelectListener(new ChatFriendSelectListener(this));
        friendPickerFragment.setDeselectListener(new ChatFriendDeselectListener(this));
        getSupportFragmentManager().beginTransaction().add(R.id.add_friends_fragment, friendPickerFragment).commit();
        // Friend updates are delivered to ChatLoadHandler, which refreshes this fragment's list.
        registerHandler(FriendManager.FRIEND_UPDATED, new ChatLoadHandler(this, friendPickerFragment));
    }

    @Override
	protected final void onDonePressed() {
        int selectedItemsSize = getSelectedItems().size();
        AppLogger.debug((new StringBuilder("selectedItems size : ")).append(selectedItemsSize).toString());
        // Only viral sends to more than one friend ask first; ConfirmSendRunnable then calls
        // sendResult.
        if (mode == PickerMode.ViralMessage && selectedItemsSize > 1)
            toastUtils.confirmWithButtons(R.string.message_for_confirm_add_friends, new ConfirmSendRunnable(this), null, R.string.text_for_send, R.string.Cancel);
        else
            sendResult();
    }

    protected final void sendResult() {
        // Every branch casts the selected items to FriendChatTarget and copies their ids in
        // selection order.
        List selectedItems = getSelectedItems();
        int count = selectedItems.size();
        switch (mode) {
        case InviteFriends:
            InviteDoneRunnable doneRunnable = new InviteDoneRunnable(this);
            long[] invitedIds = new long[count];
            for (int i = 0; i < count; i++) {
                FriendChatTarget chatTarget = (FriendChatTarget) selectedItems.get(i);
                invitedIds[i] = chatTarget.getId();
            }

            try {
                AppLogger.debug("addChatMembers ");
                // InviteDoneRunnable is handed to runOnChatRoom. An exception is only logged, and
                // the picker stays open.
                ChatRoomController.runOnChatRoom(doneRunnable, chatId, invitedIds);
            } catch (Exception e) {
                AppLogger.error(e);
            }
            return;

        case CreateNewChatRoom:
            List extraItems = getExtraItems();
            // Example: 2 preselected members and 3 new picks give 5 ids, with the members at
            // indices 0 and 1 and the picks at 2 to 4.
            int maxSize = extraItems.size() + count;
            long newRoomUserIds[] = new long[maxSize];
            for (int i = 0; i < extraItems.size(); i++) {
                FriendChatTarget chatTarget = (FriendChatTarget) extraItems.get(i);
                newRoomUserIds[i] = chatTarget.getId();
            }

            for (int i = 0; i < count; i++) {
                FriendChatTarget chatTarget = (FriendChatTarget) selectedItems.get(i);
                newRoomUserIds[extraItems.size() + i] = chatTarget.getId();
            }

            Intent resultIntent = new Intent();
            resultIntent.putExtra("isNewChatRoom", true);
            // -1 is Activity.RESULT_OK. The result is set before the chat starts, and it stays set
            // if starting the chat fails and the picker remains open.
            setResult(-1, resultIntent);
            try {
                startActivity(IntentUtils.userChatIntent(self, newRoomUserIds));
                finish();
            } catch (Exception e) {
                AppLogger.error(e);
                ToastUtils.showError();
            }
            return;

        case InviteFriendsInPreChatRoom:
            Intent inviteIntent = new Intent();
            long userIds[] = new long[count];
            for (int i = 0; i < count; i++) {
                FriendChatTarget chatTarget = (FriendChatTarget) selectedItems.get(i);
                userIds[i] = chatTarget.getId();
            }

            // The caller gets the picked ids under addedIds; nothing is sent from here.
            inviteIntent.putExtra("addedIds", userIds);
            setResult(-1, inviteIntent);
            finish();
            return;

        case ViralMessage:
            // A missing extra leaves plusId as 0, and chatId is 0 when no room was given.
            long plusId = getIntent().getLongExtra("plusId", 0L);
            long shareUserIds[] = new long[count];
            for (int i = 0; i < count; i++) {
                FriendChatTarget chatTarget = (FriendChatTarget) selectedItems.get(i);
                shareUserIds[i] = chatTarget.getId();
            }

            // ChatRoomCreateCallback handles the server's answer and finishes this activity on
            // success.
            ChatRoomCreateCallback createCallback = new ChatRoomCreateCallback(this);
            (new PlusViralRequest(createCallback, chatId, plusId, shareUserIds)).send();
            return;
        }
    }
}
