package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme picker: the app's own look and every installed theme package; a theme is applied or
 * uninstalled from its row.
 */
public class ThemeSelectDialog extends BaseActivity {
    PackageInfo appliedTheme;
    String packageToDelete;
    private final List<PackageInfo> packages = new ArrayList<PackageInfo>();
    private ThemeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_select);
        // Must run first, because the applied theme is looked up in this list.
        loadPackages();
        String appliedName = settings.getPackageName2();
        // The app's own look is kept unless an installed package's name equals the stored name,
        // including when the stored theme is no longer installed.
        appliedTheme = ThemeManager.getInstance().getAppPackageInfo();
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(appliedName)) {
                appliedTheme = packageInfo;
            }
        }
        adapter = new ThemeListAdapter(this, packages);
        ((ListView) findViewById(R.id.lst_items)).setAdapter(adapter);
    }

    /** The app's own look first, then the installed themes, or a row that says there are none. */
    @SuppressWarnings("unchecked")
    private void loadPackages() {
        packages.clear();
        ThemeManager themeManager = ThemeManager.getInstance();
        packages.add(themeManager.getAppPackageInfo());
        List<PackageInfo> installed = themeManager.getInstalledThemePackages();
        if (installed.isEmpty()) {
            PackageInfo placeholder = new PackageInfo();
            // Only packageName is set; every other field keeps its default value (null or 0).
            placeholder.packageName = "NO_CUSTOM_THEME";
            packages.add(placeholder);
        } else {
            packages.addAll(installed);
        }
    }

    /** Applies the chosen theme and redraws the list. */
    final void reloadThemes() {
        ThemeManager themeManager = ThemeManager.getInstance();
        // Compared by reference: only the very object returned by getAppPackageInfo counts as the
        // app's look, and it is passed to setTheme as null.
        themeManager.setTheme(appliedTheme == themeManager.getAppPackageInfo() ? null : appliedTheme);
        adapter.notifyDataSetChanged();
        setResult(RESULT_OK);
    }

    final void trackClick(int actionId) {
        setActionId(actionId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the uninstaller: an applied theme that is gone falls back to the app's look.
        if (packageToDelete != null && !ThemeManager.getInstance().isPackageInstalled(packageToDelete)) {
            if (appliedTheme != null && packageToDelete.equals(appliedTheme.packageName)) {
                appliedTheme = ThemeManager.getInstance().getAppPackageInfo();
                ThemeManager.getInstance().setTheme(null);
                setResult(RESULT_OK);
            }
            packageToDelete = null;
            // Rebuilt so the removed theme disappears; with no themes left, the placeholder row
            // shows.
            loadPackages();
            adapter.notifyDataSetChanged();
        }
    }
}
