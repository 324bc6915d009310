/*
 * Opens the change-account screen for a result under request code 103. The outcome comes back
 * through the result callback of the connected-account activity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class ChangeAccountClickListener implements View.OnClickListener {
    final ConnectedKakaoAccountActivity activity;

    ChangeAccountClickListener(ConnectedKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.activity, ChangeKakaoAccount.class);
        this.activity.startActivityForResult(intent, 103);
    }
}
