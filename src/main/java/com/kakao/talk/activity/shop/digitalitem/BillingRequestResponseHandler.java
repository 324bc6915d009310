/*
 * Success handler for a billing request: it reads the billing code from the reply and passes it,
 * with the id given at construction, to ItemStoreBillingRequestActivity.access$700 before the base
 * handling runs.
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

final class BillingRequestResponseHandler extends ServerErrorHandler {
    final ItemStoreBillingRequestActivity activity;
    /**
     * Fixed when the handler is built, so the reply is paired with the id that was requested
     * rather than with any later state of the activity.
     */
    final long requestedId;

    BillingRequestResponseHandler(ItemStoreBillingRequestActivity activity, long requestedId) {
        super(true);
        this.activity = activity;
        this.requestedId = requestedId;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, ChatLogException, IOException,
            JSONException {
        int code = response.getInt(SecureStrings.KEY_BILLING_CODE);

        ItemStoreBillingRequestActivity.access$700(activity, code, requestedId);

        return super.onSuccess(response);
    }
}
