/*
 * Click listener that forwards every click to RecordAudioActivity.access$3300 for its activity;
 * the view argument is not read.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordAudioStopClickListener implements View.OnClickListener {
    final RecordAudioActivity activity;

    RecordAudioStopClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecordAudioActivity.access$3300(this.activity);
    }
}
