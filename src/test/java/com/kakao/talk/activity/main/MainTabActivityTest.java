package com.kakao.talk.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.chat.ChatRoomListActivity;
import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.activity.setting.NoticeActivity;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.config.JsonKey;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MergeRules;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a registered start ends on the four tabs; the friends tab lists friends by
 * section and its search box narrows them; the chats tab shows a room with its unread count; an
 * item of the more tab opens its screen and clears its "new" mark; the data-charge notice, once
 * agreed to, is not shown again when the screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class MainTabActivityTest {
    /** Robolectric's own tab shadows keep tabs in a list and start no tab activity; these run the real code. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow: every TabSpec method runs its real code.
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Empty as well, so the real TabActivity code runs.
    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /** Starts each tab's activity as a child of the tab screen, the way LocalActivityManager does on a device. */
    @Implements(android.app.LocalActivityManager.class)
    public static class TabChildren {
        @RealObject
        android.app.LocalActivityManager realObject;
        /**
         * One activity per tab id. A later start with the same id reuses it and ignores the new
         * intent.
         */
        private final java.util.Map<String, Activity> started = new java.util.HashMap<String, Activity>();

        @SuppressWarnings("unchecked")
        @Implementation
        protected android.view.Window startActivity(String id, Intent intent) throws Exception {
            Activity activity = started.get(id);
            if (activity == null) {
                // The manager's mParent is the tab screen, and it becomes each child's parent.
                Activity parent = ReflectionHelpers.getField(realObject, "mParent");
                // The intent must name its component; an implicit intent fails here.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                // mParent is declared on Activity, so the field is set through that class and not
                // the subclass.
                ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
                controller.create().start().postCreate(null).resume();
                activity = controller.get();
                started.put(id, activity);
            }
            return activity.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for a tab id that was never started.
            return started.get(id);
        }
    }

    @After
    public void endApp() {
        Start.end();
    }

    /** A new process has synced no tabs yet; the throttle is a static of the tab screen. */
    public static void forgetTabSync() {
        // 0 means no sync has happened yet, so the next tab screen syncs at once.
        MainTabActivity.lastSyncTime = 0L;
    }

    @Before
    public void registered() {
        // With a name and onboarding marked done, a launch ends on the main tab screen and not on
        // sign-up.
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setAccountName("registered-user");
        preferences.setLoginState(OnboardingStep.AllDone);
    }

    @Test
    public void registeredStartEndsOnFourTabs() throws Exception {
        List<Activity> screens = Start.launch(2);

        // The main screen is the last of the screens the launch went through.
        assertTrue(screens.get(screens.size() - 1) instanceof MainTabActivity);
        MainTabActivity main = (MainTabActivity) screens.get(screens.size() - 1);
        TabWidget tabs = main.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        String[] titles = {
                main.getString(R.string.text_for_friends), main.getString(R.string.text_for_chats),
                main.getString(R.string.label_for_recommendations), main.getString(R.string.label_for_more)};
        // Tab order is friends, chats, recommendations, more.
        for (int i = 0; i < 4; i++) {
            TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void friendsTabListsFriendsInOrderAndSearchNarrows() throws Exception {
        MainTabActivity main = openMainTab(0);
        FriendsListActivity friends = (FriendsListActivity) main.getLocalActivityManager().getActivity("friends");
        assertNotNull(friends);

        // Friends arriving after the tab is shown are listed once the manager announces them.
        saveFriend(11L, "Charlie");
        // Lowercase on purpose. A plain String compare would put "Bob" before "alice" ('B' < 'a');
        // the list must sort them as A, B, C.
        saveFriend(12L, "alice");
        saveFriend(13L, "Bob");
        // The list changes only when the manager announces; saving alone does not update it.
        FriendManager.getInstance().refreshFriends();
        idle();

        ExpandableListView list = (ExpandableListView) friends.findViewById(R.id.ex_list_view);
        List<String> names = rowNames(list);
        // Section order: my profile first, then one section per first letter (A, B, C).
        assertTrue(names.indexOf("alice") < names.indexOf("Bob"));
        assertTrue(names.indexOf("Bob") < names.indexOf("Charlie"));

        EditText search = ((EditTextWithClearButtonWidget) list.findViewById(R.id.search_text)).getEditText();
        // "bo" matches "Bob" whatever the case, and neither other name.
        search.setText("bo");
        idle();
        names = rowNames(list);
        assertTrue(names.contains("Bob"));
        assertTrue(!names.contains("alice"));
        assertTrue(!names.contains("Charlie"));
    }

    @Test
    public void chatsTabShowsRoomWithUnreadCount() throws Exception {
        JSONObject room = new JSONObject();
        room.put(ChatRoom.JSON_ID, 501L);
        room.put(ChatRoom.JSON_TITLE, "Weekend");
        room.put(ChatRoom.JSON_LAST_MESSAGE, "see you at ten");
        // The time is in seconds since the epoch, cast to int.
        room.put(ChatRoom.JSON_LAST_UPDATED_AT, (int) (System.currentTimeMillis() / 1000));
        room.put(ChatRoom.JSON_UNREAD_COUNT, 3);
        room.put(ChatRoom.JSON_ACTIVE_MEMBER_IDS, new JSONArray().put(11L));
        MainTabActivity main = openMainTab(1);
        ChatRoomListActivity chats = (ChatRoomListActivity) main.getLocalActivityManager().getActivity("chats");
        assertNotNull(chats);

        // The room arrives while the chats tab is shown, as a synced room would (after the first load).
        java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
        // The save must come after the first load, or the load could replace it. The latch waits
        // at most 10 s.
        ChatRoomManager.getInstance().loadRooms(loaded::countDown);
        assertTrue(loaded.await(10, java.util.concurrent.TimeUnit.SECONDS));
        ChatRoomManager.getInstance().saveRoom(new ChatRoom(ReadableUtils.asReadableObject(room)),
                MergeRules.overwrite());
        // The change is announced from a timer thread about a second later (real time).
        ListView list = chats.getListView();
        View row = null;
        // This polls for about 5 s of real time (100 × 50 ms), beyond the roughly one-second
        // announcement delay.
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            idle();
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                // A null convertView makes the adapter build a fresh row each time.
                View view = list.getAdapter().getView(position, null, list);
                if ("Weekend".equals(((TextView) view.findViewById(R.id.name)).getText().toString())) {
                    row = view;
                }
            }
        }
        assertNotNull(row);
        assertEquals("see you at ten", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_count).getVisibility());
    }

    @Test
    public void moreTabItemOpensItsScreenAndClearsItsNewMark() throws Exception {
        // Flags 5 = 4 | 1. After the notice is opened only 1 is left, so 4 is the notice's new
        // mark and 1 must survive.
        MorePreferences.getInstance().setMainFlags(4 | 1);
        MainTabActivity main = openMainTab(3);
        Activity more = main.getLocalActivityManager().getActivity("more");
        GridView grid = (GridView) more.findViewById(R.id.grid_sets);

        // the third cell is the notice
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        assertEquals(NoticeActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MorePreferences.getInstance().getMainFlags());
    }

    @Test
    public void dataChargeNoticeAgreedToIsNotShownAgain() throws Exception {
        MainTabActivity main = openMainTab(0);
        AlertDialog notice = null;
        // Other dialogs may be showing; only the one carrying the data-charge message counts.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && main.getString(R.string.message_for_data_charge_info).equals(
                    String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) {
                notice = (AlertDialog) shown;
            }
        }
        assertNotNull(notice);

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A pause and resume stands in for the screen coming back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        assertFalse(notice.isShowing());
    }

    private static void saveFriend(long id, String name) throws Exception {
        JSONObject json = new JSONObject();
        json.put(JsonKey.TYPE, 1);
        json.put(JsonKey.USER_ID, id);
        json.put(JsonKey.NAME, name);
        json.put(JsonKey.PROFILE_IMAGE_URL, "");
        json.put(JsonKey.CHAT_ID, 0L);
        // The uuid is the lowercased name; unused text fields are empty, not missing.
        json.put(JsonKey.UUID, name.toLowerCase());
        json.put(JsonKey.PHONE_NUMBER, "");
        json.put(JsonKey.STATUS_MESSAGE, "");
        Friend friend = new Friend();
        friend.loadFromJson(json);
        friend.replace();
    }

    private static MainTabActivity openMainTab(int tab) throws Exception {
        // The tab preference is read at launch, so it must be set first.
        AppPreferences.getInstance().setCurrentTab(tab);
        List<Activity> screens = Start.launch(2);
        return (MainTabActivity) screens.get(screens.size() - 1);
    }

    private static void idle() {
        // This runs only what is due now; unlike MediaViewerTest.idle, it does not move the clock
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of all rows of the list's adapter, shown on screen or not. */
    public static List<String> rowNames(ExpandableListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            // Rows without a name view, such as section headers, are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
