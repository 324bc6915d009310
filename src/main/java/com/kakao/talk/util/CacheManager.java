/*
 * Chooses where cached and temporary files live, builds paths under the app's folder on external
 * storage, and offers static checks for storage, free space, network, lock screen and launcher
 * apps, plus a full wipe of local data. The lazily built singleton holds only the exiting and
 * restartPending flags. Its constructor runs initCacheDir, so the first getInstance also sets the
 * shared cacheDir, which cleanup and clearAllData later empty. Directory getters create missing
 * folders on every call, not just once. Temp file names draw stamps from one atomic counter, so
 * two calls in the same process never get the same random name.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ContactCache;
import com.kakao.talk.chatroom.C2dmManager;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.chatroom.SendingLogManager;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.Database;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.loco.LocoEventPrefs;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.shop.model.ShopPreferences;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;

/**
 * Lazily created singleton holding cache-directory state and app restart/exit flags.
 */
public class CacheManager implements Releasable {
    // Minimum free external storage, in bytes, required by checkStorageSpace()
    private static int maxCacheSize = 20971520;
    /**
     * Set by initCacheDir to the external cache folder when storage is mounted, otherwise to the
     * internal "cache" dir; null until initCacheDir has run once.
     */
    private static File cacheDir;
    /**
     * Volatile so a thread that reads a non-null reference also sees the fully built object, which
     * the unlocked first check in getInstance depends on.
     */
    private static volatile CacheManager instance;
    /**
     * Last stamp given out by nextTempStamp; it only grows, so it can run ahead of the clock when
     * several names are asked for within one millisecond.
     */
    private static final AtomicLong lastTempStamp = new AtomicLong();
    boolean exiting;
    /**
     * Set only inside the synchronized restartService, so two threads can't both pass its check.
     */
    boolean restartPending;

    static {
        CacheManager.instance = null;
    }

    /**
     * Private so instances come only from getInstance; both flags start false and the cache
     * directory is chosen here, which needs GlobalApplication to exist already.
     */
    private CacheManager() {
        super();
        this.restartPending = false;
        this.exiting = false;
        CacheManager.initCacheDir();
    }

    /**
     * restartPending guards against overlapping restarts; it is cleared by ServiceRestartTask on
     * success or by StopServicesTask on IOException.
     */
    public final synchronized void restartService(Context context, Runnable runnable) {
        if(!this.restartPending) {
            this.restartPending = true;
            AppLogger.info("restartService", new Object[0]);
            // The second task runs after the first, then waits a further second before starting
            // the service.
            TaskQueue.getInstance().postWithResult(new StopServicesTask(this), new RestartDelayTask(this, context, runnable));
        }
    }

    /**
     * Double-checked locking on a volatile field; release() nulls it so the next call builds a
     * fresh instance.
     */
    public static final CacheManager getInstance() {
        if(CacheManager.instance == null) {
            synchronized(CacheManager.class) {
                if(CacheManager.instance == null) {
                    CacheManager.instance = new CacheManager();
                    // addDisposable registers the new instance, so the application's disposeAll,
                    // which clearAllData runs last, reaches release.
                    GlobalApplication.getInstance().addDisposable(CacheManager.instance);
                }
            }
        }

        return CacheManager.instance;
    }

    @Override
    public final void release() {
        // Only the static reference is cleared; cacheDir keeps its value, and the next instance's
        // constructor chooses it again.
        CacheManager.instance = null;
    }

    /**
     * The exiting flag makes repeated calls a no-op until AppRestartTask resets it.
     */
    public final void exitApp() {
        GlobalApplication app = GlobalApplication.getInstance();
        if(!this.exiting) {
            this.exiting = true;
            // Only the top activity is finished here; other activities in the stack are not
            // touched by this method.
            Activity activity = ActivityHelper.getTopActivity();
            if(activity != null) {
                try {
                    // Errors while finishing the top activity are ignored so shutdown still
                    // proceeds.
                    activity.finish();
                    // This call is inside the same try as finish, so an exception from finish
                    // skips it.
                    ClipboardHelper.getInstance().onActivityFinished(activity);
                }
                catch(Exception e) {
                }
            }

            NotificationCenter.getInstance().notify("ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED");
            // cancelAll posts to the same main handler before the delayed task is posted, so the
            // toast is cancelled before that task runs.
            new ToastUtils(app).cancelAll();
            // The 500 ms delay lets the termination notification and activity finish run before
            // the process is killed.
            GlobalApplication.getInstance().getMainHandler().postDelayed(new AppRestartTask(this, app), 500L);
        }
    }

    /**
     * Each step has its own try so one failure does not stop the rest of the wipe.
     */
    public static void clearAllData() {
        Context context = GlobalApplication.getInstance();
        try {
            closeDataStores();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            Database.getInstance().close();
            // After close and reset, getInstance reopens a fresh database.
            Database.reset();
            Database.getInstance();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            ContactCache.getInstance().deleteCache();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            FriendManager.getInstance().shutdown();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            new ToastUtils(context).cancelAll();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            // The messenger service is stopped before the cache folders are emptied below.
            context.stopService(new Intent(context, MessengerService.class));
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            // Both folders are emptied but kept; if the first clean throws, the second is skipped
            // and only the error is logged.
            FileUtils.cleanDirectory(context.getCacheDir());
            FileUtils.cleanDirectory(CacheManager.cacheDir);
        }
        catch(Exception e) {
            AppLogger.error(e);
        }

        try {
            // Disposal runs last, after every manager above has been used.
            GlobalApplication.getInstance().disposeAll();
        }
        catch(Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Closes the stores one after another with no guard around each, so an exception from one
     * leaves the stores after it open; clearAllData catches and logs it.
     */
    public static void closeDataStores() {
        AppPreferences.getInstance().close();
        MorePreferences.getInstance().close();
        ShopPreferences.getInstance().close();
        DeviceInfo.getInstance().close();
        PushManager.getInstance().close();
        C2dmManager.getInstance().close();
        ChatBackgroundManager.getInstance().close();
        LocoEventPrefs.getInstance().close();
    }

    /**
     * Empties contact, friend, chat room, chat log, sending log and emoticon data while the
     * database stays open, unlike clearAllData; the first exception stops the rest and reaches the
     * caller.
     */
    public static void resetDataStores() {
        ContactCache.getInstance().deleteCache();
        FriendManager.getInstance().clearFriends();
        ChatRoomManager.getInstance().clearAll();
        ChatLogCache.getInstance().truncateChatLogs();
        SendingLogManager.getInstance().truncate();
        EmoticonItemManager.getInstance().clearItems();
        EmoticonResourceCache.getInstance().clearTable();
    }

    /**
     * Returns true when storage is mounted; otherwise it posts a short toast to the main thread
     * and returns false, so any thread may call it.
     */
    public static boolean checkExternalStorage() {
        boolean result = false;
        if(CacheManager.isExternalStorageMounted()) {
            result = true;
        }
        else {
            ToastUtils.showToast(R.string.error_message_for_externalstorage_is_unavailable);
        }

        return result;
    }

    public static boolean isExternalStorageMounted() {
        // Compares with the literal state Environment reports for storage mounted with read and
        // write access, so read-only, removed or shared media count as not mounted.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static void initCacheDir() {
        Context context = GlobalApplication.getInstance();
        // With external storage mounted, the cache lives there and the internal cache dir is
        // passed to FileUtils.deleteQuietly.
        if("mounted".equals(Environment.getExternalStorageState())) {
            CacheManager.cacheDir = CacheManager.getExternalCacheDir();
            // getDir creates the internal folder if it is missing, so deleting it right after
            // removes the folder and whatever an earlier internal-storage run left there.
            File tmp = context.getDir("cache", 0);
            FileUtils.deleteQuietly(tmp);
        }
        else {
            CacheManager.cacheDir = context.getDir("cache", 0);
        }

        AppLogger.dev("defaultCacheDir %s", new Object[]{CacheManager.cacheDir.getAbsoluteFile()});
    }

    /** Chooses the cache directory; called once while the application initialises. */
    public static void initialize() {
        // The singleton's constructor calls initCacheDir too, so the choice is made again when
        // getInstance first builds it.
        CacheManager.initCacheDir();
    }

    /** Deletes the cached and temporary files (not the databases or preferences). */
    public static void cleanup() {
        try {
            // getTmpDir creates the tmp folder if it is missing, so this clean does not fail
            // because the folder is absent; any exception here also skips cacheDir.
            FileUtils.cleanDirectory(CacheManager.getTmpDir());
            if (CacheManager.cacheDir != null && CacheManager.cacheDir.exists()) {
                FileUtils.cleanDirectory(CacheManager.cacheDir);
            }
        }
        catch(Exception e) {
            AppLogger.error(e);
        }
    }

    public static File getCacheDir() {
        return CacheManager.cacheDir;
    }

    public static File getCacheFile(String extension) {
        // The file sits in the tmp folder, not in cacheDir; only a path is returned and nothing is
        // created on disk.
        return CacheManager.createTempFile(true, extension);
    }

    public static File getTempFile() {
        return CacheManager.createTempFile(true, ((String)null));
    }

    public static File createDeletableTempFile() {
        // The extension argument is a null literal, so the name always ends in ".tmp".
        return new File(CacheManager.getDeletableDir(), String.format("temp_%s.%s", new Object[]{Long.valueOf(CacheManager.nextTempStamp()), StringUtils.isEmpty(((String)null)) ? "tmp" : null}));
    }

    /**
     * With random false every call returns the same temp.<ext> path, so callers share and
     * overwrite one file.
     */
    public static File createTempFile(boolean random, String extension) {
        // A null or empty extension becomes tmp. For example, random true with extension jpg and
        // stamp 5000 gives temp_5000.jpg, while random false gives temp.jpg.
        if(StringUtils.isEmpty(extension)) {
            extension = "tmp";
        }

        // Names use the millisecond clock, bumped so each call gets a distinct stamp.
        File tmp = random ? new File(CacheManager.getTmpDir(), String.format("temp_%s.%s", new Object[]{Long.valueOf(CacheManager.nextTempStamp()), extension}))
                : new File(CacheManager.getTmpDir(), String.format("temp.%s", new Object[]{extension}));
        return tmp;
    }

    /**
     * Takes the clock, or last+1 when the clock hasn't passed the last stamp, and publishes the
     * value by compare-and-set, retrying if another thread changed it in the meantime. For
     * example, last 1000 and clock 1000 give 1001, and a second caller in that millisecond then
     * gets 1002.
     */
    private static long nextTempStamp() {
        long now = System.currentTimeMillis();
        while(true) {
            long last = lastTempStamp.get();
            long next = now > last ? now : last + 1;
            if(lastTempStamp.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Sits under the app's external data folder even when initCacheDir chose internal storage for
     * cacheDir.
     */
    public static File getTmpDir() {
        File tmp = new File(CacheManager.getAppExternalDir(), "tmp");
        // mkdirs failure is not checked; the returned directory may not exist.
        if(!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp;
    }

    public static File getDeletableDir() {
        // Lives inside tmp, so cleanup's clean of tmp deletes it along with its files; the next
        // call here creates it again.
        File tmp = new File(CacheManager.getTmpDir(), "deletable");
        if(!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp;
    }

    public static File getKakaoTalkDir() {
        // A fixed folder at the external storage root, outside the app's own folders, so cleanup
        // and clearAllData leave it alone.
        File tmp = new File(Environment.getExternalStorageDirectory(), "KakaoTalk");
        if(!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp;
    }

    /**
     * Only a path is returned; the file isn't created. The name uses the raw clock instead of
     * nextTempStamp, so two calls in the same millisecond get the same path.
     */
    public static File createVideoFile() {
        File tmp = Environment.getExternalStorageDirectory();
        File tmp1 = new File(tmp, "video");
        if(!tmp1.exists()) {
            tmp1.mkdirs();
        }

        return new File(tmp1, String.format("kakaotalk_%s.3gp", new Object[]{Long.valueOf(System.currentTimeMillis())}));
    }

    public static File getTempVideoFile() {
        return CacheManager.createVideoFile();
    }

    public static File getExternalCacheDir() {
        // Gives <external root>/Android/data/<package>/cache, the same folder that initCacheDir
        // picks when storage is mounted.
        File tmp = new File(String.format("%s/%s", new Object[]{CacheManager.getAppExternalDir(), "cache"}));
        if(!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp;
    }

    private static File getAppExternalDir() {
        // The platform's app-specific external location, built by hand from the storage root and
        // the package name.
        File tmp = new File(String.format("%s/Android/data/%s", new Object[]{Environment.getExternalStorageDirectory(), GlobalApplication.getInstance().getPackageName()}));
        if(!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp;
    }

    public static void clearDeletableDir() {
        // getDeletableDir first creates the folder if needed, then deleteQuietly removes it and
        // its contents, ignoring errors.
        FileUtils.deleteQuietly(CacheManager.getDeletableDir());
    }

    public static boolean isNetworkConnected() {
        boolean result = false;
        Context context = GlobalApplication.getInstance();
        // A null application context gives false without any system call.
        if(context != null) {
            // The context is checked for null but connectivityManager is not.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Connecting counts as connected, so a request may still fail right after this returns
            // true.
            if(netInfo != null && netInfo.isConnectedOrConnecting()) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isNetworkAvailable() {
        return CacheManager.isNetworkConnected();
    }

    /** The server is asked to confirm the account whenever it can be reached. */
    public static boolean needsAuthentication() {
        return CacheManager.isNetworkConnected();
    }

    /** External storage is mounted (a toast tells the user when it is not). */
    public static boolean isStorageReady() {
        return CacheManager.checkExternalStorage();
    }

    /**
     * Shows a long toast when there is no network.
     */
    public static boolean checkNetwork() {
        boolean result = false;
        if(!CacheManager.isNetworkConnected()) {
            ToastUtils.showToast(R.string.error_message_for_network_is_unavailable, 1);
        }
        else {
            result = true;
        }

        return result;
    }

    public static boolean isKeyguardLocked() {
        // inKeyguardRestrictedInputMode is true while the lock screen is showing.
        return ((KeyguardManager)GlobalApplication.getInstance().getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }

    public static boolean isScreenInteractive() {
        boolean result = false;
        // Interactive means screen on and keyguard not locked.
        if(ScreenReceiver.isScreenOn() && !CacheManager.isKeyguardLocked()) {
            result = true;
        }

        return result;
    }

    /**
     * Shows a toast and returns false when external storage is missing or has 20 MiB or less free.
     */
    public static boolean checkStorageSpace() {
        boolean result = false;
        // checkExternalStorage already toasts when storage is unmounted, so each failure shows
        // exactly one toast.
        if(CacheManager.checkExternalStorage()) {
            File storageDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(storageDir.getPath());
            // restat reloads the figures, so the check sees current free space rather than the
            // figures read when StatFs was built.
            statFs.restat(storageDir.getAbsolutePath());
            long availableBlocks = statFs.getAvailableBlocks();
            // Block size is widened to long first; e.g. 4096 × 6000 = 24576000 bytes, which
            // passes.
            long availableBytes = (((long)statFs.getBlockSize())) * availableBlocks;
            if(CacheManager.maxCacheSize >= availableBytes) {
                ToastUtils.showToast(R.string.error_message_for_externalstorage_not_enough_space);
            }
            else {
                result = true;
            }
        }

        return result;
    }

    public static File getProfileDir() {
        // Profile directory lives under the external cache dir even when initCacheDir chose
        // internal storage.
        String path = String.format("%s/%s", new Object[]{CacheManager.getInstance().getExternalCacheDir(), SecureStrings.PROFILE_DIR_NAME});
        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Asks the package manager for every launcher activity and compares package names, returning
     * on the first match.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        AppLogger.verbose(packageName);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // Only apps with a launcher activity count as installed.
        for(ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            if(info.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String getAppPackageName() {
        return GlobalApplication.getInstance().getPackageName();
    }
}
