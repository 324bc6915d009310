/*
 * Click handler that closes ContactPreviewActivity without returning a result.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ContactPreviewActivity activity;

    CloseClickListener(ContactPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is Activity.RESULT_CANCELED, so the caller sees the preview closed without a
        // selection.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
