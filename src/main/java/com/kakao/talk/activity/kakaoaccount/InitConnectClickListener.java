/*
 * From the initial account screen, opens the connect-account screen for a result under request
 * code 101. Its outcome returns to the result callback of InitKakaoAccountActivity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class InitConnectClickListener implements View.OnClickListener {
    final InitKakaoAccountActivity activity;

    InitConnectClickListener(InitKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.activity, ConnectKakaoAccountActivity.class);
        this.activity.startActivityForResult(intent, 101);
    }
}
