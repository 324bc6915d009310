package com.kakao.talk.activity.shop.digitalitem;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.GifDecodedView;

/**
 * 다운로드 완료 화면: 받은 이모티콘을 보여주고, 확인을 누르면 구매 알림을 보낸다.
 */
public class ItemStoreEndDownloadActivity extends ItemStoreBaseActivity {
	private GifDecodedView gifView;
	private TextView titleText;
	private Button confirmButton;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.item_store_end_download_layout);

		gifView = (GifDecodedView) findViewById(R.id.gdv_selected_emoticon);
		gifView.markPendingStart();
		titleText = (TextView) findViewById(R.id.txt_item_title);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		registerHandler(REQUEST_LOAD_ITEM, new ItemStoreEndDownloadHandler(this));
	}

	@Override
	protected final void loadItems() {
		// Without item info, only the error message is shown and the dismiss task runs.
		if (itemInfo == null) {
			dialogs.showMessage(R.string.error_message_for_load_data_failure, new ItemStoreEndDownloadDismissTask(this));
			return;
		}

		// The listener is set before the preview loads, so confirm works even when the preview
		// throws below.
		confirmButton.setOnClickListener(new ItemStoreEndDownloadClickListener(this));
		titleText.setText(String.format("%s - %s", itemInfo.getArtist(), itemInfo.getTitle()));
		try {
			EmoticonItemResource resource = EmoticonResourceCache.getInstance().resolveItemFromUrl(itemInfo.getResourceUrl());
			gifView.load(resource, null);
		} catch (Exception e) {
			// 미리보기 없이도 확인은 할 수 있다.
			AppLogger.error(e);
		}
	}
}
