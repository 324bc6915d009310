/*
 * Caches the image view of a built-in emoticon grid cell as the view's tag.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.widget.ImageView;

final class GridItemHolder {
    ImageView icon;
}
