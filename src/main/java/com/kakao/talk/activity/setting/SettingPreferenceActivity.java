/*
 * Builds the settings list in code in onCreate: each row is a plain Preference with its click
 * listener, except push, which is a checkbox. reloadPreferences then fills in the stored values.
 * The account row's summary and listener are chosen at each reload from the account status.
 * screenMode is read from settings on load and written back in onPause, and it is package-visible
 * so it can be changed in between. SETTINGS_CHANGED and ThemeManager's theme change are both
 * registered as refresh events.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;

import com.kakao.talk.activity.BasePreferenceActivity;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

/**
 * The settings menu: one row per settings screen, the push checkbox and the screen mode picker.
 * The rows are built in code; each row's click goes to its listener of this package.
 */
public class SettingPreferenceActivity extends BasePreferenceActivity {
    /** Posted when settings changed elsewhere (server config), so the menu redraws. */
    public static final String SETTINGS_CHANGED = "SettingPreferenceActivity.SETTINGS_CHANGED";

    /**
     * The push flag is read from this object, while screen mode and account come from the base
     * class's settings.
     */
    AppPreferences pushSettings;
    /** 0 auto, 1 portrait, 2 landscape: the positions of R.array.screen_mode. */
    int screenMode;
    Preference screenModePreference;
    ScreenModeAdapter screenModeAdapter;
    PreferenceAdapter adapter;
    private CheckBoxPreference pushPreference;
    private Preference accountPreference;

    /** Redraws the rows of the preference list. */
    final class PreferenceAdapter {
        /**
         * The root adapter is cast to BaseAdapter because notifyDataSetChanged is declared there.
         * Rows whose title or summary changed are drawn again.
         */
        final void notifyChanged() {
            ((BaseAdapter) getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushSettings = PhoneAuthManager.getUserSettings();
        adapter = new PreferenceAdapter();

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        // Starts with no listener; reloadPreferences sets one once the account status is read.
        accountPreference = addRow(screen, "Account", null);
        addRow(screen, "Friends", new FriendSettingsClickListener(this));
        addRow(screen, "Alerts", new AlertSettingsClickListener(this));
        addRow(screen, "Notification sound", new NotificationSoundClickListener(this));
        // Push is a checkbox, so it is built apart from addRow.
        pushPreference = new CheckBoxPreference(this);
        pushPreference.setTitle("Push");
        pushPreference.setOnPreferenceClickListener(new PreferenceToggleListener(this));
        screen.addPreference(pushPreference);
        addRow(screen, "Chat room", new ChatRoomSettingClickListener(this));
        addRow(screen, getString(R.string.title_for_set_chatroom_bg), new BackgroundSettingClickListener(this));
        addRow(screen, "Theme", new ThemeClickListener(this));
        // Kept so reloadPreferences can show the mode's name as its summary.
        screenModePreference = addRow(screen, getString(R.string.title_for_screen_mode), new ScreenModeClickListener(this));
        addRow(screen, "Pass lock", new PassLockClickListener(this));
        addRow(screen, getString(R.string.title_for_shop), new MyShopClickListener(this));
        addRow(screen, "Item box", new SettingsIntentClickListener(this));
        addRow(screen, "Voice talk", new VoiceTalkWingsClickListener(this));
        addRow(screen, "Games", new GameCenterClickListener(this));
        addRow(screen, "Network test", new NetworkTestClickListener(this));
        addRow(screen, "Help", new HelpClickListener(this));
        addRow(screen, "About", new AboutClickListener(this));
        addRow(screen, "Clear data", new ClearDataClickListener(this));
        addRow(screen, getString(R.string.title_for_settings_delete_account), new DeleteAccountClickListener(this));
        // Set before reloadPreferences, which writes into rows already on the screen.
        setPreferenceScreen(screen);

        registerEventHandler(SETTINGS_CHANGED, new UpdateHandler(this));
        registerEventHandler(ThemeManager.THEME_CHANGED_EVENT, new SettingRefreshHandler(this));
        // Must stay last: it reads pushSettings, pushPreference, screenModePreference and
        // accountPreference, all set above.
        reloadPreferences(this);
    }

    /**
     * Returns the row so callers can keep it for later updates. A null listener leaves the row
     * without click handling.
     */
    private Preference addRow(PreferenceScreen screen, CharSequence title, Preference.OnPreferenceClickListener listener) {
        Preference preference = new Preference(this);
        preference.setTitle(title);
        preference.setOnPreferenceClickListener(listener);
        screen.addPreference(preference);
        return preference;
    }

    /** Reads the stored values into the rows: push flag, screen mode, account row by account status. */
    static void reloadPreferences(SettingPreferenceActivity activity) {
        // Needs the rows built in onCreate; calling it earlier throws a NullPointerException.
        activity.pushPreference.setChecked(activity.pushSettings.isPushEnabled());
        activity.screenMode = activity.settings.getScreenMode();
        // The stored mode indexes the string array directly: 1 picks its second entry, and a value
        // past the array's end throws ArrayIndexOutOfBoundsException.
        activity.screenModePreference.setSummary(activity.getResources().getStringArray(R.array.screen_mode)[activity.screenMode]);
        // A linked account opens the connected-account screen, else the screen that links one.
        if (activity.settings.getKakaoAccountStatus() > 0) {
            activity.accountPreference.setSummary(activity.settings.getKakaoAccount());
            activity.accountPreference.setOnPreferenceClickListener(new ConnectedAccountClickListener(activity));
        } else {
            // Cleared so that an earlier account name does not stay shown after unlinking.
            activity.accountPreference.setSummary(null);
            activity.accountPreference.setOnPreferenceClickListener(new KakaoAccountClickListener(activity));
        }
    }

    static void refreshSettings(SettingPreferenceActivity activity) {
        activity.refreshSettings();
    }

    final void refreshSettings() {
        // Posted rather than run inline, so the reload happens after the current callback.
        handler.post(new SettingRefreshRunnable(this));
    }

    final void trackMenuClick(int actionId) {
        setActionId(actionId);
    }

    final void trackSettingClick(int actionId) {
        trackMenuClick(actionId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, also when coming back from the screens this menu opens.
        checkPasslock();
    }

    @Override
    protected void onPause() {
        // Written before super.onPause, so the mode chosen while the screen was shown is stored
        // whenever it leaves the foreground.
        settings.setScreenMode(screenMode);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // The sound dialog has stored the uri already; the row shows it.
            case 101:
            case 102:
                // Case 100 falls through to here with 101 and 102; all three only post a refresh.
                refreshSettings();
                break;
            default:
                break;
        }
    }
}
