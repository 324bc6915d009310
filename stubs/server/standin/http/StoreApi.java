/*
 * Stand-in for the item store's server: the catalogue, one item's details, item registration with
 * its resource files, trials, free items and gifts, the item box (received and sent, remove), the
 * owned-item lists the licence and account syncs read, the gift web pages, and the item files on
 * the regional download hosts (a paid item's resource file only for an account that holds the item).
 * Store billing is not rebuilt: a store purchase can never be verified here, so every report of
 * one is refused and no paid item is granted.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

final class StoreApi {
    /** How long a trial lasts, and a bought item's licence. */
    static final long TRIAL_SECONDS = 3 * 24 * 3600L;
    static final long LICENCE_SECONDS = 365 * 24 * 3600L;
    static final int BUY = 1;
    static final int GIFT = 2;
    static final int TRIAL = 3;

    private StoreApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;

        // Item files: title images and free items' files for anyone (as shown in chats), a paid item's
        // resource file only for an account holding it.
        s.routePattern("/(dw/.+)", false, c -> {
            ApiState.StoredFile file = state.files.get(c.groups.get(0));
            for (ApiState.Item item : state.items.values()) {
                if (file != null && item.price > 0 && c.groups.get(0).equals("dw/" + item.fileName) && (c.account == null || state.held(c.account, item.itemId) == null)) {
                    file = null;
                }
            }
            if (file == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such item file".getBytes("UTF-8"), null);
            }
            return HttpStandIn.fileReply(c.exchange, file);
        });

        // The store list.
        s.route("emptyStatusUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            JSONArray list = new JSONArray();
            for (ApiState.Item item : state.items.values()) {
                list.put(itemJson(item));
            }
            json.put(SecureStrings.KEY_STORE_ITEMS, list);
            return json;
        });

        // One item, as the download screen reads it (each entry a JSON text).
        s.route("statusAltUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            if (item == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.ITEMS, new JSONArray().put(itemJson(item).toString()));
            return json;
        });

        // The items the account holds now (all, or the one asked for) with their purchase number
        // (0 for the sets the app ships).
        s.route("itemListUrl", true, c -> {
            String itemId = c.form.get(SecureStrings.PARAM_ITEM_ID);
            JSONArray list = new JSONArray();
            for (ApiState.Item item : state.items.values()) {
                ApiState.BoxEntry entry = state.held(c.account, item.itemId);
                if (entry != null && (itemId == null || itemId.equals(entry.itemId))) {
                    list.put(new JSONObject().put(SecureStrings.ITEM_ID, entry.itemId).put(SecureStrings.SEQ, entry.id));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PURCHASED_ITEMS, list);
            return json;
        });

        // Item registration: the item's resources and the files the app still has to fetch.
        s.route("itemTypeUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            ApiState.BoxEntry entry = item == null ? null : state.held(c.account, item.itemId);
            if (entry == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            JSONObject resource = new JSONObject();
            resource.put(SecureStrings.RESOURCE_ID_KEY, 1);
            resource.put(SecureStrings.NAME_KEY, item.fileName);
            resource.put(SecureStrings.THUMBNAIL_KEY, item.itemId + ".title.png");
            resource.put(SecureStrings.EMOTICON_TEXT_KEY, "(" + item.name + ")");
            // the panel dims a resource whose flag is on in a set held as a trial
            resource.put(SecureStrings.TRIAL_KEY, entry.kind == TRIAL ? SecureStrings.TRIAL_ON : "off");
            resource.put(SecureStrings.WIDTH_KEY, 96);
            resource.put(SecureStrings.HEIGHT_KEY, 96);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.TOTAL_TEXT_KEY, 1);
            json.put(SecureStrings.RESOURCES_KEY, new JSONArray().put(resource));
            json.put(SecureStrings.MISSING_RESOURCES_KEY, new JSONArray().put(item.fileName));
            return json;
        });

        // A trial of the item that the account is using now (an empty list: none).
        s.route("trialCheckUrl", true, c -> {
            JSONArray list = new JSONArray();
            for (ApiState.BoxEntry entry : c.account.itemBox) {
                if (entry.kind == TRIAL && !entry.expired() && entry.itemId.equals(c.form.get(SecureStrings.PARAM_ITEM_ID))) {
                    list.put(new JSONObject().put(SecureStrings.KEY_TRIAL_NAME, state.items.get(entry.itemId).name).put(SecureStrings.KEY_TRIAL_TYPE, TRIAL));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_TRIAL_ITEMS, list);
            return json;
        });

        // Starts the item's trial, once per account.
        s.route("trialStartUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            if (item == null || !item.trial || !c.account.trialsUsed.add(item.itemId)) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_RESULT_ID, state.giveItem(c.account, item.itemId, TRIAL, TRIAL_SECONDS, null).id);
            return json;
        });

        // A free item goes to the receiver's item box; to someone else it is a gift the sender sent.
        s.route("freeItemUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            ApiState.Account receiver = state.accounts.get(Long.parseLong(c.form.get(SecureStrings.PARAM_RECEIVER)));
            if (item == null || item.price != 0 || receiver == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            if (receiver == c.account) {
                state.giveItem(c.account, item.itemId, BUY, LICENCE_SECONDS, null);
            } else {
                state.giveItem(receiver, item.itemId, GIFT, LICENCE_SECONDS, c.account.name);
                c.account.sentItems.add(new ApiState.BoxEntry(0, item.itemId, GIFT, System.currentTimeMillis() / 1000, 0, receiver.name));
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PRICE, 0);
            return json;
        });

        // The gift's receivers: the picked user ids that do not hold the item yet.
        s.route("jsonArrayUrl", true, c -> {
            JSONArray picked = new JSONArray(c.form.get(SecureStrings.PARAM_ITEM_LIST));
            JSONArray allowed = new JSONArray();
            for (int i = 0; i < picked.length(); i++) {
                ApiState.Account a = state.accounts.get(picked.getLong(i));
                if (a != null && state.held(a, c.form.get(SecureStrings.PARAM_ITEM_ID)) == null) {
                    allowed.put(a.userId);
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put("user_ids", allowed);
            return json;
        });

        s.route("purchaseVerifyUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            if (item == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PRICE, (long) item.price * Integer.parseInt(c.form.get(SecureStrings.PARAM_NUMBER)));
            return json;
        });

        // Paid items are sold through the store's in-app billing.
        s.route("iabItemsUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PAYMENT_METHODS, new JSONArray().put("ANDROID_IAB"));
            return json;
        });

        // An order code for a purchase outside the store; its confirmation, like a store purchase
        // report, needs a billing server to verify it, which there is not: refused.
        s.route("billingCodeUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_BILLING_CODE, (int) (System.currentTimeMillis() % 100000));
            return json;
        });
        // In this stub every confirmation is refused, whatever order code comes with it, so no
        // purchase made outside the store ever completes. A real store server confirms an order
        // its billing has verified.
        s.route("billingConfirmUrl", true, c -> HttpStandIn.result(ResultCode.InvalidParameter));
        s.route("keyPairUrl", true, c -> HttpStandIn.result(ResultCode.InvalidParameter));
        s.route("keyPairAltUrl", true, c -> HttpStandIn.result(ResultCode.InvalidParameter));

        s.route("purchaseStatusUrl", true, c -> HttpStandIn.result(ResultCode.Success));

        s.route("itemTermsAgreementUrl", true, c -> {
            c.account.settings.put("itemTerms", c.form.get(SecureStrings.PARAM_APPLY));
            return HttpStandIn.result(ResultCode.Success);
        });

        // The item box as received (and the ids the licence sync keeps), the sent gifts, and the
        // owned items the account sync saves.
        s.route("notificationSettingUrl", true, c -> {
            JSONArray box = new JSONArray();
            JSONArray held = new JSONArray();
            for (ApiState.BoxEntry entry : c.account.itemBox) {
                box.put(boxJson(state, entry, false));
                if (!entry.expired()) {
                    held.put(new JSONObject().put(SecureStrings.ITEM_ID_KEY, entry.itemId));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_ITEMS, box);
            json.put(SecureStrings.ITEMS_KEY, held);
            json.put(SecureStrings.TOTAL_COUNT_KEY, held.length());
            json.put(SecureStrings.TIMESTAMP_KEY, System.currentTimeMillis() / 1000);
            return json;
        });
        s.route("refreshUrl", true, c -> {
            JSONArray sent = new JSONArray();
            for (ApiState.BoxEntry entry : c.account.sentItems) {
                sent.put(boxJson(state, entry, true));
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_ITEMS, sent);
            return json;
        });
        s.route("clearHistoryUrl", true, c -> {
            JSONArray owned = new JSONArray();
            for (ApiState.BoxEntry entry : c.account.itemBox) {
                if (!entry.expired()) {
                    owned.put(itemJson(state.items.get(entry.itemId)).put("item_kind", entry.kind).put(SecureStrings.KEY_KIND, entry.kind));
                }
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put("my_items", owned);
            return json;
        });

        // Removes an expired entry from the item box.
        s.route("statusLineUrl", true, c -> {
            for (Iterator<ApiState.BoxEntry> it = c.account.itemBox.iterator(); it.hasNext(); ) {
                ApiState.BoxEntry entry = it.next();
                if (String.valueOf(entry.id).equals(c.form.get(SecureStrings.PARAM_STATUS_LINE)) && entry.expired()) {
                    it.remove();
                    return HttpStandIn.result(ResultCode.Success);
                }
            }
            return HttpStandIn.result(ResultCode.InvalidParameter);
        });

        // The gift web pages: the gift home, the "to me" page, the event page and the card payment
        // result; their links are the app's own in-app links.
        String app = String.format("%s://%s/", SecureStrings.APP_SCHEME, SecureStrings.APP_HOST);
        s.route("staticRootUrl", false, c -> page("Gifts", "<a href=\"" + app + "navigation?la=back&lt=Back&ra=done&rt=Done\">navigation</a>"
                + "<a href=\"" + app + "gift/setreceivers\">Choose friends</a>"));
        s.route("staticKeyUrl", false, c -> page("Gifts to me", "<a href=\"" + app + "navigation?ra=done&rt=Done\">navigation</a>"));
        s.route("staticEventUrl", false, c -> page("Events", "<a href=\"" + app + "tome\">Gifts to me</a><a href=\"" + app + "gift/home\">Gift shop</a>"));
        s.routePattern(Pattern.quote("/isp"), false, c -> page("Payment", "<a href=\"" + app + "result?" + SecureStrings.RESULT_STATUS + "=1\">result</a>"));
        // The store list's footer.
        s.route("appConfigUrl", false, c -> page("Item store", "Items are kept in the item box until they expire."));
    }

    private static HttpStandIn.Reply page(String title, String body) {
        return HttpStandIn.Reply.text("text/html; charset=UTF-8", "<html><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** One item as every reader of the app reads it (store list, download screen, item sync). */
    static JSONObject itemJson(ApiState.Item item) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("item_id", item.itemId);
        json.put("title", item.name);
        json.put("name", "Stand-in Studio");
        json.put("artist", "Stand-in Studio");
        json.put("price", String.valueOf(item.price));
        json.put("currency", item.price == 0 ? "" : "KRW");
        json.put("duration", item.trial ? "3" : "365");
        json.put("title_image", item.itemId + ".title.png");
        json.put("item_version", "1");
        json.put("version", "1");
        json.put("icon_on_url", item.itemId + ".title.png");
        json.put("icon_off_url", item.itemId + ".title.png");
        json.put("description", item.trial ? item.name + ", with a free trial" : item.name);
        json.put("resource_url", item.fileName);
        json.put(SecureStrings.KEY_ID, item.itemId);
        json.put(SecureStrings.KEY_NAME, "Stand-in Studio");
        json.put(SecureStrings.KEY_TITLE, item.name);
        json.put(SecureStrings.KEY_TITLE_IMAGE, item.itemId + ".title.png");
        json.put(SecureStrings.KEY_VERSION, "1");
        json.put(SecureStrings.KEY_ICON_ON_URL, item.itemId + ".title.png");
        json.put(SecureStrings.KEY_ICON_OFF_URL, item.itemId + ".title.png");
        return json;
    }

    /** An item box row: the item with its entry's kind, times and other party. */
    private static JSONObject boxJson(ApiState state, ApiState.BoxEntry entry, boolean sent) throws JSONException {
        ApiState.Item item = state.items.get(entry.itemId);
        JSONObject json = itemJson(item);
        json.put("item_kind", entry.kind);
        json.put("itembox_id", String.valueOf(entry.id));
        json.put("nicknames", entry.otherName == null ? new JSONArray() : new JSONArray().put(entry.otherName));
        json.put("created_at", entry.createdAt);
        json.put("expired_at", entry.expiredAt);
        json.put("remain_time", Math.max(0, entry.expiredAt - System.currentTimeMillis() / 1000));
        json.put("amount", sent ? String.valueOf(item.price) : "");
        return json;
    }
}
