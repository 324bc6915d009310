/*
 * Stop-button listener set up by ItemDownloader; it posts an empty message 0 to the downloader's
 * current handler and does nothing while that handler is still null.
 */
package com.kakao.talk.shop.manager;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ItemDownloader    owner;

    CancelClickListener(final ItemDownloader downloader) {
        this.owner = downloader;
    }

    public final void onClick(View view) {
        if (this.owner.handler != null) {
            this.owner.handler.sendEmptyMessage(0);
        }
    }
}
