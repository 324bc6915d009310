/*
 * Runnable that opens MessageActivity from the incoming-message activity with a fixed set of
 * intent flags, then finishes the incoming activity so the message screen takes its place.
 */
package com.kakao.talk.activity;

final class StartMessageRunnable implements Runnable {
    final IncomingMessageActivity activity;

    StartMessageRunnable(IncomingMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        android.content.Intent intent = new android.content.Intent(this.activity.activity, MessageActivity.class);
        intent.addFlags(67108864);
        intent.addFlags(536870912);
        intent.addFlags(65536);
        this.activity.activity.startActivity(intent);
        this.activity.finish();
    }
}
