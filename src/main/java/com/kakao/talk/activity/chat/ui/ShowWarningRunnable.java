/*
 * Swaps the loading image for the warning image, shows it, and makes a tap retry through
 * RetryClickListener. This header field is the handler, and its own header field reaches the
 * indicators.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;

final class ShowWarningRunnable implements Runnable {
    final LoadingMessageHandler header;

    ShowWarningRunnable(LoadingMessageHandler loadingMessageHandler) {
        this.header = loadingMessageHandler;
    }

    @Override
    public final void run() {
        this.header.header.loadingIndicator.setImageResource(R.drawable.btn_warn);
        this.header.header.loadingIndicator.setVisibility(View.VISIBLE);
        this.header.header.loadingIndicator.setOnClickListener(new RetryClickListener(this.header.header));
    }
}
