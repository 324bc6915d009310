/*
 * Passes AOM broadcasts to the service through AOMBaseReceiver.acquireWakeLockAndStart once the
 * application reports it is ready. Before that point, MESSAGE intents are deferred through
 * AutoRestartReceiver.runAfterRestart, and every other action is dropped.
 */
package com.kakao.talk.aom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.Logger;
import com.kakao.talk.receiver.AutoRestartReceiver;

public class AOMBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    Logger.info(intent.toString());

    if (GlobalApplication.getInstance().isAppReady()) {
      AOMBaseReceiver.acquireWakeLockAndStart(context, intent);
    } else {
      if ("com.skt.aom.intent.receive.MESSAGE".equals(intent.getAction())) {
        AutoRestartReceiver.runAfterRestart(context, new StartServiceRunnable(this, context, intent), true);
      }
    }
  }
}
