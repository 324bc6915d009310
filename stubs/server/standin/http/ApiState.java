/*
 * Stand-in for the HTTP API server's data: accounts, pending phone registrations, friend lists,
 * block lists, friend-list back-ups, invites, uploaded files, reports, terms agreements, the item
 * store's catalogue and each account's item box, the sign-in service's e-mail accounts, all kept in memory.
 */
package standin.http;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

final class ApiState {
    private final SecureRandom random = new SecureRandom();

    static final class Account {
        long userId;
        String phone;
        String deviceUuid;
        String accountName;
        /** The id other users find this account by. */
        String searchId;
        String name;
        String statusMessage = "";
        String profileImagePath = "";
        String callbackKey;
        String sessionData;
        String accessToken;
        long lastLoginTime;
        /** The terms revision this account last agreed to. */
        int termsRevision;
        final Map<Long, FriendLink> friends = new LinkedHashMap<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final Set<String> contacts = new LinkedHashSet<>();
        /** A plus friend (a business account that users add and follow), not a person. */
        boolean plus;
        /** This user's status (0, 1 or 2) on each plus friend's home page, by the plus friend's id. */
        final Map<Long, Integer> plusStatus = new LinkedHashMap<>();
        /** The item box: items bought, given, received or tried, each until it expires. */
        final List<BoxEntry> itemBox = new ArrayList<>();
        /** Gifts this account sent. */
        final List<BoxEntry> sentItems = new ArrayList<>();
        final Set<String> trialsUsed = new LinkedHashSet<>();
        /** The e-mail of the sign-in account linked to this one, or null. */
        String email;
        /** Whether the user chose searchId (it is chosen once). */
        boolean searchIdChosen;
        /** Users this account blocks (the messaging stand-in shares the list). */
        final Set<Long> blocked = new ConcurrentSkipListSet<>();
        /** Users this account no longer wants recommended. */
        final Set<Long> declined = new LinkedHashSet<>();
        /** Numbers the server sent this account's invites to. */
        final List<String> invites = new ArrayList<>();
    }

    /** One entry of an item box: an item held (or given) from a time until its expiry. */
    static final class BoxEntry {
        final long id;
        final String itemId;
        /** The app's purchase kind: 1 bought, 2 gift, 3 trial. */
        final int kind;
        final long createdAt;
        long expiredAt;
        /** The other party's name: who gave it, or to whom it was given. */
        final String otherName;

        BoxEntry(long id, String itemId, int kind, long createdAt, long expiredAt, String otherName) {
            this.id = id;
            this.itemId = itemId;
            this.kind = kind;
            this.createdAt = createdAt;
            this.expiredAt = expiredAt;
            this.otherName = otherName;
        }

        boolean expired() {
            return expiredAt <= System.currentTimeMillis() / 1000;
        }
    }

    /** An account of the sign-in service: an e-mail and its password. */
    static final class EmailAccount {
        String email;
        String password;
        /** The code last mailed to the address, and whether the user has typed it back. */
        String mailedCode;
        boolean codeChecked;
        boolean verified;
    }

    static final class FriendLink {
        final long userId;
        int type;
        boolean hidden;
        /** The name this account gave the friend; null: none. */
        String nickname;

        FriendLink(long userId, int type) {
            this.userId = userId;
            this.type = type;
        }
    }

    static final class Registration {
        String phone;
        String deviceUuid;
        String verifyToken;
        String passCode;
        long passCodeIssuedAt;
        int smsCount;
        int voiceCount;
        boolean verified;
        String pushToken;
    }

    static final class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final class Item {
        final String itemId;
        final String name;
        final int price;
        /** Whether the item can be tried for free for a while. */
        final boolean trial;
        final String fileName;

        Item(String itemId, String name, int price, boolean trial, String fileName) {
            this.itemId = itemId;
            this.name = name;
            this.price = price;
            this.trial = trial;
            this.fileName = fileName;
        }
    }

    /** The emoticon sets the app ships with (its panel offers them to everyone before they are downloaded). */
    static final List<String> BUILT_IN_SETS = java.util.Arrays.asList("1110001", "1110002");

    /** Concurrent, as the messaging stand-in reads block lists without taking this state's lock. */
    final Map<Long, Account> accounts = new ConcurrentSkipListMap<>();
    final Map<String, Registration> registrations = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, EmailAccount> emailAccounts = new LinkedHashMap<>();
    /** Partner apps of the more tab: name, package and the page that offers the app. */
    final List<String[]> apps = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    final Map<Long, Boolean> termsAgreements = new LinkedHashMap<>();
    /** Friend-list back-ups by their serial: the friends' user ids. */
    final Map<String, List<Long>> backups = new LinkedHashMap<>();
    /** Raised when the terms and privacy texts change; accounts behind it are asked to agree again. */
    int termsRevision;
    /** The features the config sync turns on; bit 7 says the web list of plus friends is available (the app's FeatureMask). */
    int featureMask = 1 << 7;
    private long nextUserId = 1000;
    private long nextFileId = 1;
    private long nextBoxId = 1;

    synchronized String token(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    synchronized String passCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    synchronized Account newAccount(String phone, String deviceUuid) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        a.deviceUuid = deviceUuid;
        a.accountName = "u" + a.userId;
        a.searchId = a.accountName;
        a.name = a.accountName;
        a.callbackKey = token(16);
        a.sessionData = token(32);
        a.termsRevision = termsRevision;
        a.accessToken = token(24);
        accounts.put(a.userId, a);
        return a;
    }

    synchronized Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account accountByDevice(String deviceUuid) {
        for (Account a : accounts.values()) {
            if (deviceUuid != null && deviceUuid.equals(a.deviceUuid)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account accountBySearchId(String searchId) {
        for (Account a : accounts.values()) {
            if (searchId != null && searchId.equalsIgnoreCase(a.searchId)) {
                return a;
            }
        }
        return null;
    }

    synchronized Registration registrationByToken(String verifyToken) {
        for (Registration r : registrations.values()) {
            if (verifyToken != null && verifyToken.equals(r.verifyToken)) {
                return r;
            }
        }
        return null;
    }

    synchronized Registration registrationByPushToken(String pushToken) {
        for (Registration r : registrations.values()) {
            if (pushToken != null && r.verified && pushToken.equals(r.pushToken)) {
                return r;
            }
        }
        return null;
    }

    synchronized String storeFile(String dir, String fileName, String contentType, byte[] data) {
        String safeName = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = String.format("%s/%d/%s", dir, nextFileId++, safeName);
        files.put(path, new StoredFile(contentType, data));
        return path;
    }

    synchronized void addItem(String itemId, String name, int price, boolean trial, String fileName, byte[] data) {
        items.put(itemId, new Item(itemId, name, price, trial, fileName));
        files.put("dw/" + fileName, new StoredFile("application/octet-stream", data));
        // the title image and thumbnail are shown before the item is owned
        files.put("dw/" + itemId + ".title.png", new StoredFile("image/png", data));
    }

    /** Puts an item into the account's item box for the given number of seconds. */
    synchronized BoxEntry giveItem(Account account, String itemId, int kind, long seconds, String from) {
        long now = System.currentTimeMillis() / 1000;
        BoxEntry entry = new BoxEntry(nextBoxId++, itemId, kind, now, now + seconds, from);
        account.itemBox.add(entry);
        return entry;
    }

    /** The account's unexpired entry for the item, or null; a set the app ships is held by every account. */
    synchronized BoxEntry held(Account account, String itemId) {
        for (BoxEntry entry : account.itemBox) {
            if (entry.itemId.equals(itemId) && !entry.expired()) {
                return entry;
            }
        }
        return BUILT_IN_SETS.contains(itemId) && items.containsKey(itemId) ? new BoxEntry(0, itemId, StoreApi.BUY, 0, Long.MAX_VALUE, null) : null;
    }
}
