/*
 * A RelativeLayout that inflates the chat input row (text box, preview image and close button) and
 * acts as the text box's own TextWatcher. After each edit it restyles the send button held by the
 * ChatRoomFragment set through setInputHolder, according to whether there is text or an emoticon.
 * While LocoClient is logged in, it posts LocoClient a job at most once every 8 seconds. It also
 * trims text past 1000 characters while the preview image is visible. setEmoticon and
 * clearEmoticon switch the text box between 2 and 4 lines.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomFragment;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import java.lang.ref.WeakReference;

public class MessageEditText extends RelativeLayout implements TextWatcher {
	private EditText inputBox;
	private ImageView selectedImage;
	private ImageButton closeButton;

	/** EditText를 감싸고 있는 Layout의 LayoutInflater */
	private LayoutInflater inflater;
	ChatRoomActivity activity;
	private ChatRoomFragment inputHolder;
	private Button sendButton;
	EmoticonItemResource emoticon;
	/** 최근에 LocoClient에 메시지 작성 중을 보낸 시간 */
	private long lastNotifyTime;

	public MessageEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MessageEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/** layout xml을 읽어와서 UI 오브젝트를 초기화한다 */
	private void initViews() {
		// The context has to be a ChatRoomActivity, because the inflater and later the text
		// colours are read from activity.
		if (getContext() instanceof ChatRoomActivity) {
			activity = (ChatRoomActivity) getContext();
		}
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the returned view is this layout, so the lookups below search
		// the children just added.
		View view = inflater.inflate(R.layout.message_edit_text, this, true);

		RelativeLayout inputRoot = (RelativeLayout) view.findViewById(R.id.input_root);
		inputRoot.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
				ThemeResource.CHATROOM_INPUT_MESSAGE_BG));

		// input box
		inputBox = (EditText) view.findViewById(R.id.input_box);
		// Every edit therefore runs afterTextChanged, which drives the send button, the notify job
		// and the length limit.
		inputBox.addTextChangedListener(this);

		// 선택된 이미지 또는 이모티콘이 있을 때 프리뷰, default는 숨겨짐.
		selectedImage = (ImageView) view.findViewById(R.id.gdv_selected);
		selectedImage.setVisibility(View.GONE);

		// 좌측 상단에 취소하는 엑스 버튼
		closeButton = (ImageButton) view.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new MessageEditTextClickListener(this));
	}

	public final void setInputHolder(final ChatRoomFragment context) {
		inputHolder = context;
	}

	public final void resetLayout() {
		selectedImage.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);

		// Four lines is the usual height. setEmoticon lowers it to 2 and clearEmoticon raises it
		// back.
		inputBox.setMaxLines(4);
	}

	public final EditText getInputBox() {
		return inputBox;
	}

	public final ImageView getSelectedImage() {
		return selectedImage;
	}

	public final void showZoomEmoticon() {
		WeakReference<Bitmap> badged = new WeakReference<Bitmap>(BitmapUtils.drawWithBadge(
				getContext(), selectedImage, R.drawable.icon_zoom_emo));
		selectedImage.setImageBitmap(badged.get());
		// The existing text is checked again, so it is cut to 1000 characters if the preview is
		// visible.
		limitTextLength(inputBox.getEditableText());
	}

	public final ImageButton getCloseButton() {
		return closeButton;
	}

	public final void clearEmoticon() {
		emoticon = null;
		// Unlike setEmoticon, this leaves the send button as it is until updateSendButton runs.
		inputBox.setMaxLines(4);
	}

	public final EmoticonItemResource getEmoticon() {
		return emoticon;
	}

	// 이모티콘 세팅과 전송버튼 업데이트
	public final void setEmoticon(final EmoticonItemResource emoticon) {
		this.emoticon = emoticon;
		if (this.emoticon != null) {
			// A null emoticon keeps the current line limit; only clearEmoticon restores 4.
			inputBox.setMaxLines(2);
		}
		updateSendButton();
	}

	// 전송 버튼 업데이트
	public final void updateSendButton() {
		// Before setInputHolder has been called, this does nothing.
		if (inputHolder != null) {
			ThemeManager themeManager = ThemeManager.getInstance();
			// The button is fetched again on each call, so the field always follows what the
			// holder returns now.
			sendButton = inputHolder.getSendButton();
			if (StringUtils.isEmpty(inputBox.getText()) && emoticon == null) {
				// 텍스트와 이모티콘이 없을 때
				if (AppPreferences.getInstance().isWalkieTalkieEnabled()) {
					// DW 일 때
					sendButton.setBackgroundDrawable(themeManager
							.getDrawable(ThemeResource.CHATROOM_WALKIETALKIE_BUTTON_BG));
					sendButton.setText("");
				} else {
					// DW 아닐 때
					sendButton.setBackgroundDrawable(themeManager
							.getDrawable(ThemeResource.CHATROOM_BUTTON_BG));
					sendButton.setTextColor(activity.getResources().getColor(R.color.light_gray));
					sendButton.setText(getResources().getString(R.string.text_for_sending_message));
					// With no text and no emoticon, the button shows a gray label and is disabled
					// and unselected.
					sendButton.setEnabled(false);
					sendButton.setSelected(false);
				}
			} else {
				// 텍스트나 이모티콘이 있을 때
				sendButton.setBackgroundDrawable(themeManager
						.getDrawable(ThemeResource.CHATROOM_BUTTON_BG));
				// An emoticon with no text also lands here, so the button is enabled and selected
				// with a black label.
				sendButton.setTextColor(activity.getResources().getColor(android.R.color.black));
				sendButton.setText(getResources().getString(R.string.text_for_sending_message));
				sendButton.setEnabled(true);
				sendButton.setSelected(true);
			}
		}
	}

	/**
	 * 프리뷰가 보이는 동안 메시지 길이를 1000자로 제한한다.
	 */
	private void limitTextLength(final Editable s) {
		// The limit applies only while the preview is visible. For example, 1,200 characters show
		// a toast and lose characters 1000 to 1199.
		if (s != null && s.length() > 1000 && selectedImage.getVisibility() == View.VISIBLE) {
			// 이모티콘과 같이 보낼 때 1000자를 넘는 부분을 삭제
			ToastUtils.show(R.string.message_for_limit_over_text, Toast.LENGTH_SHORT);
			s.delete(1000, s.length());
		}
	}

	/**
	 * Both callbacks are required by TextWatcher; all the work happens in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		updateSendButton();

		if (LocoClient.getInstance().isLoggedIn()) {
			long currentTime = System.currentTimeMillis();
			// Raising the mark to the connection time makes the 8-second wait also count from the
			// latest connection. For example, with a connection at 100,000 ms, an edit at 105,000
			// posts nothing, while one at 108,000 posts and moves the mark to 108,000.
			lastNotifyTime = Math.max(lastNotifyTime, LocoClient.getInstance().getConnectionTime());

			if (currentTime >= lastNotifyTime + 8 * DateUtils.SECOND_IN_MILLIS) {
				LocoClient.getInstance().postJob("onChanged MessageEditText");
				lastNotifyTime = currentTime;
			}
		}
		// This runs last, so the button and the notification saw the untrimmed text. The delete
		// inside it edits the text again and re-enters afterTextChanged, now with 1000 characters.
		limitTextLength(s);
	}
}
