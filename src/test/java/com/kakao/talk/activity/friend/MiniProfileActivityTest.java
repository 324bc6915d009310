package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivityTest;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.media.ProfileImageGalleryActivity;
import com.kakao.talk.activity.setting.ProfileActivity;
import com.kakao.talk.activity.shop.MyShopActivity;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ExpandableListWidget;

import org.json.JSONArray;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The mini profile opened from the friends tab of a registered start: a friend's photo opens the
 * photo gallery, which shows his photo, and Share hands his id on; the own card edits the profile and
 * opens the shop, whose badge shows new gifts; a plus friend's card shows how many have it as a
 * friend, opens its chat and its home and recommends it to friends through the picker, which opens
 * the new room whose recommendation finds the plus friend; the card
 * of a plus friend or a recommended person not yet added adds him.
 */
public class MiniProfileActivityTest extends RegisteredStart {
    @Test
    public void friendsPhotoOpensTheGalleryAndShareHandsOnHisId() throws Exception {
        String phone = "01023450001";
        RegisteredStart.http().addAccount(phone, "card-me", "Me");
        long alice = RegisteredStart.http().addAccount("01023450002", "card-alice", "Alice");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        RegisteredStart.http().setPhoto("01023450002", "alice.png", png.toByteArray());
        RegisteredStart.http().addFriend(phone, alice);
        MainTabActivity main = RegisteredStart.launch(phone);
        MiniProfileActivity card = RegisteredStart.open(RegisteredStart.tapFriend(main, "Alice"));

        card.findViewById(R.id.profile).performClick();
        Intent gallery = shadowOf(card).getNextStartedActivity();
        assertEquals(ProfileImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        String photo = FriendManager.getInstance().getFriend(alice).getFullProfileImageUrl();
        assertTrue(photo.endsWith("alice.png"));
        assertEquals(new JSONArray().put(photo).toString(), gallery.getStringExtra("photoJSONString"));
        assertEquals(String.valueOf(alice), gallery.getStringExtra(ProfileImageGalleryActivity.EXTRA_GALLERY_TARGET));
        ImageView shown = (ImageView) RegisteredStart.open(gallery).findViewById(R.id.image_view);
        RegisteredStart.await(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        card.findViewById(R.id.share).performClick();
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("card-alice", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, card.findViewById(R.id.count).getVisibility());
    }

    @Test
    public void ownCardEditsTheProfileAndOpensTheShopWithItsBadge() throws Exception {
        String phone = "01023450011";
        RegisteredStart.http().addAccount(phone, "card-own", "Robin");
        MainTabActivity main = RegisteredStart.launch(phone);
        MorePreferences.getInstance().setGiftBadgeCount(2);
        Intent own = RegisteredStart.tapFriend(main, "Robin");

        MiniProfileActivity card = RegisteredStart.open(own);
        assertEquals(View.GONE, card.findViewById(R.id.button_to_chatroom).getVisibility());
        ImageView badge = (ImageView) card.findViewById(R.id.shop_badge);
        RegisteredStart.await(() -> badge.getDrawable() != null);
        assertEquals(R.drawable.ico_chat_new, shadowOf(badge.getDrawable()).getCreatedFromResId());
        card.findViewById(R.id.shop).performClick();
        assertEquals(MyShopActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());

        card = RegisteredStart.open(own);
        card.findViewById(R.id.edit_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    @Test
    public void plusFriendsCardCountsItsFriendsOpensItsChatAndHomeAndRecommendsItToFriendsInANewRoom() throws Exception {
        String phone = "01023450021";
        RegisteredStart.http().addAccount(phone, "card-plus-me", "Me");
        long cafe = RegisteredStart.http().plusFriendIds().get(0);
        long bob = RegisteredStart.http().addAccount("01023450023", "card-bob", "Bob");
        long carol = RegisteredStart.http().addAccount("01023450024", "card-carol", "Carol");
        RegisteredStart.http().addFriend(phone, cafe);
        RegisteredStart.http().addFriend(phone, bob);
        RegisteredStart.http().addFriend(phone, carol);
        RegisteredStart.http().addFriend("01023450023", cafe);
        MainTabActivity main = RegisteredStart.launch(phone);

        MiniProfileActivity card = RegisteredStart.open(RegisteredStart.tapFriend(main, "Corner Coffee"));
        TextView count = (TextView) card.findViewById(R.id.count);
        RegisteredStart.await(() -> count.getText().length() > 0);
        assertEquals(card.getString(R.string.label_for_plus_friends_count, 2), count.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.add_friend).getVisibility());

        card.findViewById(R.id.button_to_chatroom).performClick();
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(card).getNextStartedActivityForResult().intent.getComponent().getClassName());
        card.findViewById(R.id.button_visit_home).performClick();
        Intent home = shadowOf(card).getNextStartedActivity();
        assertEquals(PlusHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(cafe, home.getLongExtra(PlusHomeActivity.PARAM_PLUS_ID, 0L));

        card = RegisteredStart.open(RegisteredStart.tapFriend(main, "Corner Coffee"));
        card.findViewById(R.id.button_recommendation).performClick();
        Intent picker = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatFriendsPickerFragmentActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("VIRAL", picker.getType());
        assertTrue(picker.getBooleanExtra(SecureStrings.EXTRA_FROM_MINI_PROFILE, false));
        assertTrue(card.isFinishing());

        // two friends picked and Send confirmed: the picker opens the new room, whose recommendation finds the plus friend
        ChatFriendsPickerFragmentActivity pick = RegisteredStart.open(picker);
        ChatFriendsPickerFragmentActivityTest.tapFriend(pick, "Bob");
        ChatFriendsPickerFragmentActivityTest.tapFriend(pick, "Carol");
        shadowOf(pick).clearNextStartedActivities();
        pick.findViewById(R.id.done).performClick();
        RegisteredStart.awaitDialog(pick.getString(R.string.message_for_confirm_add_friends)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(pick::isFinishing);
        Intent started = shadowOf(pick).getNextStartedActivity();
        assertTrue(started != null && started.getLongExtra("chatRoomId", 0L) != 0L);
        ChatRoomActivity room = RegisteredStart.open(started);
        ListView rows = (ListView) room.findViewById(android.R.id.list);
        View[] row = new View[1];
        RegisteredStart.await(() -> {
            ChatListAdapter adapter = (ChatListAdapter) rows.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getChatLog() != null && adapter.getItem(i).getChatLog().getType() == ChatType.PlusViral) {
                    row[0] = adapter.getView(i, null, rows);
                }
            }
            return row[0] != null;
        });
        assertEquals("Corner Coffee", ((TextView) row[0].findViewById(R.id.name)).getText().toString());
        row[0].findViewById(R.id.contact).performClick();
        Intent[] found = new Intent[1];
        RegisteredStart.await(() -> (found[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(FindFriendsResultActivity.class.getName(), found[0].getComponent().getClassName());
    }

    @Test
    public void plusFriendsAndRecommendedPersonsCardsAddThem() throws Exception {
        String phone = "01023450031";
        RegisteredStart.http().setFeatureMask(0);
        long me = RegisteredStart.http().addAccount(phone, "card-add-me", "Me");
        RegisteredStart.http().addAccount("01023450032", "card-erin", "Erin");
        RegisteredStart.http().addFriend("01023450032", me);
        MainTabActivity main = RegisteredStart.launch(phone);
        ShowAllPlusFriendsActivity all = (ShowAllPlusFriendsActivity) PlusFriendPagesTest.openPlusFriendsFromMoreTab(main, ShowAllPlusFriendsActivity.class);
        RegisteredStart.await(() -> all.getListView().getCount() > 2);
        all.getListView().getAdapter().getView(1, null, all.getListView()).performClick();
        addFromCard(shadowOf(all).getNextStartedActivity());

        main.getTabHost().setCurrentTab(2);
        Activity tab = main.getLocalActivityManager().getActivity("recommendFriends");
        ExpandableListView list = (ExpandableListView) ((ExpandableListWidget) tab.findViewById(R.id.item_list)).getListView();
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(list).contains("Erin"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.name) != null && "Erin".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        addFromCard(shadowOf(tab).getNextStartedActivity());
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).containsAll(Arrays.asList("City Books", "Erin")));
    }

    /** Opens the card of one who is not a friend yet and taps its Add, which closes it once the server added him. */
    private static void addFromCard(Intent intent) throws Exception {
        MiniProfileActivity card = RegisteredStart.open(intent);
        View add = card.findViewById(R.id.add_friend);
        RegisteredStart.await(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        RegisteredStart.await(card::isFinishing);
    }
}
