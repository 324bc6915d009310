package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.manager.ItemDownloadJob;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 구입한 아이템(이모티콘 세트)을 내려받는다. 서버가 구매 목록에 아이템이 있다고 답해야만
 * 아이템을 등록하고 빠진 리소스 파일을 받는다.
 */
public class ItemStoreDownloadActivity extends ItemStoreBaseActivity {
	ItemDownloadJob downloader;
	boolean downloading = false;
	TextView progressText;
	private TextView titleText;
	private ImageView itemImage;
	private Button downloadButton;
	private CustomDownloadProgressBar progressBar;
	/** 구매 번호 (다운로드 ID) */
	private long purchaseSeq;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.item_store_download_layout);

		// This is 0 when the intent has no id, and setPurchaseSeq may replace it later.
		purchaseSeq = getIntent().getLongExtra(EXTRA_DOWNLOAD_ID, 0);

		itemImage = (ImageView) findViewById(R.id.item_title_image);
		titleText = (TextView) findViewById(R.id.txt_item_title);
		progressText = (TextView) findViewById(R.id.txt_inform);
		progressBar = (CustomDownloadProgressBar) findViewById(R.id.progressbar);
		// The bar stays hidden until startDownload.
		progressBar.initProgressMax();
		progressBar.setVisibility(View.INVISIBLE);
		downloadButton = (Button) findViewById(R.id.emoticon_download_btn);

		// 아이템 정보 응답을 받는다. 응답 후 NOTIFY_ITEM_UPDATED로 화면을 채운다.
		setHandler(new ItemStoreDownloadResponseHandler(this));
		registerHandler(NOTIFY_ITEM_UPDATED, new ItemStoreDownloadHandler(this));
	}

	@Override
	protected final void loadItems() {
		if (itemInfo == null) {
			dialogHelper.showMessage(R.string.error_message_for_load_data_failure, new ItemStoreDownloadDismissTask(this));
			return;
		}

		// For example, artist "A" and title "B" show "A - B".
		titleText.setText(String.format("%s - %s", itemInfo.getArtist(), itemInfo.getTitle()));
		ImageRequestBuilder request = new ImageRequestBuilder(itemImage, ServerUrls.regionalDownloadUrl(itemInfo.getTitleImageUrl())).
				withCacheDir(SecureStrings.IMAGE_CACHE_DIR);
		ImageLoader.getInstance().showRequest(request.build());

		// The job exists only once item info has loaded, which is why onDestroy checks it for
		// null.
		downloader = new ItemDownloadJob(itemInfo, progressBar);
		downloader.setListener(new ItemStoreDownloadProgressListener(this, new Handler()));
		downloadButton.setOnClickListener(new ItemStoreDownloadClickListener(this));
	}

	/** 다운로드 버튼을 누름: 소유 확인 응답을 기다리는 동안 버튼을 막는다. */
	static void prepareDownload(ItemStoreDownloadActivity activity) {
		// Setting this flag makes onDestroy cancel the job if the screen closes mid-download.
		activity.downloading = true;
		activity.downloadButton.setEnabled(false);
		activity.progressText.setText("");
	}

	static void setPurchaseSeq(ItemStoreDownloadActivity activity, long seq) {
		activity.purchaseSeq = seq;
	}

	/** 서버가 소유를 확인함: 아이템을 등록하면 빠진 리소스 목록이 온다. */
	final void startDownload() {
		AppLogger.debug("download item %s (seq %d)", itemId, purchaseSeq);
		progressBar.setVisibility(View.VISIBLE);
		downloader.insertItem(itemType, new ItemStoreDownloadProgressHandler(this));
	}

	/** 받을 리소스 목록 (URL 배열). 빠진 것이 없으면 바로 완료한다. */
	static void updateProgress(ItemStoreDownloadActivity activity, JSONArray missing) {
		if (missing == null || missing.length() == 0) {
			new DownloadCompleteTask(new ItemStoreDownloadProgressListener(activity, null)).run();
			return;
		}
		// Progress starts at zero of the list length. For example, 3 missing files show "0/3".
		activity.progressText.setText(String.format("%d/%d", 0, missing.length()));
		try {
			activity.downloader.downloadItems(missing);
		} catch (JSONException e) {
			// A malformed list stops the download and re-enables the button for a retry.
			AppLogger.error(e);
			activity.onDownloadFailed();
		}
	}

	/**
	 * itemId must be a decimal number, or Long.parseLong throws. On success the button stays
	 * disabled. The downloaded mark is posted to the DB queue.
	 */
	static void onDownloadFinished(ItemStoreDownloadActivity activity) {
		activity.downloading = false;
		ActivityHelper.setLastPurchasedEmoticonId(Long.parseLong(activity.itemId));
		TaskQueue.getInstance().postDb(new MarkItemDownloadedTask(activity));
	}

	/**
	 * The button is re-enabled and the bar hidden so the user can try again.
	 */
	final void onDownloadFailed() {
		downloading = false;
		downloadButton.setEnabled(true);
		progressBar.setVisibility(View.INVISIBLE);
		ToastUtils.showToast(R.string.error_message_for_load_data_failure);
	}

	@Override
	protected void onDestroy() {
		// Only a running job is cancelled; a finished or failed one is left alone. This happens
		// before super.onDestroy.
		if (downloader != null && downloading) {
			downloader.cancel();
		}
		super.onDestroy();
	}
}
