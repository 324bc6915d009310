/*
 * Holds process-wide application state and brings the app up in two stages. onCreate resolves the
 * build type, releases queued disposables and receivers, publishes the singleton and installs the
 * default uncaught-exception handler. initServices takes a lock and first runs initApplication,
 * which does the following in order: configures networking, schedules a repeating alarm, registers
 * dynamic receivers and checks version compatibility, then either marks the app ready or starts a
 * migration whose MigrationCallback calls markAppReady later. initServices then warms up the
 * manager singletons. The ready notice is posted only once both appReady and servicesInitialized
 * are true; disposeAll undoes registration and clears servicesInitialized.
 */
package com.kakao.talk.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.kakao.talk.aom.AOMBroadcastReceiver;
import com.kakao.talk.chatroom.ChatBackgroundManager;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ChatMessageTracker;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.chatroom.RecentEmoticonManager;
import com.kakao.talk.chatroom.RingtoneStore;
import com.kakao.talk.chatroom.SendingLogManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.config.Environment2;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.db.Database;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.Logger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.AlarmReceiver;
import com.kakao.talk.receiver.LocaleReceiver;
import com.kakao.talk.receiver.MediaMountedReceiver;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.PackageReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.receiver.SmsReceiver;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.LockScreenHelper;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.config.VoxPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.Security;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GlobalApplication extends Application {
  /**
   * These are the NotificationCenter keys for the upgrade, ready and failure notices;
   * MigrationCallback also posts failureNoticeKey.
   */
  public static final String upgradeNoticeKey = SecureStrings.UPGRADE_NOTICE;
  public static final String readyNoticeKey = SecureStrings.READY_NOTICE;
  public static final String failureNoticeKey = SecureStrings.FAILURE_NOTICE;

  /**
   * Assigned in onCreate and cleared in onTerminate; getInstance returns null outside that window.
   */
  private static GlobalApplication instance = null;
  /**
   * Set only at the end of a successful initServices. disposeAll sets it back to false, so the
   * next initServices runs its full setup again.
   */
  private boolean servicesInitialized = false;
  // singletons register from any thread, also while disposeAll polls the list
  private Queue disposables = new ConcurrentLinkedQueue();

  private Boolean cachedBoolean = null;
  /**
   * Bound to the main looper so callers on any thread can post work to the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  private AlarmManager alarmManager;
  /**
   * Kept so the repeating alarm can be cancelled both before rescheduling in initApplication and
   * in disposeAll.
   */
  private PendingIntent alarmIntent;

  private boolean locked = false;
  /**
   * In milliseconds; increaseIdleTime raises it in steps of ten minutes.
   */
  private long idleTime;
  private boolean idle;

  private NetworkConnectivityReceiver networkReceiver;
  private MediaMountedReceiver mediaReceiver;
  private ScreenReceiver screenReceiver;
  private LocaleReceiver localeReceiver;
  private PackageReceiver packageReceiver;
  private AOMBroadcastReceiver aomReceiver;
  private SmsReceiver smsReceiver;
  /**
   * Replaced by build.type from the bundled properties asset when the asset can be read.
   */
  private String buildType = SecureStrings.DEFAULT_BUILD_TYPE;

  private String versionName;
  /**
   * Boxed so that null can mean the value has not been read yet.
   */
  private Integer versionCode;

  /**
   * True only after markAppReady. Together with servicesInitialized it gates the ready notice, and
   * AOMBroadcastReceiver checks it before starting the push service.
   */
  private boolean appReady = false;

  public static final GlobalApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    Properties prop = new Properties();
    try {
      // If reading the asset throws, the default stays in place and the exception is only logged.
      prop.load(getResources().getAssets().open("auto_gen_build.properties"));
      String temp = (String)prop.get("build.type");
      Logger.info("build.properties build.type=%s", temp);
      buildType = temp;
    } catch (Exception e) {
      Logger.warn(e);
    }
    // Falls back to the default when the asset supplied an empty value.
    if (StringUtils.isEmpty(buildType)) {
      buildType = SecureStrings.DEFAULT_BUILD_TYPE;
    }
    Logger.info("build.type=%s", buildType);

    if (ServerConfig.loggingEnabled) {
      ClipboardHelper.getInstance().release();
    }

    super.onCreate();
    try {
      // Releases anything already queued and unregisters receivers before instance is published,
      // leaving servicesInitialized false. A failure here is only logged, so startup continues.
      disposeAll();
    } catch (Exception e) {
      Logger.warn(e);
    }
    instance = this;

    // Catches uncaught exceptions from our application.
    LockScreenHelper lock = new LockScreenHelper(instance);
    // Every thread that has no handler of its own now reports uncaught exceptions to the
    // LockScreenHelper.
    Thread.setDefaultUncaughtExceptionHandler(lock);
    Logger.info("%s", lock.describe());
  }

  public final String getBuildType() {
    return buildType;
  }

  @Override
  public void onTerminate() {
    // Releases resources before the framework call and clears instance last.
    disposeAll();
    super.onTerminate();
    instance = null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  public final Handler getMainHandler() {
    return mainHandler;
  }

  public final boolean isLocked() {
    return locked;
  }

  public final void setLocked(boolean locked) {
    Logger.info("setLocked %s", locked);
    this.locked = locked;
  }

  public final long getIdleTime() {
    return idleTime;
  }

  /**
   * Adds 600000 ms, which is ten minutes, per call; for example, three calls starting from zero
   * give 1800000.
   */
  public final void increaseIdleTime() {
    idleTime += 600000L;
    Logger.info("increateIdleTime %s", idleTime);
  }

  /**
   * Clears the counter and the idle flag together, whereas setIdle only sets the flag and leaves
   * the counter alone.
   */
  public final void resetIdleTime() {
    idleTime = 0;
    idle = false;
    Logger.debug("reset idle time");
  }

  public final boolean isIdle() {
    return idle;
  }

  public final void setIdle() {
    this.idle = true;
  }

  /**
   * Read from the package manager once and cached. A failed lookup caches an empty string, so
   * later calls do not retry.
   */
  public final String getVersionName() {
    if (versionName == null) {
      try {
        versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        Logger.warn(e);
        versionName = "";
      }
    }

    return versionName;
  }

  /**
   * Cached after the first successful lookup.
   */
  public final int getVersionCode() {
    if (versionCode == null) {
      try {
        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        Logger.error(e);
      }
    }

    return versionCode;
  }

  /**
   * The add is backed by the concurrent queue. Each releasable is released, and removed from the
   * queue, at the next disposeAll.
   */
  public final void addDisposable(Releasable releasable) {
    disposables.add(releasable);
  }

  /**
   * Synchronized on this, the same lock initServices holds, so disposal cannot interleave with
   * service setup. The queue is drained with poll until it is empty, and an exception from one
   * release does not stop the rest.
   */
  public final synchronized void disposeAll() {
    try {
      while (!disposables.isEmpty()) {
        Releasable releasable = (Releasable)disposables.poll();
        if (releasable != null) {
          try {
            Logger.info("dispose %s", releasable);
            releasable.release();
          } catch (Exception e) {
          }
        }
      }
    } catch (Exception e) {
    }

    // Receivers that were never registered are null and are skipped. All the unregistrations share
    // one try block, so an exception ends the rest of the block.
    try {
      Logger.info("unregisterReceiver");

      if (mediaReceiver != null) {
        unregisterReceiver(mediaReceiver);
      }
      if (networkReceiver != null) {
        unregisterReceiver(networkReceiver);
      }
      if (screenReceiver != null) {
        unregisterReceiver(screenReceiver);
      }
      if (localeReceiver != null) {
        unregisterReceiver(localeReceiver);
      }
      if (packageReceiver != null) {
        unregisterReceiver(packageReceiver);
      }
      if (aomReceiver != null) {
        unregisterReceiver(aomReceiver);
      }

      // This also nulls smsReceiver, so registerSmsReceiver can register a new receiver later.
      unregisterSmsReceiver();

      if (alarmManager != null && alarmIntent != null) {
        alarmManager.cancel(alarmIntent);
      }
    } catch (Exception e) {
    }

    // Reset even if unregistration threw, so the next initServices runs its full setup.
    servicesInitialized = false;
  }

  public final boolean isServicesInitialized() {
    return servicesInitialized;
  }

  public final boolean isAppReady() {
    return appReady;
  }

  /**
   * Called from initApplication, initServices and markAppReady, so whichever of the two stages
   * finishes last triggers the notice.
   */
  private void showReadyNotice() {
    if (appReady && servicesInitialized) {
      NotificationCenter.getInstance().notify(readyNoticeKey);
    }
  }

  /**
   * Restores the saved audio mode on every call, even when the app is already ready. Once appReady
   * is set, later calls only repeat the ready check. Every exception is caught below, including
   * the ones thrown on purpose for a debuggable release or an incompatible version. It then clears
   * appReady and posts the failure notice instead of propagating.
   */
  public final void initApplication() {

    if (VoxPreferences.getInstance().getBoolean(SecureStrings.VOX_AUDIO_MODE_CHANGED, false)) {
      DeviceInfo.getInstance().getAudioManager().setSpeakerphoneOn(false);
      DeviceInfo.getInstance().getAudioManager().setMode(VoxPreferences.getInstance().getSavedAudioMode());
      VoxPreferences.getInstance().setAudioModeChanged(false);
    }

    if (appReady) {
      showReadyNotice();
      return;
    }

    try {
      // Failed DNS lookups are cached for one second, and the setting is made both as a system
      // property and as a security property.
      System.setProperty("networkaddress.cache.negative.ttl" , "1");
      Security.setProperty("networkaddress.cache.negative.ttl", "1");

      System.setProperty("http.agent", DeviceInfo.getInstance().getUserAgent());
      HttpURLConnection.setFollowRedirects(true);


      CacheManager.getInstance();
      CacheManager.initialize();

      Database.getInstance();

      ThemeManager.getInstance();

      ChatRoomManager.getInstance();

      Logger.info("registerReceiver");
      alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
      alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
      // Cancels any earlier schedule for the same PendingIntent before setting a new one. The
      // first alarm is due 10 * 60 * 1000 = 600000 ms from now and repeats at that interval;
      // because it is inexact, the system may shift it.
      alarmManager.cancel(alarmIntent);
      alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 60 * 1000, 10 * 60 * 1000, alarmIntent);

      networkReceiver = new NetworkConnectivityReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      intentFilter.addAction("android.intent.action.GTALK_CONNECTED");
      registerReceiver(networkReceiver, intentFilter);

      mediaReceiver = new MediaMountedReceiver();
      IntentFilter mediaMountedFilter = new IntentFilter();
      mediaMountedFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
      mediaMountedFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
      mediaMountedFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
      mediaMountedFilter.addAction(Intent.ACTION_MEDIA_EJECT);
      // Media broadcasts carry a file URI, so the filter needs this scheme to match them.
      mediaMountedFilter.addDataScheme("file");
      registerReceiver(mediaReceiver, mediaMountedFilter);

      screenReceiver = new ScreenReceiver(getApplicationContext());
      IntentFilter screenFilter = new IntentFilter();
      screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
      screenFilter.addAction(Intent.ACTION_SCREEN_ON);
      screenFilter.addAction(Intent.ACTION_USER_PRESENT);
      registerReceiver(screenReceiver, screenFilter);

      localeReceiver = new LocaleReceiver();
      IntentFilter localeFilter = new IntentFilter();
      localeFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
      registerReceiver(localeReceiver, localeFilter);

      packageReceiver = new PackageReceiver();
      IntentFilter packageFilter = new IntentFilter();
      packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
      packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
      // Package broadcasts carry a package URI, so this scheme is required for a match.
      packageFilter.addDataScheme("package");
      registerReceiver(packageReceiver, packageFilter);

      aomReceiver = new AOMBroadcastReceiver();
      IntentFilter aomFilter = new IntentFilter();
      aomFilter.addAction("com.skt.aom.intent.receive.SERVICE_AVAILABLE");
      aomFilter.addAction("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE");
      aomFilter.addAction("com.skt.aom.intent.receive.REGISTRATION");
      aomFilter.addAction("com.skt.aom.intent.receive.RE_REGISTER");
      aomFilter.addAction("com.skt.aom.intent.receive.MESSAGE");
      aomFilter.addAction("com.skt.aom.intent.receive.SERVICE_AVAILABILITY");
      aomFilter.addAction("com.skt.aom.intent.receive.STATUS_OF_SERVICE");
      aomFilter.addAction("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH");
      // The filter adds this app's package name as a category. The broadcaster must hold the
      // AOM_SEND permission for its broadcasts to be delivered.
      aomFilter.addCategory(getPackageName());
      registerReceiver(aomReceiver, aomFilter, "com.skt.aom.permission.AOM_SEND", null);

      // A release build refuses to start when the app is flagged debuggable. The exception is
      // caught below and reported with the failure notice.
      if (ServerConfig.environment == Environment2.Release) {
        boolean isDebuggable = false;
        try {
          ApplicationInfo appInfo = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo;
          isDebuggable = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (PackageManager.NameNotFoundException e) {
          Logger.error(e);
        }

        if (isDebuggable) {
          throw new IllegalStateException("debuggable flag is true");
        }
      }
      final AppPreferences appPrefs = AppPreferences.getInstance();
      final int installedVersion = appPrefs.getInstalledVersionCode();
      final int currentVersion = getVersionCode();
      // A downgrade throws here and aborts the rest of the initialization.
      if (!isVersionCompatible()) {
        throw new IOException(String.format("Can't install version from %s, to %s(%s)", installedVersion, currentVersion, appPrefs.getInstalledVersionCode()));
      }

      // The upgrade notice and push token reset happen only for an existing install, meaning the
      // recorded version is above 0, that is either newer or still needs migration. For example,
      // recorded 110 and current 120 qualify.
      if (installedVersion > 0 && (installedVersion < currentVersion || isMigrationNeeded())) {
        NotificationCenter.getInstance().notify(upgradeNoticeKey);
        PushManager.getInstance().resetTokenInitialized();
      }

      // While migration is pending, readiness waits for the server. With no network, the failure
      // notice carries a migration message and appReady stays false. Otherwise MigrationCallback
      // calls markAppReady on success.
      if (isMigrationNeeded()) {
        CacheManager.getInstance();
        if (!CacheManager.isNetworkAvailable()) {
          NotificationCenter.getInstance().notifyWithData(GlobalApplication.failureNoticeKey, R.string.error_message_for_migration_failure_due_to_network);
        } else {
          MigrationCallback migrationCallback = new MigrationCallback(this);
          PhoneAuthManager.getInstance().handleMigrationRetry(migrationCallback);
        }
      } else {
        markAppReady();
      }

      Logger.info("initalizedApplication");
    } catch (Exception e) {
      appReady = false;
      NotificationCenter.getInstance().notify(failureNoticeKey);
      Logger.error(e);
    }
  }

  /**
   * Double-checked: the unlocked test skips the lock on the common path, and the test inside the
   * lock stops two threads from both initializing. initApplication handles its own failures, so
   * the warm-up below still runs. As a result, servicesInitialized can become true while appReady
   * is false.
   */
  public final void initServices() {
    if (servicesInitialized) {
      showReadyNotice();
      return;
    }

    synchronized (this) {
      if (servicesInitialized) {
        showReadyNotice();
        return;
      }

      try {
        initApplication();

        AppPreferences.getInstance();
        ShopPreferences.getInstance();

        DeviceInfo.getInstance();
        SendingLogManager.getInstance();
        ChatLogCache.getInstance();
        ChatMessageTracker.getInstance();

        FriendManager.getInstance();

        PhoneAuthManager.getInstance();
        PhoneAuthManager.flushRequests();
        ChatBackgroundManager.getInstance();
        RingtoneStore.getInstance();
        PushManager.getInstance();
        PushMessageManager.getInstance();
        EmoticonItemManager.getInstance();
        EmoticonResourceCache.getInstance();
        RecentEmoticonManager.getInstance();
        Tracker.getInstance();

        // Set only after every call above returned without throwing. On an exception the flag
        // stays false, the failure notice is posted and the message is shown as a toast.
        servicesInitialized = true;
        showReadyNotice();
        Logger.info("initalizedService");
      } catch (Exception e) {
        servicesInitialized = false;
        NotificationCenter.getInstance().notify(failureNoticeKey);
        Logger.error(e);
        ToastUtils.show(e.getMessage(), null, false);
      }
    }
  }

  public final void registerSmsReceiver() {
    // Registers only when no receiver is held, so repeated calls add nothing.
    if (smsReceiver == null) {
      Logger.debug("registerSmsReceiver");
      smsReceiver = new SmsReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
      registerReceiver(smsReceiver, intentFilter);
    }
  }

  public final void unregisterSmsReceiver() {
    if (smsReceiver != null) {
      // Unregistration errors are swallowed and the field is cleared regardless.
      try {
        Logger.debug("unregisterSmsReceiver");
        unregisterReceiver(smsReceiver);
      } catch (Exception e) {
      }

      smsReceiver = null;
    }
  }

  /**
   * Migration is pending only when it is required and has been neither done nor skipped.
   */
  private static boolean isMigrationNeeded() {
    final AppPreferences appPrefs = AppPreferences.getInstance();
    return appPrefs.requiresMigration() && !appPrefs.isMigrationDone() && !appPrefs.isMigrationSkipped();
  }

  /**
   * Records the current version as installed, which is the value that isVersionCompatible and the
   * upgrade check compare against, and then sets appReady. Package-private so that
   * MigrationCallback can call it.
   */
  final void markAppReady() {
    final int currentVersion = getVersionCode();
    AppPreferences.getInstance().setInstalledVersionCode(currentVersion);
    appReady = true;
    showReadyNotice();
  }

  /**
   * A recorded value of 0 means no install has been recorded yet. For example, recorded 0 passes,
   * recorded 120 with current 120 or 130 passes, and recorded 120 with current 110 fails.
   */
  public final boolean isVersionCompatible() {
    final int installedVersion = AppPreferences.getInstance().getInstalledVersionCode();
    final int currentVersion = getVersionCode();
    Logger.info("installed %s, current %s", installedVersion, currentVersion);
    return (installedVersion == 0) || (currentVersion >= installedVersion);
  }
}
