/*
 * Sets the shop badge image from a flag captured at construction: the new-item icon when true, the
 * arrow icon when false.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class ShopBadgeRunnable implements Runnable {
    final MiniProfileActivity activity;
    final boolean hasNewBadge;

    ShopBadgeRunnable(MiniProfileActivity miniProfileActivity, boolean z) {
        this.activity = miniProfileActivity;
        this.hasNewBadge = z;
    }

    @Override
    public final void run() {
        AppLogger.debug(new StringBuilder("updateShopBadgeStatus:").append(this.hasNewBadge).toString());
        if (this.hasNewBadge) {
            this.activity.shopBadgeView.setImageResource(R.drawable.ico_chat_new);
        } else {
            this.activity.shopBadgeView.setImageResource(R.drawable.icon_minipf_arrow);
        }
    }
}
