/*
 * Opens the stored URL with an ACTION_VIEW intent when tapped, so the system picks an app to show
 * it; the owning handler supplies the screen that starts it.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class VoiceCallOpenUrlClickListener implements View.OnClickListener {
    final VoiceCallResultHandler owner;
    final String url;

    VoiceCallOpenUrlClickListener(VoiceCallResultHandler owner2, String str) {
        this.owner = owner2;
        this.url = str;
    }

    public final void onClick(View view) {
        this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
