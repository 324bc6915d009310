package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.CacheManager;

/**
 * External storage came or went: the cache directory is chosen again (external when mounted,
 * internal otherwise).
 */
public class MediaMountedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("media %s", intent.getAction());
        // Mount and unmount make the same call; the directory follows the storage state at this
        // moment.
        CacheManager.initCacheDir();
    }
}
