package com.kakao.talk.activity.chat;

import static com.kakao.talk.activity.chat.RegisteredRoom.await;
import static com.kakao.talk.activity.chat.RegisteredRoom.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivityTest;
import com.kakao.talk.activity.friend.picker.ConnectBroadcastFriendsPickerActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * The room's other jobs from a registered start against the stand-ins: older logs paged in when
 * the list is scrolled to its top, a message that comes in meanwhile announced with its sender's
 * photo; the room's information screen opened from the room, exporting its messages and naming it
 * (backing out of the title screen keeps it open); a message forwarded to one friend sent into that friend's room; a
 * plus friend's room, which reads and writes over the HTTP API; a friend removed while his room is
 * open; the chats tab's room menu and edit mode; a group's members in its information screen and a
 * friend added there; the spam bar of a stranger's room; messages deleted one by one or all at once,
 * which stay deleted.
 */
public class ChatRoomJobsTest extends RegisteredRoom {
    @Test
    public void olderLogsArePagedInWhenTheListIsScrolledToItsTop() throws Exception {
        bob = new RegisteredRoom.Member("01055502001", "Bob");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Start.http.setPhoto("01055502001", "bob.png", png.toByteArray());
        me = RegisteredRoom.register("01055502000", bob.id);
        chatId = bob.createRoom("message 0", me);
        long last = 0;
        for (int i = 1; i < 70; i++) {
            last = bob.write(chatId, ChatType.Text, "message " + i, null);
        }
        long newest = last;
        await(() -> ChatLogQueries.getLatestChatLogId(chatId) == newest);
        long first = RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(0));
        long tenth = RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(10));

        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        RegisteredRoom.awaitRow(room, newest, ChatType.Text);
        ListView list = (ListView) room.findViewById(android.R.id.list);
        assertFalse("a page of the newest logs", shows(list, tenth));

        // each time the top is reached, the page before it comes in
        list.setSelection(0);
        idle();
        await(() -> shows(list, tenth));
        assertFalse(shows(list, first));
        list.setSelection(0);
        idle();
        await(() -> shows(list, first));

        // a message that comes in meanwhile is announced above the list with its sender's photo
        bob.write(chatId, ChatType.Text, "message 70", null);
        await(() -> room.findViewById(R.id.text_new_message_indicator) != null);
        View indicator = (View) room.findViewById(R.id.text_new_message_indicator).getParent();
        ImageView photo = (ImageView) indicator.findViewById(R.id.profile);
        assertEquals(20, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void infoScreenOpensFromTheRoomExportsItsMessagesAndNamesIt() throws Exception {
        bob = new RegisteredRoom.Member("01055502011", "Bob");
        long carol = Start.http.addAccount("01055502012", "carol", "Carol");
        me = RegisteredRoom.register("01055502010", bob.id, carol);
        chatId = bob.createRoom("group hello", me, carol);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        RegisteredRoom.awaitRow(room, RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(0)), ChatType.Text);
        ((EditText) room.findViewById(R.id.input_box)).setText("me too");
        room.findViewById(R.id.send).performClick();
        RegisteredRoom.awaitRow(room, RegisteredRoom.logId(RegisteredRoom.awaitLog(chatId, me, ChatType.Text)), ChatType.Text);

        room.findViewById(R.id.btn_right).performClick();
        Intent info = shadowOf(room).getNextStartedActivity();
        assertEquals(MultiChatRoomInformationActivity.class.getName(), info.getComponent().getClassName());
        MultiChatRoomInformationActivity screen = Robolectric.buildActivity(MultiChatRoomInformationActivity.class, info).setup().get();

        // export of the text only: the mail chooser gets the messages as a file, the user's own as his
        screen.findViewById(R.id.export_chat).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Uri file = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String text = FileUtils.readFileToString(new File(file.getPath()), "UTF-8");
        assertTrue(text, text.contains("Bob : group hello") && text.contains("You : me too"));

        // backing out of the title screen comes back to this screen; the room's name is set from its title
        screen.findViewById(R.id.title).performClick();
        Intent titleIntent = shadowOf(screen).getNextStartedActivity();
        ChatRoomTitleSettingActivity title = Robolectric.buildActivity(ChatRoomTitleSettingActivity.class, titleIntent).setup().get();
        title.onBackPressed();
        shadowOf(screen).receiveResult(titleIntent, shadowOf(title).getResultCode(), null);
        assertFalse(screen.isFinishing());
        title = Robolectric.buildActivity(ChatRoomTitleSettingActivity.class, titleIntent).setup().get();
        ((EditText) title.findViewById(R.id.text_edit)).setText("Weekend");
        title.findViewById(R.id.btn_save).performClick();
        await(title::isFinishing);
        assertEquals("Weekend", ChatRoomManager.getInstance().getRoom(chatId).getTitle());
    }

    @Test
    public void messageForwardedToOneFriendArrivesInTheirRoom() throws Exception {
        bob = new RegisteredRoom.Member("01055502021", "Bob");
        long carol = Start.http.addAccount("01055502022", "carol", "Carol");
        me = RegisteredRoom.register("01055502020", bob.id, carol);
        chatId = bob.createRoom("pass it on", me);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        long logId = RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(0));

        RegisteredRoom.awaitRow(room, logId, ChatType.Text).findViewById(R.id.message).performLongClick();
        idle();
        ChatRoomActivityTest.clickOption((AlertDialog) ShadowDialog.getLatestDialog(), room.getString(R.string.text_for_forward));
        ConnectBroadcastFriendsPickerActivity picker = Robolectric.buildActivity(ConnectBroadcastFriendsPickerActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        idle();
        // its rooms page names the untitled room by its member
        picker.findViewById(R.id.btn_chats).performClick();
        ListView rooms = (ListView) picker.findViewById(android.R.id.list);
        assertEquals("Bob", ((TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.name)).getText().toString());
        picker.findViewById(R.id.btn_friends).performClick();
        ExpandableListView friends = (ExpandableListView) picker.findViewById(R.id.ex_list_view);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View row = friends.getAdapter().getView(i, null, friends);
            TextView name = (TextView) row.findViewById(R.id.name);
            if (name != null && "Carol".equals(name.getText().toString())) {
                friends.performItemClick(row, i, friends.getAdapter().getItemId(i));
            }
        }
        picker.findViewById(R.id.done).performClick();

        // the one friend's room opens with the message and sends it there
        ActivityController<ChatRoomActivity> carolsRoom = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        await(() -> {
            for (long id = chatId + 1; id < chatId + 5; id++) {
                if (Start.messaging.getMembers(id).contains(carol) && !Start.messaging.getLogs(id).isEmpty()
                        && "pass it on".equals(Start.messaging.getLogs(id).get(0).get(SecureStrings.MESSAGE))) {
                    return true;
                }
            }
            return false;
        });
        carolsRoom.pause().stop().destroy();
    }

    @Test
    public void plusRoomOpensSendsOverTheHttpPathsAndSwitchesItsAlarm() throws Exception {
        bob = new RegisteredRoom.Member("01055502031", "Plus");
        me = RegisteredRoom.register("01055502030", bob.id);
        chatId = Start.messaging.addRoom(com.kakao.talk.db.model.chatroom.ChatType.PlusChat.getLabel(), bob.id, me);
        long welcome = bob.write(chatId, ChatType.Text, "welcome", null);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        assertTrue(room instanceof PlusChatRoomActivity);
        RegisteredRoom.awaitRow(room, welcome, ChatType.Text);

        ((EditText) room.findViewById(R.id.input_box)).setText("hello plus");
        room.findViewById(R.id.send).performClick();
        java.util.Map<String, Object> sent = RegisteredRoom.awaitLog(chatId, me, ChatType.Text);
        assertEquals("hello plus", sent.get(SecureStrings.MESSAGE));
        RegisteredRoom.awaitRow(room, RegisteredRoom.logId(sent), ChatType.Text);

        // its information screen: the alarm switch changes on the device and the switch follows
        room.findViewById(R.id.btn_right).performClick();
        PlusChatRoomInformationActivity info = Robolectric.buildActivity(PlusChatRoomInformationActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        android.widget.CheckBox alarm = (android.widget.CheckBox) info.findViewById(R.id.check_plus_friend_chat_room_push);
        assertTrue(alarm.isChecked());
        info.findViewById(R.id.plus_chat_room_push).performClick();
        idle();
        assertFalse(alarm.isChecked());
        assertFalse(ChatRoomManager.getInstance().getRoom(chatId).isAlarmOn());
    }

    @Test
    public void friendRemovedWhileHisRoomIsOpenMakesItAStrangersRoom() throws Exception {
        openBobsRoom("0105550204", "hi");
        RegisteredRoom.awaitRow(room, RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(0)), ChatType.Text);
        assertEquals(View.GONE, room.findViewById(R.id.bottom_control).getVisibility());

        // the friends list removes him (FriendManager posts ACTION_FRIENDS_DELETED with his id)
        FriendManager.getInstance().removeFriend(null, FriendManager.getInstance().findFriendById(bob.id));
        await(() -> room.findViewById(R.id.bottom_control).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatsTabMenuAndEditModeNameTheRoomAndTheMenuOffersItsPicture() throws Exception {
        bob = new RegisteredRoom.Member("01055502051", "Bob");
        me = RegisteredRoom.register("01055502050", bob.id);
        chatId = bob.createRoom("hi", me);
        await(() -> ChatRoomManager.getInstance().getRoom(chatId) != null);
        AppPreferences.getInstance().setCurrentTab(1);
        List<Activity> screens = Start.launch(2);
        ChatRoomListActivity chats = (ChatRoomListActivity) ((MainTabActivity) screens.get(screens.size() - 1))
                .getLocalActivityManager().getActivity("chats");
        ListView list = chats.getListView();
        View[] row = new View[1];
        await(() -> list.getAdapter().getCount() > 0 && (row[0] = list.getAdapter().getView(0, null, list)) != null);

        chats.onCreateContextMenu(null, list, new AdapterView.AdapterContextMenuInfo(row[0], 0, 0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // the untitled room is named by its member, as in the tab's row
        assertEquals("Bob", ((TextView) menu.getListView().getAdapter().getView(0, null, null).findViewById(R.id.item)).getText().toString());
        ImageView picture = (ImageView) row[0].findViewById(R.id.profile);
        picture.setImageDrawable(null);
        ChatRoomActivityTest.clickOption(menu, chats.getString(R.string.text_for_room_picture));
        assertNotNull(picture.getDrawable());

        chats.findViewById(R.id.btn_left).performClick();
        EditChatRoomListActivity edit = Robolectric.buildActivity(EditChatRoomListActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) edit.findViewById(android.R.id.list);
        assertEquals("Bob", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void groupInfoListsItsMembersAndAddsAFriendToTheRoom() throws Exception {
        bob = new RegisteredRoom.Member("01055502061", "Bob");
        long stan = Start.http.addAccount("01055502062", "stan", "Stan");
        long dave = Start.http.addAccount("01055502063", "dave", "Dave");
        me = RegisteredRoom.register("01055502060", bob.id, dave);
        chatId = bob.createRoom("group hello", me, stan);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        // the stranger among the members is named too
        assertEquals("Bob, Stan", ((TextView) room.findViewById(R.id.global_header_left_title_text)).getText().toString());

        room.findViewById(R.id.btn_right).performClick();
        MultiChatRoomInformationActivity info = Robolectric.buildActivity(MultiChatRoomInformationActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        assertEquals(info.getString(R.string.title_for_members_count, 2), ((TextView) info.findViewById(R.id.members_count)).getText().toString());
        assertEquals("Stan", ((TextView) ((ViewGroup) info.findViewById(R.id.activie_member)).getChildAt(2).findViewById(R.id.name)).getText().toString());

        info.findViewById(R.id.add_friend).performClick();
        Activity picker = Robolectric.buildActivity(ChatFriendsPickerFragmentActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ChatFriendsPickerFragmentActivityTest.tapFriend(picker, "Dave");
        picker.findViewById(R.id.done).performClick();
        await(() -> Start.messaging.getMembers(chatId).contains(dave));
        // the room tells of it in its feed row
        List<java.util.Map<String, Object>> logs = Start.messaging.getLogs(chatId);
        View feed = RegisteredRoom.awaitRow(room, RegisteredRoom.logId(logs.get(logs.size() - 1)), ChatType.Feed);
        assertTrue(((TextView) feed.findViewById(R.id.message)).getText().toString().contains("Dave"));
        // the chats tab's row still shows the last message, not the feed
        assertEquals("group hello", ChatRoomManager.getInstance().getRoom(chatId).getLastMessage());
    }

    @Test
    public void strangersRoomShowsTheSpamBarTheFirstTimeItOpens() throws Exception {
        bob = new RegisteredRoom.Member("01055502071", "Stan");
        me = RegisteredRoom.register("01055502070");
        chatId = bob.createRoom("cheap offers", me);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        await(() -> room.findViewById(R.id.bottom_control).getVisibility() == View.VISIBLE);
        assertEquals(room.getString(R.string.text_for_add_friend), ((TextView) room.findViewById(R.id.spam_button_0)).getText().toString());
    }

    @Test
    public void messagesDeletedOneByOneOrAllAtOnceStayDeleted() throws Exception {
        bob = new RegisteredRoom.Member("01055502061", "Bob");
        long carol = Start.http.addAccount("01055502062", "carol", "Carol");
        me = RegisteredRoom.register("01055502060", bob.id, carol);
        chatId = bob.createRoom("keep me", me);
        long doomed = bob.write(chatId, ChatType.Text, "delete me", null);
        long group = bob.createRoom("group hello", me, carol);
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        View row = RegisteredRoom.awaitRow(room, doomed, ChatType.Text);

        // the group, opened meanwhile, has all its messages deleted from its information screen
        ActivityController<ChatRoomActivity> other = RegisteredRoom.open(group);
        other.get().findViewById(R.id.btn_right).performClick();
        MultiChatRoomInformationActivity info = Robolectric.buildActivity(MultiChatRoomInformationActivity.class,
                shadowOf(other.get()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.all_delete_chat_message).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(info::isFinishing);
        other.pause().stop().destroy();

        // back in the first room, one message is deleted from its menu
        row.findViewById(R.id.message).performLongClick();
        idle();
        ChatRoomActivityTest.clickOption((AlertDialog) ShadowDialog.getLatestDialog(), room.getString(R.string.text_for_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) room.findViewById(android.R.id.list);
        await(() -> !shows(list, doomed));
        await(() -> ChatLogQueries.getDeletedChatLogIds(chatId).contains(doomed));

        // both rooms opened again (each syncs with the server) show only what was not deleted
        controller.pause().stop().destroy();
        controller = RegisteredRoom.open(chatId);
        room = controller.get();
        RegisteredRoom.awaitRow(room, RegisteredRoom.logId(Start.messaging.getLogs(chatId).get(0)), ChatType.Text);
        assertFalse(shows((ListView) room.findViewById(android.R.id.list), doomed));
        other = RegisteredRoom.open(group);
        long later = bob.write(group, ChatType.Text, "later", null);
        RegisteredRoom.awaitRow(other.get(), later, ChatType.Text);
        assertFalse(shows((ListView) other.get().findViewById(android.R.id.list), RegisteredRoom.logId(Start.messaging.getLogs(group).get(0))));
        other.pause().stop().destroy();
    }

    static boolean shows(ListView list, long logId) {
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getChatLog() != null && adapter.getItem(i).getChatLog().getId() == logId
                    && adapter.getItem(i).getChatLog().getType() == ChatType.Text) {
                return true;
            }
        }
        return false;
    }
}
