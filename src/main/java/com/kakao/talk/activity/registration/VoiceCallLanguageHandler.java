/*
 * Server callback that loads the languages offered for the voice call. On success it rebuilds the
 * screen's countryCodes map from the reply's language list, keyed by language code. It also
 * preselects the entry that matches the device's default language by showing its label and
 * description and storing its code. On error, and on the handleResult path, it closes the waiting
 * dialog and finishes the screen.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;

import java.util.HashMap;
import java.util.Locale;

final class VoiceCallLanguageHandler extends ServerErrorHandler {
    final VoiceCallFormActivity activity;

    VoiceCallLanguageHandler(VoiceCallFormActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean handleResult(ReadableObject readableObject) throws MissingDataException {
        super.handleResult(readableObject);
        this.activity.waitingDialog.dismiss();
        this.activity.finish();
        return super.handleResult(readableObject);
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException, DataTypeException {
        ReadableArray readableArray = readableObject.getReadableArray(SecureStrings.LANGUAGES);
        // A fresh map replaces any earlier one, so entries from a previous reply are not kept.
        this.activity.countryCodes = new HashMap();
        for (int i = 0; i < readableArray.length(); i++) {
            ReadableObject readableObject2 = readableArray.getReadableObject(i);
            String string = readableObject2.getString(SecureStrings.LANGUAGE);
            LanguageOption languageOption = new LanguageOption(this.activity);
            languageOption.label = readableObject2.getString(SecureStrings.NAME);
            languageOption.description = readableObject2.getString(SecureStrings.DESCRIPTION);
            // A repeated language code overwrites the earlier entry, so the last one wins.
            this.activity.countryCodes.put(string, languageOption);
            // Example: with a default locale language of "en", the entry whose code is "en" is
            // preselected. If no entry matches, the views keep their previous text and phoneNumber
            // is left unchanged.
            if (Locale.getDefault().getLanguage().equals(string)) {
                this.activity.countryCodesView.setText(languageOption.label);
                this.activity.infoView.setText(languageOption.description);
                // The chosen language code is kept in the phoneNumber field, which
                // VoiceCallLanguageSelectListener also sets.
                this.activity.phoneNumber = string;
            }
        }
        this.activity.waitingDialog.dismiss();
        return false;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        super.handleError(message);
        this.activity.waitingDialog.dismiss();
        this.activity.finish();
        return super.handleError(message);
    }
}
