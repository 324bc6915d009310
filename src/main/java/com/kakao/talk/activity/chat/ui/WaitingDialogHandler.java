/*
 * Completes BaseChatItem.showWaitingDialog. On success it stores a string reply under the log's
 * media URL and room id and then opens the media. On failure it shows an error toast instead. Its
 * hideWaitingDialog override dismisses the progress toast.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.os.Message;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ToastUtils;

final class WaitingDialogHandler extends MessageHandler {
	final ToastUtils dialog;
	final Context context;
	final ChatLog chatLog;

	WaitingDialogHandler(ToastUtils toastUtils, Context context2, ChatLog chatLog2) {
		dialog = toastUtils;
		context = context2;
		chatLog = chatLog2;
	}

	@Override
	protected final void hideWaitingDialog(Message message) {
		// The base behavior runs first, then the progress shown by showWaitingDialog is dismissed.
		super.hideWaitingDialog(message);
		dialog.dismiss();
	}

	@Override
	public final boolean handleResponse(Message message) throws CacheException {
		// The answer is the media's text; it is kept where the log's cached file is looked up.
		if (message.obj instanceof String) {
			ResourceRepository.putString(chatLog.getMediaUrl(), String.valueOf(chatLog.getChatRoomId()), (String) message.obj);
		}
		// Media is opened even when the reply was not a string.
		ActivityHelper.openMedia(context, chatLog);
		return false;
	}

	@Override
	public final boolean handleError(Message message) {
		// HTTP 404 gets its own message; any other failure gets the generic load error.
		if (this.getHttpStatus() == 404) {
			ToastUtils.showMessage(R.string.error_message_for_media_404);
		} else {
			ToastUtils.showMessage(R.string.error_message_for_load_data_failure);
		}
		return false;
	}
}
