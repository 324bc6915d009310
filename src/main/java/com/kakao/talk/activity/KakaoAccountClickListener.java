/*
 * Opens one of two account screens on tap, chosen from the saved account settings.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.util.StringUtils;

final class KakaoAccountClickListener implements View.OnClickListener {
    private final exportImportActivity activity;

    KakaoAccountClickListener(exportImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The connected-account screen opens only when login type is 1 and the saved account email
        // is not blank; for example, login type 1 with an empty email still goes to the initial
        // account screen.
        if (activity.accountSettings.getLoginType() == 1 && !StringUtils.isBlank(activity.accountSettings.getKakaoAccountEmail())) {
            activity.startActivity(new Intent(activity, ConnectedKakaoAccountActivity.class));
        } else {
            activity.startActivity(new Intent(activity, InitKakaoAccountActivity.class));
        }
    }
}
