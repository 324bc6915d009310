/*
 * Stand-in for the HTTP API server's data: accounts, pending phone registrations, friend lists,
 * block lists, friend-list back-ups, invites, uploaded files, reports, terms agreements and the
 * item store's catalogue, all kept in memory.
 */
package standin.http;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        final Set<String> ownedItems = new LinkedHashSet<>();
        /** Users this account blocks (the messaging stand-in shares the list). */
        final Set<Long> blocked = new LinkedHashSet<>();
        /** Users this account no longer wants recommended. */
        final Set<Long> declined = new LinkedHashSet<>();
        /** Numbers the server sent this account's invites to. */
        final List<String> invites = new ArrayList<>();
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
        final String fileName;

        Item(String itemId, String name, int price, String fileName) {
            this.itemId = itemId;
            this.name = name;
            this.price = price;
            this.fileName = fileName;
        }
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Registration> registrations = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final List<String> reports = new ArrayList<>();
    final Map<Long, Boolean> termsAgreements = new LinkedHashMap<>();
    /** Friend-list back-ups by their serial: the friends' user ids. */
    final Map<String, List<Long>> backups = new LinkedHashMap<>();
    /** Raised when the terms and privacy texts change; accounts behind it are asked to agree again. */
    int termsRevision;
    private long nextUserId = 1000;
    private long nextFileId = 1;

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

    synchronized void addItem(String itemId, String name, int price, String fileName, byte[] data) {
        items.put(itemId, new Item(itemId, name, price, fileName));
        files.put("dw/" + fileName, new StoredFile("application/octet-stream", data));
    }
}
