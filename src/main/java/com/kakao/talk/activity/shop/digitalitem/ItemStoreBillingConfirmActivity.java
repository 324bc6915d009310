package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;

/**
 * 결제 2단계: 스토어의 구매 정보(주문, 구매 데이터, 서명)를 서버에 보내 확인받는다. 서버가 받아들여야만
 * 선물 ID / 결과 ID와 함께 RESULT_OK.
 */
public class ItemStoreBillingConfirmActivity extends BaseActivity implements SettingsSkippable {
    int billingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An absent order id becomes -1 and is sent to the server as it is.
        billingCode = intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ORDER_ID, -1);

        // The waiting dialog is shown before the request is sent.
        waitingDialog.show(R.string.message_for_waiting_dialog, false);
        // Absent extras are sent as defaults: item type 0, quantity 1, sequence 0, and null for
        // the strings.
        ChatRequestSender.getInstance().requestBillingConfirm(new BillingConfirmSuccessHandler(this),
                intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID),
                intent.getIntExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, 0),
                intent.getIntExtra(ItemStoreBaseActivity.EXTRA_QUANTITY, 1),
                billingCode,
                intent.getStringExtra(ItemStoreBaseActivity.EXTRA_TRANSACTION_ID),
                intent.getStringExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_DATA),
                intent.getStringExtra(ItemStoreBaseActivity.EXTRA_SIGNATURE),
                intent.getStringExtra(ItemStoreBaseActivity.EXTRA_PRODUCT_ID),
                intent.getLongExtra(ItemStoreBaseActivity.EXTRA_SEQUENCE_ID, 0));
    }

    /** 확인 전에 나가면 결제는 취소로 돌아간다. */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Every key is consumed, not only back: any key press cancels while this screen is open.
        new BillingConfirmCancelRunnable(this).run();
        return true;
    }
}
