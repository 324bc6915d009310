/*
 * Final screen after a gift is sent: it shows the gifted emoticon, its artist and title, and the
 * first recipient's nickname. initLayout reads the friends list and gift id from the launching
 * Intent and registers a handler for REQUEST_LOAD_ITEM, and loadItems fills the views from
 * itemInfo. On confirm, a gift id of 0 or less opens the item box, while a positive id broadcasts
 * an item change and returns to the shop.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.ParcelableFriend;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;

public class ItemStoreEndGiftActivity extends ItemStoreBaseActivity implements View.OnClickListener {

	private GifDecodedView gifView;
	private TextView titleText;
	private TextView informText;
	private Button confirmButton;
	private ArrayList friends;
	private long giftId;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.item_store_end_gift_layout);

		Intent intent = getIntent();
		if (intent.hasExtra(ItemStoreBaseActivity.EXTRA_FRIENDS)) {
			// An empty list finishes the activity and stops initLayout here, before the friend
			// lookup below.
			friends = intent.getParcelableArrayListExtra(EXTRA_FRIENDS);

			if (friends.size()<= 0) {
				finish();
				return;
			}
		}
		// Defaults to 0 when the extra is missing, which onClick treats like any other
		// non-positive id.
		giftId = intent.getLongExtra(EXTRA_GIFT_ID, 0);

		gifView = (GifDecodedView)findViewById(R.id.gdv_selected_emoticon);
		gifView.markPendingStart();
		titleText = (TextView) findViewById(R.id.txt_item_title);
		informText = (TextView) findViewById(R.id.txt_inform);
		informText.setText(getString(R.string.desc_for_item_store_gift_message, ((ParcelableFriend)friends.get(0)).getNickname()));
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		registerHandler(REQUEST_LOAD_ITEM, new ItemStoreEndGiftHandler(this));
	}

	@Override
	protected final void loadItems() {
		// initLayout may already have called finish on an empty friends list and returned before
		// the views were looked up, so this guard keeps the view calls below from running.
		if (isFinishing()) {
			return;
		}

		if (itemInfo == null) {
			dialogs.showMessage(R.string.error_message_for_load_data_failure, new ItemStoreEndGiftDismissTask(this));
			return;
		}

		// The confirm button is wired only once itemInfo exists, so it cannot be used before the
		// item is shown.
		confirmButton.setOnClickListener(this);

		String resourceKey = itemInfo.getResourceUrl();
		String artistName = itemInfo.getArtist();
		String emoticonName = itemInfo.getTitle();

		try {
			EmoticonResourceCache cache = EmoticonResourceCache.getInstance();
			EmoticonItemResource resource = cache.resolveItemFromUrl(resourceKey);
            gifView.load(resource, null);
			titleText.setText(String.format("%s - %s", artistName, emoticonName));
		} catch (Exception e) {
			// Any failure while resolving or loading the resource ends the screen after a short
			// toast.
			ToastUtils.showText("데이터를 로드하지 못했습니다\n잠시 후 다시 시도해주세요!", Toast.LENGTH_SHORT);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				setResult(RESULT_OK);
				self.finish();

				if (giftId <= 0) {
					Intent intent = IntentUtils.itemBoxIntent(self);
					intent.putExtra(ItemBoxActivity.EXTRA_TAB_TYPE, 1);
					startActivity(intent);
				} else {
					NotificationCenter.getInstance().notify(NOTIFY_ITEM_CHANGED);

					Intent intent = IntentUtils.shopIntentForUrl(self, null);
					// CLEAR_TOP brings an existing shop activity in the task to the front and
					// removes the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Back is swallowed, so apart from the error paths in loadItems the user leaves only through
	 * the confirm button.
	 */
	@Override
	public void onBackPressed() {

	}
}
