/*
 * Confirms the voice talk application: posts a FinishActivityRunnable to the activity's
 * taskRunner, marks voice talk applied in AppPreferences, then disables the button, shows the
 * completion text and hides the image (8 is GONE). When the finish runs relative to these view
 * changes depends on taskRunner.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

final class VoiceTalkClickListener implements View.OnClickListener {
    final VoiceTalkWingsActivity activity;
    final Button button;
    final ImageView imageView;

    VoiceTalkClickListener(final VoiceTalkWingsActivity activity, final Button button, final ImageView imageView) {
        this.activity = activity;
        this.button = button;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.taskRunner.post(new FinishActivityRunnable(this));
        AppPreferences.getInstance().markVoiceTalkApplied();
        this.button.setEnabled(false);
        this.button.setText(R.string.button_for_voicetalk_application_complete);
        this.imageView.setVisibility(8);
    }
}
