/*
 * Controls the chat header's small indicators: the loading image, the alarm and connection icons,
 * and a new-message banner inflated from a ViewStub on first use. LoadingMessageHandler and the
 * loading runnables work through this object's package-visible loadingIndicator, handler and
 * chatFragment fields. The shown flag records whether the banner is expanded, and the banner is
 * toggled by changing its height rather than by removing it. The constructor looks up views
 * through the fragment's activity, so that activity's layout must already be set. setClickListener
 * has to run before the first banner appears, because the listener is attached only when the
 * banner is inflated.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.chat.ChatRoomFragment;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.vox.config.VoxPreferences;

/**
 * 로딩, 알림, 보이스톡 아이콘
 */
public final class ChatHeaderIndicators {
    /**
     * Left package-visible so the handler and runnables can swap its image, visibility and click
     * listener.
     */
    ImageView loadingIndicator;
    MessageHandler messageHandler;
    private View alarmIcon;
    /**
     * True while the banner is expanded. It starts false, and it guards both the fade-in in
     * showNewMessageIndicator and the collapse in hideNewMessage.
     */
    private boolean shown;
    private ImageView locoIcon;
    private View newMessageView;
    private TextView newMessageText;
    private ImageView profileImage;
    private View.OnClickListener clickListener;
    /**
     * Bound to the looper of the thread that builds this object. Show, hide and warning runnables
     * for the loading image are all posted here.
     */
    Handler handler;
    ChatRoomFragment chatFragment;

    public ChatHeaderIndicators(ChatRoomFragment chatRoomFragment) {
        this.handler = new Handler();
        this.shown = false;
        // The handler only keeps a reference to this object, so it can be built before the views
        // below are looked up.
        this.messageHandler = new LoadingMessageHandler(this);
        this.chatFragment = chatRoomFragment;
        this.loadingIndicator = (ImageView) chatRoomFragment.getActivity().findViewById(R.id.loadingIndicator);
        this.alarmIcon = chatRoomFragment.getActivity().findViewById(R.id.global_header_status_alarm);
        this.locoIcon = (ImageView) chatRoomFragment.getActivity().findViewById(R.id.global_header_status_loco);
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final MessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    public final void hideLoadingIndicator() {
        this.loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Feed entries get the fixed "new message" string and no picture. Other types get the sender's
     * picture and styled message. Any exception while reading the sender or message is logged and
     * falls back to the fixed string with no picture, so the banner still shows.
     */
    public final void showNewMessage(ChatLog chatLog) {
        CharSequence charSequence;
        String profileImageUrl;
        try {
            if (chatLog.getType() == ChatType.Feed) {
                profileImageUrl = null;
                charSequence = this.chatFragment.getActivity().getString(R.string.message_for_notification_new_message_without_message);
            } else {
                profileImageUrl = chatLog.getSenderMember().getProfileImageUrl();
                charSequence = chatLog.getStyledMessage();
            }
            showNewMessageIndicator(profileImageUrl, charSequence);
        } catch (Exception e) {
            AppLogger.error(e);
            showNewMessageIndicator(null, this.chatFragment.getActivity().getString(R.string.message_for_notification_new_message_without_message));
        }
    }

    private void showNewMessageIndicator(String profileImageUrl, CharSequence str) {
        // A ViewStub can be inflated only once, so the inflated views are cached and reused on
        // every later call.
        if (this.newMessageView == null) {
            this.newMessageView = ((ViewStub) this.chatFragment.getActivity().findViewById(R.id.new_message_indicator)).inflate();
            // Only the listener set at first inflation reaches the banner; later setClickListener
            // calls do not change it.
            this.newMessageView.setOnClickListener(this.clickListener);
            this.profileImage = (ImageView) this.newMessageView.findViewById(R.id.profile);
            this.newMessageText = (TextView) this.newMessageView.findViewById(R.id.text_new_message_indicator);
        }
        // A null URL leaves the image view as it was, for example showing the previous sender's
        // picture.
        if (profileImageUrl != null) {
            ProfileImageUtils.loadProfileImage(this.profileImage, profileImageUrl);
        }
        this.newMessageText.setText(str);
        // Only the change from hidden to shown animates. While the banner is already shown, later
        // messages just replace the text and picture.
        if (!this.shown) {
            this.shown = true;
            ViewGroup.LayoutParams layoutParams = this.newMessageView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which undoes the zero height set by
            // hideNewMessage.
            layoutParams.height = -2;
            this.newMessageView.setLayoutParams(layoutParams);
            this.newMessageView.startAnimation(AnimationUtils.loadAnimation(this.chatFragment.getActivity(), R.anim.fade_in_short));
            this.newMessageView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideNewMessage() {
        // Collapses the banner to zero height and leaves its visibility VISIBLE. The next show
        // restores the height and fades it in again.
        if (this.shown) {
            this.shown = false;
            ViewGroup.LayoutParams layoutParams = this.newMessageView.getLayoutParams();
            layoutParams.height = 0;
            this.newMessageView.setLayoutParams(layoutParams);
        }
    }

    public final void updateAlarmIcon() {
        ChatRoom chatRoom = this.chatFragment.getChatRoomActivity().getChatRoom().getChatRoom();
        // Without a room, nothing happens. The alarm icon may be absent from the layout, but the
        // EVENT_CHANGED notification is still sent whenever a room exists.
        if (chatRoom != null) {
            if (this.alarmIcon != null) {
                this.alarmIcon.setVisibility(chatRoom.isMuted() ? View.GONE : View.VISIBLE);
            }
            NotificationCenter.getInstance().notify(ChatRoomManager.EVENT_CHANGED);
        }
    }

    public final void updateLocoIcon() {
        // The icon appears only while LocoClient reports a login. Either preference selects the
        // vox_on image; otherwise loco_on is used.
        if (LocoClient.getInstance().isLoggedIn()) {
            if (VoxPreferences.getInstance().isAutoGainEnabled() || AppPreferences.getInstance().isDv()) {
                this.locoIcon.setImageResource(R.drawable.vox_on);
            } else {
                this.locoIcon.setImageResource(R.drawable.loco_on);
            }
            this.locoIcon.setVisibility(View.VISIBLE);
            return;
        }
        this.locoIcon.setVisibility(View.GONE);
    }
}
