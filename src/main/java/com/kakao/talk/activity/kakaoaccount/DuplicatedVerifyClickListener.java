/*
 * Opens the first email verification screen under request code 105. That screen passes RESULT_OK
 * back to this caller only after its own request 105 returns OK.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class DuplicatedVerifyClickListener implements View.OnClickListener {
    final DuplicatedKakaoAccountActivity activity;

    DuplicatedVerifyClickListener(DuplicatedKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.activity, VerifyEmailStep1Activity.class);
        this.activity.startActivityForResult(intent, 105);
    }
}
