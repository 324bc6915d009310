/*
 * Handles the trial check reply for ItemStoreDetailActivity: an empty trial list opens the
 * purchase screen for one BUY item, otherwise a dialog reports the used trial and offers
 * TrialDetailRunnable. It returns true directly instead of calling super.onSuccess.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.IntentUtils;

final class TrialCheckResponseHandler extends ServerErrorHandler {
    final ItemStoreDetailActivity activity;

    TrialCheckResponseHandler(ItemStoreDetailActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException {
        ReadableArray trial_items = response.getReadableArray(SecureStrings.KEY_TRIAL_ITEMS);

        // Only a length of 0 or less counts as available; when items are present, only the first
        // entry's name and type are read.
        if (trial_items.length() <= 0) {//무료 이용권 사용 가능
            Tracker.getInstance().recordPage("I005");

            Intent intent = IntentUtils.itemStorePurchaseIntent(activity.self, activity.itemInfo.getItemId(), 1, ItemStorePurchaseType.BUY, null);

            // Request code 103 routes the purchase screen's result back to
            // ItemStoreDetailActivity.
            activity.startActivityForResult(intent, 103);
        } else { // 이미 이용권을 사용함
            String item_name = trial_items.getReadableObject(0).getString(SecureStrings.KEY_TRIAL_NAME);
            int type = trial_items.getReadableObject(0).getInt(SecureStrings.KEY_TRIAL_TYPE);

            activity.dialogs.showDialog(R.string.message_for_item_store_detail_used_trial, new TrialDetailRunnable(this, item_name, type), null);
        }

        return true;
    }
}
