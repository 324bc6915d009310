package com.kakao.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.registration.PhoneNumberFormActivity;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import com.kakao.talk.activity.main.MainTabActivityTest;
import org.robolectric.annotation.Config;

/**
 * The start through the launcher intent: a first run goes from the splash to the phone-number
 * screen, a registered user to the main tabs, and a recorded fatal crash stops at its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class SplashActivityTest {
    @After
    public void endApp() {
        // Each test ends as its process would: services destroyed, database removed and task queue
        // released, so the next test is a new install.
        Start.end();
    }

    @Test
    public void firstRunGoesFromSplashToPhoneNumberScreen() throws Exception {
        // Two screens: the splash and the one it starts.
        List<Activity> screens = Start.launch(2);

        assertTrue(screens.get(0) instanceof SplashActivity);
        // Exactly two screens means the splash started only one activity.
        assertEquals(2, screens.size());
        assertTrue(screens.get(1) instanceof PhoneNumberFormActivity);
    }

    @Test
    public void registeredUserGoesFromSplashToMainTabs() throws Exception {
        AppPreferences preferences = AppPreferences.getInstance();
        // Set before the launch because the splash chooses its next screen from these preferences.
        preferences.setAccountName("registered-user");
        preferences.setLoginState(OnboardingStep.AllDone);

        List<Activity> screens = Start.launch(2);

        assertEquals(2, screens.size());
        assertTrue(screens.get(1) instanceof MainTabActivity);
    }

    @Test
    public void fatalCrashShowsErrorAndGoesNowhere() throws Exception {
        // The flag AppPreferences.hasFatalCrash() reads.
        AppPreferences.getInstance().putBoolean("fatal_crash", true);

        // The cap allows two screens, yet only the splash opens: it starts nothing while the crash
        // dialog is up.
        List<Activity> screens = Start.launch(2);

        assertEquals(1, screens.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The standard message view of the alert holds the text it shows.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_message_for_fatal_crashed), message.getText().toString());
    }
}
