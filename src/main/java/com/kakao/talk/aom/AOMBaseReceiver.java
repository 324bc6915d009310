/*
 * Dispatches AOM push-service intents to abstract callbacks that a concrete subclass implements.
 * The broadcast side calls acquireWakeLockAndStart, which holds a shared partial wake lock for up
 * to ten seconds. It then points the intent at the class named <package>.receiver.AOMReceiver and
 * starts it as a service. That service's onHandleIntent, run on the IntentService worker thread,
 * picks exactly one callback from the action and its extras. onRegistered and onUnregistered
 * default to doing nothing; every other callback must be overridden.
 */
package com.kakao.talk.aom;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.kakao.talk.log.Logger;
import com.kakao.talk.util.StringUtils;

import java.io.IOException;

public abstract class AOMBaseReceiver extends IntentService {
  /**
   * Shared by all callers of acquireWakeLockAndStart and created once per process on first use.
   * Each acquire carries its own timeout, so no explicit release is needed.
   */
  private static PowerManager.WakeLock wakeLock;

  public AOMBaseReceiver(String name) {
    super(name);
  }

  protected abstract void onReRegister();

  public abstract void onRegistrationError();

  public void onRegistered(String registrationId) throws IOException {
  }

  public void onUnregistered() {
  }

  protected abstract void onMessage(Intent intent);

  protected abstract void onServiceAvailable();

  protected abstract void onServiceUnavailable();

  protected abstract void onServiceReady(Context context);

  protected abstract void onServiceDisabled();

  protected abstract void onMyPushOn();

  protected abstract void onMyPushOff();

  protected abstract void onServiceStarted();

  protected abstract void onServiceStopped();

  /**
   * Final, so subclasses only supply callbacks. Intents are handled one at a time on the worker
   * thread. An action that matches no branch is only logged.
   */
  @Override
  public final void onHandleIntent(Intent intent) {
    Context context = getApplicationContext();

    if ("com.skt.aom.intent.receive.REGISTRATION".equals(intent.getAction())) {
      // The token arrives as a byte array and is turned into a String before it is logged and
      // passed on.
      String registrationId = StringUtils.bytesToString(intent.getByteArrayExtra("token"));
      String error = intent.getStringExtra("error");
      String unregistered = intent.getStringExtra("unregistered");

      Logger.debug("registrationId = " + registrationId + ", error = " + error + ", unregistered = " + unregistered);

      // The order of checks matters: an unregistered flag wins over an error, and the token counts
      // as a successful registration only when neither is present. An IOException from
      // onRegistered is logged and not rethrown.
      if ("true".equalsIgnoreCase(unregistered)) {
        onUnregistered();
      } else if (error != null) {
        Logger.error("Registration error " + error);
        onRegistrationError();
      } else {
        try {
          onRegistered(registrationId);
        } catch (IOException e) {
          Logger.error(e);
        }
      }
    } else if ("com.skt.aom.intent.receive.RE_REGISTER".equals(intent.getAction())) {
      onReRegister();
    } else if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
      onMessage(intent);
    } else if ("com.skt.aom.intent.receive.SERVICE_AVAILABLE".equals(intent.getAction())) {
      onServiceAvailable();
    } else if ("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE".equals(intent.getAction())) {
      String reason = intent.getStringExtra("reason");
      Logger.notice("reason %s", reason);

      // Only these two user-choice reasons lead to onServiceDisabled. Any other reason, including
      // a missing one, leads to onServiceUnavailable.
      if ("USER_ALARM_OFF".equals(reason) || "USER_MY_PUSH_OFF".equals(reason)) {
        onServiceDisabled();
      } else {
        onServiceUnavailable();
      }
    } else if ("com.skt.aom.intent.receive.SERVICE_AVAILABILITY".equals(intent.getAction())) {
      if (intent == null) {
        return;
      }

      // A missing status reads as 0, so only an explicit 1 counts as ready; every other value
      // disables the service.
      int status = intent.getIntExtra("status", 0);
      switch (status) {
      case 1:
        Logger.info("status %s", status);
        this.onServiceReady(context);
        break;
      default:
        Logger.notice("status %s", status);
        this.onServiceDisabled();
      }
    } else if ("com.skt.aom.intent.receive.STATUS_OF_SERVICE".equals(intent.getAction())) {
      if (intent == null) {
        return;
      }

      int status = intent.getIntExtra("status", 0);
      switch (status) {
      case 1:
        Logger.info("status %s", status);
        this.onServiceStarted();
        break;
      default:
        Logger.notice("status %s", status);
        this.onServiceStopped();
      }
    } else if ("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH".equals(intent.getAction())) {
      if (intent == null) {
        return;
      }

      int status = intent.getIntExtra("status", 0);
      // This switch has three outcomes. 1 means on and -1 means off. Any other value, including 0
      // from a missing extra, goes to onServiceDisabled rather than onMyPushOff.
      switch (status) {
      case 1:
        Logger.info("status %s", status);
        this.onMyPushOn();
        break;
      case -1:
        Logger.notice("status %s", status);
        this.onMyPushOff();
        break;
      default:
        Logger.notice("status %s", status);
        this.onServiceDisabled();
      }
    } else {
      Logger.notice("There are no defined action %s", intent);
    }
  }

  /**
   * Setting the explicit class name makes the intent start this app's own subclass; for package p
   * the target is p.receiver.AOMReceiver.
   */
  static void acquireWakeLockAndStart(Context context, Intent intent) {
    Logger.info(intent.toString());
    if (wakeLock == null) {
      PowerManager mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
      wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AOMBaseReceiver.class.getSimpleName());
    }
    // The lock is taken before startService so the device cannot sleep in between. The 10000 ms
    // timeout bounds how long it stays held if the service never finishes.
    wakeLock.acquire(10000);
    intent.setClassName(context, context.getPackageName() + ".receiver.AOMReceiver");
    context.startService(intent);
  }
}
