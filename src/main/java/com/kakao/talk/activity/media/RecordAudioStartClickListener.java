/*
 * Click listener that only forwards the click to RecordAudioActivity.access$2900 for its activity,
 * ignoring the clicked view.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordAudioStartClickListener implements View.OnClickListener {
    final RecordAudioActivity activity;

    RecordAudioStartClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecordAudioActivity.access$2900(this.activity);
    }
}
