package com.kakao.talk.activity.shop.digitalitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.billing.BillingObserver;
import com.kakao.talk.billing.BillingObserverRegistry;
import com.kakao.talk.billing.BillingService;
import com.kakao.talk.billing.PurchaseRequest;
import com.kakao.talk.billing.PurchaseState;
import com.kakao.talk.billing.ResponseCode;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.ParcelableFriend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 결제 1단계: 서버에서 결제 코드를 받아 스토어 결제를 요청한다. 스토어가 구매를 알려야만
 * 주문 정보와 함께 RESULT_OK로 돌아가고, 그 밖에는 모두 RESULT_CANCELED.
 */
public class ItemStoreBillingRequestActivity extends BaseActivity implements SettingsSkippable {
    private String itemId;
    private int quantity;
    private int billingCode;
    private long requestedId;
    private BillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        itemId = intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID);
        // Quantity defaults to 1 when the caller passes none, and it goes back unchanged in the
        // result.
        quantity = intent.getIntExtra(ItemStoreBaseActivity.EXTRA_QUANTITY, 1);
        // With no item type passed, the value 0 is used; only GIFT changes the receiver below.
        ItemStorePurchaseType itemType = ItemStorePurchaseType.fromValue(intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, 0));
        ArrayList friends = intent.getParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS);

        // 선물이면 받는 친구, 아니면 나 자신
        long receiverId = AppPreferences.getInstance().getFirstRunTime();
        // Only the first picked friend receives the gift, and any others are ignored. A gift with
        // a missing or empty list keeps the default receiver.
        if (itemType == ItemStorePurchaseType.GIFT && friends != null && !friends.isEmpty()) {
            receiverId = ((ParcelableFriend) friends.get(0)).getFriendId();
        }

        waitingDialog.show(R.string.message_for_waiting_dialog, false);
        ChatRequestSender.getInstance().requestBillingCode(new BillingRequestResponseHandler(this, receiverId), itemId, quantity, receiverId);
    }

    /** 서버가 결제 코드를 줌: 스토어에 구매를 요청한다. */
    static void access$700(ItemStoreBillingRequestActivity activity, int billingCode, long requestedId) {
        activity.billingCode = billingCode;
        activity.requestedId = requestedId;
        BillingObserverRegistry.register(new RequestObserver(activity));
        activity.billingService = new BillingService();
        activity.billingService.setContext(activity);
        if (!activity.billingService.verifyPurchase(activity.itemId, String.valueOf(billingCode))) {
            activity.showFailure();
        }
    }

    /**
     * The waiting dialog is dismissed even while finishing, so it never outlives the activity.
     * Only the alert is skipped then.
     */
    final void showFailure() {
        waitingDialog.dismiss();
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(R.string.error_message_for_unknown_error);
        builder.setPositiveButton(R.string.OK, new BillingRequestCancelListener(this));
        // Backing out of the alert also ends the screen with RESULT_CANCELED.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_CANCELED);
                self.finish();
            }
        });
        builder.show();
    }

    /**
     * Called only for a PURCHASED state of the requested item. If building the purchase JSON
     * throws, the failure dialog is shown instead of a result.
     */
    final void onPurchased(String notificationId, String packageName, String orderId, String productId) {
        waitingDialog.dismiss();
        JSONObject purchaseData = new JSONObject();
        try {
            purchaseData.put("notificationId", notificationId);
            purchaseData.put("packageName", packageName);
            purchaseData.put("orderId", orderId);
            purchaseData.put("productId", productId);
        } catch (JSONException e) {
            showFailure();
            return;
        }
        Intent data = new Intent();
        // EXTRA_ORDER_ID carries the server's billing code, while the store's orderId goes in
        // EXTRA_TRANSACTION_ID.
        data.putExtra(ItemStoreBaseActivity.EXTRA_ORDER_ID, billingCode);
        data.putExtra(ItemStoreBaseActivity.EXTRA_QUANTITY, quantity);
        data.putExtra(ItemStoreBaseActivity.EXTRA_TRANSACTION_ID, orderId);
        data.putExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_DATA, purchaseData.toString());
        // No signature is passed back; the extra is always null.
        data.putExtra(ItemStoreBaseActivity.EXTRA_SIGNATURE, (String) null);
        data.putExtra(ItemStoreBaseActivity.EXTRA_PRODUCT_ID, productId);
        data.putExtra(ItemStoreBaseActivity.EXTRA_SEQUENCE_ID, requestedId);
        setResult(RESULT_OK, data);
        self.finish();
    }

    /** 스토어 결제 결과를 받는다. */
    static final class RequestObserver extends BillingObserver {
        final ItemStoreBillingRequestActivity owner;

        RequestObserver(ItemStoreBillingRequestActivity owner) {
            super(owner, new Handler());
            this.owner = owner;
        }

        @Override
        public void onBillingSupported(boolean supported) {
            if (!supported) {
                owner.showFailure();
            }
        }

        @Override
        public void onRequestPurchaseResponse(PurchaseRequest purchase, ResponseCode resultCode) {
            // Any other code, including a user cancel, counts as failure.
            if (resultCode != ResponseCode.RESULT_OK) {
                owner.showFailure();
            }
        }

        @Override
        public void onPurchaseStateChange(PurchaseState purchaseState, String notificationId, String packageName, String orderId, String productId) {
            // A purchase counts only when it is PURCHASED and its product id equals the requested
            // item id. Any other state, or a purchase of another product, fails.
            if (purchaseState == PurchaseState.PURCHASED && owner.itemId != null && owner.itemId.equals(productId)) {
                owner.onPurchased(notificationId, packageName, orderId, productId);
            } else {
                owner.showFailure();
            }
        }
    }
}
