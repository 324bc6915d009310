/*
 * Tears the app down so it can restart: it asks GlobalApplication to dispose everything, then asks
 * ActivityManager to restart this package and kills the current process. The owning CacheManager
 * is given to the restart thread and has its exiting flag cleared.
 */
package com.kakao.talk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.kakao.talk.application.GlobalApplication;

final class AppRestartTask implements Runnable {
    final Context context;
    final CacheManager owner;

    AppRestartTask(CacheManager service, Context context) {
        this.owner = service;
        this.context = context;
    }

    @Override
    public final void run() {
        ActivityManager am;
        // Disposal runs first because the process is killed a few lines later, and nothing after
        // that point can release resources.
        GlobalApplication.getInstance().disposeAll();
        // The string "activity" is the value of Context.ACTIVITY_SERVICE, so the cast to
        // ActivityManager matches what the system returns.
        am = (ActivityManager) this.context.getSystemService("activity");
        // Stop the package and kill this process; on SDK 8+ a restart thread is started as well
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            am.restartPackage(this.context.getPackageName());
            Process.killProcess(Process.myPid());
        } else {
            am.restartPackage(this.context.getPackageName());
            Process.killProcess(Process.myPid());
            new RestartThread(this.owner, this.context).start();
        }
        this.owner.exiting = false;
    }
}
