/*
 * Handler that makes the message activity update its views on every message, whatever the message
 * holds.
 */
package com.kakao.talk.activity;

final class ContentRefreshHandler extends android.os.Handler {
    final MessageActivity activity;

    ContentRefreshHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        this.activity.updateViews();
    }
}
