package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;

import java.util.ArrayList;

/**
 * 아이템 상세: 구매(무료 이용 중이면 그 아이템을 받는다), 선물, 무료 이용을 고른다. 구매/이용 화면이 RESULT_OK로 끝나면 이 화면도
 * RESULT_OK로 끝난다.
 */
public class ItemStoreDetailActivity extends ItemStoreBaseActivity implements View.OnClickListener {
	/**
	 * Request code of the friend picker. The gift purchase uses 103, and any other request that
	 * ends in RESULT_OK finishes this screen.
	 */
	private static final int REQUEST_PICK_FRIEND = 101;

	private ImageView itemImage;
	private TextView titleText;
	private TextView artistText;
	private TextView priceText;
	private TextView durationText;
	private TextView descriptionText;
	private Button buyButton;
	private Button giftButton;
	private Button trialButton;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.item_store_detail_layout);

		itemImage = (ImageView) findViewById(R.id.item_title_image);
		titleText = (TextView) findViewById(R.id.txt_top_content_1);
		artistText = (TextView) findViewById(R.id.txt_top_content_2);
		priceText = (TextView) findViewById(R.id.txt_top_content_3);
		durationText = (TextView) findViewById(R.id.txt_top_content_4);
		descriptionText = (TextView) findViewById(R.id.txt_inform);
		buyButton = (Button) findViewById(R.id.btn_buy);
		giftButton = (Button) findViewById(R.id.btn_ok);
		trialButton = (Button) findViewById(R.id.btn_confirm);

		registerHandler(REQUEST_LOAD_ITEM, new ItemStoreDetailHandler(this));
	}

	@Override
	protected final void loadItems() {
		if (itemInfo == null) {
			dialogs.showMessage(R.string.error_message_for_load_data_failure, new ItemStoreDetailFinishRunnable(this));
			return;
		}

		titleText.setText(itemInfo.getTitle());
		artistText.setText(itemInfo.getArtist());
		// The price must be numeric text, or Float.valueOf throws. For example, "0" or "-1" shows
		// the free label, and "1.5" with currency "USD" shows "1.5USD".
		if (Float.valueOf(itemInfo.getPrice()) <= 0) {
			priceText.setText(getString(R.string.label_for_item_store_free_item));
		} else {
			priceText.setText(String.format("%s%s", itemInfo.getPrice(), itemInfo.getCurrency()));
		}
		durationText.setText(getString(R.string.label_for_item_store_duration, itemInfo.getDuration()));
		descriptionText.setText(itemInfo.getDescription());

		ImageRequestBuilder request = new ImageRequestBuilder(itemImage, ServerUrls.regionalDownloadUrl(itemInfo.getTitleImageUrl())).
				withCacheDir(SecureStrings.IMAGE_CACHE_DIR);
		ImageLoader.getInstance().showRequest(request.build());

		// Listeners are set only once item info has loaded, so the buttons do nothing before that.
		buyButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		trialButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// btn_ok is the gift button and btn_confirm the trial button; the ids do not follow the
		// field names.
		switch (v.getId()) {
			case R.id.btn_buy:
				// 무료 이용 중인 아이템인지 서버에 묻고, 아니면 구매 화면으로 간다.
				ChatRequestSender.getInstance().requestTrialCheck(new TrialCheckResponseHandler(this), itemInfo.getItemId());
				break;
			case R.id.btn_ok:
				Intent intent = new Intent(self, ItemStoreAddFriendsActivity.class);
				intent.putExtra(EXTRA_ITEM_ID, itemInfo.getItemId());
				startActivityForResult(intent, REQUEST_PICK_FRIEND);
				break;
			case R.id.btn_confirm:
				// 무료 이용을 시작하면 받기 화면으로 간다.
				ChatRequestSender.getInstance().requestTrialStart(new TrialStartResponseHandler(this), itemInfo.getItemId());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child screen leaves this screen open.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_PICK_FRIEND) {
			ArrayList friends = data.getParcelableArrayListExtra(EXTRA_FRIENDS);
			// Picked friends go to the purchase screen as a GIFT of quantity 1. When that screen
			// returns RESULT_OK, it reaches the else branch and this screen finishes.
			startActivityForResult(IntentUtils.itemStorePurchaseIntent(self, itemInfo.getItemId(), 1, ItemStorePurchaseType.GIFT, friends), 103);
		} else {
			setResult(RESULT_OK);
			self.finish();
		}
	}
}
