package com.kakao.talk.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateFormat;

import com.kakao.talk.Start;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.db.Database;
import com.kakao.talk.util.TaskQueue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tracker's usage logs after a registered start: what was counted on a past day is sent by
 * the app's 10-minute alarm once the batch time has come, reaches the HTTP stand-in and is then
 * deleted from the device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class TrackerUploadTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @After
    public void endApp() {
        // Cleared before end() so later tests do not launch as this account.
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void countedEventsOfAPastDayAreSentByTheAlarmAndThenDeleted() throws Exception {
        Start.phone = "01022223333";
        long me = Start.http.addAccount(Start.phone, "kim", "Kim");
        MainTabActivityTest.forgetTabSync();
        Start.launch(10);
        Tracker.getInstance().trackEvent("A001", 4, "tab", "friends", false);
        // Two equal events are expected as one line with count 2: "A001.04.2[tab=friends]", with
        // the 4 written as "04".
        Tracker.getInstance().trackEvent("A001", 4, "tab", "friends", false);
        // a day passes: the counts were made yesterday
        String yesterday = (String) DateFormat.format("yyyyMMdd", System.currentTimeMillis() - 24 * 3600 * 1000L);
        ContentValues date = new ContentValues();
        date.put("date", yesterday);
        // A null where clause moves every row to yesterday. It runs on the DB queue so it is
        // ordered with the tracker's own writes.
        onDbQueue(() -> Database.getInstance().getWrapper().update("track_logs", date, null, null));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // the first alarm picks the batch time (early next morning); then that time comes
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tracker.getInstance().fireTime > System.currentTimeMillis());
        // Just past, so the second send finds the batch time has come.
        Tracker.getInstance().fireTime = System.currentTimeMillis() - 1;
        alarm.operation.send();

        String sent = "usage " + me + " " + yesterday + ": A001.04.2[tab=friends]";
        // Up to 400 × 50 ms = 20 s, waiting for both the report and the deletion of yesterday's
        // rows.
        for (int i = 0; i < 400 && !(Start.http.reports().contains(sent) && rowsOf(yesterday) == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(Start.http.reports().toString(), Start.http.reports().contains(sent));
        assertEquals(0, rowsOf(yesterday));
    }

    static int rowsOf(String date) throws Exception {
        int[] count = new int[1];
        onDbQueue(() -> {
            Cursor c = Database.getInstance().getWrapper().query("track_logs", null, "date = ?", new String[]{date});
            count[0] = c.getCount();
            c.close();
        });
        return count[0];
    }

    // Runs work on the DB queue and waits at most 10 s. If work throws, countDown is skipped and
    // the assertion fails.
    static void onDbQueue(Runnable work) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskQueue.getInstance().postDb(() -> {
            work.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
