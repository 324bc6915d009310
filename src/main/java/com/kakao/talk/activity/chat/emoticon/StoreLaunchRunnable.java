/*
 * OK action of the trial dialog: it clears ItemBoxManager, then opens the item store for a result
 * with request code 1000, the same code DownloadClickListener uses.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Intent;

import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.util.IntentUtils;

final class StoreLaunchRunnable implements Runnable {
    final PurchasedEmoticonAdapter owner;

    StoreLaunchRunnable(PurchasedEmoticonAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ItemBoxManager.getInstance().clear();
        Intent intent = IntentUtils.itemStoreIntent(owner.activity);
        owner.activity.startActivityForResult(intent, 1000);
    }
}
