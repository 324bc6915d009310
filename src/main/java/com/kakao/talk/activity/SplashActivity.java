/*
 * Runs the launch screen: it applies a theme, turns the launching intent into a pending target,
 * and decides whether to stay hidden. Each resume checks for a fatal crash, then runs
 * SplashStartupRunnable, either directly or behind the lock check, and that runnable starts
 * service initialization. The ready notice reaches SplashDelayHandler, which posts
 * DeviceCheckRunnable, and that runnable routes onward. Those helpers read the package-private
 * fields, which onCreate sets before it registers the handlers.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.IntentParser;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.LockScreenHelper;

public class SplashActivity extends BaseActivity implements SettingsSkippable {
    View rootView;
    Intent pendingIntent;
    /**
     * 0 means a normal launch. handleIntent sets 1 when the package extra names this app and 2
     * when the caller extra does, each only if the intent was not relaunched from history, and it
     * hides the window in both cases.
     */
    int launchMode = 0;
    IntentParser deepLinkParser;

    @Override
    public final String getPageId() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager themeManager = ThemeManager.getInstance();

        // When the theme package saved in account settings is not installed, the app's own package
        // info becomes the theme.
        if (themeManager.isPackageInstalled(accountSettings.getPackageName2())) {
            // OK
        } else {
            themeManager.setTheme(themeManager.getAppPackageInfo());
        }

        deepLinkParser = new IntentParser(getIntent());
        pendingIntent = deepLinkParser.createIntent(this);

        setupContent(R.layout.splash);

        rootView = findViewById(R.id.root);
        if (ThemeManager.getInstance().isThemeApplied()) {
            rootView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_SPLASH_IMAGE));
            rootView.findViewById(R.id.splash).setVisibility(View.GONE);
            rootView.findViewById(R.id.copyright).setVisibility(View.GONE);
        }

        dialogHelper.showDebugToast("This is a debug mode (" + ServerConfig.environment + "), Don't release it !!!");

        registerHandler(GlobalApplication.readyNoticeKey, new SplashDelayHandler(this));
        registerHandler(GlobalApplication.failureNoticeKey, new MigrationFailureHandler(this));
        registerHandler(GlobalApplication.upgradeNoticeKey, new MigrationWaitHandler(this));

        // init from intent
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        AppLogger.debug("%s", intent);
        // setIntent runs before the flag checks below, so getIntent() there returns this same
        // intent, also when the call comes from onNewIntent.
        setIntent(intent);
        if (intent != null) {
            String targetPackage = "";
            String callerPackage = "";

            if (intent.hasExtra(SecureStrings.EXTRA_PACKAGE_NAME)) {
                targetPackage = intent.getStringExtra(SecureStrings.EXTRA_PACKAGE_NAME);
            }
            // Example: a fresh launch whose package extra equals this app's package sets
            // launchMode 1; the same intent restored from recent apps carries
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and leaves launchMode unchanged.
            if (GlobalApplication.getInstance().getPackageName().equals(targetPackage) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                launchMode = 1;
                setVisible(false);
            } else {
                if (intent.hasExtra(SecureStrings.EXTRA_CALLER_PACKAGE)) {
                    callerPackage = intent.getStringExtra(SecureStrings.EXTRA_CALLER_PACKAGE);
                }
                if (GlobalApplication.getInstance().getPackageName().equals(callerPackage) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                    launchMode = 2;
                    setVisible(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Runnable startup = new SplashStartupRunnable(this);

        if (accountSettings.hasFatalCrash()) {
            dialogHelper.showErrorDialog(R.string.error_message_for_fatal_crashed, new CrashDialogRunnable(this));
            return;
        }

        // When the cache manager reports no connection, startup runs at once and skips the
        // version-code comparison and the lock check.
        if (!CacheManager.getInstance().isNetworkConnected()) {
            startup.run();
            return;
        }

        int prevVersionCode = accountSettings.getLastVersionCode();
        if (prevVersionCode != GlobalApplication.getInstance().getVersionCode()) {
            LockScreenHelper.clearLockOnUpgrade(SplashActivity.this);
        }

        LockScreenHelper.checkLock(this, startup);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogHelper.dismissWaitingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dialogHelper.dismissWaitingDialog();

        // Only RESULT_OK for request 0 opens the welcome screen; any other result for request 0
        // just leaves the waiting dialog closed.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ActivityHelper.openWelcome(this);
            navigateNext();
        } else if (requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }
}
