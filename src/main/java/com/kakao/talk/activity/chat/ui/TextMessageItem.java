/*
 * Base for plain text rows. updateData swaps in a generic update notice when the log type is
 * UNDEFINED and otherwise uses the log's text. setTextStyled draws that text with emoticons
 * substituted, or, for a voice-talk log with a known state, as plain text after that state's icon.
 * It then applies the global font size and a theme color chosen by sender.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.VoiceTalkState;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.MvoipMessage;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.FontManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

public abstract class TextMessageItem extends ChatListViewItem {
	protected String message;
	
	public TextMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return null;
    }

	@Override
	protected final void updateData() {
		// UNDEFINED logs get the localized version-update string instead of their own text.
		if (chatLog.getType() == ChatType.UNDEFINED) {
			message = GlobalApplication.getInstance().getString(R.string.version_update_message);
		} else {
			message = chatLog.getTextMessage();
		}
	}
	
	@Override
	protected final void setTextStyled(TextView messageText, String message_str, FriendType memberType) {
		// Relies on chatLog being an MvoipMessage; for any other log class the cast throws
		// ClassCastException.
		MvoipMessage mvoipMessage = (MvoipMessage) chatLog;
		VoiceTalkState mvoipState = mvoipMessage.getMvoipType();
		
		
		// States are compared by name, so only an UNDEFINED state takes the emoticon path.
		if (VoiceTalkState.UNDEFINED.getName().equals(mvoipState.getName())) {
			messageText.setText(EmoticonManager.getInstance().search(message_str));
        } else {
    		// Cleared first so that append leaves only the message after the icon.
    		messageText.setText("");
    		Resources res = GlobalApplication.getInstance().getResources();
    		Drawable drawable = res.getDrawable(mvoipState.getIconRes());
    		// Bounds are set explicitly because setCompoundDrawables uses the drawable's bounds as
    		// given, unlike its intrinsic-bounds variant.
    		drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    		messageText.setCompoundDrawables(drawable, null, null, null);
    		messageText.append(message_str);
        }

		FontManager.getInstance();
    	messageText.setTextSize(FontManager.getFontSize());
    	
    	// Positive member type values get the other-party color; zero or negative values get the
    	// own-message color.
    	if (memberType.getValue() > 0) {
            messageText.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
        } else {
            messageText.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
        }
    }
}
