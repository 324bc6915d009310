/*
 * Starts uninstalling a theme package. It records click 2, reads the PackageInfo tagged on the
 * delete view, remembers its package name in packageToDelete, and launches the system
 * ACTION_DELETE intent for that package with request code 0.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

final class ThemeDeleteClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeDeleteClickListener(final ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.dialog.trackClick(2);
        final PackageInfo packageInfo = (PackageInfo)view.getTag();
        this.adapter.dialog.packageToDelete = packageInfo.packageName;
        this.adapter.dialog.startActivityForResult(new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageInfo.packageName, null)), 0);
    }
}
