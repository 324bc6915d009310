package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.MessengerConnection;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows connectivity broadcasts and answers, for the whole app, what network the device is on.
 * A change of network type is announced (NOTIFICATION_NETWORK_CHANGED, data ConnectionChange) and
 * handed to the messaging connection once the services run.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_NETWORK_CHANGED = "NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED";
    static final String NETWORK_TYPE_HEADER = "X-Network-Type";

    /**
     * Static, so all instances share them; both are written under the class lock.
     */
    private static boolean connected = false;
    private static NetworkType networkType = NetworkType.NONE;

    /**
     * Starts from the network the device is on now, as the sticky connectivity broadcast that
     * follows the registration would tell.
     */
    public NetworkConnectivityReceiver() {
        NetworkInfo info = getActiveNetworkInfo();
        // Same class lock as checkNetwork, which writes both fields too.
        synchronized (NetworkConnectivityReceiver.class) {
            networkType = NetworkType.fromNetworkInfo(info);
            connected = info != null && info.isConnected();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("%s", intent);
        checkNetwork();
    }

    private static NetworkInfo getActiveNetworkInfo() {
        GlobalApplication app = GlobalApplication.getInstance();
        // Before the application exists, the answer is no network.
        if (app == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Reads the active network again; when its type differs from the last one seen, the change is
     * announced and passed to the messaging connection.
     */
    public static void checkNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        NetworkType current = NetworkType.fromNetworkInfo(info);
        NetworkType previous;
        // The old value is read and the new one written under one lock, so two concurrent checks
        // never report the same change twice.
        synchronized (NetworkConnectivityReceiver.class) {
            previous = networkType;
            networkType = current;
            connected = info != null && info.isConnected();
        }
        // Only a change of type is announced; connected flipping within the same type is not.
        if (previous != current) {
            ConnectionChange change = new ConnectionChange(previous, current);
            AppLogger.info("network changed %s", change);
            NotificationCenter.getInstance().notifyWithData(NOTIFICATION_NETWORK_CHANGED, change);
            GlobalApplication app = GlobalApplication.getInstance();
            // The messaging connection hears only of changes that leave a network up, and only
            // once services run. A drop to NONE is announced but not passed on.
            if (current != NetworkType.NONE && app != null && app.isServicesInitialized()) {
                MessengerConnection.getInstance().onNetworkChanged(change.toString());
            }
        }
    }

    /** Connected state as of the last connectivity broadcast (or checkNetwork call). */
    public static boolean isConnected() {
        // The cached value, read without the lock; the type getters below query the system on
        // every call.
        return connected;
    }

    public static NetworkType getNetworkType() {
        return NetworkType.fromNetworkInfo(getActiveNetworkInfo());
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return getNetworkType() == NetworkType.WIFI;
    }

    /** Roaming networks are restricted: no carrier push over them. */
    public static boolean isRestrictedNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        // With no active network, the network is not restricted.
        return info != null && info.isRoaming();
    }

    /** The push connection uses TLS on Wi-Fi, as the voice connection does. */
    public static boolean getConnectionInfo() {
        return isWifi();
    }

    /** Keep-alive for the push connection on mobile networks, which drop idle connections. */
    public static boolean getConnectionExtraInfo() {
        // Always the opposite of getConnectionInfo, so also true with no network.
        return !isWifi();
    }

    /** Answers on Wi-Fi may come from a login portal instead of the server, so they are checked. */
    public static boolean isResponseVerificationRequired() {
        return isWifi();
    }

    /** Headers telling the server which kind of network a transfer runs on. */
    public static Map<String, String> getNetworkHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The value is the enum name, for example "WIFI".
        headers.put(NETWORK_TYPE_HEADER, getNetworkType().name());
        return headers;
    }
}
