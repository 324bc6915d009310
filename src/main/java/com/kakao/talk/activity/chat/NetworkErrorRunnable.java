/*
 * Failure step for ShowWaitingRunnable. It shows a network-unavailable toast and hides the waiting
 * progress, but unlike FinishRunnable it leaves the activity open.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class NetworkErrorRunnable implements Runnable {
    final ShowWaitingRunnable parent;

    NetworkErrorRunnable(ShowWaitingRunnable parent) {
        this.parent = parent;
    }

    @Override public final void run() {
        ToastUtils.showDurationToast(R.string.error_message_for_network_is_unavailable, 1);
        this.parent.activity.helper.hideProgress();
    }
}
