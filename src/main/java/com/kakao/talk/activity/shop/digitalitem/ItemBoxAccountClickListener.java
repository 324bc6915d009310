/*
 * Click handler for the item box's account control. It reads the account settings held by
 * ItemBoxActivity, chooses one of two account screens, and opens that screen for a result.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.util.StringUtils;

final class ItemBoxAccountClickListener implements View.OnClickListener {
    final ItemBoxActivity activity;

    ItemBoxAccountClickListener(ItemBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only an active account with an address set opens the connected-account screen
        if (activity.accountSettings.getEmailAccountStatus() != 1 || StringUtils.isEmpty(activity.accountSettings.getEmailAccount())) {
            // Both branches use request code 200, so the activity's result handling receives the
            // same code whichever screen was opened.
            activity.startActivityForResult(new Intent(activity.selfActivity, InitKakaoAccountActivity.class), 200);
        } else {
            activity.startActivityForResult(new Intent(activity.selfActivity, ConnectedKakaoAccountActivity.class), 200);
        }
    }
}
