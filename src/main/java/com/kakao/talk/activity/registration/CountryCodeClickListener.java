/*
 * Tapping launches the country code list for a result, so the chosen code comes back to the phone
 * number form.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

final class CountryCodeClickListener implements View.OnClickListener {
    final PhoneNumberFormActivity activity;

    CountryCodeClickListener(PhoneNumberFormActivity phoneNumberFormActivity) {
        this.activity = phoneNumberFormActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), CountryCodesListActivity.class);
        // The result comes back to the form's onActivityResult tagged with request code 100.
        this.activity.startActivityForResult(intent, 100);
    }
}
