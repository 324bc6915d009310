/*
 * From the initial account screen, opens the create-account screen for a result under request code
 * 100. The result comes back to InitKakaoAccountActivity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class InitCreateClickListener implements View.OnClickListener {
    final InitKakaoAccountActivity activity;

    InitCreateClickListener(InitKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.activity, CreateKakaoAccountActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }
}
