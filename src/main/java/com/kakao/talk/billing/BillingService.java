package com.kakao.talk.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.kakao.talk.log.AppLogger;

/**
 * Stand-in for the market's in-app billing service, which is not on this device: billing reads as
 * not supported, so no purchase is ever made, and no purchase verifies.
 */
public class BillingService extends Service {
    /**
     * attachBaseContext may be set only once per instance, so each service object can take
     * setContext only once.
     */
    public final void setContext(Context context) {
        attachBaseContext(context);
    }

    /**
     * Asks whether billing is supported; the registered observers are told it is not.
     */
    public final boolean start() {
        // Loops over a copy of the observers, each told false on its own handler.
        for (BillingObserver observer : BillingObserverRegistry.getObservers()) {
            observer.postBillingSupported(false);
        }
        return false;
    }

    /**
     * Without the market there is nothing a purchase signature could be checked against, so none
     * verifies.
     */
    public final boolean verifyPurchase(String signature, String response) {
        AppLogger.info("billing: purchase not verified (no billing service), signature %s", signature);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // confirmations have nothing to confirm: no purchase was made
        AppLogger.info("billing: %s ignored (no billing service)", intent == null ? null : intent.getAction());
        // This stops the service only if no newer start came in. START_NOT_STICKY keeps it from
        // being restarted after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
