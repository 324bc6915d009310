/*
 * Click listener that starts a friend restore by passing its activity to
 * RestoreFriendsActivity.requestRestore.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class RestoreClickListener
        implements View.OnClickListener {
    final RestoreFriendsActivity activity;

    RestoreClickListener(RestoreFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RestoreFriendsActivity.requestRestore(this.activity);
    }
}
