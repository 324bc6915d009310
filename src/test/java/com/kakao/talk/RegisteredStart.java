package com.kakao.talk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandIn;
import standin.messaging.MessagingServer;

/**
 * For the tests of screens reached from the main tabs (they extend it): the start, registered
 * through its screens with a phone number whose account and friends the test first puts on the
 * HTTP stand-in, ends on the main tabs logged in to the messaging stand-in. The stand-ins are the
 * start's, one set for each test class; the app ends after each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public abstract class RegisteredStart {
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @AfterClass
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
        // The tab sync state is forgotten before each launch, the same as PushTest does per test.
        MainTabActivityTest.forgetTabSync();
        Start.phone = phone;
        List<Activity> screens = Start.launch(10);
        Activity last = screens.get(screens.size() - 1);
        // Registration must end on the main tabs; any other last screen fails here.
        assertTrue("on the main tabs", last instanceof MainTabActivity);
        await(LocoClient.getInstance()::isLoggedIn);
        return (MainTabActivity) last;
    }

    /** Taps the row of the friends tab that shows the name and returns what the tab starts. */
    public static Intent tapFriend(MainTabActivity main, String name) throws InterruptedException {
        FriendsListActivity friends = (FriendsListActivity) main.getLocalActivityManager().getActivity("friends");
        ExpandableListView list = (ExpandableListView) friends.findViewById(R.id.ex_list_view);
        // The main looper is idled so the friends tab fills its list before rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> MainTabActivityTest.rowNames(list).contains(name));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row every time.
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            if (row != null && name.equals(row.getText().toString())) {
                // Every row showing the name is clicked, not just the first.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        // This is null if the tab started nothing.
        return shadowOf(friends).getNextStartedActivity();
    }

    /** Waits for the dialog that shows the message and returns it. */
    public static AlertDialog awaitDialog(String message) throws InterruptedException {
        // A one-element array lets the lambda hand the dialog out.
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // ProgressDialog extends AlertDialog, so it is excluded explicitly.
                if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    // If several shown dialogs match, the last one in the list is returned.
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Creates, starts and resumes the screen the intent names, as the app's start does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return (T) Start.open(intent);
    }

    /** Ends the app and drops its rooms, logs and database (the next test registers anew). */
    @After
    public void end() throws InterruptedException {
        // Room state is dropped before the app ends.
        dropRoomState();
        Start.phone = null;
        Start.end();
    }

    /** The stored rooms and logs are statics: the next test (or test class) starts without them. */
    public static void dropRoomState() throws InterruptedException {
        CountDownLatch written = new CountDownLatch(1);
        // The empty task queued on the database queue runs only after the writes queued before it.
        // Caches and the database are reset only after that.
        TaskQueue.getInstance().postDb(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        ChatRoomManager.getInstance().release();
        ChatLogCache.getInstance().release();
        ChatLog.clearCache();
        Database.reset();
    }

    /** Runs the main looper (the app's background threads and the stand-ins answer meanwhile) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60 seconds of real time; missing it fails with "timed out".
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
