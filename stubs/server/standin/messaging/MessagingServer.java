/*
 * Stand-in for the messaging socket server (the ticket server and the carriage server the app's
 * com.kakao.talk.loco client talks to). Plain Java on loopback:
 *  - ticket side, plain TCP: BUY answers the carriage host, port and how long they may be reused,
 *    and to a client that takes voice calls (voip) the call server's address; NETTEST (the app's
 *    network test) is answered on each of these ports;
 *  - call side, plain TCP: stands in for the voice-call server, which is not rebuilt: it accepts
 *    the voice engine's connection and holds it;
 *  - carriage side, TLS: LOGIN, PING and the chat commands (WRITE, CWRITE, CREATE, NCHATLIST,
 *    ADDMEM, LEAVE, READ, UPSEEN, NOTIREAD, CHATON, CHATOFF, UPDATECHAT, BLOCK, UNBLOCK, SETCNAME,
 *    SETMETA, GETMETA), answered from the state it keeps in memory (users, rooms, members, chat
 *    logs with increasing log ids, read watermarks, metas, blocks); changes are pushed (MSG, NEWMEM,
 *    DELMEM, DECUNREAD, CHGMETA) to the other members that are connected; a push that carries a
 *    chat log, for a member who is not connected, goes to the offline hand-off (the push broker).
 *    Who blocks whom can be the
 *    HTTP stand-in's list (setBlockList: one account, one block list), and messages sent to several
 *    users over the HTTP API go into these rooms (writeToMembers). A room answer lists its members
 *    as the HTTP stand-in's accounts (setMemberDirectory: name, picture, user type); a one-to-one
 *    room with a plus friend is a plus chat.
 * Keys are the client's: its literal body keys and the SecureStrings / ChatRoom.JSON_* constants.
 * The TLS key comes from the key store made by stubs/server/make-cert.sh.
 */
package standin.messaging;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.ResultCode;

import org.bson.BSONObject;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

public final class MessagingServer implements Closeable {
    /** Keys of the BUY answer (the client's TicketHandler reads them). */
    static final String KEY_HOST = "host";
    static final String KEY_PORT = "port";
    static final String KEY_CACHE_EXPIRE = "cacheExpire";
    /** Seconds a carriage address may be reused. */
    static final int CACHE_EXPIRE_SECONDS = 3600;

    private static final String LOOPBACK = "127.0.0.1";

    private final SSLServerSocketFactory tlsFactory;
    private final List<ServerSocket> ticketSockets = new CopyOnWriteArrayList<ServerSocket>();
    private ServerSocket carriageSocket;
    private ServerSocket callSocket;
    private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
    private volatile boolean closed;
    private final AtomicInteger pushIds = new AtomicInteger();

    // ---- state (guarded by this) ----
    private final Map<String, Long> sessionKeys = new HashMap<String, Long>();
    private final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    private BlockList blockList = new BlockList() {
        private final Map<Long, Set<Long>> blocks = new HashMap<Long, Set<Long>>();

        public Set<Long> blockedBy(long userId) {
            Set<Long> set = blocks.get(userId);
            return set == null ? new HashSet<Long>() : new HashSet<Long>(set);
        }

        public void setBlocked(long by, long whom, boolean blocked) {
            if (!blocks.containsKey(by)) {
                blocks.put(by, new HashSet<Long>());
            }
            if (blocked) {
                blocks.get(by).add(whom);
            } else {
                blocks.get(by).remove(whom);
            }
        }
    };
    private final Map<Long, List<Session>> online = new HashMap<Long, List<Session>>();
    private final Map<Long, Long> chatOn = new HashMap<Long, Long>();
    private long nextRoomId = 1000;
    private long nextLogId = 1;
    private long nextMetaRevision = 1;

    /** A chat room as the server keeps it. */
    static final class Room {
        final long id;
        final String type;
        final Set<Long> members = new LinkedHashSet<Long>();
        final List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
        final Map<Long, Long> readWatermarks = new HashMap<Long, Long>();
        final Map<Long, Long> seenWatermarks = new HashMap<Long, Long>();
        final Map<Long, Long> notiWatermarks = new HashMap<Long, Long>();
        final Map<Long, String> names = new HashMap<Long, String>();
        final Map<Long, Boolean> pushAlerts = new HashMap<Long, Boolean>();
        final Map<Integer, Map<String, Object>> metas = new LinkedHashMap<Integer, Map<String, Object>>();

        Room(long id, String type) {
            this.id = id;
            this.type = type;
        }

        long lastLogId() {
            return logs.isEmpty() ? 0 : (Long) logs.get(logs.size() - 1).get(SecureStrings.LOG_ID);
        }
    }

    public MessagingServer(SSLServerSocketFactory tlsFactory) {
        this.tlsFactory = tlsFactory;
    }

    /**
     * The TLS factory of the key store named by the system properties standin.keyStore (default
     * target/standin-keystore.p12) and standin.keyStorePassword (default "standin").
     */
    public static SSLServerSocketFactory tlsFromKeyStore() throws Exception {
        String path = System.getProperty("standin.keyStore", "target/standin-keystore.p12");
        char[] password = System.getProperty("standin.keyStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getServerSocketFactory();
    }

    /**
     * Opens the carriage side (TLS, carriagePort or any free port when 0) and a ticket listener on
     * each given port that can be bound; at least one ticket port must bind.
     */
    public synchronized void start(int[] ticketPorts, int carriagePort) throws IOException {
        InetAddress loopback = InetAddress.getByName(LOOPBACK);
        carriageSocket = tlsFactory.createServerSocket(carriagePort, 50, loopback);
        accept(carriageSocket, true);
        // In this stub the call side carries no call. Its connections are read as ticket-side
        // frames, only BUY and NETTEST get an answer, and every other method gets InvalidProtocol.
        // A voice-call server carries the call itself.
        callSocket = new ServerSocket(0, 50, loopback);
        accept(callSocket, false);
        IOException failure = null;
        // the ticket side listens where the app's loco.host setting points (a loopback address of
        // its own, so that ports the HTTP stand-in holds on 127.0.0.1, such as 80, are free here)
        InetAddress ticketHost = InetAddress.getByName(System.getProperty("loco.host", LOOPBACK));
        for (int port : ticketPorts) {
            try {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new java.net.InetSocketAddress(ticketHost, port));
                ticketSockets.add(socket);
                accept(socket, false);
            } catch (IOException e) {
                failure = e;
            }
        }
        if (ticketSockets.isEmpty()) {
            close();
            throw failure != null ? failure : new IOException("no ticket port");
        }
    }

    /** Starts on the client's configured ticket ports (Wi-Fi and mobile lists). */
    public void start() throws IOException {
        Set<Integer> ports = new LinkedHashSet<Integer>();
        for (int port : ServerConfig.locoPortsAlt) {
            ports.add(port);
        }
        for (int port : ServerConfig.locoPorts) {
            ports.add(port);
        }
        int[] list = new int[ports.size()];
        int i = 0;
        for (int port : ports) {
            list[i++] = port;
        }
        start(list, 0);
    }

    public int getCarriagePort() {
        return carriageSocket.getLocalPort();
    }

    /** Port of the call side (the voice-call server's address, with this loopback host). */
    public int getCallPort() {
        return callSocket.getLocalPort();
    }

    public List<Integer> getTicketPorts() {
        List<Integer> ports = new ArrayList<Integer>();
        for (ServerSocket socket : ticketSockets) {
            ports.add(socket.getLocalPort());
        }
        return ports;
    }

    /**
     * Where LOGIN looks up session keys it was not given by addUser (for instance the accounts of
     * the HTTP stand-in); returns the user id or null.
     */
    public interface UserDirectory {
        Long findUserId(String sessionKey);
    }

    private UserDirectory directory;

    public synchronized void setUserDirectory(UserDirectory directory) {
        this.directory = directory;
    }

    /** Who a user is, as a room answer lists him among its members (null: unknown here). */
    public interface MemberDirectory {
        Map<String, Object> findMember(long userId);
    }

    private MemberDirectory memberDirectory;

    public synchronized void setMemberDirectory(MemberDirectory memberDirectory) {
        this.memberDirectory = memberDirectory;
    }

    /** Takes the pushes for a member who is not connected, as the service hands them to the push broker. */
    public interface OfflinePush {
        void push(long userId, Map<String, Object> body);
    }

    private OfflinePush offlinePush;

    public synchronized void setOfflinePush(OfflinePush offlinePush) {
        this.offlinePush = offlinePush;
    }

    /** Whether the member has a logged-in connection (else pushes go to the offline hand-off). */
    public synchronized boolean isConnected(long userId) {
        List<Session> list = online.get(userId);
        return list != null && !list.isEmpty();
    }

    /** Who blocks whom: kept here unless an account store shares its own (setBlockList). */
    public interface BlockList {
        Set<Long> blockedBy(long userId);

        void setBlocked(long by, long whom, boolean blocked);
    }

    public synchronized void setBlockList(BlockList blockList) {
        this.blockList = blockList;
    }

    /** A user the carriage side accepts: LOGIN with this session key logs in as userId. */
    public synchronized void addUser(long userId, String sessionKey) {
        sessionKeys.put(sessionKey, userId);
    }

    /**
     * A message that a plus friend's service (not a phone) writes to a user: appended to their direct
     * room (made if need be) and pushed as a CWRITE's is. Returns the room's id.
     */
    public synchronized long writeFromService(long authorId, long userId, int type, String message, String attachment) {
        Room room = directRoom(authorId, userId);
        if (room == null) {
            List<Long> others = new ArrayList<Long>();
            others.add(userId);
            room = newRoom(authorId, others);
        }
        writeAnswer(room, authorId, appendLog(room, authorId, type, message, attachment), true);
        return room.id;
    }

    /** Chat logs of a room, oldest first (copies). */
    public synchronized List<Map<String, Object>> getLogs(long chatId) {
        Room room = rooms.get(chatId);
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        if (room != null) {
            for (Map<String, Object> log : room.logs) {
                copy.add(new LinkedHashMap<String, Object>(log));
            }
        }
        return copy;
    }

    /** The rooms of a member as NCHATLIST lists them (the HTTP API's chat list of a first load). */
    public synchronized List<Map<String, Object>> getChatList(long userId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Room room : rooms.values()) {
            if (room.members.contains(userId)) {
                list.add(roomObject(room, userId));
            }
        }
        return list;
    }

    public synchronized Set<Long> getMembers(long chatId) {
        Room room = rooms.get(chatId);
        return room == null ? new HashSet<Long>() : new LinkedHashSet<Long>(room.members);
    }

    /** The push alert a member last set on a room (null: never set). */
    public synchronized Boolean getPushAlert(long chatId, long userId) {
        Room room = rooms.get(chatId);
        return room == null ? null : room.pushAlerts.get(userId);
    }

    /** The meta of a type a room keeps (null: none set). */
    public synchronized Map<String, Object> getMeta(long chatId, int type) {
        Room room = rooms.get(chatId);
        Map<String, Object> meta = room == null ? null : room.metas.get(type);
        return meta == null ? null : new LinkedHashMap<String, Object>(meta);
    }

    public synchronized Set<Long> getBlocked(long userId) {
        return blockList.blockedBy(userId);
    }

    public synchronized long getReadWatermark(long chatId, long userId) {
        Room room = rooms.get(chatId);
        Long mark = room == null ? null : room.readWatermarks.get(userId);
        return mark == null ? 0 : mark;
    }

    @Override
    public void close() {
        closed = true;
        for (ServerSocket socket : ticketSockets) {
            closeQuietly(socket);
        }
        if (carriageSocket != null) {
            closeQuietly(carriageSocket);
        }
        if (callSocket != null) {
            closeQuietly(callSocket);
        }
        for (Socket socket : sockets) {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private void accept(final ServerSocket server, final boolean carriage) {
        Thread thread = new Thread("standin-loco-accept-" + server.getLocalPort()) {
            @Override
            public void run() {
                while (!closed) {
                    try {
                        Socket socket = server.accept();
                        sockets.add(socket);
                        new Session(socket, carriage).start();
                    } catch (IOException e) {
                        if (!closed && server.isClosed()) {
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
    final class Session extends Thread {
        final Socket socket;
        final boolean carriage;
        OutputStream out;
        long userId;

        Session(Socket socket, boolean carriage) {
            super("standin-loco-session");
            this.socket = socket;
            this.carriage = carriage;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                socket.setTcpNoDelay(true);
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                LocoWire.Frame frame;
                while ((frame = LocoWire.read(in)) != null) {
                    Map<String, Object> answer = handle(this, frame);
                    if (answer != null) {
                        LocoWire.write(out, frame.id, frame.method, answer);
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                goOffline(this);
                sockets.remove(socket);
                closeQuietly(socket);
            }
        }

        void push(String method, Map<String, Object> body) {
            try {
                LocoWire.write(out, 1 + (pushIds.getAndIncrement() & 0x1fff), method, body);
            } catch (IOException e) {
                closeQuietly(socket);
            }
        }
    }

    // ---- commands ----

    private static Map<String, Object> status(ResultCode code) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(SecureStrings.KEY_RESULT_CODE, code.getCode());
        return body;
    }

    private static Map<String, Object> ok() {
        return status(ResultCode.Success);
    }

    private static long longOf(BSONObject body, String key) {
        return ((Number) body.get(key)).longValue();
    }

    private static List<Long> longsOf(BSONObject body, String key) {
        List<Long> values = new ArrayList<Long>();
        Object list = body.get(key);
        if (list instanceof List) {
            for (Object value : (List<?>) list) {
                values.add(((Number) value).longValue());
            }
        }
        return values;
    }

    Map<String, Object> handle(Session session, LocoWire.Frame frame) {
        BSONObject body = frame.body;
        String method = frame.method;
        if (!session.carriage) {
            if ("BUY".equals(method)) {
                return buy(body);
            }
            if ("NETTEST".equals(method)) {
                // a probe of the app's network test: answered at once with its sequence number
                Map<String, Object> answer = ok();
                answer.put("times", body.get("times"));
                return answer;
            }
            return status(ResultCode.InvalidProtocol);
        }
        if ("LOGIN".equals(method)) {
            return login(session, body);
        }
        if (isPushReply(method)) {
            // the client acknowledging one of our pushes
            return null;
        }
        if (session.userId == 0) {
            return status(ResultCode.RequestWhenNotLogin);
        }
        try {
            synchronized (this) {
                if ("PING".equals(method)) return ok();
                if ("WRITE".equals(method)) return write(session.userId, body);
                if ("CWRITE".equals(method)) return createAndWrite(session.userId, body);
                if ("CREATE".equals(method)) return create(session.userId, body);
                if ("NCHATLIST".equals(method)) return chatList(session.userId, body);
                if ("ADDMEM".equals(method)) return addMembers(session.userId, body);
                if ("LEAVE".equals(method)) return leave(session.userId, body);
                if ("READ".equals(method)) return read(session.userId, body);
                if ("UPSEEN".equals(method)) return updateSeen(session.userId, body);
                if ("NOTIREAD".equals(method)) return notiRead(session.userId, body);
                if ("CHATON".equals(method)) return chatOn(session.userId, body);
                if ("CHATOFF".equals(method)) {
                    chatOn.remove(session.userId);
                    return ok();
                }
                if ("UPDATECHAT".equals(method)) return updateChat(session.userId, body);
                if ("BLOCK".equals(method)) return block(session.userId, body);
                if ("UNBLOCK".equals(method)) return unblock(session.userId, body);
                if ("SETCNAME".equals(method)) return setChatNames(session.userId, body);
                if ("SETMETA".equals(method)) return setMeta(session.userId, body);
                if ("GETMETA".equals(method)) return getMeta(session.userId, body);
            }
        } catch (RuntimeException e) {
            // a missing or mistyped field
            return status(ResultCode.InvalidParameter);
        }
        return status(ResultCode.InvalidProtocol);
    }

    /**
     * A chat command of a user that came over the HTTP API (the paths plus rooms use), answered as
     * the socket answers it.
     */
    public Map<String, Object> command(long userId, String method, Map<String, Object> body) {
        Session session = new Session(null, true);
        session.userId = userId;
        return handle(session, new LocoWire.Frame(0, (short) 0, method, new org.bson.BasicBSONObject(body)));
    }

    /** A room of the given type (a ChatType label) with these members; returns its id. */
    public synchronized long addRoom(String type, long... members) {
        Room room = new Room(nextRoomId++, type);
        for (long member : members) {
            room.members.add(member);
        }
        rooms.put(room.id, room);
        return room.id;
    }

    private static boolean isPushReply(String method) {
        return "MSG".equals(method) || "NEWMEM".equals(method) || "DELMEM".equals(method)
                || "DECUNREAD".equals(method) || "CHGMETA".equals(method) || "CHATLIST".equals(method)
                || "READCNT".equals(method) || "CHANGESVR".equals(method) || "PINGITV".equals(method)
                || "HINT".equals(method) || "WELCOME".equals(method);
    }

    private Map<String, Object> buy(BSONObject body) {
        if (!(body.get("userId") instanceof Number) || body.get("os") == null) {
            return status(ResultCode.InvalidParameter);
        }
        Map<String, Object> answer = ok();
        answer.put(KEY_HOST, LOOPBACK);
        answer.put(KEY_PORT, getCarriagePort());
        answer.put(KEY_CACHE_EXPIRE, CACHE_EXPIRE_SECONDS);
        if (Boolean.TRUE.equals(body.get("voip"))) {
            answer.put(SecureStrings.CALL_HOST, LOOPBACK);
            answer.put(SecureStrings.CALL_PORT, getCallPort());
        }
        return answer;
    }

    private Map<String, Object> login(Session session, BSONObject body) {
        Long userId;
        synchronized (this) {
            userId = sessionKeys.get(body.get("sKey"));
            if (userId == null && directory != null && body.get("sKey") instanceof String) {
                userId = directory.findUserId((String) body.get("sKey"));
            }
            if (userId == null || body.get("duuid") == null) {
                return status(ResultCode.NeedToInvalidateAuth);
            }
            goOffline(session);
            session.userId = userId;
            List<Session> list = online.get(userId);
            if (list == null) {
                list = new ArrayList<Session>();
                online.put(userId, list);
            }
            list.add(session);
        }
        Map<String, Object> answer = ok();
        answer.put("userId", userId);
        return answer;
    }

    private synchronized void goOffline(Session session) {
        List<Session> list = online.get(session.userId);
        if (list != null) {
            list.remove(session);
        }
    }

    private boolean blocked(long by, long whom) {
        return blockList.blockedBy(by).contains(whom);
    }

    private Room memberRoom(long userId, long chatId) {
        Room room = rooms.get(chatId);
        return room != null && room.members.contains(userId) ? room : null;
    }

    private Room directRoom(long a, long b) {
        for (Room room : rooms.values()) {
            if (!room.type.equals(com.kakao.talk.db.model.chatroom.ChatType.MultiChat.getLabel())
                    && room.members.size() == 2 && room.members.contains(a) && room.members.contains(b)) {
                return room;
            }
        }
        return null;
    }

    private Room newRoom(long owner, List<Long> others) {
        // a plus friend's one-to-one room is a plus chat
        String type = others.size() > 1 ? com.kakao.talk.db.model.chatroom.ChatType.MultiChat.getLabel()
                : isPlus(owner) || isPlus(others.get(0)) ? com.kakao.talk.db.model.chatroom.ChatType.PlusChat.getLabel()
                : com.kakao.talk.db.model.chatroom.ChatType.DirectChat.getLabel();
        Room room = new Room(nextRoomId++, type);
        room.members.add(owner);
        room.members.addAll(others);
        rooms.put(room.id, room);
        return room;
    }

    private boolean isPlus(long userId) {
        Map<String, Object> entry = memberDirectory == null ? null : memberDirectory.findMember(userId);
        return entry != null && !Integer.valueOf(com.kakao.talk.config.UserType.USER_TYPE_USER.getValue()).equals(entry.get(SecureStrings.USER_TYPE));
    }

    private Map<String, Object> appendLog(Room room, long authorId, int type, String message, Object attachment) {
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        log.put(SecureStrings.CHAT_TYPE, type);
        log.put(SecureStrings.LOG_ID, nextLogId++);
        log.put(SecureStrings.CHAT_ID, room.id);
        log.put(SecureStrings.AUTHOR_ID, authorId);
        log.put(SecureStrings.MESSAGE, message == null ? "" : message);
        if (attachment != null) {
            log.put(SecureStrings.ATTACHMENT, String.valueOf(attachment));
        }
        log.put(SecureStrings.CREATED_AT, (int) (System.currentTimeMillis() / 1000L));
        room.logs.add(log);
        // the author has read his own message
        room.readWatermarks.put(authorId, (Long) log.get(SecureStrings.LOG_ID));
        return log;
    }

    /** The room as the given member sees it. */
    private Map<String, Object> roomObject(Room room, long viewer) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put(ChatRoom.JSON_ID, room.id);
        o.put(ChatRoom.JSON_TYPE, room.type);
        List<Long> ids = new ArrayList<Long>();
        List<Long> marks = new ArrayList<Long>();
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (long member : room.members) {
            if (member != viewer) {
                ids.add(member);
                Long mark = room.readWatermarks.get(member);
                marks.add(mark == null ? 0L : mark);
                Map<String, Object> entry = memberDirectory == null ? null : memberDirectory.findMember(member);
                if (entry != null) {
                    members.add(entry);
                }
            }
        }
        o.put(ChatRoom.JSON_ACTIVE_MEMBER_IDS, ids);
        o.put(ChatRoom.JSON_MEMBERS, members);
        o.put(ChatRoom.JSON_WATERMARKS, marks);
        o.put(ChatRoom.JSON_ACTIVE_MEMBERS_COUNT, room.members.size());
        o.put(ChatRoom.JSON_LAST_LOG_ID, room.lastLogId());
        Long read = room.readWatermarks.get(viewer);
        int unread = 0;
        for (Map<String, Object> log : room.logs) {
            if ((Long) log.get(SecureStrings.LOG_ID) > (read == null ? 0 : read) && (Long) log.get(SecureStrings.AUTHOR_ID) != viewer) {
                unread++;
            }
        }
        o.put(ChatRoom.JSON_UNREAD_COUNT, unread);
        o.put(ChatRoom.JSON_WATERMARK, read == null ? 0L : read);
        // as the app's own rule (ChatRoomEditor.setLastMessage): a feed is not the room's last message
        Map<String, Object> last = null;
        for (Map<String, Object> log : room.logs) {
            if (((Number) log.get(SecureStrings.CHAT_TYPE)).intValue() != ChatType.Feed.getValue()) {
                last = log;
            }
        }
        if (last != null) {
            o.put(ChatRoom.JSON_LAST_MESSAGE, last.get(SecureStrings.MESSAGE));
            o.put(ChatRoom.JSON_LAST_UPDATED_AT, last.get(SecureStrings.CREATED_AT));
            o.put(ChatRoom.JSON_LAST_CHAT_LOG, last);
        }
        if (room.names.containsKey(viewer)) {
            o.put(ChatRoom.JSON_TITLE, room.names.get(viewer));
        }
        Boolean alert = room.pushAlerts.get(viewer);
        o.put(ChatRoom.JSON_PUSH_ALERT, alert == null ? Boolean.TRUE : alert);
        return o;
    }

    /** Sends a push to every connected member but the author (and not to members who block him). */
    private void pushToOthers(Room room, long author, String method, boolean withRoom, Map<String, Object> body) {
        for (long member : room.members) {
            if (member == author || blocked(member, author)) {
                continue;
            }
            boolean asleep = !isConnected(member);
            if (asleep && (offlinePush == null || !body.containsKey(SecureStrings.CHAT_LOG_KEY))) {
                continue;
            }
            Map<String, Object> personal = new LinkedHashMap<String, Object>(body);
            if (withRoom) {
                personal.put(SecureStrings.CHAT_ROOM_KEY, roomObject(room, member));
            }
            if (asleep) {
                offlinePush.push(member, personal);
                continue;
            }
            for (Session session : new ArrayList<Session>(online.get(member))) {
                session.push(method, personal);
            }
        }
    }

    private Map<String, Object> writeAnswer(Room room, long userId, Map<String, Object> log, boolean withRoom) {
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.bb, room.id);
        answer.put(SecureStrings.CHAT_LOG_KEY, log);
        if (withRoom) {
            answer.put(SecureStrings.CHAT_ROOM_KEY, roomObject(room, userId));
        }
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        push.put(SecureStrings.CHAT_LOG_KEY, log);
        pushToOthers(room, userId, "MSG", true, push);
        return answer;
    }

    private int typeOf(BSONObject body) {
        Object type = body.get("type");
        return type instanceof Number ? ((Number) type).intValue() : ChatType.Text.getValue();
    }

    private Map<String, Object> write(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        if (room.members.size() == 2) {
            for (long other : room.members) {
                if (other != userId && blocked(other, userId)) {
                    return status(ResultCode.BlockedDirectChatFriend);
                }
            }
        }
        Map<String, Object> log = appendLog(room, userId, typeOf(body), (String) body.get("msg"), body.get("extra"));
        return writeAnswer(room, userId, log, false);
    }

    private Map<String, Object> createAndWrite(long userId, BSONObject body) {
        List<Long> others = longsOf(body, "memberIds");
        others.remove(userId);
        if (others.isEmpty()) {
            return status(ResultCode.InvalidParameter);
        }
        Map<String, Object> answer = writeToMembers(userId, 0L, others, typeOf(body), (String) body.get("msg"), body.get("extra"));
        Room room = rooms.get(answer.get(SecureStrings.bb));
        if (room != null && body.get("pushAlert") instanceof Boolean) {
            room.pushAlerts.put(userId, (Boolean) body.get("pushAlert"));
        }
        return answer;
    }

    /**
     * A message to several users (CWRITE, or a multi chat of the HTTP API): into the writer's room
     * with them (their direct room for one), or into the writer's room chatId when there are none.
     */
    public synchronized Map<String, Object> writeToMembers(long userId, long chatId, List<Long> others, int type, String message, Object extra) {
        for (long other : others) {
            if (blocked(other, userId)) {
                return status(ResultCode.BlockedDirectChatFriend);
            }
        }
        Room room = others.isEmpty() ? memberRoom(userId, chatId) : others.size() == 1 ? directRoom(userId, others.get(0)) : null;
        if (room == null && others.isEmpty()) {
            return status(ResultCode.ChatNotFound);
        } else if (room == null) {
            room = newRoom(userId, others);
        }
        Map<String, Object> log = appendLog(room, userId, type, message, extra);
        return writeAnswer(room, userId, log, true);
    }

    private Map<String, Object> create(long userId, BSONObject body) {
        long memberId = longOf(body, "memberId");
        if (memberId == userId) {
            return status(ResultCode.InvalidParameter);
        }
        if (blocked(memberId, userId) || blocked(userId, memberId)) {
            return status(ResultCode.BlockedDirectChatFriend);
        }
        Room room = directRoom(userId, memberId);
        if (room == null) {
            List<Long> others = new ArrayList<Long>();
            others.add(memberId);
            room = newRoom(userId, others);
        }
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.CHAT_ROOM_KEY, roomObject(room, userId));
        if (!room.logs.isEmpty()) {
            answer.put(SecureStrings.CHAT_LOG_KEY, room.logs.get(room.logs.size() - 1));
        }
        return answer;
    }

    private Map<String, Object> chatList(long userId, BSONObject body) {
        List<Long> chatIds = longsOf(body, "chatIds");
        List<Long> maxIds = longsOf(body, "maxIds");
        Map<Long, Long> known = new HashMap<Long, Long>();
        for (int i = 0; i < chatIds.size() && i < maxIds.size(); i++) {
            known.put(chatIds.get(i), maxIds.get(i));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Room room : rooms.values()) {
            if (!room.members.contains(userId)) {
                continue;
            }
            Long max = known.get(room.id);
            if (max == null || room.lastLogId() > max) {
                list.add(roomObject(room, userId));
            }
        }
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.CHAT_LIST_KEY, list);
        return answer;
    }

    /** A feed log's message: its type (the app's InviteType: 1 invite, 2 leave) and the members it is about. */
    private Map<String, Object> feed(int type, List<Long> members) {
        Map<String, Object> feed = new LinkedHashMap<String, Object>();
        feed.put(SecureStrings.KEY_FEED_TYPE, type);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (long id : members) {
            Map<String, Object> member = new LinkedHashMap<String, Object>();
            Map<String, Object> entry = memberDirectory == null ? null : memberDirectory.findMember(id);
            member.put(SecureStrings.KEY_USER_ID, id);
            member.put(SecureStrings.KEY_NICKNAME, entry == null ? "" : entry.get(SecureStrings.NAME));
            list.add(member);
        }
        feed.put(SecureStrings.KEY_MEMBERS, list);
        return feed;
    }

    private Map<String, Object> addMembers(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        List<Long> added = new ArrayList<Long>();
        for (long id : longsOf(body, "memberIds")) {
            if (!room.members.contains(id) && !blocked(id, userId)) {
                added.add(id);
            }
        }
        if (added.isEmpty()) {
            return status(ResultCode.InvalidParameter);
        }
        Room target = room;
        if (room.type.equals(com.kakao.talk.db.model.chatroom.ChatType.DirectChat.getLabel())) {
            // a direct chat grows into a new group chat
            List<Long> others = new ArrayList<Long>(room.members);
            others.remove(userId);
            others.addAll(added);
            target = newRoom(userId, others);
        } else {
            target.members.addAll(added);
        }
        Map<String, Object> log = appendLog(target, userId, ChatType.Feed.getValue(),
                new org.json.JSONObject(feed(1, added)).toString(), null);
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.CHAT_ROOM_KEY, roomObject(target, userId));
        answer.put(SecureStrings.CHAT_LOG_KEY, log);
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        push.put(SecureStrings.CHAT_LOG_KEY, log);
        pushToOthers(target, userId, "NEWMEM", true, push);
        return answer;
    }

    private Map<String, Object> leave(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        room.members.remove(userId);
        if (chatOn.containsKey(userId) && chatOn.get(userId) == room.id) {
            chatOn.remove(userId);
        }
        if (!room.members.isEmpty()) {
            List<Long> left = new ArrayList<Long>();
            left.add(userId);
            Map<String, Object> log = appendLog(room, userId, ChatType.Feed.getValue(),
                    new org.json.JSONObject(feed(2, left)).toString(), null);
            Map<String, Object> push = new LinkedHashMap<String, Object>();
            push.put(SecureStrings.CHAT_LOG_KEY, log);
            pushToOthers(room, userId, "DELMEM", true, push);
        } else {
            rooms.remove(room.id);
        }
        return ok();
    }

    private Map<String, Object> read(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        long since = Math.min(longOf(body, "since"), room.lastLogId());
        Long old = room.readWatermarks.get(userId);
        if (old == null || since > old) {
            room.readWatermarks.put(userId, since);
            Map<String, Object> push = new LinkedHashMap<String, Object>();
            push.put(SecureStrings.KEY_CHAT_ID, room.id);
            push.put("userId", userId);
            push.put("watermark", since);
            pushToOthers(room, userId, "DECUNREAD", true, push);
        }
        // the room, the revisions of its metas and the logs the client has not got yet
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.CHAT_ROOM_KEY, roomObject(room, userId));
        Map<String, Object> revisions = new LinkedHashMap<String, Object>();
        for (Map.Entry<Integer, Map<String, Object>> meta : room.metas.entrySet()) {
            revisions.put(String.valueOf(meta.getKey()), meta.getValue().get(SecureStrings.REVISION));
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put(SecureStrings.KEY_META_REVISIONS, new org.json.JSONObject(revisions).toString());
        answer.put(SecureStrings.KEY_CHAT_INFO, info);
        List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> log : room.logs) {
            if ((Long) log.get(SecureStrings.LOG_ID) > longOf(body, "since")) {
                logs.add(log);
            }
        }
        answer.put(SecureStrings.CHAT_LOG_LIST_KEY, logs);
        return answer;
    }

    private Map<String, Object> updateSeen(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        long cur = longOf(body, "cur");
        long max = longOf(body, "max");
        room.seenWatermarks.put(userId, Math.max(cur, max));
        // completed when the client holds (cnt) every log the server has in (cur, max]
        int count = 0;
        for (Map<String, Object> log : room.logs) {
            long id = (Long) log.get(SecureStrings.LOG_ID);
            if (id > cur && id <= max) {
                count++;
            }
        }
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.KEY_COMPLETED, longOf(body, "cnt") >= count);
        return answer;
    }

    private Map<String, Object> notiRead(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        room.notiWatermarks.put(userId, longOf(body, "watermark"));
        return ok();
    }

    private Map<String, Object> chatOn(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        chatOn.put(userId, room.id);
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.CHAT_ROOM_KEY, roomObject(room, userId));
        return answer;
    }

    private Map<String, Object> updateChat(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        room.pushAlerts.put(userId, (Boolean) body.get("pushAlert"));
        return ok();
    }

    private Map<String, Object> block(long userId, BSONObject body) {
        List<Long> ids = longsOf(body, "blockedIds");
        if (ids.isEmpty()) {
            return status(ResultCode.InvalidParameter);
        }
        for (long id : ids) {
            blockList.setBlocked(userId, id, true);
        }
        return ok();
    }

    private Map<String, Object> unblock(long userId, BSONObject body) {
        if (!blocked(userId, longOf(body, "userId"))) {
            return status(ResultCode.InvalidParameter);
        }
        blockList.setBlocked(userId, longOf(body, "userId"), false);
        return ok();
    }

    private Map<String, Object> setChatNames(long userId, BSONObject body) {
        List<Long> chatIds = longsOf(body, "chatIds");
        List<?> names = (List<?>) body.get("names");
        if (names == null || names.size() != chatIds.size()) {
            return status(ResultCode.InvalidParameter);
        }
        for (int i = 0; i < chatIds.size(); i++) {
            if (memberRoom(userId, chatIds.get(i)) == null) {
                return status(ResultCode.ChatNotFound);
            }
        }
        for (int i = 0; i < chatIds.size(); i++) {
            rooms.get(chatIds.get(i)).names.put(userId, (String) names.get(i));
        }
        return ok();
    }

    private Map<String, Object> setMeta(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        int type = ((Number) body.get("type")).intValue();
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put(SecureStrings.META_TYPE, type);
        meta.put(SecureStrings.REVISION, nextMetaRevision++);
        meta.put(SecureStrings.AUTHOR_ID, userId);
        meta.put(SecureStrings.CONTENT, (String) body.get("content"));
        meta.put(SecureStrings.CREATED_AT, (int) (System.currentTimeMillis() / 1000L));
        room.metas.put(type, meta);
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.KEY_CHAT_ID, room.id);
        answer.put(SecureStrings.KEY_META, meta);
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        push.put(SecureStrings.KEY_CHAT_ID, room.id);
        push.put(SecureStrings.KEY_META, meta);
        pushToOthers(room, userId, "CHGMETA", false, push);
        return answer;
    }

    private Map<String, Object> getMeta(long userId, BSONObject body) {
        Room room = memberRoom(userId, longOf(body, "chatId"));
        if (room == null) {
            return status(ResultCode.ChatNotFound);
        }
        List<Map<String, Object>> metas = new ArrayList<Map<String, Object>>();
        for (Object type : (List<?>) body.get("types")) {
            Map<String, Object> meta = room.metas.get(((Number) type).intValue());
            if (meta != null) {
                metas.add(meta);
            }
        }
        Map<String, Object> answer = ok();
        answer.put(SecureStrings.KEY_CHAT_ID, room.id);
        answer.put(SecureStrings.KEY_METAS, metas);
        return answer;
    }

    /** Runs the stand-in alone: ticket ports from the client's configuration. */
    public static void main(String[] args) throws Exception {
        MessagingServer server = new MessagingServer(tlsFromKeyStore());
        server.start();
        for (int i = 0; i + 1 < args.length; i += 2) {
            server.addUser(Long.parseLong(args[i]), args[i + 1]);
        }
        System.out.println("messaging stand-in: ticket ports " + server.getTicketPorts() + ", carriage port " + server.getCarriagePort());
        Thread.currentThread().join();
    }
}
