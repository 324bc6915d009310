/*
 * Opens the first password-change screen without asking for a result. Before that, it writes the
 * pending token of the connected-account screen's settings back into those same settings.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
    final ConnectedKakaoAccountActivity activity;

    ChangePasswordClickListener(ConnectedKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.accountSettings.setPendingToken(this.activity.accountSettings.getPendingToken());
        Intent intent = new Intent(this.activity.activity, ChangePasswordStep1Activity.class);
        this.activity.startActivity(intent);
    }
}
