package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.RegisteredStart;
import com.kakao.talk.activity.exportImportActivity;
import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.setting.FriendSettingsActivity;
import com.kakao.talk.activity.setting.RestoreFriendsActivity;
import com.kakao.talk.activity.setting.SettingPreferenceActivity;
import com.kakao.talk.activity.setting.SettingsTest;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Friend settings, opened from the friends tab's menu of a registered start: its status line
 * shows when the friends were last synced, and sync now renews it; a contact checked in the server
 * invite gets the invite from the server; the friend list exported and mailed is restored by the
 * serial of the mail after the friend was removed, and a wrong serial is told. The settings menu's
 * friend settings do the same with their back-up (offered to a user with hidden friends), and
 * their status line too shows the last sync. The export screen that nothing starts opens by its
 * intent, its account row opens the linked account and its export mails the list.
 */
public class SettingFriendsListActivityTest extends RegisteredStart {
    @Test
    public void statusShowsTheLastSyncAndSyncNowRenewsIt() throws Exception {
        String phone = "01067890001";
        RegisteredStart.http().addAccount(phone, "sync-me", "Me");
        long gina = RegisteredStart.http().addAccount("01067890002", "sync-gina", "Gina");
        RegisteredStart.http().addFriend(phone, gina);
        SettingFriendsListActivity settings = settings(RegisteredStart.launch(phone), "Gina");
        // the version check's time is not the sync's
        long versionCheck = AppPreferences.getInstance().getLastUpdate().getTime();
        // Timestamps are compared in whole seconds. This waits until the clock is in a later
        // second than the version check, for example 1000999 ms (second 1000) waits for 1001000
        // ms, so a sync cannot share the version check's second.
        RegisteredStart.await(() -> System.currentTimeMillis() / 1000 > versionCheck / 1000);

        settings.findViewById(R.id.btn_confirm).performClick();
        TextView status = (TextView) settings.findViewById(R.id.info);
        // The status must equal the last check's time in the default date-time format. Together
        // with the seconds comparison, this shows the line tells the sync's time.
        RegisteredStart.await(() -> AppPreferences.getInstance().getLastCheck() / 1000 > versionCheck / 1000
                && status.getText().toString().equals(DateFormat.getDateTimeInstance().format(new Date(AppPreferences.getInstance().getLastCheck()))));
        assertNotNull(FriendManager.getInstance().getFriend(gina));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void contactCheckedInTheServerInviteGetsTheInvite() throws Exception {
        String phone = "01067890011";
        RegisteredStart.http().addAccount(phone, "invite-me", "Me");
        long hank = RegisteredStart.http().addAccount("01067890012", "invite-hank", "Hank");
        RegisteredStart.http().addFriend(phone, hank);
        SettingFriendsListActivity settings = settings(RegisteredStart.launch(phone), "Hank");
        // a Korean phone's account, which the server sends the invites for
        AppPreferences.getInstance().setCountryCode("KR");
        // Registering the fake provider under the contacts authority makes the invite screens read
        // its one contact.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        settings.findViewById(R.id.contact).performClick();
        // The contact button starts its screen for a result, so it is read from the for-result
        // queue.
        Activity invite = RegisteredStart.open(shadowOf(settings).getNextStartedActivityForResult().intent);
        invite.findViewById(R.id.request_sms).performClick();
        Activity sms = RegisteredStart.open(shadowOf(invite).getNextStartedActivity());
        sms.findViewById(R.id.request_sms).performClick();
        InviteContactServerListActivity contacts = RegisteredStart.open(shadowOf(sms).getNextStartedActivity());
        ListView list = contacts.getListView();
        // Only one contact exists, so position 0 checks Jules.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        contacts.findViewById(R.id.submit).performClick();

        RegisteredStart.awaitDialog(contacts.getString(R.string.message_for_success_of_invite_friends))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(contacts::isFinishing);
        assertEquals(1, RegisteredStart.http().invitesSent(phone).size());
        // The contact's "010-7777-6666" is sent without dashes or its leading zero, behind 82 for
        // the KR country code.
        assertTrue(RegisteredStart.http().invitesSent(phone).get(0).endsWith("821077776666"));
    }

    @Test
    public void exportedFriendListIsRestoredByTheMailsSerial() throws Exception {
        String phone = "01067890021";
        RegisteredStart.http().addAccount(phone, "backup-me", "Me");
        long ivy = RegisteredStart.http().addAccount("01067890022", "backup-ivy", "Ivy");
        RegisteredStart.http().addFriend(phone, ivy);
        MainTabActivity main = RegisteredStart.launch(phone);
        SettingFriendsListActivity settings = settings(main, "Ivy");
        // the phone's storage, where the list is written for the mail
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        settings.findViewById(R.id.export_friends).performClick();
        Activity export = RegisteredStart.open(shadowOf(settings).getNextStartedActivity());
        export.findViewById(R.id.export_friends).performClick();
        // The export screen finishes after starting the mail. The mail intent sits inside the
        // chooser's EXTRA_INTENT.
        RegisteredStart.await(export::isFinishing);
        String serial = serialOf(shadowOf(export).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT), "Ivy");

        // the friend is removed from the long-press menu, then restored from the back-up
        FriendsListActivityTest.longPress(main, "Ivy", settings.getString(R.string.text_for_remove));
        RegisteredStart.await(() -> FriendManager.getInstance().getFriend(ivy) == null);
        // A new export screen is opened because the first one has finished.
        export = RegisteredStart.open(new Intent(settings, ExportImportSettingFriendsListActivity.class));
        export.findViewById(R.id.import_friends).performClick();
        RestoreFriendsActivity restore = RegisteredStart.open(shadowOf(export).getNextStartedActivity());
        TextView serialInput = (TextView) restore.findViewById(R.id.search_text);
        // A serial that matches no back-up shows the wrong-serial error and leaves the screen
        // open, so the real serial is tried on the same screen afterwards.
        serialInput.setText("nosuchserial");
        restore.findViewById(R.id.submit).performClick();
        TextView error = (TextView) restore.findViewById(R.id.txt_error_message);
        // The error appears only after the restore request is answered, so the test waits for
        // non-empty text.
        RegisteredStart.await(() -> error.getText().length() > 0);
        assertEquals(restore.getString(R.string.error_message_for_restore_friends_wrong_serial), error.getText().toString());

        serialInput.setText(serial);
        restore.findViewById(R.id.submit).performClick();
        RegisteredStart.awaitDialog(restore.getString(R.string.success_message_for_restore_friends_restore_done))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(restore::isFinishing);
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains("Ivy"));
    }

    @Test
    public void backUpFromTheSettingsMenuIsRestoredByItsSerial() throws Exception {
        String phone = "01067890031";
        RegisteredStart.http().addAccount(phone, "menu-backup-me", "Me");
        long jay = RegisteredStart.http().addAccount("01067890032", "menu-backup-jay", "Jay");
        long kim = RegisteredStart.http().addAccount("01067890033", "menu-backup-kim", "Kim");
        RegisteredStart.http().addFriend(phone, jay);
        RegisteredStart.http().addFriend(phone, kim);
        MainTabActivity main = RegisteredStart.launch(phone);
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains("Kim"));
        // the back-up is offered to a user who has hidden friends
        FriendsListActivityTest.longPress(main, "Kim", main.getString(R.string.text_for_hide));
        // Hiding asks for confirmation. Counting one hidden friend confirms the hide completed
        // before the menu is opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(() -> FriendManager.getInstance().getHiddenFriends().size() == 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingPreferenceActivity menu = SettingsTest.openMoreCell(main, 3, SettingPreferenceActivity.class);
        FriendSettingsActivity settings = RegisteredStart.open(SettingsTest.nextRow(menu, "Friends"));

        settings.findViewById(R.id.export_friends).performClick();
        // The export starts the mail some time after the click, so the test only peeks until an
        // intent is there. Unlike the export screen, this screen starts it without asking for a
        // result.
        RegisteredStart.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        String serial = serialOf(shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), "Jay");

        FriendsListActivityTest.longPress(main, "Jay", settings.getString(R.string.text_for_remove));
        RegisteredStart.await(() -> FriendManager.getInstance().getFriend(jay) == null);
        settings.findViewById(R.id.import_friends).performClick();
        RestoreFriendsActivity restore = RegisteredStart.open(shadowOf(settings).getNextStartedActivity());
        ((TextView) restore.findViewById(R.id.search_text)).setText(serial);
        restore.findViewById(R.id.submit).performClick();
        RegisteredStart.awaitDialog(restore.getString(R.string.success_message_for_restore_friends_restore_done))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains("Jay"));

        // sync now: the status line tells the sync's time, not the version check's
        long versionCheck = AppPreferences.getInstance().getLastUpdate().getTime();
        RegisteredStart.await(() -> System.currentTimeMillis() / 1000 > versionCheck / 1000);
        settings.findViewById(R.id.btn_confirm).performClick();
        TextView status = (TextView) settings.findViewById(R.id.info);
        RegisteredStart.await(() -> AppPreferences.getInstance().getLastCheck() / 1000 > versionCheck / 1000
                && status.getText().toString().equals(DateFormat.getDateTimeInstance().format(new Date(AppPreferences.getInstance().getLastCheck()))));
    }

    @Test
    public void exportScreenOpenedByItsIntentOpensTheLinkedAccountAndMailsTheList() throws Exception {
        String phone = "01067890041";
        RegisteredStart.http().addAccount(phone, "intent-export-me", "Me");
        long lou = RegisteredStart.http().addAccount("01067890042", "intent-export-lou", "Lou");
        RegisteredStart.http().addFriend(phone, lou);
        MainTabActivity main = RegisteredStart.launch(phone);
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains("Lou"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(main, exportImportActivity.class).putExtra("email_option", true);
        // Resolving the intent checks that a declared activity matches it, so the screen can be
        // opened by its intent alone.
        assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
        exportImportActivity export = RegisteredStart.open(intent);

        // an account linked as the account screens store it
        AppPreferences.getInstance().setEmail("me@mail.example");
        AppPreferences.getInstance().setAccountStatus(1);
        // With the email and account status set, the account row opens the linked-account screen.
        export.findViewById(R.id.kakao_account_for_export_import_layout).performClick();
        assertEquals(ConnectedKakaoAccountActivity.class.getName(), shadowOf(export).getNextStartedActivity().getComponent().getClassName());

        export.findViewById(R.id.export_friends).performClick();
        RegisteredStart.await(export::isFinishing);
        // The serial is not needed. The call asserts that the mailed file names the friend and
        // carries a serial.
        serialOf(shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), "Lou");
    }

    /** The serial the mailed back-up gives, once its list names the friend. */
    private static String serialOf(Intent mail, String friend) throws Exception {
        // The mail's EXTRA_STREAM is a file Uri, and its path is read as UTF-8 text.
        String text = FileUtils.readFileToString(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()), "UTF-8");
        assertTrue(text.contains(friend));
        // The resource's format placeholder is filled with a capture group, so the serial is the
        // run of word characters at that place in the text. Newlines are removed from the format
        // before it becomes the pattern.
        Matcher serial = Pattern.compile(String.format(RuntimeEnvironment.getApplication().getString(R.string.format_for_snapshot_friends_serial)
                .replace("\n", ""), "(\\w+)")).matcher(text);
        assertTrue(serial.find());
        return serial.group(1);
    }

    /** The friend settings, from the friends tab's menu once the friend is listed. */
    private static SettingFriendsListActivity settings(MainTabActivity main, String friend) throws Exception {
        RegisteredStart.await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains(friend));
        // The friend settings intent is the one the friends tab's menu item starts.
        return RegisteredStart.open(FriendsListActivityTest.chooseMenu(main.getLocalActivityManager().getActivity("friends"), R.id.friend_settings));
    }

    /** The phone's contacts: one person with a mobile number. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, the cursor has only ID and display-name columns and no rows.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // Only phone-data queries with a projection get the row. addRow needs exactly three
            // projected columns, in the order id, name, number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()) && projection != null) {
                cursor.addRow(new Object[]{1L, "Jules", "010-7777-6666"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
