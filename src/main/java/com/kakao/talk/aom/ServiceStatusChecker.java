/*
 * Asks the AOM package for the status of its service by starting it with a CHECK_STATUS_OF_SERVICE
 * intent that carries this app's package name.
 */
package com.kakao.talk.aom;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.log.Logger;

public final class ServiceStatusChecker {
  public static void checkServiceStatus(Context context) {
    Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE");
    // setPackage makes the intent explicit to the package that PushManager.getAomPackage returns.
    intent.setPackage(PushManager.getAomPackage(context));
    intent.putExtra("package", context.getPackageName());
    Logger.debug(intent.toString());

    context.startService(intent);
  }
}
