/*
 * Confirm handler for ContactPreviewActivity: it returns the prepared intent as an OK result only
 * when a contact URI is present, and closes the activity in both cases.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ResultClickListener implements View.OnClickListener {
    final ContactPreviewActivity activity;
    final Uri uri;
    final Intent resultIntent;

    ResultClickListener(ContactPreviewActivity activity, Uri uri, Intent intent) {
        this.activity = activity;
        this.uri = uri;
        this.resultIntent = intent;
    }

    @Override
    public final void onClick(View view) {
        if (this.uri != null) {
            // -1 is Activity.RESULT_OK; without a URI no result is set before finishing.
            this.activity.setResult(-1, this.resultIntent);
        }
        this.activity.finish();
    }
}
