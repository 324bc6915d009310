package com.kakao.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.registration.TermsActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ExpandableListWidget;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The start with a phone number against the stand-ins: a first run is registered through the
 * screens, ends on the main tabs with the friends the server has and logs in to the messaging
 * server with the session the registration gave; a later launch goes straight to the main tabs,
 * which ask to agree to terms the server has changed.
 * The recommendations tab lists who added the user, and Add makes them a friend and takes his row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class StartTest {
    // Started once for the class; accounts added in one test remain for the others, so each test
    // uses its own numbers.
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @Before
    public void newProcess() {
        MainTabActivityTest.forgetTabSync();
    }

    @After
    public void endApp() {
        // Cleared before end, so a later test types nothing unless it sets a number itself.
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void registeredThroughTheScreensThenLoggedInWithFriendsSyncedAndLauncherEndsOnMainTabs() throws Exception {
        // the number's account exists on the server with a friend, as after a change of phone
        Start.phone = "01077778888";
        Start.http.addAccount(Start.phone, "robin", "Robin");
        // addAccount returns the new account's id, which addFriend takes as the friend of the
        // first number.
        Start.http.addFriend(Start.phone, Start.http.addAccount("01099990000", "alice", "Alice"));
        List<Activity> screens = Start.launch(10);

        assertTrue(screens.get(screens.size() - 1) instanceof MainTabActivity);
        assertEquals(OnboardingStep.AllDone, AppPreferences.getInstance().getOnboardingStep());
        MainTabActivity main = (MainTabActivity) screens.get(screens.size() - 1);
        FriendsListActivity friends = (FriendsListActivity) main.getLocalActivityManager().getActivity("friends");
        ExpandableListView list = (ExpandableListView) friends.findViewById(R.id.ex_list_view);
        // Up to 200 rounds with 50 ms of real sleep each, about 10 seconds, for both the login and
        // the friend's row.
        for (int i = 0; i < 200 && !(LocoClient.getInstance().isLoggedIn() && MainTabActivityTest.rowNames(list).contains("Alice")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(LocoClient.getInstance().isLoggedIn());
        assertTrue(MainTabActivityTest.rowNames(list).contains("Alice"));

        // terms changed on the server meanwhile: the next launch asks to agree to them again
        Start.http.updateTerms();
        // Already registered, so nothing is typed; the launch goes from the splash straight to the
        // main tabs, hence two screens.
        Start.phone = null;
        screens = Start.launch(2);
        // Index 0 is the splash.
        main = (MainTabActivity) screens.get(1);
        String update = main.getString(R.string.message_for_update_terms);
        for (int i = 0; i < 200 && !(ShadowAlertDialog.getLatestAlertDialog() != null
                && update.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent terms = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The kind of terms screen travels in the intent's type field.
        assertEquals("TermsActivity.ACTION_TYPE_UPDATED", terms.getType());
    }

    @Test
    public void recommendationsTabListsWhoAddedMeAndAddMakesThemAFriend() throws Exception {
        Start.phone = "01066667777";
        long me = Start.http.addAccount(Start.phone, "sam", "Sam");
        long bob = Start.http.addAccount("01055550000", "bob", "Bob");
        // Bob adds Sam, so Sam sees Bob among the people who added him.
        Start.http.addFriend("01055550000", me);
        List<Activity> screens = Start.launch(10);
        MainTabActivity main = (MainTabActivity) screens.get(screens.size() - 1);

        // Tab 2 is the one whose activity is named recommendFriends.
        main.getTabHost().setCurrentTab(2);
        Activity tab = main.getLocalActivityManager().getActivity("recommendFriends");
        ListView list = ((ExpandableListWidget) tab.findViewById(R.id.item_list)).getListView();
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                // A new row is built each round because null is passed as the view to reuse.
                View view = list.getAdapter().getView(position, null, list);
                TextView name = (TextView) view.findViewById(R.id.name);
                if (name != null && "Bob".equals(name.getText().toString())) {
                    row = view;
                }
            }
        }
        assertNotNull("Bob recommended", row);

        // The row's submit button is the Add button.
        row.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 200 && FriendManager.getInstance().getFriend(bob) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("Bob is a friend", FriendManager.getInstance().getFriend(bob));
        // and leaves the recommendations
        RegisteredStart.await(() -> !MainTabActivityTest.rowNames((ExpandableListView) list).contains("Bob"));
    }
}
