package com.kakao.talk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.loco.LocoClient;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandIn;
import standin.messaging.MessagingServer;

/**
 * For the tests of screens reached from the main tabs: the start, registered through its screens
 * with a phone number whose account and friends the test first puts on the HTTP stand-in, ends on
 * the main tabs logged in to the messaging stand-in. The stand-ins are the start's.
 */
public final class RegisteredStart {
    private RegisteredStart() {
    }

    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    public static HttpStandIn http() {
        return Start.http;
    }

    public static MessagingServer messaging() {
        return Start.messaging;
    }

    /** Registers the number through the screens (its account must be on the stand-in) and ends on the main tabs. */
    public static MainTabActivity launch(String phone) throws Exception {
        MainTabActivityTest.forgetTabSync();
        Start.phone = phone;
        List<Activity> screens = Start.launch(10);
        Activity last = screens.get(screens.size() - 1);
        assertTrue("on the main tabs", last instanceof MainTabActivity);
        await(LocoClient.getInstance()::isLoggedIn);
        return (MainTabActivity) last;
    }

    /** Ends the app, as after each test. */
    public static void end() {
        Start.phone = null;
        Start.end();
    }

    /** Runs the main looper (the app's background threads and the stand-ins answer meanwhile) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
