/*
 * Handles the server's success reply for a billing confirmation by copying the optional gift and
 * result ids into a RESULT_OK Intent and finishing ItemStoreBillingConfirmActivity.
 * ItemStorePurchaseActivity reads these two extras under request code 105 and picks its next
 * screen from them.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.io.IOException;

import org.json.JSONException;

final class BillingConfirmSuccessHandler extends ServerErrorHandler {
    final ItemStoreBillingConfirmActivity activity;

    BillingConfirmSuccessHandler(ItemStoreBillingConfirmActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, ChatLogException, IOException,
            JSONException {
        // Both ids stay 0 when their key is absent; the purchase screen treats a gift id of 0 or
        // less as no gift and opens the item box instead.
        long resultId = 0;
        long giftId = 0;

        if (response.has(SecureStrings.KEY_GIFT_ID)) {
            giftId = response.getLong(SecureStrings.KEY_GIFT_ID);
        }
        if (response.has(SecureStrings.KEY_RESULT_ID)) {
            resultId = response.getLong(SecureStrings.KEY_RESULT_ID);
        }

        Intent data = new Intent();
        data.putExtra(ItemStoreBaseActivity.EXTRA_GIFT_ID, giftId);
        data.putExtra(ItemStoreBaseActivity.EXTRA_RESULT_ID, resultId);

        // The result is set before finish so the caller receives it; super.onSuccess still runs
        // after the activity has started finishing.
        activity.setResult(Activity.RESULT_OK, data);
        activity.self.finish();
        return super.onSuccess(response);
    }
}
