/*
 * Records a tracking event with the activity's tracking id, opens the user's shop screen and
 * closes the mini profile.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.shop.MyShopActivity;

final class ShopClickListener implements View.OnClickListener {
    final MiniProfileActivity activity;

    ShopClickListener(MiniProfileActivity miniProfileActivity) {
        this.activity = miniProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // Tracked before the launch, so the event is recorded even if startActivity throws.
        this.activity.trackEvent("t", this.activity.trackingId);
        Intent intent = new Intent(this.activity.context, MyShopActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
