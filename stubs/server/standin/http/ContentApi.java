/*
 * Stand-in for the HTTP API's content endpoints: media and long-message upload (the file is stored
 * and its path answered) and download (with Range), terms/privacy/payment texts, notice and help
 * pages, the item store's list/detail/purchase/item-box endpoints and item file downloads, and the
 * push broker lookup.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Pattern;

final class ContentApi {
    private ContentApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;

        // All upload hosts share one path; the first file part is stored.
        s.route("uploadUrl", false, c -> {
            if (c.form.files.isEmpty()) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            Form.FilePart part = c.form.files.values().iterator().next();
            String path = state.storeFile(SecureStrings.fileDir, part.fileName, part.contentType == null ? "application/octet-stream" : part.contentType, part.data);
            s.log("stored upload %s (%d bytes, %s)", path, part.data.length, c.form.get(SecureStrings.PARAM_CONTENT_TYPE));
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.MEDIA_PATH, path);
            return json;
        });

        // Download of a stored file from any host, with or without the "/android" prefix.
        s.routePattern("(?:/android)?/(" + Pattern.quote(SecureStrings.fileDir) + "/.+)", false, c -> {
            ApiState.StoredFile file = state.files.get(c.groups.get(0));
            if (file == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such file".getBytes("UTF-8"), null);
            }
            return HttpStandIn.fileReply(c.exchange, file);
        });

        // The file of a message whose media is not on the device yet, named by the message's
        // attachment (its MEDIA_URL).
        s.route("chatUpdateUrl", true, c -> {
            String data = c.form.get(SecureStrings.PARAM_MESSAGE_DATA);
            String url = data == null ? null : new JSONObject(data).optString(SecureStrings.MEDIA_URL, null);
            ApiState.StoredFile file = url == null ? null : state.files.get(new java.net.URI(url).getPath().replaceFirst("^(/android)?/", ""));
            if (file == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such media".getBytes("UTF-8"), null);
            }
            return HttpStandIn.fileReply(c.exchange, file);
        });

        // Item files on the regional download hosts.
        s.routePattern("/(dw/.+)", false, c -> {
            ApiState.StoredFile file = state.files.get(c.groups.get(0));
            if (file == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such item file".getBytes("UTF-8"), null);
            }
            return HttpStandIn.fileReply(c.exchange, file);
        });

        // Terms texts for a "<language>_<country>" locale key.
        s.route("termsTextUrl", false, c -> Reply.page("text/plain", "Terms of Service", c.groups.get(0), state), String.class);
        s.route("privacyTextUrl", false, c -> Reply.page("text/plain", "Privacy Policy", c.groups.get(0), state), String.class);
        s.route("paymentTextUrl", false, c -> Reply.page("text/plain", "Payment Terms", c.groups.get(0), state), String.class);
        s.route("shortTermsUrl", false, c -> Reply.page("text/html", "Terms of Service (summary)", c.groups.get(0), state), String.class);
        s.route("shortPrivacyUrl", false, c -> Reply.page("text/html", "Privacy Policy (summary)", c.groups.get(0), state), String.class);
        s.route("shortPaymentUrl", false, c -> Reply.page("text/html", "Payment Terms (summary)", c.groups.get(0), state), String.class);
        s.route("termsHtmlUrl", false, c -> Reply.page("text/html", "Terms of Service", c.form.get("locale"), state), String.class);
        s.route("privacyHtmlUrl", false, c -> Reply.page("text/html", "Privacy Policy", c.form.get("locale"), state), String.class);
        // The detailed terms page, in the language the request asks for.
        s.route("openChatUrl", false, c -> Reply.page("text/plain", "Terms of Service (details)",
                String.valueOf(c.exchange.getRequestHeaders().getFirst("Accept-Language")).split(",")[0].replace('-', '_'), state));
        // Notice and help pages (ServerUrls.noticeUrl / helpUrl: /android/notice?lang=&version=, /android/help?lang=).
        s.routePattern(Pattern.quote("/android/notice"), false, c -> Reply.page("text/html",
                "Notices for version " + c.form.get("version"), c.form.get("lang"), state));
        s.routePattern(Pattern.quote("/android/help"), false, c -> Reply.page("text/html", "Help", c.form.get("lang"), state));

        // Item store: the whole list, or one item when an id is given.
        s.route("itemListUrl", true, c -> {
            String itemId = c.form.get(SecureStrings.PARAM_ITEM_ID);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            if (itemId != null) {
                ApiState.Item item = state.items.get(itemId);
                if (item == null) {
                    return HttpStandIn.result(ResultCode.InvalidParameter);
                }
                json.put(SecureStrings.ITEM_ID, itemJson(item, c.account));
            } else {
                json.put(SecureStrings.KEY_STORE_ITEMS, itemsJson(state, c.account, false));
            }
            return json;
        });

        // Store page data: the catalogue with its item count and the user's owned count.
        s.route("statusAltUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_STORE_ITEMS, itemsJson(state, c.account, false));
            json.put(SecureStrings.KEY_STORE_PRIMARY_VALUE, state.items.size());
            json.put(SecureStrings.KEY_STORE_SECONDARY_VALUE, c.account.ownedItems.size());
            return json;
        });

        // A free item goes straight to the receiver's item box.
        s.route("freeItemUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            if (item == null || item.price != 0) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            ApiState.Account receiver = state.accounts.get(Long.parseLong(c.form.get(SecureStrings.PARAM_RECEIVER)));
            (receiver == null ? c.account : receiver).ownedItems.add(item.itemId);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PRICE, 0);
            return json;
        });

        s.route("purchaseVerifyUrl", true, c -> {
            ApiState.Item item = state.items.get(c.form.get(SecureStrings.PARAM_ITEM_ID));
            if (item == null) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.PRICE, item.price * Integer.parseInt(c.form.get(SecureStrings.PARAM_NUMBER)));
            return json;
        });

        // Items sold through in-app billing (the paid ones).
        s.route("iabItemsUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_STORE_ITEMS, itemsJson(state, c.account, true));
            return json;
        });

        s.route("purchaseStatusUrl", true, c -> HttpStandIn.result(ResultCode.Success));

        s.route("itemTermsAgreementUrl", true, c -> {
            c.account.settings.put("itemTerms", c.form.get(SecureStrings.PARAM_APPLY));
            return HttpStandIn.result(ResultCode.Success);
        });

        // The user's items: item box list, purchased emoticons and the purchase result.
        s.route("refreshUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_ITEMS, ownedJson(state, c.account));
            return json;
        });
        s.route("clearHistoryUrl", true, c -> {
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put("my_items", ownedJson(state, c.account));
            return json;
        });
        s.route("notificationSettingUrl", true, c -> {
            JSONArray owned = ownedJson(state, c.account);
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.KEY_ITEMS, owned);
            json.put(SecureStrings.ITEMS_KEY, owned);
            json.put(SecureStrings.TOTAL_COUNT_KEY, owned.length());
            json.put(SecureStrings.TIMESTAMP_KEY, System.currentTimeMillis() / 1000);
            return json;
        });

        // Push broker lookup (ServerConfig.brokerUrlFormat: /android/brokers/<user id>.json).
        s.routePattern("/android/brokers/([^/]+)\\.json", false, c -> {
            String json = s.brokerJson(c.groups.get(0));
            if (json == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no broker".getBytes("UTF-8"), null);
            }
            return HttpStandIn.Reply.text("application/json; charset=UTF-8", json);
        });
    }

    private static JSONObject itemJson(ApiState.Item item, ApiState.Account account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(SecureStrings.ITEM_ID_KEY, item.itemId);
        json.put(SecureStrings.NAME, item.name);
        json.put(SecureStrings.PRICE, item.price);
        json.put(SecureStrings.MEDIA_PATH, item.fileName);
        json.put("owned", account.ownedItems.contains(item.itemId));
        return json;
    }

    private static JSONArray itemsJson(ApiState state, ApiState.Account account, boolean paidOnly) throws JSONException {
        JSONArray list = new JSONArray();
        for (ApiState.Item item : state.items.values()) {
            if (!paidOnly || item.price > 0) {
                list.put(itemJson(item, account));
            }
        }
        return list;
    }

    private static JSONArray ownedJson(ApiState state, ApiState.Account account) throws JSONException {
        JSONArray list = new JSONArray();
        for (String itemId : account.ownedItems) {
            ApiState.Item item = state.items.get(itemId);
            if (item != null) {
                list.put(itemJson(item, account));
            }
        }
        return list;
    }

    /** Text pages computed from their title and the requested locale. */
    static final class Reply {
        private Reply() {
        }

        static HttpStandIn.Reply page(String contentType, String title, String localeKey, ApiState state) {
            String key = localeKey == null ? "" : localeKey;
            String[] parts = key.split("_");
            Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0]);
            String where = locale.getDisplayName(Locale.ENGLISH);
            String body = String.format("%s\nfor %s\n%d registered accounts are bound by this text.", title, where.isEmpty() ? "all regions" : where, state.accounts.size());
            if (contentType.equals("text/html")) {
                body = "<html><body><h1>" + title + "</h1><p>" + body.replace("\n", "</p><p>") + "</p></body></html>";
            }
            return HttpStandIn.Reply.text(contentType + "; charset=UTF-8", body);
        }
    }
}
