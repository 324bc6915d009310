package com.kakao.talk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.kakao.talk.Start;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The designers' preview is opened by its name from outside the app (the manifest exports it);
 * while the app is locked with a pass code, the lock screen comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerTestActivityTest {
    @After
    public void endApp() {
        Start.end();
    }

    @Test
    public void openedByNameItAsksForThePassCodeWhileTheAppIsLocked() {
        Intent byName = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DesignerTestActivity.class));
        // The explicit intent must resolve through the manifest, as it would when opened from
        // outside the app.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(byName, 0));
        AppPreferences.getInstance().setPasscode("1234");
        // Both the stored pass code and the locked flag are set, so the lock screen is expected.
        GlobalApplication.getInstance().setLocked(true);

        DesignerTestActivity preview = Robolectric.buildActivity(DesignerTestActivity.class, byName).setup().get();
        // The first activity the preview starts must be the lock screen.
        assertEquals(PassLockActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
