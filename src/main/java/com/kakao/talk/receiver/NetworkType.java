package com.kakao.talk.receiver;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active data connection.
 */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE,
    OTHER;

    static NetworkType fromNetworkInfo(NetworkInfo info) {
        // A null info or one that is still connecting counts as NONE, so a type is only reported
        // for a link that carries data.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return OTHER;
        }
    }
}
