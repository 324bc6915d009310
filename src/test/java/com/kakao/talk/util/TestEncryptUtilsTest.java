package com.kakao.talk.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kakao.talk.orange.chaosland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The encryption test screen (a developer's screen, opened by its intent): the button encrypts a
 * sample with the native library's stand-in and decrypts it again, and the toast says it came back.
 */
@RunWith(RobolectricTestRunner.class)
public class TestEncryptUtilsTest {

    @Test
    public void buttonRunsTheRoundTripAndToastsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestEncryptUtils.class);
        TestEncryptUtils screen = Robolectric.buildActivity(TestEncryptUtils.class, intent).setup().get();

        screen.findViewById(R.id.btn_encrypt).performClick();

        // Only the latest toast is checked, so the round trip's toast must come last.
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
    }
}
