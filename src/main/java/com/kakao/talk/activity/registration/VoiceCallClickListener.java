/*
 * Handles taps on the voice call form by view id. The country codes view opens a language list
 * built from the screen's countryCodes map, and the request view starts the voice call request.
 * Any other id is ignored.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.util.Set;

final class VoiceCallClickListener implements View.OnClickListener {
    final VoiceCallFormActivity activity;

    VoiceCallClickListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.country_codes:
                DialogListAdapter dialogListAdapter = new DialogListAdapter(this.activity.activity);
                // Positions count from 0 in the map's iteration order, not in any sorted order;
                // for example, three entries get positions 0, 1 and 2.
                int i = 0;
                for (String str : (Set<String>) this.activity.countryCodes.keySet()) {
                    LanguageOption languageOption = (LanguageOption) this.activity.countryCodes.get(str);
                    // Each item shows the entry's label and carries its map key as its value, so a
                    // selection handler can look the entry up again.
                    dialogListAdapter.add(new OptionItem(languageOption.label, i, str));
                    i++;
                }
                // The dialog reports the tapped item to the screen's dismissClickListener.
                new AlertDialog.Builder(this.activity.activity).setTitle(this.activity.getResources().getString(R.string.title_for_select_languagae)).setAdapter(dialogListAdapter, this.activity.dismissClickListener).create().show();
                return;
            case R.id.request_voice_call:
                VoiceCallFormActivity.requestVoiceCall(this.activity);
                return;
            default:
                return;
        }
    }
}
