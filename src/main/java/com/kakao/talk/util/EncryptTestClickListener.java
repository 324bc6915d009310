package com.kakao.talk.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Test screen button: encrypts a sample text with the default key and decrypts it again; the
 * toast tells whether the round trip gave the text back.
 */
final class EncryptTestClickListener implements View.OnClickListener {
    private static final String SAMPLE = "encryption test 0123456789";
    private final Activity activity;

    EncryptTestClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        byte[] encrypted = SimpleEncryption.encrypt(SAMPLE, SimpleEncryption.DEFAULT_KEY);
        String decrypted = SimpleEncryption.decrypt(encrypted, SimpleEncryption.DEFAULT_KEY);
        // A differing result is shown after "FAILED: ". A null result appears as "FAILED: null".
        Toast.makeText(activity, SAMPLE.equals(decrypted) ? "OK" : "FAILED: " + decrypted, Toast.LENGTH_LONG).show();
    }
}
