package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.friend.PlusFriendPagesTest;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.media.cropimage.CropImageActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.activity.passlock.PassLockPreferenceActivity;
import com.kakao.talk.activity.passlock.PassLockSetActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/**
 * The settings and the more tab of a registered start against the stand-ins: the alerts' preview
 * flag, the profile's photo (a new user's, with no status message) and user id, the pass lock, the
 * theme, the partner apps, and the terms of About for the registered number's country.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class SettingsTest {
    // Runs once for the whole class, not before each test, so only the first start in this class
    // is made to sync its tabs again.
    @BeforeClass
    public static void startStandIns() throws Exception {
        MainTabActivityTest.forgetTabSync();
        Start.startStandIns();
    }

    @After
    public void endApp() {
        // The number is cleared so it does not carry into the next test, which registers a number
        // of its own.
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void previewOfTheAlertsStaysAsTheServerTookIt() throws Exception {
        // Each test registers under its own number, so accounts and stored settings from other
        // tests do not show here.
        SettingPreferenceActivity settings = openSettings(PlusFriendPagesTest.registeredStart("01066660001"));
        AlertSettingsActivity alerts = openRow(settings, "Alerts", AlertSettingsActivity.class);
        CheckBox preview = (CheckBox) alerts.findViewById(R.id.check_preview);
        assertTrue(preview.isChecked());

        // The box changes only after the tap's request completes, so the test waits for it instead
        // of checking at once.
        alerts.findViewById(R.id.preview).performClick();
        PlusFriendPagesTest.await(() -> !preview.isChecked());
        // A screen built anew reads the stored flag, which shows the change was kept and not only
        // drawn on the old screen.
        AlertSettingsActivity again = Robolectric.buildActivity(AlertSettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.check_preview)).isChecked());
    }

    @Test
    public void theThemeDialogShowsTheAppsOwnLookAppliedWhenNoThemeIsInstalled() throws Exception {
        SettingPreferenceActivity settings = openSettings(PlusFriendPagesTest.registeredStart("01066660006"));
        ThemeSelectDialog themes = openRow(settings, "Theme", ThemeSelectDialog.class);
        ListView rows = (ListView) themes.findViewById(R.id.lst_items);
        // With the looper paused, the list lays out no rows until posted tasks run; getChildAt(0)
        // would be null before this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Theme defaults", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        Button apply = (Button) rows.getChildAt(0).findViewById(R.id.apply);
        assertEquals("Theme applied", apply.getText().toString());
        assertFalse(apply.isEnabled());
        // The second row is a plain text view, not a theme row, so its own text is read.
        assertEquals("No theme installed", ((TextView) rows.getChildAt(1)).getText().toString());
        // The applied package is the app's own, which is why the first row's button reads as
        // already applied and is disabled.
        assertEquals(themes.getPackageName(), AppPreferences.getInstance().getPackageName2());
    }

    @Test
    public void aPickedPhotoBecomesTheProfilePhoto() throws Exception {
        // a new user, whose status message is empty
        MainTabActivity main = PlusFriendPagesTest.registeredStart("01066660002");
        ProfileActivity profile = openMoreCell(main, 0, ProfileActivity.class);
        // the album of the photo menu (the phone has room for the picture): the gallery's photo
        // goes through the app's picker and crop screens, and the cropped file is what the upload takes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        // The source picture is 300 by 200; the saved crop is checked below to be 600 wide.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        profile.findViewById(R.id.profile).performClick();
        // Item 1 is the second entry of the photo menu, the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PickMediaActivity pick = next(profile, PickMediaActivity.class);
        // The picker starts the gallery by itself once open, so its intent is awaited rather than
        // sent by the test.
        PlusFriendPagesTest.await(() -> shadowOf(pick).peekNextStartedActivity() != null);
        // The gallery's answer is handed over as RESULT_OK, with the written file's URI as its
        // data.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        CropImageActivity crop = next(pick, CropImageActivity.class);
        PlusFriendPagesTest.await(() -> crop.q_2 != null);
        crop.findViewById(R.id.save).performClick();
        PlusFriendPagesTest.await(crop::isFinishing);
        // The crop's result reaches the picker, which then finishes.
        giveResult(pick, crop);
        assertTrue(pick.isFinishing());
        // The file is 600 wide from a 300-wide source, so what the profile holds is the crop's
        // output, not the picked file.
        byte[] photo = FileUtils.readFileToByteArray(new File(profile.imageUri.getPath()));
        assertEquals(600, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        // The profile gets the result only after its file is read, so the bytes compared below are
        // the ones the upload takes.
        giveResult(profile, pick);

        // The photo's URL is read through getRegistrationKey; it counts once it is set and not
        // empty.
        PlusFriendPagesTest.await(() -> AppPreferences.getInstance().getRegistrationKey() != null
                && !AppPreferences.getInstance().getRegistrationKey().isEmpty());
        String path = AppPreferences.getInstance().getRegistrationKey();
        // The served photo must match the local crop byte for byte.
        assertTrue(Arrays.equals(photo, IOUtils.toByteArray(new URL(path))));
        // the friends tab's own row shows it (its placeholder is 24 pixels wide)
        main.getTabHost().setCurrentTab(0);
        ExpandableListView list = (ExpandableListView) main.getLocalActivityManager().getActivity("friends").findViewById(R.id.ex_list_view);
        PlusFriendPagesTest.await(() -> {
            // Rows are built anew on each pass, with no recycled view, so each drawable shows the
            // current state of its row.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ImageView shown = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.profile);
                if (shown != null && shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() > 24) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aFreeUserIdIsSavedAndOneInUseRefused() throws Exception {
        // Another number already holds the id, so the server refuses it for this user.
        Start.http.addAccount("01066669999", "taken-id", "Kim");
        ProfileActivity profile = openMoreCell(PlusFriendPagesTest.registeredStart("01066660003"), 0, ProfileActivity.class);
        profile.findViewById(R.id.user_uuid).performClick();
        EditUserUUIDActivity edit = next(profile, EditUserUUIDActivity.class);

        type(edit, R.id.user_uuid, "taken-id");
        edit.findViewById(R.id.submit).performClick();
        AlertDialog refused = awaitDialog(null);
        assertEquals("taken-id is already in use.", String.valueOf(shadowOf(refused).getMessage()));
        refused.dismiss();

        type(edit, R.id.user_uuid, "robin-id");
        edit.findViewById(R.id.submit).performClick();
        // The refused dialog stays the latest one until another shows, so passing it makes the
        // wait return only a new dialog.
        awaitDialog(refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlusFriendPagesTest.await(edit::isFinishing);
        // The profile row shows the new id only after the edit screen's result is handed back.
        giveResult(profile, edit);
        assertEquals("robin-id", ((TextView) profile.findViewById(R.id.user_uuid)).getText().toString());
        assertEquals("robin-id", AppPreferences.getInstance().getUuid());
    }

    @Test
    public void theLockIsAskedOnReturnToASettingsScreenAndAWrongCodeRefused() throws Exception {
        SettingPreferenceActivity settings = openSettings(PlusFriendPagesTest.registeredStart("01066660004"));
        // Built from the intent the settings row started, so the screen gets the same extras it
        // would get on the device.
        ActivityController<PassLockPreferenceActivity> lockSettings = Robolectric.buildActivity(PassLockPreferenceActivity.class,
                nextRow(settings, "Pass lock")).setup();
        assertNotNull(view(lockSettings.get(), Button.class, "Change passcode"));
        view(lockSettings.get(), CheckBox.class, "Pass lock").performClick();
        // Paused as when the set screen covers it; resumed only after that screen is gone.
        lockSettings.pause();
        ActivityController<PassLockSetActivity> set = Robolectric.buildActivity(PassLockSetActivity.class,
                shadowOf(lockSettings.get()).getNextStartedActivity()).setup();
        // The code is typed twice, as entry and confirmation; the set screen finishes only when
        // both match.
        typeCode(set.get(), "1234");
        typeCode(set.get(), "1234");
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();
        lockSettings.resume();
        // Coming straight back from setting the code does not ask for the lock.
        assertNull(shadowOf(lockSettings.get()).getNextStartedActivity());

        // the app goes to the background and comes back to the screen
        lockSettings.pause().stop();
        // The clock moves 2 seconds while the screen is stopped, standing for time spent in the
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        lockSettings.restart().resume();
        Intent asked = shadowOf(lockSettings.get()).getNextStartedActivity();
        assertEquals(PassLockActivity.class.getName(), asked.getComponent().getClassName());
        PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class, asked).setup().get();
        // A wrong code leaves the lock screen open and the app locked.
        typeCode(lock, "9999");
        assertFalse(lock.isFinishing());
        assertTrue(GlobalApplication.getInstance().isLocked());
        typeCode(lock, "1234");
        assertTrue(lock.isFinishing());
        assertFalse(GlobalApplication.getInstance().isLocked());
    }

    @Test
    public void theMoreTabListsThePartnerAppsAndOpensTheirPage() throws Exception {
        Start.http.addApp("Maps", "com.example.maps", "https://appcenter.svc.example/maps");
        MainTabActivity main = PlusFriendPagesTest.registeredStart("01066660005");
        // Tab 3 is the more tab.
        main.getTabHost().setCurrentTab(3);
        Activity more = main.getLocalActivityManager().getActivity("more");
        GridView apps = (GridView) more.findViewById(R.id.emoticon_gridview);
        // The apps grid stays hidden until the app list arrives.
        PlusFriendPagesTest.await(() -> apps.getVisibility() == View.VISIBLE);

        // Position 0 is the only app the server lists, the one added above.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent opened = shadowOf(more).getNextStartedActivity();
        // The app page opens through ACTION_VIEW, with the URL the server gave.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://appcenter.svc.example/maps", opened.getDataString());
    }

    @Test
    public void aboutOpensTheTermsForTheCountryOfTheRegisteredNumber() throws Exception {
        AboutActivity about = openRow(openSettings(PlusFriendPagesTest.registeredStart("01066660006")), "About", AboutActivity.class);
        about.findViewById(R.id.terms).performClick();
        String url = shadowOf(about).getNextStartedActivity().getStringExtra("EXTRA_URL");
        // Only the end is checked: the locale parameter, whose country part comes from the
        // registered number.
        assertTrue(url, url.endsWith("locale=en_kr"));
    }

    static SettingPreferenceActivity openSettings(MainTabActivity main) throws InterruptedException {
        // Cell 3 of the more tab opens the settings.
        return openMoreCell(main, 3, SettingPreferenceActivity.class);
    }

    /** Taps a cell of the more tab and opens the screen it starts. */
    public static <T extends Activity> T openMoreCell(MainTabActivity main, int cell, Class<T> expected) throws InterruptedException {
        main.getTabHost().setCurrentTab(3);
        Activity more = main.getLocalActivityManager().getActivity("more");
        GridView grid = (GridView) more.findViewById(R.id.grid_sets);
        // Position and id both take the cell index; a freshly built cell view is passed as the
        // clicked view.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        return next(more, expected);
    }

    public static Intent nextRow(SettingPreferenceActivity settings, String title) {
        ListView rows = settings.getListView();
        // There is no break, so every row with this title is clicked; each must be a Preference.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((Preference) rows.getAdapter().getItem(i)).getTitle()))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        // With no matching row nothing starts and null comes back, which makes openRow fail on
        // getComponent.
        return shadowOf(settings).getNextStartedActivity();
    }

    static <T extends Activity> T openRow(SettingPreferenceActivity settings, String title, Class<T> expected) {
        Intent intent = nextRow(settings, title);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, leaving the screen in front as on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the screen the activity started (waiting for it), as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // Peeking leaves the intent queued; the get below removes it, so a later call sees the
        // screen started after it.
        PlusFriendPagesTest.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    public static void giveResult(Activity caller, Activity finished) {
        // The finished screen's own intent names which request of the caller this answers; the
        // caller must have started it for a result with that intent.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    // The view must be an EditTextWithClearButtonWidget; the text goes to its inner edit text.
    public static void type(Activity activity, int id, String text) {
        ((EditTextWithClearButtonWidget) activity.findViewById(id)).getEditText().setText(text);
    }

    /** The alert shown after the given one (any, when null), once it shows; waiting dialogs aside. */
    public static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
        // ProgressDialog is an AlertDialog too, so waiting dialogs are left out here; without this
        // a spinner shown before the answer would be returned.
        PlusFriendPagesTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the keys of the pass lock keypad. */
    static void typeCode(Activity keypad, String code) {
        for (char digit : code.toCharArray()) {
            view(keypad, Button.class, String.valueOf(digit)).performClick();
        }
        // Tasks due within one second run, so the screen has checked the code before the caller
        // looks at isFinishing or the lock state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of the type in the window (with the text, when one is given). */
    static <T extends View> T view(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With a text given, the matched view is cast to TextView, so the type must then be a
        // TextView kind.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Depth first in child order, the root itself before its children; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in this subtree matches.
        return null;
    }
}
