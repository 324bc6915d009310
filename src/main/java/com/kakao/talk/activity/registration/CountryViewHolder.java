/*
 * Holds the name and code text views of one country row, so CountryCodesAdapter can refill a
 * recycled row without calling findViewById again.
 */
package com.kakao.talk.activity.registration;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

public final class CountryViewHolder {
    public TextView countryName;
    public TextView countryCode;

    public CountryViewHolder(View view) {
        this.countryName = (TextView) view.findViewById(R.id.country_name);
        this.countryCode = (TextView) view.findViewById(R.id.country_code);
    }
}
