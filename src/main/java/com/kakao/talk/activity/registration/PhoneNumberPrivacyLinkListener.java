package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.network.ServerUrls;

/**
 * Privacy link of the phone number form: opens the privacy page in the in-app web screen.
 */
final class PhoneNumberPrivacyLinkListener implements View.OnClickListener {
    final PhoneNumberFormActivity activity;

    PhoneNumberPrivacyLinkListener(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.context, SimpleWebDelegateActivity.class);
        // The url carries the account key and is built on each click from the current settings.
        intent.putExtra("EXTRA_URL", ServerUrls.privacyHtmlUrl(this.activity.accountSettings.getAccountKey()));
        this.activity.startActivity(intent);
    }
}
