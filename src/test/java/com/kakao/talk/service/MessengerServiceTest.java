package com.kakao.talk.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.loco.LocoClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import standin.messaging.MessagingServer;

/**
 * Starting the messenger service logs the signed-in user in to the messaging server (the stand-in
 * on loopback).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessengerServiceTest {
    static MessagingServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Same loopback setup as LocoClientStandInTest: host, then trust store only if none is
        // given.
        System.setProperty("loco.host", "127.0.0.1");
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/standin-truststore.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        server = new MessagingServer(MessagingServer.tlsFromKeyStore());
        server.start();
        // Stored under the KR-formatted number. The test sets country KR and the raw number, so
        // login needs that formatting.
        server.addUser(8001L, PhoneNumberFormatter.formatNumber("01022220002", "KR"));
    }

    @Before
    public void dropEarlierSession() {
        // a session left by an earlier test may point at a server that is gone
        LocoClient.getInstance().disconnect(Boolean.TRUE);
        LocoClient.getInstance().clearHost();
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Test
    public void startedServiceLogsInToMessagingServer() throws Exception {
        AppPreferences.getInstance().setCountryCode("KR");
        AppPreferences.getInstance().setEncryptedSession("01022220002");

        // startCommand(0, 1) runs onStartCommand with no flags and start id 1; that is what starts
        // the login.
        ServiceController<MessengerService> service = Robolectric.buildService(MessengerService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s. The paused main looper is idled so the service's posted work runs;
        // the assertion below reports a timeout.
        while (!LocoClient.getInstance().isLoggedIn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(LocoClient.getInstance().isLoggedIn());
        service.destroy();
    }
}
