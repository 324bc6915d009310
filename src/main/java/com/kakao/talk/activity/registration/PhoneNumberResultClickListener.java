/*
 * Returns the chosen country from the country code list. A tap sets RESULT_OK (-1) with the
 * country code in the "country" extra, then finishes the list so the calling screen receives the
 * result.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.CountryInfo;

final class PhoneNumberResultClickListener implements View.OnClickListener {
    final CountryInfo country;
    final CountryCodesAdapter owner;

    PhoneNumberResultClickListener(CountryCodesAdapter owner2, CountryInfo countryInfo) {
        this.owner = owner2;
        this.country = countryInfo;
    }

    public final void onClick(View view) {
        // The target class is only carried on the result intent; setResult does not start it.
        Intent intent = new Intent(this.owner.activity.getApplicationContext(), PhoneNumberFormActivity.class);
        intent.putExtra("country", this.country.code);
        this.owner.activity.setResult(-1, intent);
        this.owner.activity.finish();
    }
}
