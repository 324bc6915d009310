/*
 * Stand-in for the app's HTTP API servers (registration, account, config sync, friends, profile,
 * contacts, uploads and downloads, reports, terms/notice/help pages, item store, broker lookup).
 * One HTTPS listener and one plain HTTP listener on loopback serve every host name of the app (the
 * host names resolve to 127.0.0.1 through the JVM's hosts file); requests are told apart by path.
 * The paths are the ones the app's own network.ServerUrls builders produce (looked up by name), and
 * every answer is computed from ApiState with the app's SecureStrings keys and http.ResultCode codes.
 * The SMS and voice-call pass codes are printed to the log instead of being sent to a phone.
 * With the messaging stand-in joined (useMessaging), both keep one block list per account,
 * messages sent over HTTP go into its rooms and its rooms' members are these accounts.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.messaging.MessagingServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpStandIn implements MessagingServer.BlockList {
    /** What an endpoint computes from one request. */
    interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** One request: its parameters, the caller's account (from the key header) and path groups. */
    static final class Call {
        final HttpExchange exchange;
        final Form form;
        final ApiState.Account account;
        final List<String> groups;

        Call(HttpExchange exchange, Form form, ApiState.Account account, List<String> groups) {
            this.exchange = exchange;
            this.form = form;
            this.account = account;
            this.groups = groups;
        }
    }

    /** A non-JSON answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String contentRange;

        Reply(int status, String contentType, byte[] body, String contentRange) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.contentRange = contentRange;
        }

        static Reply text(String contentType, String text) {
            return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static final class Route {
        final Pattern pattern;
        final boolean needsAccount;
        final Endpoint endpoint;

        Route(Pattern pattern, boolean needsAccount, Endpoint endpoint) {
            this.pattern = pattern;
            this.needsAccount = needsAccount;
            this.endpoint = endpoint;
        }
    }

    private static final String STRING_MARK = "zzstandinarg";
    private static final long NUMBER_MARK = 7070707070L;

    final ApiState state = new ApiState();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final String keyStorePath;
    private final char[] keyStorePassword;
    private HttpsServer httpsServer;
    private HttpServer httpServer;
    private ExecutorService executor;
    private String brokerHost;
    private int brokerPort;
    private int brokerTlsPort;
    MessagingServer messaging;

    /**
     * @param keyStorePath keystore holding the stand-in certificate (the same one the JVM trusts)
     */
    public HttpStandIn(String keyStorePath, String keyStorePassword) {
        this.keyStorePath = keyStorePath;
        this.keyStorePassword = keyStorePassword.toCharArray();
        RegistrationApi.register(this);
        SocialApi.register(this);
        ContentApi.register(this);
        PlusApi.register(this);
        StoreApi.register(this);
        SignInApi.register(this);
        ShareApi.register(this);
        ChatApi.register(this);
    }

    /** Starts HTTPS on httpsPort and HTTP on httpPort (443 and 80 are what the app's URLs name). */
    public synchronized void start(int httpsPort, int httpPort) throws Exception {
        executor = Executors.newCachedThreadPool();
        HttpHandler handler = this::handle;
        httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        httpsServer.createContext("/", handler);
        httpsServer.setExecutor(executor);
        httpsServer.start();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        httpServer.createContext("/", handler);
        httpServer.setExecutor(executor);
        httpServer.start();
        log("listening on https 127.0.0.1:%d and http 127.0.0.1:%d", httpsServer.getAddress().getPort(), httpServer.getAddress().getPort());
    }

    public synchronized void stop() {
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
        if (httpServer != null) {
            httpServer.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int httpsPort() {
        return httpsServer.getAddress().getPort();
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * Address of the push broker (plain and TLS port) that the broker lookup
     * (/android/brokers/<user id>.json) hands out; without it the lookup answers 404.
     */
    public void setBroker(String host, int plainPort, int tlsPort) {
        this.brokerHost = host;
        this.brokerPort = plainPort;
        this.brokerTlsPort = tlsPort;
    }

    /** Where the chat list of an account's first load comes from (the messaging server's rooms). */
    public interface ChatLists {
        List<? extends Map<String, Object>> of(long userId);
    }

    ChatLists chatLists;

    public void setChatLists(ChatLists chatLists) {
        this.chatLists = chatLists;
    }

    /** Adds an account (as a finished registration would) so that it can be found and added. */
    public long addAccount(String phone, String searchId, String name) {
        synchronized (state) {
            ApiState.Account a = state.newAccount(phone, null);
            a.searchId = searchId;
            a.name = name;
            return a.userId;
        }
    }

    /**
     * The account whose session the app hands the messaging server at LOGIN, or null; the app sends
     * the stored session formatted for the account's country (AppPreferences.getSessionKey).
     */
    public Long findUserIdBySession(String sessionKey) {
        synchronized (state) {
            for (ApiState.Account a : state.accounts.values()) {
                if (sessionKey.equals(a.sessionData) || sessionKey.equals(RegistrationApi.loginKey(a))) {
                    return a.userId;
                }
            }
            return null;
        }
    }

    /**
     * The messaging stand-in shares this block list, takes the messages sent over HTTP and lists
     * the members of its rooms as these accounts.
     */
    public void useMessaging(MessagingServer messaging) {
        this.messaging = messaging;
        messaging.setBlockList(this);
        messaging.setMemberDirectory(this::member);
    }

    // Without the state's lock: the messaging stand-in calls these holding its own lock, while the
    // chat paths take the state's lock and then the messaging stand-in's.
    public Set<Long> blockedBy(long userId) {
        ApiState.Account a = state.accounts.get(userId);
        return a == null ? new HashSet<Long>() : new HashSet<Long>(a.blocked);
    }

    public void setBlocked(long by, long whom, boolean blocked) {
        ApiState.Account a = state.accounts.get(by);
        if (a != null && blocked) {
            a.blocked.add(whom);
        } else if (a != null) {
            a.blocked.remove(whom);
        }
    }

    /** An account as a room's member entry, with the keys the app's room members are read with. */
    Map<String, Object> member(long userId) {
        ApiState.Account a = state.accounts.get(userId);
        if (a == null) {
            return null;
        }
        Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
        m.put(SecureStrings.USER_ID, a.userId);
        m.put(SecureStrings.NAME, a.name == null ? "" : a.name);
        m.put(SecureStrings.PROFILE_IMAGE_URL, SocialApi.imageUrl(a.profileImagePath));
        m.put(SecureStrings.STATUS_MESSAGE, a.statusMessage);
        m.put(SecureStrings.USER_TYPE, a.plus ? PlusApi.USER_TYPE_PLUS_FRIEND : 0);
        return m;
    }

    /** The numbers the server sent the number's account's invites to. */
    public List<String> invitesSent(String phone) {
        synchronized (state) {
            return new ArrayList<>(state.accountByPhone(RegistrationApi.digitsOf(phone)).invites);
        }
    }

    /** Gives the number's account a profile photo, as an upload from its phone would. */
    public void setPhoto(String phone, String fileName, byte[] data) {
        synchronized (state) {
            state.accountByPhone(RegistrationApi.digitsOf(phone)).profileImagePath = state.storeFile(SecureStrings.fileDir, fileName, "image/png", data);
        }
    }

    /** Makes an account a friend of the number's account, as adding it by its id would. */
    public void addFriend(String phone, long friendUserId) {
        synchronized (state) {
            state.accountByPhone(RegistrationApi.digitsOf(phone)).friends.put(friendUserId, new ApiState.FriendLink(friendUserId, 1));
        }
    }

    /** Adds an item to the store's catalogue with the bytes of its download file; a trial item can be tried for free. */
    public void addItem(String itemId, String name, int price, boolean trial, String fileName, byte[] data) {
        synchronized (state) {
            state.addItem(itemId, name, price, trial, fileName, data);
        }
    }

    /** Puts an item into the number's item box for a year, as a purchase made elsewhere or a gift (from a name) would. */
    public void giveItem(String phone, String itemId, String from) {
        synchronized (state) {
            state.giveItem(state.accountByPhone(RegistrationApi.digitsOf(phone)), itemId, from == null ? StoreApi.BUY : StoreApi.GIFT, StoreApi.LICENCE_SECONDS, from);
        }
    }

    /** Lets the item the number's account holds expire now, as its licence period ending would. */
    public void expireItem(String phone, String itemId) {
        synchronized (state) {
            for (ApiState.BoxEntry entry : state.accountByPhone(RegistrationApi.digitsOf(phone)).itemBox) {
                if (entry.itemId.equals(itemId)) {
                    entry.expiredAt = System.currentTimeMillis() / 1000;
                }
            }
        }
    }

    /** Stores a file as a member's upload does; answers its path on the file host. */
    public String storeFile(String fileName, String contentType, byte[] data) {
        return state.storeFile(SecureStrings.fileDir, fileName, contentType, data);
    }

    /**
     * The last pass code sent to the phone (the SMS stand-in), or null. The number matches with or
     * without its trunk prefix and country code, so "01011112222" finds "821011112222".
     */
    public String lastPassCode(String phone) {
        String digits = RegistrationApi.digitsOf(phone);
        String national = digits.replaceFirst("^0", "");
        synchronized (state) {
            String code = null;
            for (ApiState.Registration r : state.registrations.values()) {
                if (digits.equals(r.phone) || (national.length() >= 7 && r.phone.endsWith(national))) {
                    code = r.passCode;
                }
            }
            return code;
        }
    }

    /** Adds an account of the sign-in service, as signing up elsewhere would. */
    public void addEmailAccount(String email, String password) {
        synchronized (state) {
            ApiState.EmailAccount account = new ApiState.EmailAccount();
            account.email = email;
            account.password = password;
            account.verified = true;
            state.emailAccounts.put(email, account);
        }
    }

    /** Lists a partner app in the more tab. */
    public void addApp(String name, String packageName, String url) {
        synchronized (state) {
            state.apps.add(new String[]{name, packageName, url});
        }
    }

    /** The last verification code mailed to the e-mail (the mail stand-in), or null. */
    public String lastMailedCode(String email) {
        synchronized (state) {
            ApiState.EmailAccount account = state.emailAccounts.get(email);
            return account == null ? null : account.mailedCode;
        }
    }

    /** Whether an account holds the number (registered and not deleted). */
    public boolean hasAccount(String phone) {
        synchronized (state) {
            return state.accountByPhone(RegistrationApi.digitsOf(phone)) != null;
        }
    }

    /** Changes the terms: accounts that agreed to the earlier ones are told of the update. */
    public void updateTerms() {
        synchronized (state) {
            state.termsRevision++;
        }
    }

    /** The answer to updated terms that the number's account sent, or null when it sent none. */
    public Boolean termsAgreement(String phone) {
        synchronized (state) {
            ApiState.Account a = state.accountByPhone(RegistrationApi.digitsOf(phone));
            return a == null ? null : state.termsAgreements.get(a.userId);
        }
    }

    /** Sets the feature mask that the config sync answers from now on. */
    public void setFeatureMask(int mask) {
        synchronized (state) {
            state.featureMask = mask;
        }
    }

    /** The ids of the plus friends, in the order they are listed. */
    public List<Long> plusFriendIds() {
        synchronized (state) {
            List<Long> ids = new ArrayList<>();
            for (ApiState.Account a : PlusApi.plusFriends(state)) {
                ids.add(a.userId);
            }
            return ids;
        }
    }

    /** The status the number's account set on the plus friend's home page, or null when never set. */
    public Integer plusStatus(String phone, long plusId) {
        synchronized (state) {
            return state.accountByPhone(RegistrationApi.digitsOf(phone)).plusStatus.get(plusId);
        }
    }

    /** The crash, chat and usage reports the app sent, oldest first. */
    public List<String> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** A setting the number's account sent (profile settings, push tokens), or null. */
    public String setting(String phone, String key) {
        synchronized (state) {
            ApiState.Account a = state.accountByPhone(RegistrationApi.digitsOf(phone));
            return a == null ? null : a.settings.get(key);
        }
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    synchronized void log(String format, Object... args) {
        String line = String.format(format, args);
        log.add(line);
        System.out.println("[http stand-in] " + line);
    }

    // ---------------------------------------------------------------- routes

    /** Serves the path that ServerUrls.builder(args) builds; String/long args become path groups. */
    void route(String builder, boolean needsAccount, Endpoint endpoint, Class<?>... argTypes) {
        String path = builtPath(builder, argTypes);
        if (path == null) {
            return;
        }
        routePattern(Pattern.quote(path).replace(STRING_MARK, "\\E([^/]+)\\Q").replace(String.valueOf(NUMBER_MARK), "\\E(-?\\d+)\\Q"), needsAccount, endpoint);
    }

    void routePattern(String regex, boolean needsAccount, Endpoint endpoint) {
        routes.add(new Route(Pattern.compile(regex), needsAccount, endpoint));
    }

    /** The path part of a ServerUrls builder's URL, or null when the app's class is not there. */
    static String builtPath(String builder, Class<?>... argTypes) {
        try {
            Class<?> urls = Class.forName("com.kakao.talk.network.ServerUrls");
            Method m = urls.getMethod(builder, argTypes);
            Object[] args = new Object[argTypes.length];
            for (int i = 0; i < argTypes.length; i++) {
                args[i] = argTypes[i] == String.class ? STRING_MARK : Long.valueOf(NUMBER_MARK);
            }
            return new URI((String) m.invoke(null, args)).getPath();
        } catch (Exception e) {
            System.out.println("[http stand-in] no path for " + builder + ": " + e);
            return null;
        }
    }

    /** A result code of one of the app's own code enums, looked up by name. */
    static int appCode(String enumClass, String name) {
        try {
            Object value = Enum.valueOf((Class) Class.forName(enumClass), name);
            return (Integer) value.getClass().getMethod("getCode").invoke(value);
        } catch (Exception e) {
            throw new IllegalStateException("no code " + enumClass + "." + name, e);
        }
    }

    static JSONObject result(ResultCode code) throws JSONException {
        return result(code.getCode());
    }

    static JSONObject result(int code) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(SecureStrings.KEY_RESULT_CODE, code);
        return json;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            for (Route route : routes) {
                // a pattern that starts with "//" names the host too
                Matcher m = route.pattern.matcher(route.pattern.pattern().startsWith("//") ? "//" + host + path : path);
                if (!m.matches()) {
                    continue;
                }
                List<String> groups = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) {
                    groups.add(m.group(i));
                }
                Form form = Form.read(exchange);
                ApiState.Account account = accountOf(exchange);
                Object answer;
                if (route.needsAccount && account == null) {
                    answer = result(ResultCode.NeedToInvalidateAuth);
                } else {
                    synchronized (state) {
                        answer = route.endpoint.answer(new Call(exchange, form, account, groups));
                    }
                }
                log("%s %s %s -> %s", exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), path,
                        answer instanceof JSONObject ? answer.toString() : answer instanceof Reply ? ((Reply) answer).status + " " + ((Reply) answer).contentType : "?");
                send(exchange, answer);
                return;
            }
            log("%s %s %s -> 404", exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), path);
            send(exchange, new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null));
        } catch (Exception e) {
            log("error: %s", e);
            e.printStackTrace();
            send(exchange, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null));
        } finally {
            exchange.close();
        }
    }

    /** The account named by the key header "<account name>-<device uuid>". */
    private ApiState.Account accountOf(HttpExchange exchange) {
        return accountOfKey(exchange.getRequestHeaders().getFirst(SecureStrings.KEY_HEADER));
    }

    /** The account named by a key header value (also what web pages are posted as session_info). */
    ApiState.Account accountOfKey(String key) {
        if (key == null || key.indexOf('-') < 0) {
            return null;
        }
        String accountName = key.substring(0, key.indexOf('-'));
        String deviceUuid = key.substring(key.indexOf('-') + 1);
        synchronized (state) {
            for (ApiState.Account a : state.accounts.values()) {
                if (a.accountName.equals(accountName) && deviceUuid.equals(a.deviceUuid)) {
                    return a;
                }
            }
        }
        return null;
    }

    private void send(HttpExchange exchange, Object answer) throws IOException {
        Reply reply;
        if (answer instanceof JSONObject) {
            reply = Reply.text("application/json; charset=UTF-8", answer.toString());
        } else {
            reply = (Reply) answer;
        }
        byte[] body = reply.body;
        // The app checks this marker header on restricted networks.
        exchange.getResponseHeaders().set(SecureStrings.HEADER_NAME, SecureStrings.HEADER_VALUE);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", reply.contentRange);
        }
        String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        boolean textual = reply.contentType.startsWith("application/json") || reply.contentType.startsWith("text/");
        if (textual && acceptEncoding != null && acceptEncoding.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(body);
            gzip.close();
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Serves stored bytes, honouring "Range: bytes=<from>-" with 206. */
    static Reply fileReply(HttpExchange exchange, ApiState.StoredFile file) {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.matches()) {
            int from = (int) Math.min(Long.parseLong(m.group(1)), file.data.length);
            byte[] rest = new byte[file.data.length - from];
            System.arraycopy(file.data, from, rest, 0, rest.length);
            return new Reply(206, file.contentType, rest, String.format("bytes %d-%d/%d", from, file.data.length - 1, file.data.length));
        }
        return new Reply(200, file.contentType, file.data, null);
    }

    String brokerJson(String userId) throws JSONException {
        if (brokerHost == null) {
            return null;
        }
        JSONObject server = new JSONObject();
        server.put("url", String.format("stomp://${login}:${passcode}@%s:%d", brokerHost, brokerPort));
        server.put("ssl-url", String.format("stomp+ssl://${login}:${passcode}@%s:%d", brokerHost, brokerTlsPort));
        JSONObject json = new JSONObject();
        json.put("servers", new JSONArray().put(server));
        log("broker lookup for %s", userId);
        return json.toString();
    }

    private SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(keyStorePath);
        try {
            keyStore.load(in, keyStorePassword);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keyStorePassword);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    /**
     * Starts the stand-in on its own: {@code HttpStandIn <keystore> <password> [httpsPort httpPort]}.
     */
    public static void main(String[] args) throws Exception {
        HttpStandIn standIn = new HttpStandIn(args[0], args[1]);
        standIn.start(args.length > 2 ? Integer.parseInt(args[2]) : 443, args.length > 3 ? Integer.parseInt(args[3]) : 80);
    }
}
