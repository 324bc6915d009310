package com.kakao.talk.chatlist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.chat.ui.StringCallback;
import com.kakao.talk.chatroom.ChatMessageMenu;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.FontManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TimeFormatUtils;

import org.json.JSONObject;

/**
 * One row of the chat room's message list. The adapter calls bind(): the row's data is read
 * (updateData), its view made or reused (createView), then the parts every row shares are filled:
 * the sender's picture and name on other members' rows, the time and the unread count.
 */
public abstract class ChatListViewItem {
    public ChatLog chatLog;
    public ChatSendingLog feedItem;
    public long chatLogId;
    public long chatRoomId;
    /** The room the row belongs to. */
    public ChatRoom chatMember;
    public Activity activity;
    public String cid;

    /** Contact rows: the shared contact's name, its resource id and the callback a tap runs. */
    public String contactName;
    public String contactId;
    public StringCallback longClickListener;

    /**
     * Neither argument may be null, since both ids are read here.
     */
    public ChatListViewItem(ChatRoom chatRoom, ChatLog chatLog) {
        this.chatMember = chatRoom;
        this.chatLog = chatLog;
        this.chatRoomId = chatRoom.getId();
        this.chatLogId = chatLog.getId();
    }

    /**
     * Rows still being sent have no ChatLog. chatLogId stays 0, and bindCommon and the long-press
     * menu do nothing for them.
     */
    public ChatListViewItem(ChatRoom chatRoom, ChatSendingLog chatSendingLog) {
        this.chatMember = chatRoom;
        this.feedItem = chatSendingLog;
        this.chatRoomId = chatRoom.getId();
    }

    public abstract View createView(Activity activity, View convertView);

    /** Recycling id of the row's layout, 0 to ChatListAdapter.VIEW_TYPE_COUNT - 1. */
    public abstract int getViewType();

    protected abstract ViewType getItemType();

    /**
     * Reads the row's data from its log. This default serves the contact rows: the attachment's
     * "name" and the media path the contact card is stored under.
     */
    protected void updateData() {
        if (chatLog != null) {
            // contactId is set even when the attachment is blank.
            contactId = chatLog.getMediaUrl();
            try {
                if (!StringUtils.isBlank(chatLog.getAttachment())) {
                    // contactName changes only on a successful parse. A missing "name" gives null,
                    // and a blank or broken attachment keeps the earlier value.
                    contactName = new JSONObject(chatLog.getAttachment()).optString("name", null);
                }
            } catch (Exception e) {
                // A malformed attachment is logged, and the row still draws.
                AppLogger.error(e);
            }
        }
    }

    protected View.OnClickListener createClickHandler(Activity activity) {
        // No tap action by default. setListeners then clears any listener a reused view still has.
        return null;
    }

    /** Long press opens the message menu (copy, delete, forward, share, notice). */
    protected View.OnLongClickListener createLongClickListener(Activity activity) {
        return new MenuLongClickListener(this, activity);
    }

    /**
     * Called by the adapter for each shown row.
     */
    public final View bind(Activity activity, View convertView) {
        // The activity is set before updateData and createView so both can use it. Data is read
        // before the view so the view shows fresh values.
        this.activity = activity;
        updateData();
        View view = createView(activity, convertView);
        // Shared parts are filled only when the view's tag is a ViewHolder. A null view or another
        // tag skips them.
        if (view != null && view.getTag() instanceof ViewHolder) {
            bindCommon((ViewHolder) view.getTag());
        }
        return view;
    }

    private void bindCommon(ViewHolder holder) {
        if (chatLog == null) {
            return;
        }
        // Only other members' rows get the sender's picture and name. An unknown sender gets the
        // default picture and an empty name.
        if (getItemType() == ViewType.Other) {
            FriendInfo sender = chatMember.getMember(chatLog.getUserId());
            if (holder.profileImage != null) {
                ProfileImageUtils.loadDefaultProfileImage(holder.profileImage, sender == null ? null : sender.getProfileImageUrl());
            }
            if (holder.nameView != null) {
                holder.nameView.setText(sender == null ? "" : sender.getDisplayName());
            }
        }
        if (holder.timeView != null) {
            holder.timeView.setText(TimeFormatUtils.formatTimestamp(chatLog.getCreatedAt()));
        }
        // Feed rows never show an unread count. A count of 0 or below hides the view with GONE, so
        // it takes no space.
        if (holder.unreadView != null && getItemType() != ViewType.Feed) {
            int unread = chatMember.getWatermarks().getUnreadCount(chatMember, chatLog.getId());
            if (unread > 0) {
                holder.unreadView.setText(String.valueOf(unread));
                holder.unreadView.setVisibility(View.VISIBLE);
            } else {
                holder.unreadView.setVisibility(View.GONE);
            }
        }
    }

    public final ChatLog getChatLog() {
        return chatLog;
    }

    /** Contact rows: what a tap on the card runs with the contact id. */
    public final void setCallback(StringCallback callback) {
        // The field named longClickListener holds this tap callback.
        this.longClickListener = callback;
    }

    protected final void registerForLongClick(Activity activity, View view) {
        view.setOnLongClickListener(createLongClickListener(activity));
    }

    protected final void setListeners(Activity activity, View view) {
        view.setOnClickListener(createClickHandler(activity));
        view.setOnLongClickListener(createLongClickListener(activity));
    }

    protected final void bindMessageText(TextView textView, String message, FriendType memberType) {
        setTextStyled(textView, message, memberType);
    }

    /** Text with its emoticons as images, in the room's font size and the sender's colour. */
    protected void setTextStyled(TextView textView, String message, FriendType memberType) {
        // A null message shows as empty text.
        textView.setText(message == null ? "" : EmoticonManager.getInstance().search(message));
        textView.setTextSize(FontManager.getFontSize());
        // A member type value above 0 uses the other-message colour; 0 or below uses the
        // own-message colour.
        if (memberType.getValue() > 0) {
            textView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
        } else {
            textView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
        }
    }

    protected final void decorateMessageView(TextView textView) {
        linkifyText(textView);
    }

    /** Web addresses, mail addresses and phone numbers in the text become links. */
    protected final void linkifyText(TextView textView) {
        // Call this after the text is set, since only the current text is linked.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    public final String getChatMemberName() {
        // Sending rows and unknown members give an empty name.
        FriendInfo sender = chatLog == null ? null : chatMember.getMember(chatLog.getUserId());
        return sender == null ? "" : sender.getDisplayName();
    }

    /**
     * Shows the loading view, then the image at the url in the given size, cached under the room;
     * the loading view is hidden when the image is there.
     */
    protected final void loadImagesInternal(ImageView imageView, ImageView loadingView, String url, int width, int height) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The room id is passed as the cache key, so images are cached per room.
        ImageLoader.getInstance().display(imageView, url, String.valueOf(chatRoomId), new LoadingHideHandler(loadingView), width, height, false, null);
    }

    static final class MenuLongClickListener implements View.OnLongClickListener {
        final ChatListViewItem item;
        final Activity activity;

        MenuLongClickListener(ChatListViewItem item, Activity activity) {
            this.item = item;
            this.activity = activity;
        }

        @Override
        public final boolean onLongClick(View view) {
            // Without a log there is no menu, and false leaves the press unconsumed.
            if (item.chatLog == null) {
                return false;
            }
            ChatMessageMenu.showChatMenu(activity, view, item.chatMember, item.chatLog);
            return true;
        }
    }

    /**
     * Made with the default constructor, so it runs on the looper of the thread that calls
     * loadImagesInternal.
     */
    static final class LoadingHideHandler extends Handler {
        final View loadingView;

        LoadingHideHandler(View loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public final void handleMessage(Message message) {
            // Any message hides the loading view; a null loading view is ignored.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
