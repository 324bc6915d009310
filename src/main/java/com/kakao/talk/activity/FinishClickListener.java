/*
 * Click listener that finishes the message activity, whichever view was clicked.
 */
package com.kakao.talk.activity;

final class FinishClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    FinishClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.finish();
    }
}
