/*
 * Handler that, on any message, copies the profile's current status message into the given text
 * view.
 */
package com.kakao.talk.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class ProfileTextHandler
        extends Handler {
    final ProfileActivity profileActivity;
    final TextView textView;

    ProfileTextHandler(ProfileActivity activity, TextView text) {
        this.profileActivity = activity;
        this.textView = text;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The profile is read when the message is handled, so the text shows the latest value
        // rather than one captured earlier.
        this.textView.setText(this.profileActivity.profile.getStatusMessage());
    }
}
