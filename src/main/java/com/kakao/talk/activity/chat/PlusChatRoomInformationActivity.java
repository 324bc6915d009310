/*
 * Shows the settings of a plus-friend chat room, using chatRoomModel from
 * ChatRoomInformationActivity. onCreate inflates the layout, applies the themed background and
 * fills in the room name and the push checkbox. It also hides the member row for open chats and
 * wires the leave and push listeners, plus a handler registered under the same name that
 * refreshNotification posts. onResume redraws the name and checkbox each time the screen returns.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;

public class PlusChatRoomInformationActivity extends ChatRoomInformationActivity {
    // Reports a change of the push alert setting
    static void refreshNotification() {
        NotificationCenter.getInstance().notify("multiChatRoomPushAlert");
    }

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.information_plus_friend_chat_room);
        findViewById(R.id.information_plus_friend_chat_roomLayout).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));

        // 채팅 방 초기 설정
        memberContainer = (LinearLayout)findViewById(R.id.activie_member);

        ((TextView)findViewById(R.id.plus_chat_room_name)).setText(chatRoomModel.getTitle());
        View aview = findViewById(R.id.chat_room_info_member);
        // Open chats hide the member row; for other rooms it stays as the layout defines it.
        if (chatRoomModel.isOpenChat()) {
            aview.setVisibility(View.GONE);
        }

        findViewById(R.id.all_delete_chat_message).setOnClickListener(new PlusChatLeaveClickListener(this));

        View view = findViewById(R.id.plus_chat_room_push);
        // The same checkbox is given to both the row's click listener and the notification handler
        // below.
        CheckBox pushCheckBox = (CheckBox)findViewById(R.id.check_plus_friend_chat_room_push);
        pushCheckBox.setChecked(chatRoomModel.isAlarmOn());
        view.setOnClickListener(new PlusChatNotificationListener(this, pushCheckBox));
        // a plus room's alarm changes on this device only, then the switch is told
        registerHandler("multiChatRoomPushAlert", new MultiChatNotificationHandler(this, pushCheckBox));

        // Runs last, after memberContainer has been looked up above.
        showActiveMembers();
    }

    @Override protected void onResume() {
        super.onResume();
        refreshInfo();
    }

    /** Redraws the name and the push checkbox from the room as it is now. */
    private void refreshInfo() {
        ((TextView)findViewById(R.id.plus_chat_room_name)).setText(chatRoomModel.getTitle());
        ((CheckBox)findViewById(R.id.check_plus_friend_chat_room_push)).setChecked(chatRoomModel.isAlarmOn());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base class sees every result first; here a non-OK code is only logged.
        if (resultCode != RESULT_OK) {
            AppLogger.info("result code : %d", resultCode);
        }
    }

    @Override
    public final String getPageId() {
        return "C013";
    }
}
