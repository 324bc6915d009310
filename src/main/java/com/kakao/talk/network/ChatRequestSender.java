/*
 * Builds and starts client requests to the chat servers, one static method per request, each
 * taking a Handler that it passes on to the transport it uses. HTTP requests are HttpTask objects,
 * usually made by createTask (user-agent header, no cache) or createTaskWithKeyHeader (which also
 * adds the account-device key header); they are filled with parameters and then started with
 * submit or execute. LOCO requests are packets from LocoPacketBuilder handed to
 * LocoClient.request. Several methods choose a transport at call time from a Flaggable's
 * readiness, the HTTP fallback preference and the LOCO login state. Device and preference values
 * are read fresh on every call, and the singleton instance exists only so the application can
 * release it.
 */
package com.kakao.talk.network;

import android.os.Handler;
import android.text.TextUtils;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.auth.AccessTokenManager;
import com.kakao.talk.chatroom.C2dmManager;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.Flaggable;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MetaType;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.http.HttpTask;
import com.kakao.talk.http.UploadBody;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoPacket;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.loco.PresetPackets;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.Hasher;
import com.kakao.talk.util.LocaleUtils;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Has no instance fields, so every request method is static and works without an instance.
 * Releasable lets the application drop the singleton.
 */
public class ChatRequestSender implements Releasable {
    /**
     * volatile so that a thread seeing a non-null reference at the unsynchronized first check in
     * getInstance also sees a fully constructed object.
     */
    private static volatile ChatRequestSender instance = null;

    /**
     * Package-private, so code outside this package has to go through getInstance.
     */
    ChatRequestSender() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once an instance exists. The inner
     * check stops two threads that both saw null from each building and registering their own
     * instance.
     */
    public static final ChatRequestSender getInstance() {
        if (instance == null) {
            synchronized (ChatRequestSender.class) {
                if (instance == null) {
                    instance = new ChatRequestSender();
                    // Registration lets the application call release, which clears instance. A
                    // later getInstance then creates and registers a fresh one.
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Hashes a colon-separated device fingerprint. For SDK 19, version V, screen S, model M and
     * build B, the text passed to Hasher.hash is "android.19:V:S:M:B". A change in any one of
     * these five values changes the hash.
     */
    public static String getClientHash() {
        return Hasher.hash(String.format("android.%s:%s:%s:%s:%s", Integer.valueOf(DeviceInfo.getInstance().getSdkInt()), GlobalApplication.getInstance().getVersionName(), DeviceInfo.getInstance().getScreenSize(), DeviceInfo.getInstance().getDeviceModel(), AppPreferences.getInstance().getDeviceBuild()));
    }

    /**
     * Returns a new mutable map on every call, holding one header whose value is the account name
     * and device UUID joined by a hyphen, e.g. "name-uuid". Callers can merge it into a task
     * without affecting later calls.
     */
    public static Map buildKeyHeader() {
        Map headers = new HashMap();
        headers.put(SecureStrings.KEY_HEADER, String.format("%s-%s", AppPreferences.getInstance().getAccountName(), DeviceInfo.getInstance().getUuid()));
        return headers;
    }

    public static Map buildUserAgentHeader() {
        // The value is "android/<version name>/<getLanguage2 value>", e.g. "android/V/L". A new
        // map is built each time, like buildKeyHeader.
        String userAgent = String.format("android/%s/%s", GlobalApplication.getInstance().getVersionName(), DeviceInfo.getInstance().getLanguage2());
        Map headers = new HashMap();
        headers.put(SecureStrings.USER_AGENT_HEADER, userAgent);
        return headers;
    }

    /**
     * Base for tasks that carry only the user-agent header. Each caller of this helper sends a
     * session parameter in the body instead of the key header.
     */
    private static HttpTask createTask(String url, Handler handler) {
        HttpTask task = new HttpTask(url, handler, ChatRequestSender.buildUserAgentHeader());
        task.setNoCache();
        return task;
    }

    /**
     * Same as createTask plus the header from buildKeyHeader. Most calls below start here, so a
     * change to either header builder reaches all of them.
     */
    private static HttpTask createTaskWithKeyHeader(String url, Handler handler) {
        HttpTask task = new HttpTask(url, handler, ChatRequestSender.buildUserAgentHeader());
        task.setNoCache();
        task.addHeaders(ChatRequestSender.buildKeyHeader());
        return task;
    }

    /**
     * Reports the device and app profile together with the stored callback key, encrypted session
     * and auth token. deviceToken is passed through unchanged from the caller.
     */
    public static void updateProfile(Handler handler, String deviceToken) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.reportUrl(), handler);
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_MODEL, DeviceInfo.getInstance().getDeviceModel());
        task.addParam(SecureStrings.PARAM_OS_VERSION, Integer.valueOf(DeviceInfo.getInstance().getSdkInt()));
        DeviceInfo.getInstance();
        task.addParam(SecureStrings.PARAM_DEVICE_DESCRIPTOR, DeviceInfo.getDeviceDescriptor());
        task.addParam(SecureStrings.PARAM_APP_VERSION, GlobalApplication.getInstance().getVersionName());
        task.addParam(SecureStrings.PARAM_LANGUAGE, DeviceInfo.getInstance().getLanguage2());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_SESSION, AppPreferences.getInstance().getEncryptedSession());
        task.addParam(SecureStrings.PARAM_AUTH_TOKEN, AppPreferences.getInstance().getAuthToken());
        task.addParam(SecureStrings.PARAM_DEVICE_TOKEN, deviceToken);
        task.addParam(SecureStrings.PARAM_OS, SecureStrings.OS_NAME);
        task.addParam(SecureStrings.PARAM_APP_TYPE, SecureStrings.APP_TYPE);
        task.submit();
    }

    /**
     * The chat token and callback key are read from AppPreferences at call time; only the session
     * comes from the caller.
     */
    public static void requestDeviceRegistration(Handler handler, String session) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.deviceRegistrationUrl(), handler);
        task.addParam(SecureStrings.PARAM_SESSION, session);
        task.addParam(SecureStrings.PARAM_CHAT_TOKEN, AppPreferences.getInstance().getChatToken());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.submit();
    }

    /**
     * Sends device identifiers, stored keys and the flag as a Boolean object alongside the
     * caller's session.
     */
    public static void sendFlaggedRequest(Handler handler, String session, String extra, boolean flagged) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.flaggedRequestUrl(), handler);
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_SECONDARY_ID, DeviceInfo.getInstance().getSecondaryId());
        task.addParam(SecureStrings.PARAM_SESSION, session);
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_CHAT_TOKEN, AppPreferences.getInstance().getChatToken());
        task.addParam(SecureStrings.PARAM_FLAGGED, Boolean.valueOf(flagged));
        // StringUtils.isEmpty guards the optional field, so a null or empty extra leaves the
        // parameter out rather than sending a blank value.
        if (!StringUtils.isEmpty(extra)) {
            task.addParam(SecureStrings.PARAM_EXTRA, extra);
        }
        task.submit();
    }

    /**
     * The install time sent here is the stored first-run time. code and token come straight from
     * the caller.
     */
    public static void sendTextRequest(Handler handler, String session, String code, String token) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.textRequestUrl(), handler);
        task.addParam(SecureStrings.PARAM_TOKEN, token);
        task.addParam(SecureStrings.PARAM_SESSION, session);
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_CODE, code);
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_INSTALL_TIME, AppPreferences.getInstance().getFirstRunTime());
        task.addParam(SecureStrings.PARAM_SECONDARY_ID, DeviceInfo.getInstance().getSecondaryId());
        task.addParam(SecureStrings.PARAM_CHAT_TOKEN, AppPreferences.getInstance().getChatToken());
        task.submit();
    }

    /**
     * Unlike sendTextRequest, the session is the stored encrypted session rather than an argument.
     * The caller supplies both the auth token and the token.
     */
    public static void sendPairRequest(Handler handler, String authToken, String token) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.pairRequestUrl(), handler);
        task.addParam(SecureStrings.PARAM_SESSION, AppPreferences.getInstance().getEncryptedSession());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_SECONDARY_ID, DeviceInfo.getInstance().getSecondaryId());
        task.addParam(SecureStrings.PARAM_TOKEN, token);
        task.addParam(SecureStrings.PARAM_AUTH_TOKEN, authToken);
        task.addParam(SecureStrings.PARAM_INSTALL_TIME, AppPreferences.getInstance().getFirstRunTime());
        task.addParam(SecureStrings.PARAM_CHAT_TOKEN, AppPreferences.getInstance().getChatToken());
        task.submit();
    }

    /**
     * The device UUID goes under the account-UUID key here, not PARAM_UUID, next to the device
     * identifier.
     */
    public static void requestAccountInfo(Handler handler) {
        HttpTask task = ChatRequestSender.createTask(ServerUrls.accountInfoUrl(), handler);
        task.addParam(SecureStrings.PARAM_SESSION, AppPreferences.getInstance().getEncryptedSession());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_ACCOUNT_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_DEVICE_IDENTIFIER, DeviceInfo.getInstance().getDeviceIdentifier());
        task.submit();
    }

    /**
     * Reports revision, language code, both push tokens and the PushManager counters as Long
     * objects.
     */
    public static void requestClientInfo(Handler handler) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.clientInfoUrl(), handler);
        task.addParam(SecureStrings.PARAM_REVISION, Integer.valueOf(MorePreferences.getInstance().getRevision()));
        task.addParam(SecureStrings.PARAM_LANGUAGE_CODE, LocaleUtils.getLanguageCode());
        task.addParam(SecureStrings.PARAM_AOM_TOKEN, PushManager.getInstance().getAomToken());
        task.addParam(SecureStrings.PARAM_MISSED_COUNT, Long.valueOf(PushManager.getInstance().getMissedMessagesCount()));
        task.addParam(SecureStrings.PARAM_UNAVAILABLE_COUNT, Long.valueOf(PushManager.getInstance().getServiceUnavailablesCount()));
        task.addParam(SecureStrings.PARAM_PUSH_TOKEN, C2dmManager.getInstance().getToken());
        // Only sync mode 1 adds a target parameter, set to 1. Any other mode sends no target at
        // all.
        if (AppPreferences.getInstance().getSyncMode() == 1) {
            task.addParam(SecureStrings.PARAM_TARGET, Integer.valueOf(1));
        }
        // AT and AP are both sent as flag parameters and registered with addResponseHeader. Keep
        // the two pairs of calls in step when adding a name.
        task.addFlagParam("AT");
        task.addFlagParam("AP");
        task.addResponseHeader("AT");
        task.addResponseHeader("AP");
        task.execute();
    }

    public static void sendContactSettings(Handler handler, Collection contacts, Collection deletedContacts, boolean allowed, long token, String contactHash) {
        // Builds a string-array text by hand. An empty collection gives "[]", and {"a","b"} gives
        // ["a","b"] by joining on "\",\"" and wrapping the result in [" and "]. Items are inserted
        // as their toString text.
        String deletedJson = !deletedContacts.isEmpty() ? "[\"" + TextUtils.join("\",\"", deletedContacts) + "\"]" : "[]";
        String contactsJson = !contacts.isEmpty() ? "[\"" + TextUtils.join("\",\"", contacts) + "\"]" : "[]";
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.contactSettingsUrl(), handler);
        // The allowed flag is sent as the string "true" or "false". The option flag below is sent
        // as 1 or 0, and the token as a Long.
        task.addParam(SecureStrings.PARAM_CONTACT_ALLOWED, allowed ? "true" : "false");
        task.addParam(SecureStrings.PARAM_DELETED_CONTACTS, deletedJson);
        task.addParam(SecureStrings.PARAM_CONTACTS, contactsJson);
        task.addParam(SecureStrings.PARAM_OPTION_ENABLED, Integer.valueOf(AppPreferences.getInstance().isOptionEnabled() ? 1 : 0));
        task.addParam(SecureStrings.PARAM_CONTACT_HASH, contactHash);
        task.addParam(SecureStrings.PARAM_TOKEN, Long.valueOf(token));
        task.submit();
    }

    /**
     * requestNotice, requestMore and requestSetting differ only in URL. Each posts the caller's
     * query string unchanged with the key header.
     */
    public static void requestNotice(Handler handler, String query) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.noticeUrl(), handler);
        task.addParam(SecureStrings.PARAM_QUERY, query);
        task.submit();
    }

    public static void requestMore(Handler handler, String query) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.moreUrl(), handler);
        task.addParam(SecureStrings.PARAM_QUERY, query);
        task.submit();
    }

    public static void requestSetting(Handler handler, String query) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.settingUrl(), handler);
        task.addParam(SecureStrings.PARAM_QUERY, query);
        task.submit();
    }

    /**
     * The chat id is part of the URL, not a parameter. The current access token from
     * AccessTokenManager is the only parameter, and the task is started with execute.
     */
    public static void requestUnreadCount(Handler handler, long chatId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.unreadCountUrl(chatId), handler);
        task.addParam(SecureStrings.PARAM_ACCESS_TOKEN, AccessTokenManager.getInstance().getAccessToken());
        task.execute();
    }

    public static void requestFriendUpdate(Handler handler, Friend friend) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.friendUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_ID, String.valueOf(friend.getUserId()));
        // Only official friends get the access-token parameter. Other friends are sent by user id
        // alone, as a decimal string.
        if (friend.isOfficial()) {
            task.addParam(SecureStrings.PARAM_ACCESS_TOKEN, AccessTokenManager.getInstance().getAccessToken());
        }
        task.submit();
    }

    public static void requestFriendById(Handler handler, long userId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.friendByIdUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_ID, String.valueOf(userId));
        task.submit();
    }

    /**
     * The id is sent as a decimal string, as in requestFriendById.
     */
    public static void requestFriendRemove(Handler handler, long userId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.friendRemoveUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_ID, String.valueOf(userId));
        task.submit();
    }

    /**
     * Wraps one id in a bracketed list string, so 42 becomes "[42]", the same list format
     * blockUsers sends. This path also adds the access token, which blockUsers does not.
     */
    private static void sendBlockUserRequest(Handler handler, long userId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.blockUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_IDS, String.format("[%s]", Long.valueOf(userId)));
        task.addParam(SecureStrings.PARAM_ACCESS_TOKEN, AccessTokenManager.getInstance().getAccessToken());
        task.submit();
    }

    /**
     * Picks the transport in order. A non-null, ready flaggable uses HTTP. Otherwise HTTP is used
     * when fallback is enabled and LocoClient is not logged in. In every other case a LOCO BLOCK
     * packet is sent, so with fallback off a null or unready flaggable always goes over LOCO.
     */
    public static void blockUser(Handler handler, long userId, Flaggable flaggable) {
        if (flaggable != null && flaggable.isReady()) {
            ChatRequestSender.sendBlockUserRequest(handler, userId);
        } else if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            // fall back to HTTP while the LOCO connection is down
            ChatRequestSender.sendBlockUserRequest(handler, userId);
        } else {
            // putBlockedIds takes a list, so the single user is wrapped in a one-element list of
            // Long.
            LocoPacketBuilder builder = new LocoPacketBuilder(PacketMethod.BLOCK);
            List blockedIds = new ArrayList();
            blockedIds.add(Long.valueOf(userId));
            LocoPacket packet = builder.putBlockedIds(blockedIds).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    /**
     * Joins the set with commas: {3, 7} gives "[3,7]" and an empty set gives "[]". The order
     * follows the set's iterator, and no access token is added.
     */
    public static void blockUsers(Handler handler, Set userIds) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.blockUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_IDS, "[" + TextUtils.join(",", userIds) + "]");
        task.submit();
    }

    /**
     * The user id is carried in the URL, and no parameters are added.
     */
    private static void sendUnblockRequest(Handler handler, long userId) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.unblockUrl(userId), handler).execute();
    }

    /**
     * Same three-way routing as blockUser, with an UNBLOCK packet that carries the single user id.
     */
    public static void unblockUser(Handler handler, long userId, Flaggable flaggable) {
        if (flaggable != null && flaggable.isReady()) {
            ChatRequestSender.sendUnblockRequest(handler, userId);
        } else if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            ChatRequestSender.sendUnblockRequest(handler, userId);
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.UNBLOCK).putUserId(userId).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    /**
     * sendClearAll, sendClearRequest and sendEmptyRequest send no parameters, only the URL and the
     * headers from createTaskWithKeyHeader.
     */
    public static void sendClearAll(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.syncTimelineUrl(), handler).execute();
    }

    public static void sendClearRequest(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.clearHistoryUrl(), handler).execute();
    }

    /**
     * The mode is sent as an Integer, and the task is started with execute rather than submit.
     */
    public static void sendModeRequest(Handler handler, int mode) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.modeRequestUrl(), handler);
        task.addParam(SecureStrings.PARAM_MODE, Integer.valueOf(mode));
        task.execute();
    }

    public static void sendEmptyRequest(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.refreshUrl(), handler).execute();
    }

    /**
     * addParams sends the whole array under one key, with the items passed as given.
     */
    public static void sendArrayRequest(Handler handler, Object[] items) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.arrayRequestUrl(), handler);
        task.addParams(SecureStrings.PARAM_ITEMS, items);
        task.submit();
    }

    /**
     * The user id is sent as a Long here, not as the decimal string the friend calls use. The
     * caller supplies the auth token.
     */
    public static void sendUserNameRequest(Handler handler, long userId, String authToken) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.userNameUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_ID, Long.valueOf(userId));
        task.addParam(SecureStrings.PARAM_AUTH_TOKEN, authToken);
        task.submit();
    }

    /**
     * Same comma-joined bracket format as blockUsers, e.g. {5} gives "[5]".
     */
    public static void requestUnblockUsers(Handler handler, Set userIds) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.unblockUsersUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_IDS, "[" + TextUtils.join(",", userIds) + "]");
        task.submit();
    }

    public static void requestHideChat(Handler handler, long userId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.hideChatUrl(), handler);
        task.addParam(SecureStrings.PARAM_USER_ID, Long.valueOf(userId));
        task.submit();
    }

    /**
     * sendParam and sendParams both post to the profile-settings URL. The one-field setters below
     * all go through sendParam, so they share that endpoint and differ only in their key.
     */
    private static void sendParam(Handler handler, String key, Object value) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.profileSettingsUrl(), handler);
        task.addParam(key, value);
        task.submit();
    }

    private static void sendParams(Handler handler, Map params) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.profileSettingsUrl(), handler);
        task.addParamMap(params);
        task.submit();
    }

    /**
     * Turns the pair into a one-entry map, with first as the key and second as the value, and
     * sends it through sendParams.
     */
    public static void sendParamPair(Handler handler, Labeled pair) {
        Map params = new HashMap();
        params.put(pair.getFirst(), pair.getSecond());
        ChatRequestSender.sendParams(handler, params);
    }

    /**
     * Passes a null handler on to sendParams, since this method takes none. The SDK level is
     * autoboxed into the map as an Integer.
     */
    public static void sendDeviceInfo() {
        Map params = new HashMap();
        params.put(SecureStrings.PARAM_OS, SecureStrings.OS_NAME);
        params.put(SecureStrings.PARAM_SDK_INT, DeviceInfo.getInstance().getSdkInt());
        params.put(SecureStrings.PARAM_DEVICE_MODEL, DeviceInfo.getInstance().getDeviceModel());
        params.put(SecureStrings.PARAM_SCREEN_SIZE, DeviceInfo.getInstance().getScreenSize());
        params.put(SecureStrings.PARAM_SIM_OPERATOR, DeviceInfo.getInstance().getSimOperator());
        ChatRequestSender.sendParams(null, params);
    }

    public static void sendBooleanSetting(Handler handler, boolean value) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_SETTING_FLAG, Boolean.valueOf(value));
    }

    public static void updateProfileName(Handler handler, String value) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_SETTING_TEXT, value);
    }

    public static void updateStatusMessage(Handler handler, String message) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_STATUS_MESSAGE, message);
    }

    public static void sendVisibilityFlag(Handler handler, boolean visible) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_VISIBILITY, Boolean.valueOf(visible));
    }

    public static void sendNotifyFlag(Handler handler, boolean notify) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_NOTIFY, Boolean.valueOf(notify));
    }

    public static void sendVibrateFlag(Handler handler, boolean vibrate) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_VIBRATE, Boolean.valueOf(vibrate));
    }

    /**
     * An item already on the server is referenced by its uploaded path. Otherwise the local file
     * is attached as a multipart FileBody under the image key. isUploaded is called directly, so
     * uploadItem must be non-null.
     */
    public static void sendMessageBody(Handler handler, UploadItem uploadItem) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.profileSettingsUrl(), handler);
        if (uploadItem.isUploaded()) {
            task.addParam(SecureStrings.PARAM_UPLOADED_PATH, uploadItem.uploadedFilePath);
        } else {
            task.addParam(SecureStrings.PARAM_IMAGE, new org.apache.http.entity.mime.content.FileBody(uploadItem.file));
        }
        task.submit();
    }

    public static void sendEnableFlag(Handler handler, boolean enabled) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_ENABLED, Boolean.valueOf(enabled));
    }

    public static void sendTitle(Handler handler, String title) {
        ChatRequestSender.sendParam(handler, SecureStrings.PARAM_TITLE, title);
    }

    /**
     * Posts the image key with an empty string value, through the same profile-settings endpoint
     * that sendMessageBody uses for images.
     */
    public static void clearText(Handler handler) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.profileSettingsUrl(), handler);
        task.addParam(SecureStrings.PARAM_IMAGE, "");
        task.submit();
    }

    /**
     * Built with a bare HttpTask, so it has no user-agent header, no key header and no no-cache
     * setting.
     */
    public static void requestOpenChat(Handler handler) {
        new HttpTask(ServerUrls.openChatUrl(), handler).execute();
    }

    /**
     * This call and the next four also use a bare HttpTask. Each puts the stored account key into
     * its URL and sends no parameters.
     */
    public static void requestChatRoomInfo(Handler handler) {
        new HttpTask(ServerUrls.chatRoomInfoUrl(AppPreferences.getInstance().getAccountKey()), handler).execute();
    }

    public static void requestChatMembers(Handler handler) {
        new HttpTask(ServerUrls.chatMembersUrl(AppPreferences.getInstance().getAccountKey()), handler).execute();
    }

    public static void requestChatStatus(Handler handler) {
        new HttpTask(ServerUrls.chatStatusUrl(AppPreferences.getInstance().getAccountKey()), handler).execute();
    }

    public static void requestChatSettings(Handler handler) {
        new HttpTask(ServerUrls.chatSettingsUrl(AppPreferences.getInstance().getAccountKey()), handler).execute();
    }

    public static void requestChatProfile(Handler handler) {
        new HttpTask(ServerUrls.chatProfileUrl(AppPreferences.getInstance().getAccountKey()), handler).execute();
    }

    /**
     * Unlike the account-key URLs above, this and requestChatSummary use createTaskWithKeyHeader
     * with a fixed URL.
     */
    public static void requestChatList(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatListUrl(), handler).execute();
    }

    public static void requestChatSummary(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatSummaryUrl(), handler).execute();
    }

    /**
     * Both this method and sendAlertFlag post to the notify URL, but only this one also sends
     * apply set to "true". Booleans go as "true" or "false" strings.
     */
    public static void sendNotifyMode(Handler handler, boolean notifyMode) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.notifyUrl(), handler);
        task.addParam(SecureStrings.PARAM_NOTIFY_MODE, notifyMode ? "true" : "false");
        task.addParam(SecureStrings.PARAM_APPLY, "true");
        task.submit();
    }

    public static void sendAlertFlag(Handler handler, boolean push) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.notifyUrl(), handler);
        task.addParam(SecureStrings.PARAM_PUSH, push ? "true" : "false");
        task.submit();
    }

    /**
     * There are only two routes here, with no Flaggable check. HTTP is used when fallback is
     * enabled and LocoClient is logged out, and LOCO otherwise.
     */
    public static void sendNewChatList(Handler handler, List chatIds, List maxIds) {
        if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            // The lists hold Long objects and are copied into primitive arrays for the HTTP array
            // parameters.
            long[] chatIdArray = ChatRequestSender.toLongArray(chatIds);
            long[] maxIdArray = ChatRequestSender.toLongArray(maxIds);
            HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.newChatListUrl(), handler);
            // Each key is the parameter-name constant with "[]" appended, so chat ids and max ids
            // go as two separate repeated-value arrays.
            task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_CHAT_IDS), chatIdArray);
            task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_MAX_IDS), maxIdArray);
            task.execute();
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.NEW_CHAT_LIST).putChatIdsAndMaxIds(chatIds, maxIds).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    /**
     * Copies a List of Long into a long[] of the same size, in iterator order. Each element is
     * unboxed, so a null element throws NullPointerException and a non-Long element throws
     * ClassCastException. An empty list gives an empty array.
     */
    private static long[] toLongArray(List list) {
        long[] values = new long[list.size()];
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            values[index] = (Long) iterator.next();
            index++;
        }
        return values;
    }

    /**
     * The since value goes under the revision key, and the chat id is in the URL.
     */
    private static void sendReadMark(Handler handler, long chatId, long since) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.readMarkUrl(chatId), handler);
        task.addParam(SecureStrings.PARAM_REVISION, Long.valueOf(since));
        task.submit();
    }

    /**
     * Same three-way routing as blockUser. The LOCO path sends a READ packet with the chat id and
     * since.
     */
    public static void markRead(Handler handler, long chatId, long since, Flaggable flaggable) {
        if (flaggable != null && flaggable.isReady()) {
            ChatRequestSender.sendReadMark(handler, chatId, since);
        } else if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            ChatRequestSender.sendReadMark(handler, chatId, since);
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.READ).putChatId(chatId).putSince(since).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    /**
     * Two-way routing like sendNewChatList, with no Flaggable. HTTP sends the chat id and the
     * member ids as a "[]" array, while LOCO puts both into an ADD_MEMBER packet.
     */
    public static void addMembers(Handler handler, long chatId, long[] memberIds) {
        if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.addMemberUrl(), handler);
            task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
            task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_MEMBER_IDS), memberIds);
            task.submit();
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.ADD_MEMBER).putChatId(chatId).putMemberIds(memberIds).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    /**
     * The chat id is carried in the URL, with no parameters.
     */
    private static void sendLeaveRequest(Handler handler, long chatId) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.leaveChatUrl(chatId), handler).execute();
    }

    /**
     * Same three-way routing as blockUser, with a LEAVE_CHAT packet that carries only the chat id.
     */
    public static void leaveChat(Handler handler, long chatId, Flaggable flaggable) {
        if (flaggable != null && flaggable.isReady()) {
            ChatRequestSender.sendLeaveRequest(handler, chatId);
        } else if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            ChatRequestSender.sendLeaveRequest(handler, chatId);
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.LEAVE_CHAT).putChatId(chatId).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    public static void sendMediaMessage(Handler handler, UploadItem uploadItem, ContentType contentType) {
        // Audio, Video and LongMessage each have their own upload URL. Every other content type,
        // Image included, goes to the general media URL. The task is a bare HttpTask without the
        // user-agent or key header.
        String url = contentType == ContentType.Audio ? ServerUrls.audioUploadUrl()
                : contentType == ContentType.Video ? ServerUrls.videoUploadUrl()
                : contentType == ContentType.LongMessage ? ServerUrls.longMessageUploadUrl()
                : ServerUrls.mediaUploadUrl();
        HttpTask task = new HttpTask(url, handler);
        task.addParam(SecureStrings.PARAM_FIRST_RUN_TIME, Long.valueOf(AppPreferences.getInstance().getFirstRunTime()));
        // The item is wrapped in an UploadBody tagged with the content type's value. The content
        // type itself is also sent as a separate parameter.
        task.addParam(SecureStrings.PARAM_ATTACHMENT, new UploadBody(uploadItem, contentType.getValue()));
        task.addParam(SecureStrings.PARAM_CONTENT_TYPE, contentType);
        // Only video raises the task's limit with setMaxUploadSize; other types keep whatever
        // limit the task has by default.
        if (contentType == ContentType.Video) {
            task.setMaxUploadSize();
        }
        task.submit();
    }

    /**
     * Sends one image file as a FileBody labeled with the Image content type's value, plus the
     * first-run time. Like sendMediaMessage, it uses a bare HttpTask.
     */
    public static void sendImageMessage(Handler handler, File file) {
        String url = ServerUrls.imageUploadUrl();
        HttpTask task = new HttpTask(url, handler);
        task.addParam(SecureStrings.PARAM_FIRST_RUN_TIME, Long.valueOf(AppPreferences.getInstance().getFirstRunTime()));
        task.addParam(SecureStrings.PARAM_IMAGE_FILE, new org.apache.http.entity.mime.content.FileBody(file, ContentType.Image.getValue()));
        task.submit();
    }

    /**
     * Identifies the log by chat id and log id, sends its message data, and adds the log's extra
     * key as a flag parameter.
     */
    public static void sendChatUpdate(Handler handler, ChatLog chatLog) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatLog.getChatId()));
        task.addParam(SecureStrings.PARAM_LOG_ID, Long.valueOf(chatLog.getLogId()));
        task.addParam(SecureStrings.PARAM_MESSAGE_DATA, chatLog.getMessageData());
        task.addFlagParam(chatLog.getExtraKey());
        task.submit();
    }

    /**
     * A chat for which ChatRoom.usesHttp is true always goes over HTTP. Otherwise, with fallback
     * enabled the login state decides (logged in means LOCO), and with fallback disabled LOCO is
     * always used. The revision argument is sent only on the HTTP path.
     */
    public static void sendMessage(Handler handler, long chatId, String message, long revision, UploadItem uploadItem, ItemResource itemResource) {
        // LOCO is used unless the chat requires HTTP or the connection is down with fallback enabled
        boolean useLoco = !ChatRoom.usesHttp(chatId) ? (AppPreferences.getInstance().isHttpFallbackEnabled() ? LocoClient.getInstance().isLoggedIn() : true) : false;
        if (useLoco) {
            LocoPacketBuilder builder = new LocoPacketBuilder(PacketMethod.WRITE);
            // Attachment and emoticon JSON are written into the builder before the chat id and
            // message. Each is skipped when its argument is null.
            if (uploadItem != null) {
                MediaUploader.getInstance();
                MediaUploader.sendFileJson(uploadItem, builder);
            }
            if (itemResource != null) {
                MediaUploader.getInstance();
                MediaUploader.sendEmoticonJson(itemResource, builder);
            }
            builder.putChatId(chatId);
            if (message != null) {
                // In test mode a fixed marker suffix is appended to the text. A null message is
                // left out of the packet entirely.
                if (LocoClient.getInstance().isTestMode()) {
                    builder.putMessage(message + " S(sun)");
                } else {
                    builder.putMessage(message);
                }
            }
            LocoPacket packet = builder.build();
            LocoClient.getInstance().request(handler, packet);
        } else {
            HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.writeUrl(), handler);
            task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
            // On HTTP the message parameter is added in every case, and the test-mode suffix uses
            // a different marker from the LOCO path.
            if (LocoClient.getInstance().isTestMode()) {
                task.addParam(SecureStrings.PARAM_MESSAGE, message + " S(rain)");
            } else {
                task.addParam(SecureStrings.PARAM_MESSAGE, message);
            }
            task.addParam(SecureStrings.PARAM_REVISION, Long.valueOf(revision));
            // Upload parameters need both an item and its file, so an item with a null file adds
            // nothing here, even if it is marked uploaded.
            if (uploadItem != null && uploadItem.file != null) {
                ChatRequestSender.addUploadItemParams(task, uploadItem);
            }
            if (itemResource != null) {
                ChatRequestSender.addEmoticonParams(task, itemResource);
            }
            task.submit();
        }
    }

    /**
     * The item is logged verbosely first. The cast is the first statement in the try, so a
     * resource that is not an EmoticonItemResource adds no parameters and only logs a warning. On
     * success, the name goes under the path key and the locale-specific text under the text key.
     */
    private static void addEmoticonParams(HttpTask task, ItemResource itemResource) {
        AppLogger.verbose(itemResource.toString());
        try {
            EmoticonItemResource resource = (EmoticonItemResource) itemResource;
            task.addParam(SecureStrings.PARAM_CONTENT_TYPE, ContentType.AnimatedEmoticon);
            task.addParam(SecureStrings.PARAM_PATH, resource.getName());
            task.addParam(SecureStrings.PARAM_TEXT, resource.getEmoticonTextByLocale());
            task.addParam(SecureStrings.PARAM_WIDTH, Integer.valueOf(resource.getWidth()));
            task.addParam(SecureStrings.PARAM_HEIGHT, Integer.valueOf(resource.getHeight()));
            task.addParam(SecureStrings.PARAM_SOUND, resource.getSound());
        } catch (ClassCastException e) {
            AppLogger.warn(e);
        }
    }

    /**
     * Does nothing unless the item exists and reports a content type. An uploaded item is sent by
     * server path, type and name, with width and height only when both are positive, so a 0x480
     * item sends neither. A local file is sent as multipart under "[]" keys, with the name only
     * when it is non-null.
     */
    private static void addUploadItemParams(HttpTask task, UploadItem uploadItem) {
        if (uploadItem != null && uploadItem.hasContentType()) {
            AppLogger.debug(">> %s", uploadItem);
            if (uploadItem.isUploaded()) {
                task.addParam(SecureStrings.PARAM_PATH, uploadItem.uploadedFilePath);
                task.addParam(SecureStrings.PARAM_CONTENT_TYPE, uploadItem.contentType);
                task.addParam(SecureStrings.PARAM_TEXT, uploadItem.name);
                if (uploadItem.height > 0 && uploadItem.width > 0) {
                    task.addParam(SecureStrings.PARAM_WIDTH, Integer.valueOf(uploadItem.width));
                    task.addParam(SecureStrings.PARAM_HEIGHT, Integer.valueOf(uploadItem.height));
                }
            } else {
                task.addParam(String.format("%s[]", SecureStrings.PARAM_FILE), new org.apache.http.entity.mime.content.FileBody(uploadItem.file, uploadItem.contentType.getValue()));
                task.addParam(String.format("%s[]", SecureStrings.PARAM_FILE_TYPE), uploadItem.contentType);
                if (uploadItem.name != null) {
                    task.addParam(String.format("%s[]", SecureStrings.PARAM_FILE_NAME), uploadItem.name);
                }
            }
        }
    }

    public static void createChatAndSend(Handler handler, long[] memberIds, String message, UploadItem uploadItem, boolean pushAlert, ItemResource itemResource, boolean noSeen) {
        Friend friend;
        boolean officialFriend;
        // Official handling applies only to a one-member list whose member FriendManager knows and
        // marks official. Two members or an unknown id leave officialFriend false, and friend is
        // assigned only when the length check passes.
        if (memberIds.length == 1 && (friend = FriendManager.getInstance().getFriend(memberIds[0])) != null && friend.isOfficial()) {
            officialFriend = true;
        } else {
            officialFriend = false;
        }
        // An official friend goes over HTTP. Otherwise the same fallback rule as sendMessage
        // applies: LOCO unless fallback is enabled and LocoClient is logged out.
        boolean useLoco = !officialFriend ? (AppPreferences.getInstance().isHttpFallbackEnabled() ? LocoClient.getInstance().isLoggedIn() : true) : false;
        if (useLoco) {
            LocoPacketBuilder builder = new LocoPacketBuilder(PacketMethod.CREATE_AND_WRITE);
            MediaUploader.getInstance();
            MediaUploader.sendFileJson(uploadItem, builder);
            if (itemResource != null) {
                MediaUploader.getInstance();
                MediaUploader.sendEmoticonJson(itemResource, builder);
            }
            if (message != null) {
                if (LocoClient.getInstance().isTestMode()) {
                    builder.putMessage(message + " S(sun)");
                } else {
                    builder.putMessage(message);
                }
            }
            // Member ids and the push-alert and no-seen flags are added after the content, just
            // before build.
            LocoPacket packet = builder.putMemberIds(memberIds).putPushAlert(pushAlert).putNoSeen(noSeen).build();
            LocoClient.getInstance().request(handler, packet);
        } else {
            // Sends members as a "[]" array, the message parameter even when it is null, and both
            // flags as Boolean objects. Attachment and emoticon parameters follow the same rules
            // as in sendMessage.
            HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.createAndWriteUrl(), handler);
            task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_MEMBER_IDS), memberIds);
            task.addParam(SecureStrings.PARAM_MESSAGE, message);
            task.addParam(SecureStrings.PARAM_PUSH_ALERT, Boolean.valueOf(pushAlert));
            task.addParam(SecureStrings.PARAM_NO_SEEN, Boolean.valueOf(noSeen));
            if (uploadItem != null && uploadItem.file != null) {
                ChatRequestSender.addUploadItemParams(task, uploadItem);
            }
            if (itemResource != null) {
                ChatRequestSender.addEmoticonParams(task, itemResource);
            }
            task.submit();
        }
    }

    /**
     * LOCO only, for a single member, with no HTTP route.
     */
    public static void createChat(Handler handler, long memberId) {
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.CREATE).putMemberId(memberId).build();
        LocoClient.getInstance().request(handler, packet);
    }

    private static void sendUpdateChat(Handler handler, long chatId, boolean pushAlert) {
        String pushAlertKey = SecureStrings.PARAM_PUSH_ALERT;
        // String.valueOf turns the flag into "true" or "false" before it is added.
        String pushAlertValue = String.valueOf(pushAlert);
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.updateChatUrl(), handler);
        task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
        task.addParam(pushAlertKey, pushAlertValue);
        task.submit();
    }

    /**
     * Same three-way routing as blockUser. The LOCO packet carries the chat id and the push-alert
     * flag.
     */
    public static void updateChat(Handler handler, long chatId, boolean pushAlert, Flaggable flaggable) {
        if (flaggable != null && flaggable.isReady()) {
            ChatRequestSender.sendUpdateChat(handler, chatId, pushAlert);
        } else if (AppPreferences.getInstance().isHttpFallbackEnabled() && !LocoClient.getInstance().isLoggedIn()) {
            ChatRequestSender.sendUpdateChat(handler, chatId, pushAlert);
        } else {
            LocoPacket packet = new LocoPacketBuilder(PacketMethod.UPDATE_CHAT).putChatId(chatId).putPushAlert(pushAlert).build();
            LocoClient.getInstance().request(handler, packet);
        }
    }

    public static void sendChatPair(Handler handler, long chatId, long logId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatPairUrl(), handler);
        task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
        task.addParam(SecureStrings.PARAM_LOG_ID, Long.valueOf(logId));
        task.submit();
    }

    /**
     * HTTP variant with no chat id. The overload that takes a chat id goes over LOCO instead.
     */
    public static void setChatOn(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatOnUrl(), handler).execute();
    }

    public static void requestChatByIdLite(Handler handler, String token) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.tokenRequestUrl(), handler);
        // A null token throws IllegalArgumentException. The task is already built by then but is
        // never submitted.
        if (token == null) {
            throw new IllegalArgumentException("token cannnot be null");
        }
        task.addParam(SecureStrings.PARAM_TOKEN, token);
        task.submit();
    }

    /**
     * Download tasks carry only the network headers from NetworkConnectivityReceiver, not the
     * user-agent or key header. setFile hands the task its target file.
     */
    public static void downloadFile(Handler handler, String url, File file) {
        HttpTask task = new HttpTask(url, handler);
        task.addHeaders(NetworkConnectivityReceiver.getNetworkHeaders());
        task.setFile(file);
        task.execute();
    }

    /**
     * Delegates to downloadFile with the same arguments, so it builds the identical request.
     */
    public static void uploadFile(Handler handler, String url, File file) {
        ChatRequestSender.downloadFile(handler, url, file);
    }

    /**
     * Resumes the file download from the given byte offset.
     */
    public static void resumeDownload(Handler handler, String url, File file, long offset) {
        HttpTask task = new HttpTask(url, handler);
        task.addHeaders(NetworkConnectivityReceiver.getNetworkHeaders());
        // Same headers as downloadFile. Only the file setup differs: the caller's byte offset is
        // passed along with the file.
        task.setResumableFile(file, offset);
        task.execute();
    }

    /**
     * Same network headers but no file is set, so the response is left to the task and handler.
     */
    public static void requestDownload(Handler handler, String url) {
        HttpTask task = new HttpTask(url, handler);
        task.addHeaders(NetworkConnectivityReceiver.getNetworkHeaders());
        task.execute();
    }

    public static void uploadFileWithName(Handler handler, String url, File file, long offset, String dimensions) {
        HttpTask task = new HttpTask(url, handler);
        task.addHeaders(NetworkConnectivityReceiver.getNetworkHeaders());
        // Unlike the download calls, this one also sends the user-agent and key headers, added
        // after the network headers.
        task.addHeaders(ChatRequestSender.buildUserAgentHeader());
        task.addHeaders(ChatRequestSender.buildKeyHeader());
        task.setResumableFile(file, offset);
        // Dimensions are sent only when given and not "0x0". For example, "640x480" is sent, while
        // null or "0x0" is left out.
        if (dimensions != null && !dimensions.equals("0x0")) {
            task.addParam(SecureStrings.PARAM_DIMENSIONS, dimensions);
        }
        task.execute();
    }

    public static void sendMultiChat(Handler handler, long chatId, long[] memberIds, Map params, boolean noSeen) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.multiChatUrl(), handler);
        // A chat id of 0 or below is left out, and a positive one is sent.
        if (chatId > 0L) {
            task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
        }
        task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_MEMBER_IDS), memberIds);
        // The caller's map is added after the member ids and before the no-seen flag.
        task.addParamMap(params);
        task.addParam(SecureStrings.PARAM_NO_SEEN, Boolean.valueOf(noSeen));
        task.submit();
    }

    public static void requestUrl(Handler handler, String url) {
        // Fetches any URL the caller gives, with the key header and no parameters.
        ChatRequestSender.createTaskWithKeyHeader(url, handler).execute();
    }

    /**
     * Fetches the payment terms text for the stored locale key.
     */
    public static void requestUrl(Handler handler) {
        ChatRequestSender.requestUrl(handler, ServerUrls.paymentTextUrl(AppPreferences.getInstance().getAccountKey()));
    }

    /**
     * Sends the user's answer to updated terms of service.
     */
    public static void agreeUpdatedTerms(Handler handler, boolean agreed) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.termsAgreementUrl(), handler);
        // The answer goes as "true" or "false" under the apply key. requestTermsAgreement sends
        // the same field and differs only in URL.
        task.addParam(SecureStrings.PARAM_APPLY, agreed ? "true" : "false");
        task.submit();
    }

    /**
     * Sends the user's answer to the item store's payment terms.
     */
    public static void requestTermsAgreement(Handler handler, boolean agreed) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.itemTermsAgreementUrl(), handler);
        task.addParam(SecureStrings.PARAM_APPLY, agreed ? "true" : "false");
        task.submit();
    }

    /**
     * Asks for the pass code by a voice call in the given language, for the number of the
     * pending registration.
     */
    public static void requestVoiceCall(Handler handler, String languageCode) {
        // Built with createTask, so there is no key header. The device is identified by the stored
        // session, callback key and UUID.
        HttpTask task = ChatRequestSender.createTask(ServerUrls.voiceCallUrl(), handler);
        task.addParam(SecureStrings.PARAM_SESSION, AppPreferences.getInstance().getEncryptedSession());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_LANGUAGE, languageCode);
        task.submit();
    }

    public static void requestFreeItem(Handler handler, String itemId, long receiverId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.freeItemUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        // The receiver id is sent as a Long, as in requestBillingCode and requestPurchaseVerify.
        task.addParam(SecureStrings.PARAM_RECEIVER, Long.valueOf(receiverId));
        task.submit();
    }

    public static void requestIabItems(Handler handler, String countryIso, String os) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.iabItemsUrl(), handler);
        // The country code goes under the label key, and the caller's os string under the OS key.
        task.addParam(SecureStrings.PARAM_LABEL, countryIso);
        task.addParam(SecureStrings.PARAM_OS, os);
        task.submit();
    }

    public static void requestPurchaseStatus(Handler handler, int status) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.purchaseStatusUrl(), handler);
        // The status is sent under the number key, the same key the billing calls use for
        // quantity.
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(status));
        task.submit();
    }

    public static void requestBillingCode(Handler handler, String itemId, int quantity, long receiverId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.billingCodeUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(quantity));
        task.addParam(SecureStrings.PARAM_RECEIVER, Long.valueOf(receiverId));
        task.submit();
    }

    /**
     * Item id, purchase type, quantity and billing code use SecureStrings keys. The five receipt
     * fields after them use literal key names, so renaming one means changing the string here.
     */
    public static void requestBillingConfirm(Handler handler, String itemId, int itemType, int quantity, int billingCode,
            String transactionId, String purchaseData, String signature, String productId, long sequenceId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.billingConfirmUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.addParam(SecureStrings.PARAM_PURCHASE_TYPE, Integer.valueOf(itemType));
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(quantity));
        task.addParam(SecureStrings.KEY_BILLING_CODE, Integer.valueOf(billingCode));
        task.addParam("transaction_id", transactionId);
        task.addParam("purchase_data", purchaseData);
        task.addParam("signature", signature);
        task.addParam("product_id", productId);
        task.addParam("sequence_id", Long.valueOf(sequenceId));
        task.submit();
    }

    /**
     * requestTrialCheck and requestTrialStart differ only in URL; each sends just the item id.
     */
    public static void requestTrialCheck(Handler handler, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.trialCheckUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.submit();
    }

    public static void requestTrialStart(Handler handler, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.trialStartUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.submit();
    }

    public static void requestPurchaseVerify(Handler handler, long receiverId, String itemId, int quantity) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.purchaseVerifyUrl(), handler);
        task.addParam(SecureStrings.PARAM_RECEIVER, Long.valueOf(receiverId));
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(quantity));
        task.submit();
    }

    public static void requestChatById(Handler handler, long chatId) {
        // The chat id is carried in the URL, and the task is started with execute.
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatByIdUrl(chatId), handler).execute();
    }

    @Override
    public final void release() {
        // Clears only the static reference. The request methods are static, so calls keep working
        // after release, and getInstance makes a new instance on demand.
        instance = null;
    }

    public static void requestChatMeta(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatMetaUrl(), handler).submit();
    }

    /**
     * The session here is the stored profile session, and the token is the stored registration
     * token rather than a caller argument.
     */
    public static void sendProfileUpdate(Handler handler, String language) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.profileUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_LANGUAGE, language);
        task.addParam(SecureStrings.PARAM_SESSION, AppPreferences.getInstance().getProfileSession());
        task.addParam(SecureStrings.PARAM_UUID, DeviceInfo.getInstance().getUuid());
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, AppPreferences.getInstance().getCallbackKey());
        task.addParam(SecureStrings.PARAM_CHAT_TOKEN, AppPreferences.getInstance().getChatToken());
        task.addParam(SecureStrings.PARAM_TOKEN, AppPreferences.getInstance().getRegistrationToken());
        task.submit();
    }

    /**
     * The chat-field setters from here to sendChatCommand share one shape: a target string plus,
     * for some, a note or code, each posted to its own URL.
     */
    public static void sendChatNameAndNote(Handler handler, String target, String note) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatNameAndNoteUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_NOTE, note);
        task.submit();
    }

    public static void sendChatTitle(Handler handler, String target) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatTitleUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.submit();
    }

    public static void sendChatNote(Handler handler, String target, String note) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatNoteUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_NOTE, note);
        task.submit();
    }

    public static void sendChatAlias(Handler handler, String target, String note) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatAliasUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_NOTE, note);
        task.submit();
    }

    public static void sendChatStatus(Handler handler, String target) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatStatusUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.submit();
    }

    public static void sendChatTag(Handler handler, String target, String code) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatTagUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_CODE, code);
        task.submit();
    }

    public static void sendChatTagWithType(Handler handler, String target, String code) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatTagWithTypeUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_CODE, code);
        // Identical to sendChatTag except for its URL and a fixed tag type of 2.
        task.addParam(SecureStrings.PARAM_TAG_TYPE, Integer.valueOf(2));
        task.submit();
    }

    public static void sendChatCommand(Handler handler, String target, String code, String note) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatCommandUrl(), handler);
        task.addParam(SecureStrings.PARAM_TARGET, target);
        task.addParam(SecureStrings.PARAM_NOTE, note);
        task.addParam(SecureStrings.PARAM_CODE, code);
        task.submit();
    }

    public static void sendChatMeta(Handler handler, String category, String keyword, String description, String option) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatMetaUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_CATEGORY, category);
        task.addParam(SecureStrings.PARAM_KEYWORD, keyword);
        task.addParam(SecureStrings.PARAM_DESCRIPTION, description);
        // option is sent only when StringUtils.isEmpty reports it non-empty. The other three
        // fields are always added.
        if (!StringUtils.isEmpty(option)) {
            task.addParam(SecureStrings.PARAM_OPTION, option);
        }
        task.submit();
    }

    public static void sendChatMembership(Handler handler, long membershipId, long chatId, long[] memberIds) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatMembershipUrl(), handler);
        task.addParam(SecureStrings.PARAM_MEMBERSHIP_ID, Long.valueOf(membershipId));
        // The chat id is left out only when it is exactly 0, so negative values are sent.
        // sendMultiChat, by contrast, drops anything not above 0.
        if (chatId != 0L) {
            task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
        }
        task.addLongArrayParam(String.format("%s[]", SecureStrings.PARAM_MEMBER_IDS), memberIds);
        task.submit();
    }

    /**
     * The requests from here to getChatMeta go over LOCO only, with no HTTP route.
     */
    public static void markNotificationRead(Handler handler, long chatId, long watermark) {
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.NOTI_READ).putChatId(chatId).putWatermark(watermark).build();
        LocoClient.getInstance().request(handler, packet);
    }

    public static void updateSeen(Handler handler, long chatId, long from, long to, int count) {
        // from, to and count are passed together to putReadRange.
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.UPDATE_SEEN).putChatId(chatId).putReadRange(from, to, count).build();
        LocoClient.getInstance().request(handler, packet);
    }

    public static void setChatOn(Handler handler, long chatId) {
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.CHAT_ON).putChatId(chatId).build();
        LocoClient.getInstance().request(handler, packet);
    }

    public static void requestChatOff(Handler handler) {
        // Uses a prebuilt packet from PresetPackets, so there are no fields to set.
        LocoClient.getInstance().request(handler, PresetPackets.getChatOffPacket());
    }

    public static void setChatMeta(Handler handler, long chatId, String content) {
        // The meta type is fixed to Notice, and the content is the caller's text.
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.SET_META).putChatId(chatId).putChatType(MetaType.Notice).putContent(content).build();
        LocoClient.getInstance().request(handler, packet);
    }

    public static void getChatMeta(Handler handler, long chatId, List types) {
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.GET_META).putChatId(chatId).putTypes(types).build();
        LocoClient.getInstance().request(handler, packet);
    }

    public static void sendChatRoomInfo(Handler handler, long chatId, ChatLog chatLog, long reportedUser, boolean forwarded) {
        String displayMessage = chatLog.getDisplayMessage();
        // Prefers the display message and falls back to the raw message only when the display
        // message is null; an empty display message is still used.
        String text = displayMessage == null ? chatLog.getMessage() : displayMessage;
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatRoomReportUrl(), handler);
        task.addParam(SecureStrings.PARAM_CHAT_ID, Long.valueOf(chatId));
        task.addParam(SecureStrings.PARAM_REPORTED_LOG_ID, Long.valueOf(chatLog.getLogId()));
        task.addParam(SecureStrings.PARAM_REPORTED_TEXT, text);
        // The log type is sent by its numeric getValue, and the attribute as an Integer.
        task.addParam(SecureStrings.PARAM_REPORTED_TYPE, Integer.valueOf(chatLog.getType().getValue()));
        task.addParam(SecureStrings.PARAM_REPORTED_ATTRIBUTE, Integer.valueOf(chatLog.getAttribute()));
        task.addParam(SecureStrings.PARAM_REPORTED_USER, Long.valueOf(reportedUser));
        task.addParam(SecureStrings.PARAM_FORWARDED, Boolean.valueOf(forwarded));
        task.submit();
    }

    public static void requestItems(Handler handler) {
        // Passing null makes requestItem skip the item-id parameter, so this request carries no
        // parameters.
        ChatRequestSender.requestItem(handler, null);
    }

    public static void requestItem(Handler handler, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.itemListUrl(), handler);
        if (itemId != null) {
            task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        }
        task.submit();
    }

    public static void sendStatusText(Handler handler, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.statusAltUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.submit();
    }

    public static void sendNotificationSetting(Handler handler, String receiver, boolean hidden) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.notificationSettingUrl(), handler);
        // Forces gift to true and sends the receiver as a string. sendNotificationFlags lets the
        // caller choose gift, and sendNotificationText forces both flags to false and sends an
        // item id instead.
        task.addParam(SecureStrings.PARAM_GIFT, Boolean.valueOf(true));
        task.addParam(SecureStrings.PARAM_HIDDEN, Boolean.valueOf(hidden));
        task.addParam(SecureStrings.PARAM_RECEIVER, receiver);
        task.submit();
    }

    public static void sendNotificationFlags(Handler handler, boolean gift, boolean hidden) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.notificationSettingUrl(), handler);
        task.addParam(SecureStrings.PARAM_GIFT, Boolean.valueOf(gift));
        task.addParam(SecureStrings.PARAM_HIDDEN, Boolean.valueOf(hidden));
        task.submit();
    }

    public static void sendNotificationText(Handler handler, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.notificationSettingUrl(), handler);
        task.addParam(SecureStrings.PARAM_GIFT, Boolean.valueOf(false));
        task.addParam(SecureStrings.PARAM_HIDDEN, Boolean.valueOf(false));
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        task.submit();
    }

    public static void sendItemType(Handler handler, String itemId, ItemStorePurchaseType purchaseType) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.itemTypeUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        // The purchase type is sent by its numeric getValue as an Integer.
        task.addParam(SecureStrings.PARAM_PURCHASE_TYPE, Integer.valueOf(purchaseType.getValue()));
        task.submit();
    }

    public static void sendSyncRequest(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.syncUrl(), handler).submit();
    }

    public static void sendJsonArray(Handler handler, JSONArray array, String itemId) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.jsonArrayUrl(), handler);
        task.addParam(SecureStrings.PARAM_ITEM_ID, itemId);
        // The JSON array is serialized with toString and sent as a single string parameter next to
        // the item id.
        task.addParam(SecureStrings.PARAM_ITEM_LIST, array.toString());
        task.submit();
    }

    public static void sendStatusLine(Handler handler, String statusLine) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.statusLineUrl(), handler);
        task.addParam(SecureStrings.PARAM_STATUS_LINE, statusLine);
        task.submit();
    }

    public static void sendEmptyStatus(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.emptyStatusUrl(), handler).submit();
    }

    public static void sendChatUpdateMap(Handler handler, String event, long timestamp) {
        Map params = new HashMap();
        // The first-run time and timestamp are autoboxed into the map as Long values.
        params.put(SecureStrings.PARAM_FIRST_RUN_TIME, AppPreferences.getInstance().getFirstRunTime());
        params.put(SecureStrings.PARAM_EVENT, event);
        params.put(SecureStrings.PARAM_ACCOUNT_SESSION, AppPreferences.getInstance().getEncryptedSession());
        params.put(SecureStrings.PARAM_TIMESTAMP, timestamp);
        // The source parameter carries the user-agent header's name constant itself, not the
        // header value built by buildUserAgentHeader.
        params.put(SecureStrings.PARAM_SOURCE, SecureStrings.USER_AGENT_HEADER);
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatUpdateMapUrl(), handler);
        task.addParamMap(params);
        task.submit();
    }

    public static void sendIntValue(Handler handler, int number) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.intValueUrl(), handler);
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(number));
        task.submit();
    }

    /**
     * Unlike sendChatUpdateMap, the session here is the caller's argument rather than the stored
     * encrypted session, and kind is boxed as an Integer.
     */
    public static void sendFullChatRecord(Handler handler, int kind, String event, String content, String origin, String additional, long timestamp, String session) {
        Map params = new HashMap();
        params.put(SecureStrings.PARAM_FIRST_RUN_TIME, AppPreferences.getInstance().getFirstRunTime());
        params.put(SecureStrings.PARAM_KIND, kind);
        params.put(SecureStrings.PARAM_EVENT, event);
        params.put(SecureStrings.PARAM_CONTENT, content);
        params.put(SecureStrings.PARAM_ORIGIN, origin);
        params.put(SecureStrings.PARAM_ADDITIONAL, additional);
        params.put(SecureStrings.PARAM_ACCOUNT_SESSION, session);
        params.put(SecureStrings.PARAM_TIMESTAMP, timestamp);
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.fullChatRecordUrl(), handler);
        task.addParamMap(params);
        task.submit();
    }

    public static void sendPairUpdate(Handler handler, String callbackKey, String pairValue) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.pairUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_CALLBACK_KEY, callbackKey);
        task.addParam(SecureStrings.PARAM_PAIR_VALUE, pairValue);
        // Started with execute rather than submit; the callback key comes from the caller, not
        // from AppPreferences.
        task.execute();
    }

    /**
     * Sends the same first-run time, stored session and timestamp fields as sendChatUpdateMap, but
     * as individual parameters, plus kind as an Integer.
     */
    public static void sendTypedUpdate(Handler handler, long timestamp, String event, int kind) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.typedUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_FIRST_RUN_TIME, Long.valueOf(AppPreferences.getInstance().getFirstRunTime()));
        task.addParam(SecureStrings.PARAM_ACCOUNT_SESSION, AppPreferences.getInstance().getEncryptedSession());
        task.addParam(SecureStrings.PARAM_TIMESTAMP, Long.valueOf(timestamp));
        task.addParam(SecureStrings.PARAM_EVENT, event);
        task.addParam(SecureStrings.PARAM_KIND, Integer.valueOf(kind));
        task.submit();
    }

    public static void sendKeyPair(Handler handler, long number, String keyName, String keyValue) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.keyPairUrl(), handler);
        task.addParam(SecureStrings.PARAM_NUMBER, Long.valueOf(number));
        task.addParam(SecureStrings.PARAM_KEY_NAME, keyName);
        task.addParam(SecureStrings.PARAM_KEY_VALUE, keyValue);
        task.submit();
    }

    /**
     * Sends the same key name and value pair as sendKeyPair, to a different URL and without the
     * number.
     */
    public static void sendKeyPairAlt(Handler handler, String keyName, String keyValue) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.keyPairAltUrl(), handler);
        task.addParam(SecureStrings.PARAM_KEY_NAME, keyName);
        task.addParam(SecureStrings.PARAM_KEY_VALUE, keyValue);
        task.submit();
    }

    public static void sendCountUpdate(Handler handler, int number, String label, String session) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.countUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_NUMBER, Integer.valueOf(number));
        task.addParam(SecureStrings.PARAM_LABEL, label);
        task.addParam(SecureStrings.PARAM_ACCOUNT_SESSION, session);
        task.submit();
    }

    public static void requestChatByIdAlt(Handler handler, long chatId) {
        // Bare HttpTask with the chat id in the URL, so there are no user-agent or key headers and
        // no no-cache setting.
        new HttpTask(ServerUrls.chatByIdAltUrl(chatId), handler).execute();
    }

    public static void sendArrayUpdate(Handler handler, String categoryId, String[] values) {
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.arrayUpdateUrl(), handler);
        task.addParam(SecureStrings.PARAM_CATEGORY_ID, categoryId);
        // The values array goes under one key through addParams, next to the category id.
        task.addParams(SecureStrings.PARAM_VALUES, values);
        task.submit();
    }

    public static void sendAccountRequest(Handler handler, String path, Map params) {
        // The URL is built from the caller's path, and every map entry is copied in key-set order.
        // Each key is cast to String, so a non-String key throws ClassCastException.
        HttpTask task = ChatRequestSender.createTaskWithKeyHeader(ServerUrls.customUrl(path), handler);
        for (Object key : params.keySet()) {
            task.addParam((String) key, params.get(key));
        }
        task.submit();
    }

    public static void requestChatInfo(Handler handler) {
        ChatRequestSender.createTaskWithKeyHeader(ServerUrls.chatInfoUrl(), handler).execute();
    }

    public static void setChatName(Handler handler, Map chatNames) {
        // LOCO only. The whole map of chat ids to names goes into one SET_CHAT_NAME packet.
        LocoPacket packet = new LocoPacketBuilder(PacketMethod.SET_CHAT_NAME).putChatIdsAndNames(chatNames).build();
        LocoClient.getInstance().request(handler, packet);
    }
}
