/*
 * A singleton that resolves UI resources either from the app itself or from an installed theme
 * package, chosen by the package name saved in preferences. Construction loads the app's resources
 * and package info, then applies the first installed package that declares the theme permission
 * and matches the saved name, falling back to the app's own package. Drawable and color lookups
 * try the active theme first and fall back to the app resource of the same name. The four
 * background drawables are kept in a DrawableCache whose bitmaps are recycled on release or
 * clearCaches. Splash thumbnails and titles are looked up per package name.
 */
package com.kakao.talk.chatroom;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeManager implements Releasable {
    public static final String THEME_CHANGED_EVENT = SecureStrings.THEME_CHANGED;
    private static volatile ThemeManager instance = null;
    private Resources appResources;
    private Resources themeResources;
    private PackageManager packageManager;
    private PackageInfo appPackageInfo;
    private PackageInfo themePackageInfo;
    private DrawableCache drawableCache;
    private Set themeBackgroundKeys;

    private ThemeManager() {
        initialize();
    }

    /**
     * This uses the same double-checked locking as other singletons, but construction here runs
     * initialize, which queries the package manager and may apply a theme.
     */
    public static final ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    private void initialize() {
        // The background key set decides which drawables loadDrawable caches, and its size, four
        // distinct names, becomes the cache capacity.
        this.themeBackgroundKeys = new HashSet();
        this.themeBackgroundKeys.add(ThemeResource.SETTING_BG.getResourceName());
        this.themeBackgroundKeys.add(ThemeResource.FRIENDLIST_BG.getResourceName());
        this.themeBackgroundKeys.add(ThemeResource.CHATLIST_BG.getResourceName());
        this.themeBackgroundKeys.add(ThemeResource.RECOMMEND_BG.getResourceName());
        this.drawableCache = new DrawableCache(this, this.themeBackgroundKeys.size());
        this.appResources = GlobalApplication.getInstance().getResources();
        this.packageManager = GlobalApplication.getInstance().getPackageManager();
        String packageName = GlobalApplication.getInstance().getPackageName();
        try {
            // If the lookup fails, appPackageInfo stays null, and the fallback below then goes
            // through setTheme's null branch, clearing the saved name.
            this.appPackageInfo = this.packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error(e);
        }
        packageName = AppPreferences.getInstance().getPackageName2();
        // The first installed theme whose name matches the saved one wins, and the method returns
        // early.
        for (PackageInfo packageInfo : (List<PackageInfo>) getInstalledThemePackages()) {
            if (packageInfo.packageName.equals(packageName)) {
                setTheme(packageInfo);
                return;
            }
        }
        this.drawableCache.recycleAll();
        // Applying the app's own package leaves isThemeApplied false, because themePackageInfo is
        // then the same object as appPackageInfo.
        setTheme(this.appPackageInfo);
    }

    @Override
    public final void release() {
        try {
            // Errors while recycling are only logged, so the instance is still cleared.
            this.drawableCache.recycleAll();
        } catch (Exception e) {
            AppLogger.warn((Throwable) e);
        }
        instance = null;
    }

    public final void setTheme(PackageInfo packageInfo) {
        // Only this null branch posts THEME_CHANGED_EVENT; applying a real package does not notify
        // here.
        if (packageInfo == null) {
            AppPreferences.getInstance().setPackageName(null);
            this.themeResources = null;
            this.themePackageInfo = null;
            NotificationCenter.getInstance().notify(THEME_CHANGED_EVENT);
            return;
        }
        try {
            // On failure themeResources stays null, while the code below still saves the name and
            // records the package. hasResource then reports false for every resource.
            this.themeResources = this.packageManager.getResourcesForApplication(packageInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            this.themeResources = null;
            this.themePackageInfo = null;
            AppLogger.warn(e);
        }
        AppPreferences.getInstance().setPackageName(packageInfo.packageName);
        this.themePackageInfo = packageInfo;
    }

    public final PackageInfo getAppPackageInfo() {
        return this.appPackageInfo;
    }

    public final List getInstalledThemePackages() {
        List arrayList = new ArrayList();
        // 4096 is PackageManager.GET_PERMISSIONS, which fills packageInfo.permissions. A package
        // is added once for each permission entry with the theme name.
        for (PackageInfo packageInfo : this.packageManager.getInstalledPackages(4096)) {
            if (packageInfo.permissions != null) {
                for (int i = 0; i < packageInfo.permissions.length; i++) {
                    if ("com.kakao.talk.theme.V1".equals(packageInfo.permissions[i].name)) {
                        arrayList.add(packageInfo);
                    }
                }
            }
        }
        return arrayList;
    }

    public final boolean isThemeApplied() {
        // The app's own package counts as no theme, just like no package at all.
        return (this.themePackageInfo == null || this.themePackageInfo == this.appPackageInfo) ? false : true;
    }

    public final boolean isPackageInstalled(String str) {
        try {
            // Any exception, not only NameNotFoundException, is read as "not installed".
            this.packageManager.getPackageInfo(str, 4096);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean hasResource(ThemeResource themeResource, String str) {
        String resourceName = themeResource.getResourceName();
        // getIdentifier returns 0 for a missing resource, so this is true only when the active
        // theme package defines the name with the given type.
        if (this.themePackageInfo == null || this.themeResources == null || this.themeResources.getIdentifier(resourceName, str, this.themePackageInfo.packageName) == 0) {
            return false;
        }
        return true;
    }

    public final Drawable getDrawable(ThemeResource themeResource) {
        return loadDrawable(themeResource.getResourceName());
    }

    private Drawable loadDrawable(String str) {
        Resources resources;
        int identifier;
        if (this.themeBackgroundKeys.contains(str)) {
            // Background drawables are served from the cache once loaded, so a theme change needs
            // clearCaches for new ones to take effect.
            Drawable drawable = (Drawable) this.drawableCache.get(str);
            if (drawable != null) {
                return drawable;
            }
            String packageName = GlobalApplication.getInstance().getPackageName();
            resources = isThemeApplied() ? this.themeResources : this.appResources;
            identifier = resources.getIdentifier(str, "drawable", isThemeApplied() ? this.themePackageInfo.packageName : packageName);
            // An identifier of 0 means the theme lacks this drawable, so the app's drawable with
            // the same name is used instead.
            Drawable drawable2 = identifier > 0 ? resources.getDrawable(identifier) : this.appResources.getDrawable(this.appResources.getIdentifier(str, "drawable", packageName));
            // Nine-patch backgrounds are returned without being cached, so they are reloaded on
            // every call.
            if (drawable2 instanceof NinePatchDrawable) {
                return drawable2;
            }
            if (drawable2 instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable2;
                bitmapDrawable.setTileModeXY(bitmapDrawable.getTileModeX(), bitmapDrawable.getTileModeY());
                bitmapDrawable.setDither(bitmapDrawable.getPaint().isDither());
            }
            // A null drawable is returned but never stored in the cache.
            if (drawable2 == null) {
                return drawable2;
            }
            synchronized (this.drawableCache) {
                this.drawableCache.put(str, drawable2);
            }
            return drawable2;
        }
        // Drawables outside the background set are looked up fresh on every call, with the same
        // theme-then-app fallback and no caching.
        String packageName = GlobalApplication.getInstance().getPackageName();
        resources = isThemeApplied() ? this.themeResources : this.appResources;
        identifier = resources.getIdentifier(str, "drawable", isThemeApplied() ? this.themePackageInfo.packageName : packageName);
        if (identifier > 0) {
            return resources.getDrawable(identifier);
        }
        return this.appResources.getDrawable(this.appResources.getIdentifier(str, "drawable", packageName));
    }

    public final Drawable getSplashThumbnail(String str) {
        // The app's own package gets its built-in thumbnail. For any other package, any lookup
        // failure, such as a missing package or image, yields the default theme image.
        if (str.equals(GlobalApplication.getInstance().getPackageName())) {
            return this.appResources.getDrawable(R.drawable.thm_general_splash_thumbnail_image);
        }
        try {
            Resources resourcesForApplication = this.packageManager.getResourcesForApplication(str);
            return resourcesForApplication.getDrawable(resourcesForApplication.getIdentifier(ThemeResource.GENERAL_SPLASH_THUMBNAIL_IMAGE.getResourceName(), "drawable", str));
        } catch (Exception e) {
            return this.appResources.getDrawable(R.drawable.img_theme_default);
        }
    }

    public final String getThemeTitle(String str) {
        try {
            Resources resourcesForApplication = this.packageManager.getResourcesForApplication(str);
            // The title is the package's "theme_title" string. On any failure, the app's own
            // package gets the default-theme text, and any other package gets its package name
            // back.
            return resourcesForApplication.getString(resourcesForApplication.getIdentifier("theme_title", "string", str));
        } catch (Exception e) {
            if (GlobalApplication.getInstance().getPackageName().equals(str)) {
                return this.appResources.getString(R.string.text_for_theme_defaults);
            }
            return str;
        }
    }

    public final void clearCaches() {
        this.drawableCache.recycleAll();
        // This also clears chat backgrounds kept by ChatBackgroundManager, not just this cache.
        ChatBackgroundManager.getInstance().clearAll2();
    }

    public final ColorStateList getColorStateList(ThemeResource themeResource) {
        int identifier;
        String resourceName = themeResource.getResourceName();
        String packageName = GlobalApplication.getInstance().getPackageName();
        // Unlike loadDrawable, this tests themePackageInfo rather than isThemeApplied, so when the
        // app package itself is applied, its themeResources are used. An identifier of 0 throws
        // NotFoundException, which triggers the app fallback.
        Resources resources = this.themePackageInfo != null ? this.themeResources : this.appResources;
        if (this.themePackageInfo != null) {
            identifier = resources.getIdentifier(resourceName, "color", this.themePackageInfo.packageName);
        } else {
            identifier = resources.getIdentifier(resourceName, "color", packageName);
        }
        try {
            return resources.getColorStateList(identifier);
        } catch (Resources.NotFoundException e) {
            return this.appResources.getColorStateList(this.appResources.getIdentifier(resourceName, "color", packageName));
        }
    }

    public static int getVisibilityForPackage(PackageInfo packageInfo) {
        // 8 and 0 are View.GONE and View.VISIBLE. GONE is returned for null, or for a package
        // whose activities, services, receivers and requested permissions are all null, which
        // depends on the flags used to load it.
        return (packageInfo == null || (packageInfo.activities == null && packageInfo.services == null && packageInfo.receivers == null && packageInfo.requestedPermissions == null)) ? 8 : 0;
    }
}
