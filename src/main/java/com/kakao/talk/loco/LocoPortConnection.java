/*
 * Connection used for ticket requests. It keeps separate port lists for wifi and mobile networks,
 * with a failure count per port. Each connection attempt targets the port with the fewest recorded
 * failures for the current network type. penalizePort, called here and by LocoClient after
 * timeouts, raises the count for the port in use.
 */
package com.kakao.talk.loco;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public final class LocoPortConnection extends LocoClient2 {
    private final int retryCount = 1;
    private final List<PortStat> wifiPorts = new ArrayList();
    private final List<PortStat> mobilePorts = new ArrayList();

    public LocoPortConnection() {
        // Mobile ports come from locoPortsAlt and wifi ports from locoPorts, each kept in config
        // order, which decides ties in pickPort.
        int[] ports = ServerConfig.locoPortsAlt;
        int length = ports.length;
        int i = 0;
        while (i < length) {
            this.mobilePorts.add(new PortStat(ports[i]));
            i++;
        }
        ports = ServerConfig.locoPorts;
        length = ports.length;
        i = 0;
        while (i < length) {
            this.wifiPorts.add(new PortStat(ports[i]));
            i++;
        }
        this.callback = new LocoChannelListener(this);
        this.requestManager = new RequestScheduler(1);
        this.autoReconnect = false;
    }

    @Override
    public final synchronized boolean tryConnect() {
        boolean connected;
        boolean isWifi = NetworkConnectivityReceiver.isWifi();
        // The host can be overridden with the loco.host system property.
        connect(System.getProperty("loco.host", ServerConfig.locoHost), pickPort(isWifi), this.autoReconnect);
        if (super.tryConnect()) {
            connected = true;
        } else {
            penalizePort(isWifi);
            // retries are only made while the app is in the foreground with the screen on
            int tryCount = 0;
            if (ActivityHelper.isCurrentAppActive() && ScreenReceiver.isScreenOn()) {
                tryCount = 2;
            }
            // Each retry re-reads the network type and picks a port again, so a port that just
            // failed is passed over if another has fewer failures. That gives one attempt in total
            // in the background and three in the foreground.
            for (int trial = 0; trial < tryCount; trial++) {
                isWifi = NetworkConnectivityReceiver.isWifi();
                connect(System.getProperty("loco.host", ServerConfig.locoHost), pickPort(isWifi), this.autoReconnect);
                boolean ret = super.tryConnect();
                if (ret) {
                    return ret;
                }
                penalizePort(isWifi);
            }
            connected = false;
        }
        return connected;
    }

    private List<PortStat> getPorts(boolean isWifi) {
        return isWifi ? this.wifiPorts : this.mobilePorts;
    }

    /**
     * Returns the first port with the lowest failCount; the strict comparison keeps the earliest
     * port on ties. For [443:2],[80:0],[8080:0] it returns 80. The list must not be empty, since
     * get(0) is read first.
     */
    private int pickPort(boolean isWifi) {
        List<PortStat> ports = getPorts(isWifi);
        int minPort = ports.get(0).port;
        int minPenalty = Integer.MAX_VALUE;
        for (PortStat stat : ports) {
            if (minPenalty > stat.failCount) {
                minPenalty = stat.failCount;
                minPort = stat.port;
            }
        }
        return minPort;
    }

    /**
     * Finds the entry whose port matches the current connection's port and increments its count.
     * If none matches, nothing changes.
     */
    public final void penalizePort(boolean isWifi) {
        List<PortStat> ports = getPorts(isWifi);
        for (PortStat stat : ports) {
            if (stat.port == getPort()) {
                stat.failCount++;
                AppLogger.info("Loco", "ports:%s, isWifi:%s", ports, Boolean.valueOf(isWifi));
                return;
            }
        }
    }
}
