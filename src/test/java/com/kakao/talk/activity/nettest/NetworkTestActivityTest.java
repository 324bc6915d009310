package com.kakao.talk.activity.nettest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.kakao.talk.Start;
import com.kakao.talk.activity.setting.SettingPreferenceActivity;
import com.kakao.talk.config.ServerConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import standin.messaging.MessagingServer;

/**
 * The network test of the settings against the messaging stand-in on loopback: every port of the
 * messaging server is probed in turn, and the screen ends with each port's answers and the best
 * port.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetworkTestActivityTest {
    static MessagingServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new MessagingServer(MessagingServer.tlsFromKeyStore());
        server.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Test
    public void networkTestProbesEachPortAndShowsTheBest() throws Exception {
        SettingPreferenceActivity settings = Robolectric.buildActivity(SettingPreferenceActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The row is found by its shown English title. Without a match no activity is started and
        // the next lines fail.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference row = screen.getPreference(i);
            if ("Network test".equals(String.valueOf(row.getTitle()))) {
                row.getOnPreferenceClickListener().onPreferenceClick(row);
            }
        }
        Intent started = shadowOf(settings).getNextStartedActivity();
        NetworkTestActivity test = Robolectric.buildActivity(NetworkTestActivity.class, started).setup().get();

        String text = "";
        // the test waits up to 40 s of its own time on each port (two delayed rounds)
        for (int step = 0; step < 3000 && !text.contains("Best port") && !text.contains("No port answered"); step++) {
            // Each step moves looper time on by 1 s; the 10 ms sleep lets socket threads answer.
            // 3000 steps allow 3000 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
            text = String.join("\n", Start.screenTexts(test));
        }
        assertFalse(text, text.contains("No port answered"));
        for (int port : ServerConfig.locoPortsAlt) {
            // The trailing space keeps one port from matching as the prefix of a longer one, e.g.
            // 80 inside "TCP Port:8080 ".
            assertTrue(text, text.contains("TCP Port:" + port + " "));
        }
        assertTrue(text, text.contains("5 answers"));
        assertTrue(text, text.contains("Best port: "));
    }
}
