/*
 * Server response handler that copies the billing code from a successful reply into the confirm
 * activity's billingCode field before the base ServerErrorHandler success handling runs.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.io.IOException;

import org.json.JSONException;

final class BillingConfirmRequestHandler extends ServerErrorHandler {
    final ItemStoreBillingConfirmActivity activity;

    BillingConfirmRequestHandler(ItemStoreBillingConfirmActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, ChatLogException, IOException,
            JSONException {
        // If getInt throws one of the declared exceptions, billingCode keeps its previous value
        // and super.onSuccess is never reached.
        activity.billingCode = response.getInt(SecureStrings.KEY_BILLING_CODE);
        return super.onSuccess(response);
    }
}
