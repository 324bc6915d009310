/*
 * Base for voice-message rows in a chat list. updateData reads the file name from the log's JSON
 * attachment and resolves a local file. getPlaybackState combines the item's own playing flag,
 * that file's presence and the process-wide VoicePlayer into one of five states, which subclasses
 * render in updateView. startPlaying hands the file to ChatRequestSender with a MediaLoadHandler
 * and starts the icon animation, while playAudio registers the three handlers below on the shared
 * player and plays the file. Because the player is a singleton, the progress and state handlers
 * compare the player's position with chatLogId so only the item being played reacts.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AudioChatItem extends ChatListViewItem {
	protected String fileName;
	protected boolean playing = false;
	/**
	 * Shared singleton; setPosition(chatLogId) marks which item owns the current playback.
	 */
	protected VoicePlayer audioPlayer = null;
	protected File audioFile = null;
	protected boolean fileExists = false;
	/**
	 * Assigned outside this class; findChatMember, startPlaying and the handlers dereference it,
	 * so it must be set before they run.
	 */
	protected MediaViewHolder2 viewHolder = null;

	protected AudioChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
		audioPlayer = VoicePlayer.getInstance();
	} 
	
	/**
	 * Re-syncs the row after binding: redraws it and, if this item is the one playing (state 3),
	 * shows the remaining time and points the player's handlers back at this item, replacing
	 * whatever handlers another item set last.
	 */
	public final void findChatMember() {
		viewHolder.duration = chatLogId;

		updateView();

		if (getPlaybackState() == 3) {
			viewHolder.timeText.setText(formatTime(audioPlayer.getRemainingSeconds())); // 남은 초를 표시

			audioPlayer.setProgressHandler(progressHandler);
			audioPlayer.setDurationHandler(stateHandler);
			audioPlayer.setStopHandler(completionHandler);
		}
	}

	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return new PlayButtonClickListener(this);
    }
	
	/**
	 * 서버에서 플레이할 음성 파일을 내려받아서 로컬에 저장 후, 음성 채팅 메세지를 플레이한다.
	 */
	protected final void startPlaying() {
		// The play icon's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) viewHolder.playIcon.getDrawable();
		MediaLoadHandler loadHandler = new MediaLoadHandler(this, animation);
		ChatRequestSender.getInstance().uploadFile(loadHandler, fileName, audioFile);
		// Set after the request is issued so getPlaybackState reports 1 (preparing) in the redraw
		// below.
		playing = true;
		updateView();
		
		final Handler mainHandler = GlobalApplication.getInstance().getMainHandler();
		// Posted to the main thread's handler rather than started directly, so the animation
		// starts from the UI thread's queue after this call returns.
		mainHandler.post(new AnimationStarter(this, animation));
	}
	
	protected final void playAudio() {
		// Playback only proceeds when ActivityHelper allows it for this room; otherwise nothing
		// changes.
		if (ActivityHelper.canPlayInRoom(chatRoomId)) {
			audioPlayer.setProgressHandler(progressHandler);
			audioPlayer.setDurationHandler(stateHandler);
			audioPlayer.setStopHandler(completionHandler);
			// Handlers and position are set before play so the first progress, state and stop
			// messages reach this item.
			audioPlayer.setPosition(chatLogId);
		
			try {
				audioPlayer.play(audioFile.getAbsolutePath());
			} catch (Exception e) {
				AppLogger.error(e);
				// Any failure from play is logged and reported with a toast instead of
				// propagating.
				ToastUtils.showErrorMessage(R.string.error_message_for_audio_play_record);
			}
		}
	}
	
	protected abstract void updateView();

	/**
	 * 120 초를 2:00 의 포맷으로 보여준다.
	 * @param totalSeconds
	 * @return time string
	 */
	public static String formatTime(int totalSeconds) {
		// Example: 125 gives minutes 2 and seconds 5, printed as "2:05"; minutes are not padded,
		// so 600 gives "10:00".
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return String.format("%01d", minutes) + ":" + String.format("%02d", seconds);
	}
	
	/**
	 * 0: 파일 없음, 1: 준비 중, 2: 정지, 3: 이 메세지 재생 중, 4: 다른 메세지 재생 중
	 */
	protected final int getPlaybackState() {
		int playbackState;

		// Order matters: the preparing flag wins over every other check, so state 1 is reported
		// even before the file exists.
		if (playing) {
			playbackState = 1;
		} else if (!fileExists) {
			playbackState = 0;
		} else if (audioPlayer.isPlaying()) {
			// The player is busy; comparing its position with this log id tells state 3 (this
			// message) from state 4 (another message).
			if (chatLogId == audioPlayer.getPosition()) {
				playbackState = 3;
			} else {
				playbackState = 4;
			}
		} else {
			playbackState = 2;
		}

		return playbackState;
	}

	@Override
	protected final void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			if (attachment != null) {
				JSONObject json = new JSONObject(attachment);
				// getString throws if the key is absent, so fileName then keeps its previous
				// value.
				this.fileName = json.getString(SecureStrings.KEY_FILE_NAME);
			}
		} catch (JSONException e) {
			AppLogger.error(e);
		}
		
		this.chatLogId = chatLog.getId();
		// The file is looked up by file name and by the member id as a string.
		audioFile = ResourceRepository.getInstance().getFile(fileName, String.valueOf(chatMember.getId()));
		// A null result and a missing file both give false, so getPlaybackState reports 0.
		fileExists = audioFile != null && audioFile.exists();
	}
	
	/**
	 * Handlers are created in field initializers, so the constructing thread's Looper receives
	 * their messages.
	 */
	protected Handler progressHandler = new ProgressHandler(this);
	
	protected Handler stateHandler = new StateChangeHandler(this);

	protected Handler completionHandler = new RefreshHandler(this);
}
