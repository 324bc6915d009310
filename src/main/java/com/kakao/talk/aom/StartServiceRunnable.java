/*
 * Holds a context and an intent so that a broadcast deferred before the app was ready can later be
 * handed to AOMBaseReceiver.acquireWakeLockAndStart.
 */
package com.kakao.talk.aom;

import android.content.Context;
import android.content.Intent;

final class StartServiceRunnable implements Runnable {
  final AOMBroadcastReceiver receiver;
  final Context context;
  final Intent intent;

  StartServiceRunnable(AOMBroadcastReceiver receiver, Context context, Intent intent) {
    this.receiver = receiver;
    this.context = context;
    this.intent = intent;
  }

  @Override
  public final void run() {
    AOMBaseReceiver.acquireWakeLockAndStart(context, intent);
  }
}
