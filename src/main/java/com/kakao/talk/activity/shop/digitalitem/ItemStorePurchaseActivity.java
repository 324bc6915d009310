/*
 * Purchase confirmation screen: loadItems fills the item views and total from itemInfo, starts the
 * billing service with an observer and asks the server for IAB items. The buy button is ignored
 * until purchaseReady is set, then opens the terms screen (request 100) or calls startPurchase
 * directly. startPurchase sends a free-item request, a purchase-verify request when sendToFriend
 * is set, or opens the billing request screen (104), whose result is forwarded to the billing
 * confirm screen (105). The 105 result, through finishWithResult, opens the item box, end-gift or
 * download screen and finishes this activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.billing.BillingObserverRegistry;
import com.kakao.talk.billing.BillingService;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.ParcelableFriend;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;

/**
 * 구입 직전에 구매할 아이템 정보, 가격 등을 확인한다.
 */
public class ItemStorePurchaseActivity extends ItemStoreBaseActivity implements View.OnClickListener {
	private TextView topContentTwo;
	private TextView topContentOne;
	private TextView topContentThree;
	private TextView topContentFour;
	private TextView pricePriceText;
	private TextView amountText;
	private ImageView itemImage;
	private Button buyButton;
	private Handler handler2;

	/**
	 * Gate for the buy button; showPriceInfo sets it to true.
	 */
	boolean purchaseReady = false;
	private Float price;
	/**
	 * When true, the terms screen is skipped and a paid purchase goes through
	 * requestPurchaseVerify instead of the billing request screen; startIabPurchase sets it.
	 */
	boolean sendToFriend = false;
	private BillingService billingService;
	private ItemStoreBillingListener billingObserver;
	/**
	 * Stays 0 unless the launching Intent carries EXTRA_QUANTITY; the default of 1 in getIntExtra
	 * never applies because the value is read only when the extra exists.
	 */
	private int quantity;
	private TextView totalPriceText;
	TextView policyText;
	/**
	 * Recipients from the launching Intent; a GIFT purchase reads entry 0, so for GIFT it must
	 * hold at least one friend.
	 */
	ArrayList friends;

	// Requests the purchase status for the given code.
	static void access$1200(ItemStorePurchaseActivity activity, int status) {
		ItemStorePurchaseCompleteResponseHandler handler = new ItemStorePurchaseCompleteResponseHandler(activity);
		ChatRequestSender.getInstance().requestPurchaseStatus(handler, status);
	}

	/**
	 * Passes a gift id of 0, so for a GIFT purchase finishWithResult always takes the item box
	 * branch.
	 */
	static void finishWithResult(ItemStorePurchaseActivity activity, long resultId) {
		activity.finishWithResult(0L, resultId);
	}

	static boolean startIabPurchase(ItemStorePurchaseActivity activity) {
		activity.sendToFriend = true;
		return true;
	}

	static boolean showPriceInfo(ItemStorePurchaseActivity activity) {
		activity.purchaseReady = true;
		return true;
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.item_store_purchase_layout);

		Intent intent = getIntent();
		if (intent.hasExtra(ItemStoreBaseActivity.EXTRA_QUANTITY)) {
			quantity = intent.getIntExtra(ItemStoreBaseActivity.EXTRA_QUANTITY, 1);
		}

		if (intent.hasExtra(EXTRA_FRIENDS)) {
			friends = intent.getParcelableArrayListExtra(EXTRA_FRIENDS);
		}

		topContentTwo = (TextView) findViewById(R.id.txt_top_content_2);
		topContentOne = (TextView) findViewById(R.id.txt_top_content_1);
		topContentThree = (TextView) findViewById(R.id.txt_top_content_3);
		topContentFour = (TextView) findViewById(R.id.txt_top_content_4);

		itemImage = (ImageView) findViewById(R.id.item_title_image);
		pricePriceText = (TextView) findViewById(R.id.txt_price_2);
		amountText = (TextView) findViewById(R.id.txt_amount_1);
		buyButton = (Button) findViewById(R.id.btn_buy);

		policyText = (TextView) findViewById(R.id.detail_purchase_policy);

		// 목록을 새로 받으면 (캐시가 비어 있던 경우) 화면을 채운다.
		registerHandler(REQUEST_LOAD_ITEM, new ItemStoreDetailHandler(this));
	}

	@Override
	protected final void loadItems() {
		AppLogger.debug("current item id = " + itemId);
		// Without item info the screen shows an error with its dismiss task and neither fills the
		// views nor starts billing.
		if (itemInfo == null) {
			dialogs.showMessage(R.string.error_message_for_load_data_failure, new ItemStorePurchaseDismissTask(this));
			return;
		}

		policyText.setText(Html.fromHtml("<u>" + getString(R.string.label_for_cancel_offer) + "</u>"));

		// Parsed once here and reused for the total and by startPurchase, so startPurchase depends
		// on loadItems having run past the itemInfo check.
		price = Float.valueOf(itemInfo.getPrice());
		topContentTwo.setText(itemInfo.getTitle());
		topContentOne.setText(itemInfo.getArtist());

		// A price of 0 or less shows the free label in both price fields; startPurchase uses the
		// same test to choose its free path.
		if (Float.valueOf(itemInfo.getPrice()) <= 0) {
			topContentThree.setText(getString(R.string.label_for_item_store_free_item));
			pricePriceText.setText(getString(R.string.label_for_item_store_free_item));

		} else {
			topContentThree.setText(String.format("%s%s", itemInfo.getPrice(), itemInfo.getCurrency()));
			pricePriceText.setText(String.format("%s%s", itemInfo.getPrice(), itemInfo.getCurrency()));

		}
		topContentFour.setText(getString(R.string.label_for_item_store_duration, itemInfo.getDuration()));

		ImageRequestBuilder request = new ImageRequestBuilder(itemImage, ServerUrls.regionalDownloadUrl(itemInfo.getTitleImageUrl())).
				withCacheDir(SecureStrings.IMAGE_CACHE_DIR);
		ImageLoader.getInstance().showRequest(request.build());


		amountText.setText(String.valueOf(quantity));

		totalPriceText = (TextView) findViewById(R.id.txt_total_price);

		// The total is the float product formatted with %s, e.g. price 1.5 and quantity 2 give 3.0
		// followed by the currency.
		totalPriceText.setText(String.format("%s%s", (price * quantity), itemInfo.getCurrency()));


		buyButton.setOnClickListener(this);
		policyText.setOnClickListener(this);


		// new Handler() binds to the looper of the calling thread, so whatever the billing
		// observer posts runs on the thread that called loadItems.
		handler2 = new Handler();
        billingObserver = new ItemStoreBillingListener(this, handler2);
        billingService = new com.kakao.talk.billing.BillingService();
        billingService.setContext(this);

        //리스너 등록
		BillingObserverRegistry.register(billingObserver);

		// The observer is registered first so it is already in place when the service starts.
		billingService.start();

		ChatRequestSender.getInstance().requestIabItems(new ItemStorePurchaseIabResponseHandler(this), AppPreferences.getInstance().getCountryIso(), "ANDROID");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_buy:
				if (purchaseReady) {
					// Terms are shown only for purchases not sent to a friend and only while the
					// SHOW_TERMS_ON_PURCHASE preference is true, its default; a RESULT_OK from
					// that screen under code 100 leads to startPurchase in onActivityResult.
					if (!sendToFriend && ShopPreferences.getInstance().getBoolean(SecureStrings.SHOW_TERMS_ON_PURCHASE, true)) {
						intent = new Intent(self, ItemStoreTermsActivity.class);

						startActivityForResult(intent, 100);
					} else {
						startPurchase();
					}
				}
				break;
			case R.id.detail_purchase_policy:
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle(R.string.title_for_detail_offer)
						.setMessage(R.string.message_for_detail_offer)
						.setPositiveButton(R.string.OK, new ItemStorePurchaseDialogCancelListener(this)).show();
				break;

		}

	}

	private void startPurchase() {

		Intent intent;
		if (price > 0) {

			if (sendToFriend) {
				ItemStorePurchaseVerifyResponseHandler handler = new ItemStorePurchaseVerifyResponseHandler(this);
				long friendId;
				// With no friends list, the verify request uses the value of getFirstRunTime as
				// the friend id.
				if(friends == null) {
					friendId = AppPreferences.getInstance().getFirstRunTime();
				} else {
					friendId = ((ParcelableFriend) friends.get(0)).getFriendId();
				}
				ChatRequestSender.getInstance().requestPurchaseVerify(handler, friendId, itemInfo.getItemId(), quantity);

			} else {
				intent = new Intent(self, ItemStoreBillingRequestActivity.class);
				intent.putExtra(EXTRA_ITEM_ID, itemId);
				intent.putExtra(EXTRA_QUANTITY, quantity);
				intent.putExtra(EXTRA_ITEM_TYPE, itemType.getValue());
				// Only GIFT purchases forward the friends list to the billing request screen.
				if (itemType == ItemStorePurchaseType.GIFT) {
					intent.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS, friends);
				}
				startActivityForResult(intent, 104);
			}
		} else {  //무료일 때
			ItemStorePurchaseResponseHandler handler = new ItemStorePurchaseResponseHandler(this);
			long friendId;
			// Free GIFT items go to the first friend; every other type uses the getFirstRunTime
			// value as the friend id.
			if (itemType == ItemStorePurchaseType.GIFT) {
				friendId = ((ParcelableFriend) friends.get(0)).getFriendId();
			} else  {
				friendId = AppPreferences.getInstance().getFirstRunTime();
			}
			ChatRequestSender.getInstance().requestFreeItem(handler, itemId, friendId);
		}

	}

	/**
	 * Asks the billing service to confirm the given notifications.
	 */
	public static void sendConfirmNotification(Context context, String[] notifyIds) {
		// setClass makes this an explicit Intent aimed at BillingService; the action and the
		// notification_id extra carry the request.
		Intent intent = new Intent("com.kakao.talk.CONFIRM_NOTIFICATION");
		intent.setClass(context, BillingService.class);
		intent.putExtra("notification_id", notifyIds);
		context.startService(intent);
	}

	public final boolean verifyPurchase(String signature, String response) {
		// billingService is created in loadItems, so this must not be called before loadItems has
		// passed its itemInfo check.
		boolean result = billingService.verifyPurchase(signature, response);
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every non-OK result, including the cancel paths of the billing confirm screen, is only
		// logged.
		if (resultCode != RESULT_OK) {
			AppLogger.info("result code : %d", resultCode);
			return;
		}

		Intent intent;

		switch (requestCode) {

			case 100:

				try {
					startPurchase();
				} catch (Exception e) {
					AppLogger.error(e);
					ToastUtils.showResource(R.string.error_message_for_load_data_failure);
				}

				break;
			case 104:

				try {
					// The billing request result is copied into the confirm screen's Intent;
					// missing values become order id -1, quantity 1 and sequence id 0, and a null
					// data Intent throws into the catch below.
					intent = new Intent(self, ItemStoreBillingConfirmActivity.class);
					intent.putExtra(EXTRA_ITEM_ID, itemId);
					intent.putExtra(EXTRA_ORDER_ID, data.getIntExtra(EXTRA_ORDER_ID, -1));
					intent.putExtra(EXTRA_ITEM_TYPE, itemType.getValue());
					intent.putExtra(EXTRA_QUANTITY, data.getIntExtra(EXTRA_QUANTITY, 1));
					intent.putExtra(EXTRA_TRANSACTION_ID, data.getStringExtra(EXTRA_TRANSACTION_ID));
					intent.putExtra(EXTRA_PURCHASE_DATA, data.getStringExtra(EXTRA_PURCHASE_DATA));
					intent.putExtra(EXTRA_SIGNATURE, data.getStringExtra(EXTRA_SIGNATURE));
					intent.putExtra(EXTRA_PRODUCT_ID, data.getStringExtra(EXTRA_PRODUCT_ID));
					intent.putExtra(EXTRA_SEQUENCE_ID, data.getLongExtra(EXTRA_SEQUENCE_ID, 0));

					startActivityForResult(intent, 105);
				} catch (Exception e) {
					AppLogger.error(e);
					ToastUtils.showResource(R.string.error_message_for_load_data_failure);
				}

				break;
			case 105:

				try {
					// Gift and result ids set by BillingConfirmSuccessHandler, each 0 when absent.
					finishWithResult(data.getLongExtra(EXTRA_GIFT_ID, 0), data.getLongExtra(EXTRA_RESULT_ID, 0));
				} catch (Exception e) {
					AppLogger.error(e);
					ToastUtils.showResource(R.string.error_message_for_load_data_failure);
				}

				break;

			default:
		}
	}

	private void finishWithResult(long giftId, long resultId) {
		if (itemType == ItemStorePurchaseType.GIFT) {
			// Example: a GIFT with gift id 0 opens the item box on tab 1, while gift id 42 opens
			// the end-gift screen for that gift.
			if (giftId <= 0) {
				startActivity(IntentUtils.itemBoxIntent(self).putExtra(ItemBoxActivity.EXTRA_TAB_TYPE, 1));
				setResult(RESULT_OK);
				self.finish();
			} else {
				startActivity(IntentUtils.itemStoreEndGiftIntent(self, itemId, friends, giftId));
			}
		}else {
			Intent intent = IntentUtils.itemStoreDownloadIntent(self, itemId, itemType, resultId);
			self.startActivity(intent);
		}
		setResult(RESULT_OK);
		self.finish();
	}

	/** Dialog 2: billing is not supported here, or the purchase could not be sent. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored; every dialog created here is the same unsupported-feature message
		// with a plain OK button.
		return new AlertDialog.Builder(self).setMessage(R.string.error_message_for_unsupport_feature)
				.setPositiveButton(R.string.OK, null).create();
	}

	@Override
	public final String getPageId() {
		return "I008";
	}
}
