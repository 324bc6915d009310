/*
 * Hides the given image on any message; PurchasedEmoticonAdapter attaches it to a thumbnail
 * request to hide the loading image.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class HideImageHandler extends Handler {
    final PurchasedEmoticonAdapter owner;
    final ImageView image;

    HideImageHandler(PurchasedEmoticonAdapter owner, ImageView icon) {
        this.owner = owner;
        this.image = icon;
    }

    @Override
    public final void handleMessage(Message msg) {
        image.setVisibility(View.GONE);
    }
}
