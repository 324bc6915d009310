/*
 * Runnable that shows the network-unavailable error message as a toast each time it runs, and does
 * nothing else.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class NetworkUnavailableToastRunnable implements Runnable {
    final TermsActivity activity;

    NetworkUnavailableToastRunnable(TermsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ToastUtils.show(R.string.error_message_for_network_is_unavailable, 1);
    }
}
