/*
 * Success handler for starting a trial: it opens the download screen for the detail activity's
 * item as a TRIAL purchase, then lets the base handler run.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.IntentUtils;

import java.io.IOException;

import org.json.JSONException;

final class TrialStartResponseHandler extends ServerErrorHandler {
    final ItemStoreDetailActivity activity;

    TrialStartResponseHandler(ItemStoreDetailActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, ChatLogException, IOException,
            JSONException {
        // The value under KEY_RESULT_ID becomes the download screen's result id; request code 106
        // is the same one TrialDetailRunnable uses, so ItemStoreDetailActivity receives both
        // results under one code.
        long trialDate = response.getLong(SecureStrings.KEY_RESULT_ID);

        Intent intent = IntentUtils.itemStoreDownloadIntent(activity.self, activity.itemInfo.getItemId(), ItemStorePurchaseType.TRIAL, trialDate);

        activity.startActivityForResult(intent, 106);

        return super.onSuccess(response);
    }
}
