/*
 * Handler that finishes the message activity on any incoming message, without reading the
 * message's fields.
 */
package com.kakao.talk.activity;

final class FinishMessageHandler extends android.os.Handler {
    final MessageActivity activity;

    FinishMessageHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        this.activity.finish();
    }
}
