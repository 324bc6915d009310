package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.util.IntentUtils;

/**
 * Opens the app's market page, where the newer version is installed.
 */
final class AboutSubmitClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutSubmitClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This only opens the market page; nothing is installed from this screen.
        activity.startActivity(IntentUtils.marketIntent());
    }
}
