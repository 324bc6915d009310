/*
 * Caches a tab view's icon and its clickable area as the view's tag.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.widget.ImageView;

final class TabHolder {
    ImageView icon;
    View view;
}
