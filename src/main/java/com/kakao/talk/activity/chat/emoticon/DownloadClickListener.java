/*
 * Opens the item store download screen for one emoticon set when its download button is pressed;
 * DownloadEmoticonTab passes itself as the set.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.vox.manager.VoxManager;

final class DownloadClickListener implements View.OnClickListener {
    final DownloadEmoticonTab owner;
    final Context context;
    final EmoticonItem tab;

    DownloadClickListener(DownloadEmoticonTab owner, Context context, EmoticonItem tab) {
        this.owner = owner;
        this.context = context;
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when VoxManager will not start an action for this context.
        if (VoxManager.getInstance().canStartAction(context)) {
            // The set's id and kind choose the store entry; the result returns with request code
            // 1000, so the context must be an Activity.
            Intent intent = IntentUtils.itemStoreDownloadIntent(context, tab.getId(), ItemStorePurchaseType.fromValue(tab.getKind()), 0);
            ((Activity) context).startActivityForResult(intent, 1000);
        }
    }
}
