/*
 * Applies a pick from the language dialog. The selected item's value is read back as the language
 * key and its countryCodes entry is looked up. The entry's description and label are then shown,
 * and the key is stored in phoneNumber.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.widget.OptionItem;

final class VoiceCallLanguageSelectListener implements DialogInterface.OnClickListener {
    final VoiceCallFormActivity activity;

    VoiceCallLanguageSelectListener(VoiceCallFormActivity activity2) {
        this.activity = activity2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = (String) ((OptionItem) ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(i)).getValue();
        // The key must exist in countryCodes, because the entry is used without a null check.
        LanguageOption languageOption = (LanguageOption) this.activity.countryCodes.get(str);
        this.activity.infoView.setText(languageOption.description);
        this.activity.countryCodesView.setText(languageOption.label);
        this.activity.phoneNumber = str;
    }
}
