/*
 * Connects a user's messaging session over STOMP. lookupServers fetches a JSON list of broker
 * addresses over HTTP and applies any timing settings it carries, then connect tries each address
 * in order until one connection succeeds. The connection subscribes to the user's topic and sets a
 * pong handler. join blocks on that connection, ping sends over it, and disconnect installs
 * listeners that do nothing before closing it. connect is synchronized, but the other methods read
 * and replace the connection field without locking, and the last lookup or connect failure is kept
 * in a static field shared by every instance.
 */
package com.kakao.talk.http;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.stomp.StompClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessengerClient {
    private static final String brokerUrlFormat = ServerConfig.brokerUrlFormat;
    /**
     * Because this field is static, the latest lookup or connect failure of any client overwrites
     * it; a fully parsed lookup resets it to null.
     */
    private static Exception lastException;
    private String userId;
    private GlobalApplication application;
    private String serverUrl;
    private StompClient connection;
    /**
     * Set only by disconnect and never cleared, so a disconnected client keeps reporting it.
     */
    private boolean disconnected = false;
    private boolean sslEnabled = false;
    /**
     * Becomes true once the lookup response stream opens; it is reset only on an
     * InvalidResponseHeaderException.
     */
    private boolean lookupActive = false;

    public MessengerClient(String userId) {
        this.userId = userId;
        this.application = GlobalApplication.getInstance();
    }

    public final boolean isDisconnected() {
        return disconnected;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final boolean isConnected() {
        return connection == null ? false : connection.isConnected();
    }

    /**
     * Blocks until the connection's listener finishes; it needs a connection set by connect.
     */
    public final void join() throws InterruptedException {
        connection.joinListener();
        AppLogger.warn("MessengerClient[%s] released join", hashCode());
    }

    /**
     * Uses the SSL URL when sslEnabled is set and fills its ${login} and ${passcode} placeholders
     * with the cookie and key headers. Example: with two addresses where the first throws, the
     * loop logs the error, waits one second, connects to the second and records its URL as
     * serverUrl. On a fresh client, an empty lookup result skips the loop and ends in an
     * IOException.
     */
    public synchronized final void connect(final String cookieHeader, final String keyHeader, org.stomp.client.FrameListener listener, org.stomp.client.FrameListener pongHandler, boolean sslEnabled, boolean keepAlive) {
        try {
            this.sslEnabled = sslEnabled;
            Exception lastConnectException = null;
            LinkedList<ServerAddress> addressList = new LinkedList<>(lookupServers());
            while (!addressList.isEmpty()) {
                try {
                    ServerAddress address = addressList.poll();
                    AppLogger.error("MessengerClient(ssl=%s) try connect to %s", sslEnabled, address);
                    String wsUrl = null;
                    if (sslEnabled) {
                        wsUrl = address.sslUrl;
                    } else {
                        wsUrl = address.url;
                    }
                    if (wsUrl != null) {
                        connection = new StompClient(wsUrl.replace("${login}", cookieHeader).replace("${passcode}", keyHeader), keepAlive);
                        connection.subscribe(getTopic(), listener);
                        connection.setPongHandler(pongHandler);
                    }
                    if (connection.isConnected()) {
                        this.serverUrl = wsUrl;
                        AppLogger.error("MessengerClient[%s] Connected %s", hashCode(), wsUrl);
                        break;
                    }
                } catch (Exception e) {
                    AppLogger.warn(e);
                    lastException = e;
                    // The one-second pause also follows a failure of the last address. An
                    // interrupt here escapes the inner catch and ends the loop through the outer
                    // one.
                    Thread.sleep(1 * 1000);
                    lastConnectException = e;
                }
            }
            // Throws the last attempt's exception if there was one, otherwise a plain IOException.
            if (connection == null || !connection.isConnected()) {
                AppLogger.error("MessengerClient[%s] connection failed", hashCode());
                if (lastConnectException == null) {
                    throw new IOException("MessengerClient connection failed");
                }
                throw lastConnectException;
            }
            if (connection != null && !connection.isConnected() && lastConnectException != null) {
                throw lastConnectException;
            }
        } catch (Throwable t) {
            // Lets checked exceptions such as IOException or InterruptedException escape even
            // though connect declares none.
            throw rethrow(t);
        }
    }

    /**
     * Subscribes the topic with DisconnectListener and sets CloseListener as the pong handler,
     * both with empty onFrame bodies, before closing. The connection is nulled and the
     * disconnected flag is set even when no live connection exists.
     */
    public final void disconnect() {
        AppLogger.dev("MessengerClient[%s].disconnect", hashCode());
        if (connection != null && connection.isConnected()) {
            try {
                this.connection.subscribe(getTopic(), new DisconnectListener(this));
                connection.setPongHandler(new CloseListener(this));
            } catch (Exception e) {
                AppLogger.error(e);
            }
            connection.close();
            AppLogger.dev("MessengerClient[%s].close", hashCode());
        }
        connection = null;
        disconnected = true;
    }

    private String getTopic() {
        // For example, user 123 gives /topic/user/123.
        return String.format("/topic/user/%s", userId);
    }

    /**
     * Never throws: a failure in the request, the stream or the JSON is logged and stored in
     * lastException, and the addresses added so far are returned, often none. Only server entries
     * that have a url key are added.
     */
    private List lookupServers() {
        List addresses = new ArrayList();
        InputStream mIS = null;
        HttpDownloader downloader = null;
        try {
            // The fixed broker address can be replaced by a setting (e.g. a loopback stand-in).
            String urlStr = String.format(System.getProperty("broker.urlFormat", brokerUrlFormat), userId);
            AppLogger.debug("Connect to broker %s", urlStr);
            downloader = new HttpDownloader(urlStr);
            AppLogger.debug("set no-cache");
            downloader.addHeader("Cache-Control", "no-cache");
            // The auth token gives the package name followed by the app version, device model and
            // network operator.
            downloader.setAuthToken(String.format("%s/Android Version/%s Model/%s MNC/%s",
                    application.getPackageName(),
                    application.getVersionName(),
                    DeviceInfo.getInstance().getDeviceModel(),
                    DeviceInfo.getInstance().getNetworkOperator())
            );

            downloader.addHeader("Host", ServerConfig.nsHost);
            // The connect timeout and the read timeout are 8 s each.
            downloader.setConnectTimeout(8 * 1000);
            downloader.setReadTimeout(8 * 1000);
            mIS = downloader.openStream();
            lookupActive = true;

            String jsonContent = IOUtils.toString(mIS);
            AppLogger.debug(jsonContent);
            JSONObject json = new JSONObject(jsonContent);
            JSONArray servers = json.getJSONArray("servers");
            // The servers array is required, and a missing one aborts the lookup before any
            // interval is applied; each interval key is optional and, when present, updates
            // ServerConfig for the whole app.
            if (json.has("keepAliveInterval")) {
                ServerConfig.setKeepAliveInterval(json.getLong("keepAliveInterval"));
            }
            if (json.has("deepSleepInterval")) {
                ServerConfig.setDeepSleepInterval(json.getLong("deepSleepInterval"));
            }
            if (json.has("lazyReconnectWaitTime")) {
                ServerConfig.setLazyReconnectWaitTime(json.getLong("lazyReconnectWaitTime"));
            }
            int len = servers.length();
            JSONObject server;
            for (int i = 0; i < len; ++i) {
                server = servers.getJSONObject(i);
                if (server.has("url")) {
                    addresses.add(new ServerAddress(this, server.getString("url"), server.getString("ssl-url")));
                }
            }
            // Cleared only when the whole response has been parsed.
            lastException = null;
        } catch (InvalidResponseHeaderException e) {
            lookupActive = false;
            lastException = e;
            AppLogger.warn(e);
        } catch (JSONException e) {
            lastException = e;
            AppLogger.warn(e);
        } catch (Exception e) {
            lastException = e;
            AppLogger.warn(e);
        } finally {
            // Both the downloader and the stream are released on every path, and errors while
            // closing them are ignored.
            if (downloader != null) {
                try {
                    downloader.shutdown2();
                } catch (Exception ignored) {

                }
            }
            if (mIS != null) {
                try {
                    mIS.close();
                } catch (Exception ignored) {
                }
            }
        }
        AppLogger.dev("MessengerClient lookup %s", addresses);
        return addresses;
    }

    /**
     * Returns true only when a connection exists and its ping returned without throwing; failures
     * are logged, not thrown.
     */
    public final boolean ping(String payload) {
        boolean success = false;
        AppLogger.dev("MessenerClient[%s].ping", hashCode());
        if (connection != null) {
            try {
                connection.ping(payload);
                success = true;
            } catch (Exception e) {
                AppLogger.warn(e);
            }
        }
        return success;
    }

    /**
     * Disconnects a still-connected client when it is garbage-collected.
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        if (connection != null && connection.isConnected()) {
            disconnect();
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
