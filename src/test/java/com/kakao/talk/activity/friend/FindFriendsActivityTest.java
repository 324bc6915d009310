package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.http.HttpStandIn;

/**
 * Find friend by id on the HTTP stand-in: the search screen opens the result screen, Add adds the
 * friend (both screens close) and the friend shows in the friends list; an unknown id shows the
 * failure text.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FindFriendsActivityTest {
    /**
     * The limit is 20 s of wall-clock time for each wait.
     */
    static final long WAIT_MILLIS = 20000L;
    static HttpStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // trust store and hosts file: the pom's standin.jvm settings
        server = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        // Listens on the standard HTTPS and HTTP ports, 443 and 80.
        server.start(443, 80);
    }

    @AfterClass
    public static void stopStandIn() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void foundByIdThenAddPutsFriendInList() throws Exception {
        // Each test registers its own number, because the server keeps its accounts across tests.
        register("01070809010");
        // The search below looks Robin up by this id, "robin-find".
        final long robin = server.addAccount("01099990011", "robin-find", "Robin");

        Intent search = new Intent().putExtra(FindFriendsActivity.extraSearchKey, "robin-find");
        final FindFriendsActivity finder = Robolectric.buildActivity(FindFriendsActivity.class, search).setup().get();
        final ShadowActivity finderShadow = shadowOf(finder);
        // The finder opens the result screen only after the server answers the search.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return finderShadow.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult shown = finderShadow.getNextStartedActivityForResult();
        assertEquals(FindFriendsResultActivity.class.getName(), shown.intent.getComponent().getClassName());

        // The result screen is built from the intent the finder started with.
        final FindFriendsResultActivity result = Robolectric.buildActivity(FindFriendsResultActivity.class, shown.intent).setup().get();
        assertEquals("Robin", ((TextView) result.findViewById(R.id.nickname)).getText().toString());
        View add = result.findViewById(R.id.add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return result.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // The result screen's answer is handed to the finder by hand; on OK the finder closes too.
        finderShadow.receiveResult(shown.intent, Activity.RESULT_OK, null);
        assertTrue(finder.isFinishing());

        // The friend list takes the new friend after the add answer, not at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return FriendManager.getInstance().findFriend(robin) != null;
            }
        });
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        idle();
        List<String> names = new ArrayList<String>();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) friends.findViewById(R.id.ex_list_view);
        // Only rows that are laid out are read; rows without a name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertTrue(names.contains("Robin"));
    }

    @Test
    public void unknownIdShowsFailure() throws Exception {
        register("01070809020");
        Intent search = new Intent().putExtra(FindFriendsActivity.extraSearchKey, "nobody-here");
        final FindFriendsActivity finder = Robolectric.buildActivity(FindFriendsActivity.class, search).setup().get();
        final TextView error = (TextView) finder.findViewById(R.id.error);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(finder.getString(R.string.message_for_find_friends_failure), error.getText().toString());
        assertNotNull(finder);
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a new device for the number through PhoneAuthManager, as the screens do. */
    static void register(String phone) throws Exception {
        // Login state is reset, so registration runs from its first step.
        AppPreferences.getInstance().setLoginState(OnboardingStep.NothingDone);
        PhoneAuthManager auth = PhoneAuthManager.getInstance();
        Replies asked = new Replies();
        auth.requestAuthCode(asked, phone, phone);
        asked.await();
        Replies accepted = new Replies();
        // The pass code is the last one the server issued for this number.
        auth.verifyPassCode(accepted, server.lastPassCode(phone));
        accepted.await();
        // The secret token is set before registration, which is the last step.
        AppPreferences.getInstance().setSecretToken("Me");
        Replies paired = new Replies();
        auth.requestAccountRegistration(paired);
        paired.await();
        assertEquals(OnboardingStep.AllDone, AppPreferences.getInstance().getOnboardingStep());
    }

    static void idle() {
        // Runs the tasks that are due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        // Unlike awaitTrue, this fails inside the loop once the time is up; the condition is
        // checked before each step.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Collects what the request callbacks hand on; await returns the answer (what 2) or error (1). */
    static class Replies extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        Replies() {
            // Messages arrive only while the main looper runs, which await does.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The copy is kept because the looper recycles the original once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }

        Message await() throws Exception {
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            while (true) {
                for (Message m : messages) {
                    // The first message with what 1 (error) or 2 (answer), in arrival order, is
                    // returned. Messages are never removed, so each request needs a new Replies.
                    if (m.what == 1 || m.what == 2) {
                        return m;
                    }
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        }
    }
}
