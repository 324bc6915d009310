package com.kakao.talk.receiver;

/**
 * One change of the active network, from one type to another; sent with
 * NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED.
 */
public final class ConnectionChange {
    public final NetworkType from;
    public final NetworkType to;

    ConnectionChange(NetworkType from, NetworkType to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String toString() {
        // For example "WIFI -> NONE"; this text is what MessengerConnection.onNetworkChanged
        // receives.
        return from + " -> " + to;
    }
}
