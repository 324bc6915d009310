/*
 * A two-page picker: page 0 picks friends and page 1 picks a chat room, and the toggle buttons,
 * the ViewPager and the done button are kept in step so that only the current page's choice is
 * active. onCreate wires the toggles, the pager with its adapter and page-change listener, and the
 * cancel and done listeners. Both the page-change listener and onClick end in selectPage, and the
 * listener also calls updateDoneButton. The static helpers take the activity as an argument and
 * work on its package-private fields. Subclasses supply the four send hooks that deliver to
 * friends, a broadcast, an existing room or a new room.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.ChatRoomPickerFragment;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.sendmessage.MessageSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;

public abstract class BaseBroadcastFriendsPickerActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Package-private so BroadcastPageChangeListener can reach pager, pickerFragment and
     * chatRoomHolder directly.
     */
    ViewPager pager;
    private ToggleButton friendsToggle;
    private ToggleButton chatsToggle;
    private View buttonLayout;
    boolean reBroadcastConfirmed;
    /**
     * Neither fragment is assigned in this class; updateDoneButton treats a null one as nothing
     * selected.
     */
    FriendPickerFragment pickerFragment;
    ChatRoomPickerFragment chatRoomHolder;

    /**
     * Both listeners are built at construction and hold this activity; onCreate attaches them to
     * the cancel and done buttons.
     */
    private View.OnClickListener cancelListener = new BroadcastCancelListener(this);
    private View.OnClickListener doneListener = new SendClickListener(this);

    /** Stops the broadcast and asks whether to resend to the recipients that failed. */
    static void cancelBroadcast(BaseBroadcastFriendsPickerActivity activity, MessageSender sender,
            BroadcastProgressDialog progressDialog) {
        // Sending is cancelled and the dialog dismissed before the counts are read, so the counts
        // describe where the broadcast stopped. Example: 7 sent and 3 remaining format the message
        // with 10, 3, 3.
        sender.cancel();
        progressDialog.dismiss();
        int sentCount = sender.getSentIds().size();
        int failedCount = sender.getRemainingIds().size();
        String message = String.format(activity.getString(R.string.message_for_confirm_re_broadcast_message),
                sentCount + failedCount, failedCount, failedCount);
        // The same sender object goes to BroadcastSendRunnable, and RefreshRunnable is the other
        // choice.
        activity.toastUtils.confirm(message, new BroadcastSendRunnable(activity, sender),
                new RefreshRunnable(activity));
    }

    /**
     * Sets reBroadcastConfirmed and returns true in every case.
     */
    static boolean trimSelectedFriends(BaseBroadcastFriendsPickerActivity activity) {
        activity.reBroadcastConfirmed = true;
        return true;
    }

    /**
     * True when the selected friend count lies outside 2 to 10: 1 or 11 give true, while 2 and 10
     * give false.
     */
    static boolean isMaxLimitReached(BaseBroadcastFriendsPickerActivity activity) {
        return activity.pickerFragment.getSelectedFriends().size() < 2
                || activity.pickerFragment.getSelectedFriends().size() > 10;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The toggles are re-asserted here as well as by the page listener. A ToggleButton
            // flips itself on click, and the pager reports no page change when the tapped page is
            // already showing, so tapping the checked button would otherwise leave it unchecked.
            case R.id.btn_friends:
                pager.setCurrentItem(0);
                selectPage(0);
                break;
            case R.id.btn_chats:
                pager.setCurrentItem(1);
                selectPage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one toggle checked; positions other than 0 and 1 leave both as they are.
     */
    final void selectPage(int position) {
        switch (position) {
            case 0:
                friendsToggle.setChecked(true);
                chatsToggle.setChecked(false);
                break;
            case 1:
                friendsToggle.setChecked(false);
                chatsToggle.setChecked(true);
                break;
            default:
                break;
        }
    }

    final void updateDoneButton(int position) {
        Button doneButton = (Button)buttonLayout.findViewById(R.id.done);
        // A fragment that is still null counts as no selection.
        int numFriends = pickerFragment == null ? 0 : pickerFragment.getSelectedFriends().size();
        boolean chatRoomSelected = chatRoomHolder != null && chatRoomHolder.getSelectedRoom() != null;

        switch (position) {
            case 0:
                if (numFriends > 0) {
                    // With 3 friends selected, the label is OK followed by the members-count
                    // string formatted with 3.
                    doneButton.setText(getString(R.string.OK) + getString(R.string.title_for_members_count, numFriends));
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setText(getString(R.string.OK));
                    doneButton.setEnabled(false);
                }
                break;
            // The chat-room page never shows a count and only enables once a room is selected.
            // Positions other than 0 and 1 leave the button untouched.
            case 1:
                doneButton.setText(getString(R.string.OK));
                if (chatRoomSelected) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setEnabled(false);
                }
                break;
        }
    }

    protected final void exitPicker() {
        // Chat rooms are reloaded and the main tabs asked to reset before the activity closes.
        ChatRoomManager.getInstance().reload();
        MainTabActivity.requestTabReset();
        ActivityHelper.cleanUp((Context) self);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before selectPage and updateDoneButton run, since both
        // dereference them.
        setContentView(R.layout.choose_send_to);

        friendsToggle = (ToggleButton)findViewById(R.id.btn_friends);
        friendsToggle.setOnClickListener(this);

        chatsToggle = (ToggleButton)findViewById(R.id.btn_chats);
        chatsToggle.setOnClickListener(this);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new PickerPagerAdapter(this, getSupportFragmentManager()));
        pager.setOnPageChangeListener(new BroadcastPageChangeListener(this));
        
        buttonLayout = findViewById(R.id.buttons);

        Button cancelButton = (Button)findViewById(R.id.cancel);
        Button doneButton = (Button)findViewById(R.id.done);

        doneButton.setOnClickListener(doneListener);
        cancelButton.setOnClickListener(cancelListener);
        // Starts on the friends page, so the done button begins as plain OK and disabled unless
        // friends are already selected.
        selectPage(0);
        updateDoneButton(0);
    }

    /**
     * Implemented by subclasses. sendBroadcast's sender argument may be null, as
     * ConnectBroadcastFriendsPickerActivity.sendToFriends passes it.
     */
    protected abstract void sendToFriends(long[] userIds);

    protected abstract void sendBroadcast(long[] userIds, MessageSender messageSender);

    protected abstract void sendToChatRoom(ChatRoom chatRoom);

    protected abstract void sendToNewChatRoom(long[] userIds);
}
