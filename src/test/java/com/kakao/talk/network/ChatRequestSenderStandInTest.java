package com.kakao.talk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.http.HttpStandIn;

/**
 * The HTTP API jobs through the app's own request classes against the HTTP stand-in on loopback:
 * a pass code is requested, a wrong code refused, the right one accepted and the device paired; a
 * friend is found by id and added; an uploaded file downloads again, resumed, with the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// The JDK's own TLS serves the stand-in; with Robolectric's Conscrypt provider first it cannot start.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatRequestSenderStandInTest {
    static final long WAIT_MILLIS = 20000L;
    static HttpStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // trust store and hosts file: the pom's standin.jvm settings
        server = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        // The default HTTPS and HTTP ports, so URLs the app builds without a port reach this
        // server.
        server.start(443, 80);
    }

    @AfterClass
    public static void stopStandIn() {
        if (server != null) {
            server.stop();
        }
    }

    @Before
    public void firstRun() {
        // Every test starts onboarding from the beginning, whatever ran before.
        AppPreferences.getInstance().setLoginState(OnboardingStep.NothingDone);
    }

    @Test
    public void passCodeRequestedWrongCodeRefusedRightCodeAcceptedAndPaired() throws Exception {
        PhoneAuthManager auth = PhoneAuthManager.getInstance();
        Replies asked = new Replies();
        auth.requestAuthCode(asked, "01020304050", "01020304050");
        asked.await();
        assertEquals(OnboardingStep.PhoneNumberDone, AppPreferences.getInstance().getOnboardingStep());
        // Null here means the server sent no code for this number.
        String code = server.lastPassCode("01020304050");
        assertNotNull("the pass code was sent", code);

        // Cleared so the loop below only sees toasts shown after the wrong code.
        ShadowToast.reset();
        // wrong(code) differs in every digit, so it can never match by chance.
        auth.verifyPassCode(new Replies(), wrong(code));
        String mismatch = RuntimeEnvironment.getApplication().getString(R.string.error_message_for_mismatch_passcode);
        // The callback toasts the mismatch and ends the answer there (no generic alert follows).
        for (long end = System.currentTimeMillis() + WAIT_MILLIS; !ShadowToast.showedToast(mismatch); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(OnboardingStep.PhoneNumberDone, AppPreferences.getInstance().getOnboardingStep());

        Replies accepted = new Replies();
        auth.verifyPassCode(accepted, code);
        accepted.await();
        assertEquals(OnboardingStep.PassCodeDone, AppPreferences.getInstance().getOnboardingStep());

        AppPreferences.getInstance().setSecretToken("Robin");
        Replies paired = new Replies();
        auth.requestAccountRegistration(paired);
        paired.await();
        assertEquals(OnboardingStep.AllDone, AppPreferences.getInstance().getOnboardingStep());
        assertNotNull(AppPreferences.getInstance().getAccountName());
    }

    @Test
    public void friendFoundByIdAndAdded() throws Exception {
        // The friend lookup needs a registered device first.
        register("01030405060");
        long robin = server.addAccount("01099990000", "robin", "Robin");

        Found nobody = new Found();
        ChatRequestSender.requestSetting(nobody, "nobody");
        nobody.await();
        // Found gives null for any non-zero result code.
        assertNull(nobody.data);

        Found found = new Found();
        ChatRequestSender.requestSetting(found, "robin");
        found.await();
        assertEquals(robin, found.data.getReadableObject(SecureStrings.KEY_USER).getLong(SecureStrings.USER_ID));

        Replies added = new Replies();
        FriendManager.getInstance().addFriendById(added, robin);
        added.await();
        assertEquals("Robin", FriendManager.getInstance().findFriend(robin).getName());
    }

    @Test
    public void uploadThenResumedDownloadGivesTheSameBytes() throws Exception {
        byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) {
            // The i/256 term keeps the bytes from repeating every 256. For example, i=0 gives 0
            // but i=256 gives (1792+1) as a byte = 1, so a download starting at a wrong offset
            // shows up.
            data[i] = (byte) (i * 7 + i / 256);
        }
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), data);
        Replies uploaded = new Replies();
        ChatRequestSender.sendImageMessage(uploaded, photo);
        Message answer = uploaded.await();
        String path = ((JSONObject) answer.obj).getString(SecureStrings.MEDIA_PATH);

        File copy = File.createTempFile("copy", ".jpg");
        FileOutputStream partial = new FileOutputStream(copy);
        // The first 15000 bytes stand for an interrupted download. Resuming from 15000 must append
        // exactly the rest for the arrays to match.
        partial.write(data, 0, 15000);
        partial.close();
        Replies downloaded = new Replies();
        ChatRequestSender.resumeDownload(downloaded, "https://" + ServerConfig.dnCHost + "/" + path, copy, 15000);
        downloaded.await();
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a new device for the number through PhoneAuthManager, as the screens do. */
    static void register(String phone) throws Exception {
        PhoneAuthManager auth = PhoneAuthManager.getInstance();
        Replies asked = new Replies();
        auth.requestAuthCode(asked, phone, phone);
        asked.await();
        Replies accepted = new Replies();
        auth.verifyPassCode(accepted, server.lastPassCode(phone));
        accepted.await();
        AppPreferences.getInstance().setSecretToken("Robin");
        Replies paired = new Replies();
        auth.requestAccountRegistration(paired);
        paired.await();
        assertEquals(OnboardingStep.AllDone, AppPreferences.getInstance().getOnboardingStep());
    }

    /** Collects what the request callbacks hand on; await returns the answer (what 2) or error (1). */
    static class Replies extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        Replies() {
            // The callbacks run on the main looper. It is paused, so await() must idle it.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }

        Message await() throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            while (true) {
                for (Message m : messages) {
                    // 1 is the error and 2 the answer; other whats are ignored. Messages are never
                    // removed, so use one Replies per request.
                    if (m.what == 1 || m.what == 2) {
                        return m;
                    }
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Runs due main-looper tasks 50 ms ahead, and the sleep gives the network threads
                // time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        }
    }

    /** The find-friend answer as the app's error handler passes it: null when not found. */
    static class Found extends ServerErrorHandler {
        ReadableObject data;
        boolean done;

        @Override
        public boolean onResultCode(int resultCode, ReadableObject response) {
            data = resultCode == 0 ? response : null;
            done = true;
            return false;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            while (!done) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        }
    }

    static String wrong(String code) {
        StringBuilder other = new StringBuilder();
        for (char c : code.toCharArray()) {
            // Each digit is moved up by one, wrapping: "1234" becomes "2345" and "9" becomes "0".
            // Only digits give digits.
            other.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return other.toString();
    }
}
