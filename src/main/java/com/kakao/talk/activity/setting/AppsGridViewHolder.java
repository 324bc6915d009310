/*
 * Caches the three child views of an apps grid cell between reuses.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppsGridViewHolder {
    View uninstalledIcon;
    TextView nameView;
    ImageView iconView;
}
