package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.setting.EditProfileNameActivity;
import com.kakao.talk.activity.setting.EditProfileStatusMessageActivity;
import com.kakao.talk.activity.setting.ProfileActivity;
import com.kakao.talk.activity.setting.SettingsTest;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import com.kakao.talk.widget.ExpandableListWidget;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The friends tab's own screens in a registered start: a friend renamed from his profile keeps the
 * name (an emptied name gives him his own back); one hidden from the edit list (the tab's menu)
 * and returned from the hidden list (friend settings) stays in the list after the next sync; one
 * blocked from his profile is blocked for the messaging and the HTTP server alike and comes back
 * when unblocked from the blocked list; the own profile row shows the name changed in the profile.
 */
public class FriendsListActivityTest extends RegisteredStart {
    @Test
    public void friendRenamedInHisProfileKeepsTheNameAndAnEmptiedNameGivesHisOwnBack() throws Exception {
        String phone = "01045670001";
        RegisteredStart.http().addAccount(phone, "rename-me", "Me");
        long alice = RegisteredStart.http().addAccount("01045670002", "rename-alice", "Alice");
        RegisteredStart.http().addFriend(phone, alice);
        MainTabActivity main = RegisteredStart.launch(phone);
        MiniProfileActivity card = RegisteredStart.open(RegisteredStart.tapFriend(main, "Alice"));

        rename(card, "Ally");
        assertEquals("Ally", ((TextView) card.findViewById(R.id.nickname)).getText().toString());
        assertTrue(MainTabActivityTest.rowNames(friendsList(main)).contains("Ally"));

        // An emptied name is checked on the friend's data: his display name goes back to the one
        // his account was made with.
        rename(card, "");
        assertEquals("Alice", FriendManager.getInstance().getFriend(alice).getDisplayName());
    }

    @Test
    public void friendHiddenFromTheEditListAndReturnedStaysListedAfterTheNextSync() throws Exception {
        String phone = "01045670011";
        RegisteredStart.http().addAccount(phone, "hide-me", "Me");
        long carol = RegisteredStart.http().addAccount("01045670012", "hide-carol", "Carol");
        RegisteredStart.http().addFriend(phone, carol);
        MainTabActivity main = RegisteredStart.launch(phone);
        RegisteredStart.tapFriend(main, "Carol");
        // "friends" is the friends tab's own activity inside the main tabs; its option menu drives
        // the edit list and friend settings.
        Activity friends = main.getLocalActivityManager().getActivity("friends");

        EditFriendsListActivity edit = RegisteredStart.open(chooseMenu(friends, R.id.edit_friends));
        row(edit, "Carol").findViewById(R.id.submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(() -> FriendManager.getInstance().getHiddenFriends().size() == 1);

        SettingFriendsListActivity settings = RegisteredStart.open(chooseMenu(friends, R.id.friend_settings));
        settings.findViewById(R.id.btn_right).performClick();
        HiddenFriendsListActivity hidden = RegisteredStart.open(shadowOf(settings).getNextStartedActivity());
        row(hidden, "Carol").findViewById(R.id.submit).performClick();
        // Option 0 of the hidden row's dialog is the one that returns the friend; the next await
        // checks that.
        chooseOption(ShadowAlertDialog.getLatestAlertDialog(), 0);
        RegisteredStart.await(() -> FriendManager.getInstance().getHiddenFriends().isEmpty());

        boolean[] synced = new boolean[1];
        // The handler is on the main looper, so the looper idling done while awaiting is what
        // delivers its messages.
        FriendManager.getInstance().requestSync(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // |= latches the flag: once a message with what 2 arrives, later messages cannot
                // clear it. A one-element array lets the anonymous handler write to it.
                synced[0] |= message.what == 2;
            }
        });
        RegisteredStart.await(() -> synced[0]);
        // Carol is read after the sync, so this checks that the returned state came back from the
        // server and not only from the local list.
        assertFalse(FriendManager.getInstance().getFriend(carol).isHidden());
    }

    @Test
    public void friendBlockedFromHisProfileIsBlockedForBothServersAndUnblockedFromTheBlockedList() throws Exception {
        String phone = "01045670021";
        long me = RegisteredStart.http().addAccount(phone, "block-me", "Me");
        long dave = RegisteredStart.http().addAccount("01045670022", "block-dave", "Dave");
        RegisteredStart.http().addFriend(phone, dave);
        MainTabActivity main = RegisteredStart.launch(phone);
        MiniProfileActivity card = RegisteredStart.open(RegisteredStart.tapFriend(main, "Dave"));

        card.findViewById(R.id.btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(() -> FriendManager.getInstance().getBlockedFriends().size() == 1);
        // The block must reach both servers; each is checked for this account's blocked set.
        assertTrue(RegisteredStart.http().blockedBy(me).contains(dave));
        assertTrue(RegisteredStart.messaging().getBlocked(me).contains(dave));

        Activity friends = main.getLocalActivityManager().getActivity("friends");
        SettingFriendsListActivity settings = RegisteredStart.open(chooseMenu(friends, R.id.friend_settings));
        // On friend settings the left button opens the blocked list and the right one the hidden
        // list; the blocked list is read from the for-result record.
        settings.findViewById(R.id.btn_left).performClick();
        BlockedFriendsListActivity blocked = RegisteredStart.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        row(blocked, "Dave").findViewById(R.id.submit).performClick();
        RegisteredStart.await(() -> FriendManager.getInstance().getBlockedFriends().isEmpty());
        assertTrue(RegisteredStart.http().blockedBy(me).isEmpty());
        assertTrue(RegisteredStart.messaging().getBlocked(me).isEmpty());
    }

    @Test
    public void plusFriendsLongPressMenuOpensItsHome() throws Exception {
        String phone = "01045670031";
        RegisteredStart.http().addAccount(phone, "menu-me", "Me");
        // Index 1 of the server's plus friend list is the one listed as "City Books".
        long shop = RegisteredStart.http().plusFriendIds().get(1);
        RegisteredStart.http().addFriend(phone, shop);
        MainTabActivity main = RegisteredStart.launch(phone);
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(friendsList(main)).contains("City Books"));
        Activity friends = main.getLocalActivityManager().getActivity("friends");
        longPress(main, "City Books", friends.getString(R.string.text_for_visit_home));
        Intent home = shadowOf(friends).getNextStartedActivity();
        assertEquals(PlusHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void myProfileRowShowsTheNameAndStatusChangedInTheProfile() throws Exception {
        String phone = "01045670041";
        RegisteredStart.http().addAccount(phone, "name-me", "Me");
        MainTabActivity main = RegisteredStart.launch(phone);
        // The list is taken once and read again after the tab switch.
        android.widget.ExpandableListView list = friendsList(main);
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(list).contains("Me"));

        ProfileActivity profile = SettingsTest.openMoreCell(main, 0, ProfileActivity.class);
        profile.findViewById(R.id.name).performClick();
        EditProfileNameActivity edit = SettingsTest.next(profile, EditProfileNameActivity.class);
        SettingsTest.type(edit, R.id.user_name, "Robin");
        edit.findViewById(R.id.submit).performClick();
        // Each editor must finish before the next field is opened from the same profile.
        RegisteredStart.await(edit::isFinishing);
        profile.findViewById(R.id.status_message).performClick();
        EditProfileStatusMessageActivity status = SettingsTest.next(profile, EditProfileStatusMessageActivity.class);
        SettingsTest.type(status, R.id.status_message, "Out hiking");
        status.findViewById(R.id.submit).performClick();
        RegisteredStart.await(status::isFinishing);
        main.getTabHost().setCurrentTab(0);
        // Equality, not contains: the old "Me" row must be gone, not just a "Robin" row added.
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(list).equals(java.util.Arrays.asList("Robin")));
        // Only rows with a name view are checked, and each must show the new status; with one
        // account that is the own row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.name) != null) {
                assertEquals("Out hiking", ((TextView) row.findViewById(R.id.message)).getText().toString());
            }
        }
    }

    /** Edits the name from the profile card and hands the result back to it. */
    private static void rename(MiniProfileActivity card, String name) throws Exception {
        card.findViewById(R.id.text_edit).performClick();
        // The card starts the name editor for a result, so its intent comes from the for-result
        // record, and the same intent is used when the result is passed back.
        Intent edit = shadowOf(card).getNextStartedActivityForResult().intent;
        FriendEditNameActivity editor = RegisteredStart.open(edit);
        ((EditTextWithClearButtonWidget) editor.findViewById(R.id.view_nickname)).getEditText().setText(name);
        editor.findViewById(R.id.btn_ok).performClick();
        RegisteredStart.await(editor::isFinishing);
        // The editor must report RESULT_OK even for an emptied name, since the second rename in
        // the first test passes "".
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Nothing hands the editor's result to the card by itself here, so it is passed back with
        // receiveResult; the card gets RESULT_OK and no data.
        shadowOf(card).receiveResult(edit, Activity.RESULT_OK, null);
    }

    /** Long-presses the friend's row of the friends tab and picks the option of its menu. */
    static void longPress(MainTabActivity main, String name, String option) {
        Activity friends = main.getLocalActivityManager().getActivity("friends");
        android.widget.ExpandableListView list = friendsList(main);
        // Pending main-looper work runs first, so the adapter holds the current rows before they
        // are built.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.name);
            if (text != null && name.equals(text.getText().toString())) {
                // The menu is null and the info is built by hand; getExpandableListPosition turns
                // the flat index into the packed group/child position the info expects. Every row
                // whose name matches opens a menu, and the latest dialog is the one used.
                friends.onCreateContextMenu(null, list, new android.widget.ExpandableListView.ExpandableListContextMenuInfo(
                        row, list.getExpandableListPosition(i), list.getAdapter().getItemId(i)));
            }
        }
        // The screen's context menu is read as the latest alert dialog, so its options must be
        // shown as a dialog. An option whose text matches nothing is never clicked, and nothing
        // fails here.
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if (option.equals(((TextView) item.findViewById(R.id.item)).getText().toString())) {
                options.performItemClick(item, i, i);
            }
        }
    }

    static Intent chooseMenu(Activity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // If the item starts nothing, the returned intent is null.
        activity.onOptionsItemSelected(menu.findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    static void chooseOption(AlertDialog dialog, int position) {
        ListView options = dialog.getListView();
        // The position is also passed as the row id.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    static android.widget.ExpandableListView friendsList(MainTabActivity main) {
        return (android.widget.ExpandableListView) main.getLocalActivityManager().getActivity("friends").findViewById(R.id.ex_list_view);
    }

    /** The row of the list screen that shows the name. */
    static View row(Activity screen, String name) throws InterruptedException {
        ListView list = ((ExpandableListWidget) screen.findViewById(R.id.item_list)).getListView();
        View[] found = new View[1];
        RegisteredStart.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView text = (TextView) row.findViewById(R.id.name);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
