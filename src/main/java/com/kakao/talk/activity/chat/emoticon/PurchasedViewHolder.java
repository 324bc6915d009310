/*
 * Caches the thumbnail, trial overlay and loading image of a purchased grid cell.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.widget.ImageView;

final class PurchasedViewHolder {
    ImageView dimmedIcon;
    ImageView icon;
    ImageView loadingIcon;
}
