package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ExpandableListWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The recommendations tab of a registered start lists who added the user; hidden or blocked from
 * a row's long-press menu, or removed on the edit screen opened by its intent with him, he leaves
 * the tab and is not recommended again.
 */
public class RecommendationFriendsListActivityTest extends RegisteredStart {
    @Test
    public void hiddenRecommendationLeavesTheTabAndIsNotRecommendedAgain() throws Exception {
        // Each test uses its own phone number, so the accounts and friendships it creates on the
        // fake server do not mix with other tests'.
        Activity tab = recommending("01056780001", "Erin");
        choose(tab, "Erin", tab.getString(R.string.text_for_hide));
        assertLeft(tab, "Erin");
    }

    @Test
    public void blockedRecommendationLeavesTheTabAndIsNotRecommendedAgain() throws Exception {
        Activity tab = recommending("01056780011", "Frank");
        choose(tab, "Frank", tab.getString(R.string.text_for_block));
        // Blocking asks for confirmation first, and the row stays until the dialog's positive
        // button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLeft(tab, "Frank");
    }

    @Test
    public void editScreenOpenedByItsIntentRemovesTheRecommendation() throws Exception {
        Activity tab = recommending("01056780021", "Gail");
        Intent intent = new Intent(tab, EditRecommendationFriendsListActivity.class)
                .putExtra(EditRecommendationFriendsListActivity.extraKey, (Friend) FriendManager.getInstance().getRecommendedFriends().get(0));
        // as Android hands an intent to the screen: through a parcel
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to the start is needed before reading; otherwise createFromParcel starts at
        // the end of the written data.
        parcel.setDataPosition(0);
        // Opening the unparcelled copy means the friend extra has to survive being written to a
        // parcel and read back.
        EditRecommendationFriendsListActivity edit = RegisteredStart.open(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        // the edit screen shows the friend of its intent again at each reload: the tab tells the result
        FriendsListActivityTest.row(edit, "Gail").findViewById(R.id.submit).performClick();
        assertLeft(tab, "Gail");
    }

    /** A registered start whose recommendations tab lists the one who added the user. */
    private static Activity recommending(String phone, String name) throws Exception {
        long me = RegisteredStart.http().addAccount(phone, "rec-" + phone, "Me");
        // The adder's phone is the user's with its last digit replaced by 9, for example
        // "01056780001" gives "01056780009", so each test gets its own pair of accounts.
        String other = phone.substring(0, phone.length() - 1) + "9";
        RegisteredStart.http().addAccount(other, "rec-" + other, name);
        RegisteredStart.http().addFriend(other, me);
        MainTabActivity main = RegisteredStart.launch(phone);
        main.getTabHost().setCurrentTab(2);
        Activity tab = main.getLocalActivityManager().getActivity("recommendFriends");
        RegisteredStart.await(() -> names(tab).contains(name));
        return tab;
    }

    /** Long-presses the row and picks the option of its menu. */
    private static void choose(Activity tab, String name, String option) {
        ExpandableListView list = (ExpandableListView) ((ExpandableListWidget) tab.findViewById(R.id.item_list)).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.name);
            if (text != null && name.equals(text.getText().toString())) {
                // The menu is built by calling onCreateContextMenu directly with info for flat
                // position i. If no row matches, no menu is created, and the dialog read next
                // belongs to something else.
                tab.onCreateContextMenu(null, list, new ExpandableListView.ExpandableListContextMenuInfo(row,
                        list.getExpandableListPosition(i), list.getAdapter().getItemId(i)));
            }
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView options = menu.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if (option.equals(((TextView) item.findViewById(R.id.item)).getText().toString())) {
                options.performItemClick(item, i, i);
            }
        }
        // Idling the main looper runs the work the option posted, so the caller's waits and
        // asserts see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row goes, and the recommendations the server sends again leave him out. */
    private static void assertLeft(Activity tab, String name) throws Exception {
        RegisteredStart.await(() -> !names(tab).contains(name));
        // A one-element array lets the anonymous handler set a flag that the awaited lambda reads,
        // since captured locals must be effectively final.
        boolean[] reloaded = new boolean[1];
        FriendManager.getInstance().loadRecommendations(new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                // With |= the flag stays true once a message with what 2 has arrived, whatever
                // messages follow.
                reloaded[0] |= message.what == 2;
            }
        });
        RegisteredStart.await(() -> reloaded[0]);
        // The list must be empty because each test's account has only the one adder, so the reload
        // recommends nobody.
        assertTrue(FriendManager.getInstance().getRecommendedFriends().isEmpty());
        assertFalse(names(tab).contains(name));
    }

    private static List<String> names(Activity tab) {
        return MainTabActivityTest.rowNames((ExpandableListView) ((ExpandableListWidget) tab.findViewById(R.id.item_list)).getListView());
    }
}
