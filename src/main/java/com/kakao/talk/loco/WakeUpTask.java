/*
 * Performs one wake-up step for a LocoClient on a worker thread and returns the client's current
 * login latch for the caller to await. What it does depends on the shared status. The DISCONNECTED
 * branch re-checks that status under the client's lock before starting a login.
 */
package com.kakao.talk.loco;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class WakeUpTask implements Callable {
    final LocoClient client;
    final boolean force;
    final String reason;

    WakeUpTask(LocoClient client, boolean force, String reason) {
        this.client = client;
        this.force = force;
        this.reason = reason;
    }

    @Override
    public final Object call() {
        return doWakeUp();
    }

    private CountDownLatch doWakeUp() {
        CountDownLatch latch;
        switch (LocoClient.status) {
            case LOGIN_COMPLETE:
                // When logged in, a ping is sent if forced or if no packet has passed for over
                // 600000 ms, which is ten minutes. With the last packet eleven minutes ago a ping
                // goes out; with nine minutes, none does.
                if (this.force || System.currentTimeMillis() - this.client.locoConnection.getLastPacketTime() > 600000L) {
                    this.client.sendTagged(ServerConfig.getLocoIOTimeout(), this.reason);
                }
                latch = this.client.loginLatch;
                break;
            case DISCONNECTED:
                synchronized (this.client) {
                    // Another task may have changed the status while this one waited for the lock.
                    // In that case it just returns the current latch.
                    if (LocoClient.status != LoginStatus.DISCONNECTED) {
                        latch = this.client.loginLatch;
                        break;
                    }
                    // A fresh one-count latch is installed before any path below can count it
                    // down, so callers of this attempt wait on the matching latch.
                    this.client.loginLatch = new CountDownLatch(1);
                    String host = this.client.lastHost;
                    // a cached host that has not expired yet is reused without asking the ticket server
                    if (System.currentTimeMillis() <= this.client.connectionExpiry && host != null && this.client.lastPort != 0) {
                        LoginStatus.markConnecting();
                        AppLogger.connectRemoteLogger();
                        LocoClient.connectAndLogin(this.client, host, this.client.lastPort, this.client.loginLatch);
                    } else if (this.client.ticketConnection.tryConnect()) {
                        LoginStatus.markConnecting();
                        AppLogger.connectRemoteLogger();
                        this.client.reason = this.reason;
                        LocoClient.requestTicket(this.client, this.client.loginLatch);
                    } else {
                        AppLogger.debug("Loco", "Failed to connect ticket server. LocoTicketConnection:%s",
                                this.client.ticketConnection);
                        LoginStatus.markDisconnected();
                        NotificationCenter.getInstance().notifyWithData(LocoClient.EVENT_NETWORK_OFFLINE, Boolean.valueOf(true));
                        this.client.loginLatch.countDown();
                    }
                    latch = this.client.loginLatch;
                    break;
                }
            case GETTING_TICKET:
                AppLogger.dev("Loco", "Already doing wakeUp. Stat:%s", LocoClient.status);
                latch = this.client.loginLatch;
                break;
            // Any status other than these three throws.
            default:
                throw new AssertionError("Current LocoStatus is undefined");
        }
        return latch;
    }
}
