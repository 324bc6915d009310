/*
 * Passes a tap to the static createAccount of the create-account screen, handing it the screen
 * this listener was built with.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class CreateAccountClickListener implements View.OnClickListener {
    final CreateKakaoAccountActivity activity;

    CreateAccountClickListener(CreateKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CreateKakaoAccountActivity.createAccount(this.activity);
    }
}
