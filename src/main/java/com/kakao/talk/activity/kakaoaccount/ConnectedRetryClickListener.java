/*
 * On a tap, asks the connected-account screen to retry its connection, passing in that screen's
 * pending state as it stands at that moment.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ConnectedRetryClickListener implements View.OnClickListener {
    final ConnectedKakaoAccountActivity activity;

    ConnectedRetryClickListener(ConnectedKakaoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.retryConnection(this.activity.pendingState);
    }
}
