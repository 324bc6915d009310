package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.device.AppPreferences;

/**
 * Package installed, replaced or removed: when it is the theme in use, a removed theme falls back
 * to the app's own look and a replaced one is read again.
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        // Only the package stored as the theme in use matters; every other install, update or
        // removal is ignored.
        if (packageName == null || !packageName.equals(AppPreferences.getInstance().getPackageName2())) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance();
        // An update also sends REMOVED, flagged with EXTRA_REPLACING. Only a real uninstall falls
        // back to the app's own look; anything else drops the caches so the theme's resources are
        // read again.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            themeManager.setTheme(themeManager.getAppPackageInfo());
        } else {
            themeManager.clearCaches();
        }
    }
}
