/*
 * Handles the update dialog's button by opening the app market intent from the activity that
 * showed the dialog. The button index is ignored.
 */
package com.kakao.talk.http;

import android.app.Activity;
import android.content.DialogInterface;

import com.kakao.talk.util.IntentUtils;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final ServerErrorHandler owner;
    final Activity activity;

    UpdateClickListener(final ServerErrorHandler owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(IntentUtils.marketIntent());
    }
}
