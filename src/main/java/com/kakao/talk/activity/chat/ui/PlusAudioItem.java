/*
 * Chat list row for a channel voice message. updateData parses the attachment JSON into a
 * thumbnail, caption, audio URL and duration, and createView binds these to a new or recycled row;
 * a tap runs AudioPlayRunnable. The row's look follows the state that findChatMember derives from
 * the downloading flag, the downloaded flag and the player's position, and updateControls applies
 * that state. Downloads go through AudioDownloadCallback, and playback reports back through three
 * handlers that playAudio registers on the player. updateControls needs viewHolder, so createView
 * must run before any download or playback callback reaches this item.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.RunnableClickListener;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 채널 음성
 *  
 */
public final class PlusAudioItem extends ChatListViewItem {
	/**
	 * Only set for non-text attachments, so it stays null for a Text message; audioDownloaded then
	 * also stays false, so findChatMember never reads it.
	 */
	protected VoicePlayer audioPlayer = null;
	/**
	 * True from startDownload until the download callback finishes; while it is set,
	 * findChatMember reports downloading whatever else holds.
	 */
	protected boolean downloading = false;
	
	private ChatType messageType;
	private String imageUrl;
	private int thumbnailWidth;
	private int thumbnailHeight;
	
	private String textMessage;
	String audioUrl;
	File audioFile;
	/**
	 * Set from whether the cached file exists when the data is parsed, and set to true when a
	 * download succeeds.
	 */
	boolean audioDownloaded;
	/**
	 * Length in seconds from the attachment, or -1 when absent, which formatTime turns into null.
	 */
	private int durationSeconds;
	
	/**
	 * playAudio registers these three on the player as its progress, duration and stop handlers.
	 */
	protected Handler timeHandler;
	protected Handler stateHandler;
	protected Handler refreshHandler;
	
	AudioViewHolder viewHolder;
	
	public PlusAudioItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);

		// The no-argument Handler constructor binds to the current thread's Looper, so the item
		// must be built on a thread that has one, and messages are handled on that thread.
		timeHandler = new AudioTimeHandler(this);
		stateHandler = new AudioStateHandler(this);
		refreshHandler = new AudioRefreshHandler(this);
	}
	
	@Override
	protected void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			// With no attachment nothing is parsed and every field keeps its default.
			if (null != attachment) {
				JSONObject json = new JSONObject(attachment);
				messageType = ChatType.fromValue(json.getInt(SecureStrings.TYPE));

				// A plain text message only takes the chat log's message, and the audio fields
				// stay unset.
				if (messageType == ChatType.Text)
					textMessage = chatLog.getMessage();
				else {
					imageUrl = json.getString(SecureStrings.IMAGE_URL);
					thumbnailWidth = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_width);
					thumbnailHeight = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_height);
					textMessage = json.getString(SecureStrings.MESSAGE);
					JSONObject androidJson = json.getJSONObject(SecureStrings.CONTENT);
					audioPlayer = VoicePlayer.getInstance();
					
					// 음성파일 url
					audioUrl = androidJson.getString(SecureStrings.URL);
					// The local file is keyed by the audio URL and the chat room id.
					audioFile = ResourceRepository.getInstance().getFile(audioUrl, String.valueOf(chatRoomId));
					audioDownloaded = audioFile.exists();

					durationSeconds = androidJson.has(SecureStrings.DURATION) ? androidJson.getInt(SecureStrings.DURATION) : -1;
					cid = json.has(SecureStrings.CID) ? json.getString(SecureStrings.CID) : null;
				}
			}
		} catch (JSONException e) {
			// A malformed attachment stops parsing at the failing key; fields parsed before it
			// keep their values.
			AppLogger.error(e);
		}
	}

	@Override
	public View createView(Activity activity, View convertView) {
		// A recycled view is only reused when it carries a tag.
		if (null == convertView || null == convertView.getTag()) {
			// no cached view. create & update everything
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_plus_friend_audio, null);
			
			AudioViewHolder audioViewHolder = new AudioViewHolder();
			audioViewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
			audioViewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
			audioViewHolder.bubble = (ViewGroup) convertView.findViewById(R.id.bubble);
			audioViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			audioViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			
			audioViewHolder.imageBottomInfo = convertView.findViewById(R.id.image_bottom_info);
			audioViewHolder.imageBottomInfoIcon = (ImageView) convertView.findViewById(R.id.image_bottom_info_icon);
			audioViewHolder.imageBottomInfoText = (TextView) convertView.findViewById(R.id.image_bottom_info_text);

			audioViewHolder.audioInfo = convertView.findViewById(R.id.audio_info);
			audioViewHolder.audioTime = (TextView) convertView.findViewById(R.id.audio_time);
			audioViewHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
			audioViewHolder.loading = (ImageView) convertView.findViewById(R.id.loading);

			audioViewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
			audioViewHolder.timeView = (TextView) convertView.findViewById(R.id.time);

			// set themes
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_PLUS_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

			// viewHolder is kept on the item because the handlers and callbacks update these views
			// later.
			viewHolder = audioViewHolder;
			convertView.setTag(viewHolder);
		} else {
			// The cast assumes any tagged view passed in was built by this method.
			viewHolder = (AudioViewHolder) convertView.getTag();
		}

		// audio icon
		viewHolder.imageBottomInfoIcon.setImageResource(R.drawable.ico_chat_reco);
		
		// 음성 길이 표시
		viewHolder.imageBottomInfoText.setText(formatTime(durationSeconds));
		
		// 음성메시지 썸네일 표시
		loadImagesInternal(viewHolder.image, viewHolder.loading, imageUrl, thumbnailWidth, thumbnailHeight);
		
		// 음성 메시지 캡션 표시
		viewHolder.messageText.setText(textMessage);
		// The row view is stored on the bubble before the bubble is passed to setListeners.
		viewHolder.bubble.setTag(convertView);
		setListeners(activity, viewHolder.bubble);
		// Runs last so that a reused row shows this item's current state rather than the state of
		// the item it showed before.
		updateControls();
		return convertView;
		
	}

	/**
	 * 현재 로드된 ChatLog 를 바탕으로 controls 의 상태를 업데이트 함
	 */
	protected void updateControls() {
		// Every AudioStatus value has a case: idle states show the duration area, playing shows
		// the running time, and downloading shows the indicator in place of the time.
		switch (findChatMember()) {
			case AUDIO_STATUS_BEFORE_DOWNLOAD:
			case AUDIO_STATUS_READY_PLAY:
			case AUDIO_STATUS_OTHER_PLAYING:
				viewHolder.imageBottomInfo.setVisibility(View.VISIBLE);
				viewHolder.audioInfo.setVisibility(View.INVISIBLE);
				break;
			case AUDIO_STATUS_PLAYING:
				viewHolder.imageBottomInfo.setVisibility(View.INVISIBLE);
				viewHolder.audioInfo.setVisibility(View.VISIBLE);
				viewHolder.audioTime.setVisibility(View.VISIBLE);
				viewHolder.indicator.setVisibility(View.INVISIBLE);
				break;
			case AUDIO_STATUS_DOWNLOADING:
				viewHolder.imageBottomInfo.setVisibility(View.INVISIBLE);
				viewHolder.audioInfo.setVisibility(View.VISIBLE);
				viewHolder.audioTime.setVisibility(View.INVISIBLE);
				viewHolder.indicator.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 상태를 파악
	 * @return 상태
	 */
	protected AudioStatus findChatMember() {
		// Downloading is checked first and wins over every other state.
		if (downloading)
			return AudioStatus.AUDIO_STATUS_DOWNLOADING;
		
		if (audioDownloaded) {
			boolean audioPlaying = audioPlayer.isPlaying();
			if (audioPlaying) {
				// The player holds one chat log position at a time, and that position tells
				// whether the playing log is this item's.
				if (chatLogId == audioPlayer.getPosition())
					return AudioStatus.AUDIO_STATUS_PLAYING;
				else
					return AudioStatus.AUDIO_STATUS_OTHER_PLAYING;
			} else
				return AudioStatus.AUDIO_STATUS_READY_PLAY;
		} else
			return AudioStatus.AUDIO_STATUS_BEFORE_DOWNLOAD;
	}
	
	/**
	 * 음성 파일 다운로드 시작
	 */
	protected void startDownload() {
		// The cast requires the indicator image's drawable to be an AnimationDrawable.
		AnimationDrawable indicator = (AnimationDrawable) viewHolder.indicator.getDrawable();
		final AudioDownloadCallback callback = new AudioDownloadCallback(this, indicator);
		
		ChatRequestSender.getInstance().downloadFile(callback, audioUrl, audioFile);
		// The flag is set before updateControls so the row switches to the downloading look with
		// the indicator visible.
		downloading = true;
		updateControls();
		
		// 다운로드 표시 애니메이션은 메인 핸들러에 post 하여 시작
		GlobalApplication.getInstance().getMainHandler().post(new AnimationStartRunnable(this, indicator));
	}
	
	/**
	 * 음성을 재생한다.
	 */
	protected void playAudio() {
		// Playback only starts while this item's chat room is the current one; otherwise the call
		// does nothing.
		if (ActivityHelper.isCurrentChatRoom(chatRoomId)) {
			audioPlayer.setProgressHandler(timeHandler);
			audioPlayer.setDurationHandler(stateHandler);
			audioPlayer.setStopHandler(refreshHandler);
			// Handlers and position are set before play so the position checks in AudioTimeHandler
			// and AudioStateHandler match this item from the first message.
			audioPlayer.setPosition(chatLogId);
			try {
				audioPlayer.stop();
				audioPlayer.play(audioFile.getAbsolutePath());
			} catch (Exception e) {
				AppLogger.error(e);
				ToastUtils.showError(R.string.error_message_for_audio_play_record);
			}
		}
	}
	
	/**
	 * 시간 형태를 변경함
	 * @param second 변경할 시간
	 * @return 변환된 시간 형태 string
	 */
	static String formatTime(int second) {
		// A negative value, such as the -1 used for an unknown duration, returns null.
		if (second < 0)
			return null;
		
		// Example: 125 seconds gives 2 and 5, shown as 02:05. Minutes are not wrapped into hours,
		// so 3600 gives 60:00.
		int m = second / 60;
		int s = second % 60;
		
		return (String.format("%02d:%02d", m, s));
	}
	
	@Override
	protected View.OnClickListener createClickHandler(Activity activity) {
		// Each call builds a fresh AudioPlayRunnable bound to this item.
		return new RunnableClickListener(this, new AudioPlayRunnable(this));
	}

	@Override
	public int getViewType() {
		return 18;
	}

	@Override
	protected ViewType getItemType() {
		return ViewType.Other;
	}
}
