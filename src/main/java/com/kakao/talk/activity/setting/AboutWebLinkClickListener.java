/*
 * Opens the terms page in an in-app web screen when the attached view is tapped, after recording a
 * page view with the tracker.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.tracker.Tracker;

final class AboutWebLinkClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutWebLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Tracker.getInstance().recordPage("S005");
        Intent intent = new Intent(activity.context, SimpleWebDelegateActivity.class);
        // The URL is built from the account key in the activity's settings and handed to the web
        // screen in the EXTRA_URL extra.
        intent.putExtra("EXTRA_URL", ServerUrls.termsHtmlUrl(activity.settings.getAccountKey()));
        activity.startActivity(intent);
    }
}
