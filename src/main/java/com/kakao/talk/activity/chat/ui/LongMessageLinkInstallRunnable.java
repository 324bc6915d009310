/*
 * Runs as the install prompt's confirm action for a long-message link row. It opens the install
 * URL through the listener's activity and logs, rather than throws, a missing handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.log.AppLogger;

final class LongMessageLinkInstallRunnable implements Runnable {
    final LongMessageLinkClickListener clickListener;

    LongMessageLinkInstallRunnable(LongMessageLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // The URL is fetched through the listener at run time, so it matches the item's appInfo at
        // the moment of confirmation.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickListener.linkItem.appInfo.installUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            clickListener.activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            AppLogger.error(anfe);
        }
    }
}
