/*
 * Opens a plain or TLS socket to a STOMP server, wraps its streams in the library's STOMP streams,
 * performs the CONNECT handshake and then writes and reads frames through a FrameCodec. The
 * constructor loops on reconnect until a socket exists, so it returns connected or throws. The
 * reliable flag picks the failure policy: when set, failed connects sleep and retry, failed reads
 * reconnect, and subscribed channels are remembered and resent after each handshake; when clear,
 * the socket is closed and the exception propagates. Checked exceptions leave unchanged through
 * sneakyThrow.
 */
package com.kakao.talk.stomp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.stomp.client.Frame;
import org.stomp.client.FrameCodec;
import org.stomp.client.io.StompInputStream;
import org.stomp.client.io.StompOutputStream;

public class StompConnection {
    private static final Log log = LogFactory.getLog(StompConnection.class);

    private Map config;

    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;

    TrustManager[] trustManagers;

    private boolean reliable;
    private boolean failover = false;
    private long retryDelay = 10000L;

    private FrameCodec codec;

    /**
     * Channels recorded by subscribe while reliable is set; handshake resends SUBSCRIBE for each
     * one after every successful reconnect.
     */
    private List subscriptions;

    private String host;
    private int port;
    private String login;
    private String passcode;
    private boolean ssl;
    private boolean wifi;

    public StompConnection(String host, int port, String login, String passcode, boolean ssl, boolean wifi) {
        this.trustManagers = new TrustManager[]{new TrustAllManager(this)};
        this.configure(host, port, login, passcode, ssl, wifi);
    }

    private void configure(String host, int port, String login, String passcode, boolean ssl, boolean wifi) {
        this.host = host;
        this.port = port;
        this.login = login;
        this.passcode = passcode;
        this.ssl = ssl;
        this.wifi = wifi;
        this.reliable = false;

        this.codec = new FrameCodec();
        // Created before the connect loop because handshake iterates subscriptions and sendFrame
        // writes through codec.
        this.subscriptions = new ArrayList();

        // reconnect leaves socket set only after a completed handshake; otherwise it has either
        // thrown out of the constructor or, when reliable, closed the socket and slept, so the
        // loop tries again.
        while (this.socket == null) {
            this.reconnect();
        }
    }

    private void reconnect() {
        try {
            try {
                this.closeSocket();

                Socket socket;
                if (this.ssl) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    // 서버 인증서는 플랫폼 기본 신뢰 저장소로 검증한다.
                    context.init(null, null, new SecureRandom());
                    SocketFactory factory = context.getSocketFactory();
                    SSLSocket sslSocket = (SSLSocket) factory.createSocket(this.host, this.port);
                    SSLParameters sslParameters = sslSocket.getSSLParameters();
                    // With HTTPS endpoint identification the TLS handshake also checks that the
                    // server certificate matches host.
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslSocket.setSSLParameters(sslParameters);
                    socket = sslSocket;
                } else {
                    socket = new Socket(this.host, this.port);
                }

                // Set before handshake because sendFrame and receiveFrame read input and output.
                this.socket = socket;
                this.input = new DataInputStream(new StompInputStream(this.socket.getInputStream()));
                this.output = new DataOutputStream(new StompOutputStream(this.socket.getOutputStream()));

                this.handshake();
            } catch (Exception e) {
                // Clearing socket here is what makes the constructor's loop try again.
                this.closeSocket();
                if (!this.reliable) {
                    throw e;
                }
                log.info("Connect to " + this.host + ":" + this.port + " failed. This connection will retry in " + this.retryDelay + " ms.");

                Thread.sleep(this.retryDelay);

                if (this.failover) {
                    // Rotates the configured hosts: the first entry moves to the end and becomes
                    // the target, so repeated failures cycle through the list, and failover stays
                    // on only while the list holds more than one server.
                    List servers = (ArrayList) this.config.get("hosts");
                    this.failover = servers.size() > 1;

                    Map newServer = (Map) servers.remove(0);
                    servers.add(newServer);

                    this.host = (String) newServer.get("host");
                    // Server maps hold string values; a non-numeric port throws, and the outer
                    // catch rethrows it.
                    this.port = Integer.parseInt((String) newServer.get("port"));
                    this.login = (String) newServer.get("login");
                    this.passcode = (String) newServer.get("passcode");
                    this.wifi = Boolean.getBoolean((String) newServer.get("wifi"));
                    this.ssl = Boolean.getBoolean((String) newServer.get("ssl"));                    
                    this.reliable = Boolean.getBoolean((String) newServer.get("reliable"));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Each close step has its own try so one failure does not skip the rest, and each field is
     * nulled in finally; called with all fields already null it does nothing.
     */
    private void closeSocket() {
        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException ignored) {

        } finally {
            this.input = null;
        }

        try {
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException ignored) {

        } finally {
            this.output = null;
        }

        try {
            if (this.socket != null) {
                try {
                    this.socket.shutdownInput();
                } catch (Exception ignored) {

                }

                try {
                    this.socket.shutdownOutput();
                } catch (Exception ignored) {

                }

                this.socket.close();
            }
        } catch (Exception ignored) {

        } finally {
            this.socket = null;
        }
    }

    private void handshake() {
        Map headers;

        headers = new HashMap();
        headers.put("login", this.login);
        headers.put("passcode", this.passcode);
        headers.put("wifi", this.wifi);

        this.sendFrame("CONNECT", headers);

        // Blocks for the server's first reply; an action other than CONNECTED is only logged and
        // the handshake carries on.
        Frame connectedFrame = this.receiveFrame();
        if (!connectedFrame.getAction().equals("CONNECTED")) {
            log.error("Invalid frame => action: " + connectedFrame.getAction() + ", headers: " + connectedFrame.getHeaders() + ", content: " + connectedFrame.getContent());
        }

        // Replay goes through subscribe, which skips channels already listed, so the list does not
        // grow.
        for (Iterator iterator = this.subscriptions.iterator(); iterator.hasNext(); ) {
            String channel = (String) iterator.next();
            this.subscribe(channel, new HashMap());
        }
    }

    public final boolean isConnected() {
        return this.socket != null && this.socket.isConnected();
    }

    /**
     * Adds destination to the caller's map, and sendFrameWithBody adds content-length, so callers
     * pass a fresh mutable map as the shown callers do.
     */
    public final void subscribe(String channel, Map headers) {
        headers.put("destination", channel);
        this.sendFrame("SUBSCRIBE", headers);

        // Only reliable connections remember channels, since only they reconnect from receiveFrame
        // and replay them.
        if (this.reliable && !this.subscriptions.contains(channel)) {
            this.subscriptions.add(channel);
        }
    }

    public final void ping(String message) {
        this.sendFrameWithBody("PING", new HashMap(), message);
    }

    public final void disconnect(Map headers) {
        try {
            this.sendFrame("DISCONNECT", headers);
        } catch (Exception e) {
            log.warn(e);
        } finally {
            this.closeSocket();
        }
    }

    private void sendFrame(String action, Map headers) {
        this.sendFrameWithBody(action, headers, "");
    }

    private void sendFrameWithBody(String action, Map headers, String body) {
        try {
            // content-length counts UTF-8 bytes, not characters: a body of one é gives 2, and the
            // empty body of sendFrame gives 0.
            byte[] content = body.getBytes("UTF-8");

            headers.put("content-length", content.length);

            Frame frame = new Frame(action, headers, content);

            if (log.isDebugEnabled()) {
                // 비밀번호는 로그에 남기지 않는다.
                Map loggedHeaders = new HashMap(headers);
                if (loggedHeaders.containsKey("passcode")) {
                    loggedHeaders.put("passcode", "****");
                }
                log.debug("[S] action: " + frame.getAction() + ", headers: " + loggedHeaders + ", content: " + new String(frame.getContent(), "UTF-8"));
            }

            this.codec.write(frame, this.output);
            // Flushed at once so the frame does not sit in the buffer while the caller waits for a
            // reply.
            this.output.flush();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Blocks until the codec reads a whole frame. An IOException either reconnects and retries the
     * read on the new socket, when reliable, or closes the socket and propagates; other failures
     * propagate at once.
     */
    public final Frame receiveFrame() {
        try {
            while (true) {
                try {
                    Frame frame = this.codec.read(this.input);

                    if (log.isDebugEnabled()) {
                        log.debug("[R] action: " + frame.getAction() + ", headers: " + frame.getHeaders() + ", content: " + new String(frame.getContent(), "UTF-8"));
                    }

                    return frame;
                } catch (IOException e) {
                    log.warn(e);

                    if (this.reliable) {
                        this.reconnect();
                    } else {
                        this.closeSocket();
                        throw e;
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and never fails, so the Throwable leaves as it is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
