/*
 * Stand-in for the push broker (a STOMP server) the app's com.kakao.talk.stomp client connects to
 * after the broker lookup. Plain Java on loopback, one plain and one TLS port (key store from
 * stubs/server/make-cert.sh). It answers CONNECT with CONNECTED when login and passcode are given
 * (ERROR otherwise), keeps each connection's SUBSCRIBE destinations, echoes PING bodies as PONG,
 * closes on DISCONNECT, and delivers publish(destination, body) as MESSAGE frames to every
 * connection subscribed to that destination. Frames use the client's own codec.
 */
package standin.push;

import org.stomp.client.Frame;
import org.stomp.client.FrameCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.SSLServerSocketFactory;

public final class PushBroker implements Closeable {
    private final SSLServerSocketFactory tlsFactory;
    private ServerSocket plainSocket;
    private ServerSocket tlsSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private volatile boolean closed;
    private int messageIds;

    public PushBroker(SSLServerSocketFactory tlsFactory) {
        this.tlsFactory = tlsFactory;
    }

    /** Opens the plain and the TLS port on loopback (0 = any free port). */
    public synchronized void start(int plainPort, int tlsPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        plainSocket = new ServerSocket(plainPort, 50, loopback);
        accept(plainSocket);
        if (tlsFactory != null) {
            tlsSocket = tlsFactory.createServerSocket(tlsPort, 50, loopback);
            accept(tlsSocket);
        }
    }

    public int getPlainPort() {
        return plainSocket.getLocalPort();
    }

    public int getTlsPort() {
        return tlsSocket.getLocalPort();
    }

    /** Number of connections subscribed to the destination. */
    public int subscribers(String destination) {
        int count = 0;
        for (Connection connection : connections) {
            if (connection.destinations.contains(destination)) {
                count++;
            }
        }
        return count;
    }

    /** Delivers body as a MESSAGE to every connection subscribed to destination; returns how many. */
    public int publish(String destination, String body) {
        int delivered = 0;
        String id;
        synchronized (this) {
            id = "m-" + (++messageIds);
        }
        for (Connection connection : connections) {
            if (connection.destinations.contains(destination)) {
                Map<String, Object> headers = new LinkedHashMap<String, Object>();
                headers.put("destination", destination);
                headers.put("message-id", id);
                if (connection.send("MESSAGE", headers, body.getBytes(StandardCharsets.UTF_8))) {
                    delivered++;
                }
            }
        }
        return delivered;
    }

    @Override
    public void close() {
        closed = true;
        for (ServerSocket socket : new ServerSocket[]{plainSocket, tlsSocket}) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept(final ServerSocket server) {
        Thread thread = new Thread("standin-push-accept-" + server.getLocalPort()) {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        Connection connection = new Connection(server.accept());
                        connections.add(connection);
                        connection.start();
                    } catch (IOException e) {
                        if (server.isClosed()) {
                            return;
                        }
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** One client connection. */
    final class Connection extends Thread {
        final Socket socket;
        final Set<String> destinations = new CopyOnWriteArraySet<String>();
        final FrameCodec codec = new FrameCodec();
        DataOutputStream out;

        Connection(Socket socket) {
            super("standin-push-connection");
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                boolean connected = false;
                while (true) {
                    Frame frame = codec.read(in);
                    String action = frame.getAction();
                    Map headers = frame.getHeaders();
                    if ("CONNECT".equals(action)) {
                        if (isBlank(headers.get("login")) || isBlank(headers.get("passcode"))) {
                            send("ERROR", new LinkedHashMap<String, Object>(), "login and passcode required".getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        connected = true;
                        send("CONNECTED", new LinkedHashMap<String, Object>(), new byte[0]);
                    } else if (!connected) {
                        send("ERROR", new LinkedHashMap<String, Object>(), "not connected".getBytes(StandardCharsets.UTF_8));
                        return;
                    } else if ("SUBSCRIBE".equals(action)) {
                        destinations.add((String) headers.get("destination"));
                    } else if ("UNSUBSCRIBE".equals(action)) {
                        destinations.remove(headers.get("destination"));
                    } else if ("PING".equals(action)) {
                        send("PONG", new LinkedHashMap<String, Object>(), frame.getContent());
                    } else if ("DISCONNECT".equals(action)) {
                        // DISCONNECT returns before the receipt step below, so a receipt it asks
                        // for is never answered; a STOMP server sends that RECEIPT before closing
                        // the connection.
                        return;
                    }
                    if (headers.get("receipt") != null) {
                        Map<String, Object> receipt = new LinkedHashMap<String, Object>();
                        receipt.put("receipt-id", headers.get("receipt"));
                        send("RECEIPT", receipt, new byte[0]);
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
            }
        }

        boolean send(String action, Map<String, Object> headers, byte[] content) {
            headers.put("content-length", content.length);
            try {
                synchronized (this) {
                    codec.write(new Frame(action, headers, content), out);
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean isBlank(Object value) {
        return value == null || String.valueOf(value).trim().length() == 0;
    }
}
