/*
 * Runnable that opens the download screen for the detail activity's item, with the purchase type
 * decoded from the stored trial type and a result id of 0, under request code 106.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;

import com.kakao.talk.util.IntentUtils;

final class TrialDetailRunnable implements Runnable {
    final TrialCheckResponseHandler owner;
    final String itemName;
    final int type;

    TrialDetailRunnable(TrialCheckResponseHandler owner, String itemName, int type) {
        this.owner = owner;
        this.itemName = itemName;
        this.type = type;
    }

    @Override
    public final void run() {
        Intent intent = IntentUtils.itemStoreDownloadIntent(owner.activity.self, owner.activity.itemInfo.getItemId(), ItemStorePurchaseType.fromValue(type), 0);

        owner.activity.startActivityForResult(intent, 106);
    }
}
