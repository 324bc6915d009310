/*
 * Stand-in for the HTTP API's content endpoints: media and long-message upload (the file is stored
 * and its path answered) and download (with Range), terms/privacy/payment texts, notice, help and
 * photo-service pages and the push broker lookup (the item store is StoreApi).
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONArray;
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
        // The same path checks a user id that the user typed (ChatRequestSender.requestNotice).
        s.routePattern(Pattern.quote("/android/notice"), false, c -> c.account != null && c.form.has(SecureStrings.PARAM_QUERY)
                ? SocialApi.userIdCheck(state, c.account, c.form.get(SecureStrings.PARAM_QUERY)) : Reply.page("text/html",
                "Notices for version " + c.form.get("version"), c.form.get("lang"), state));
        s.routePattern(Pattern.quote("/android/help"), false, c -> Reply.page("text/html", "Help", c.form.get("lang"), state));
        // The photo service's info page, opened from a friend's profile photos.
        s.routePattern(Pattern.quote("/" + SecureStrings.imageDir + "/" + SecureStrings.photo), false,
                c -> Reply.page("text/html", "About the photo service", c.form.get(SecureStrings.langParamKey), state));

        // Partner apps of the more tab.
        s.route("appsUrl", true, c -> {
            JSONArray apps = new JSONArray();
            for (String[] app : state.apps) {
                apps.put(new JSONObject().put(SecureStrings.NAME, app[0]).put(SecureStrings.EXTRA_PACKAGE_NAME, app[1]).put(SecureStrings.URL, app[2]));
            }
            JSONObject json = HttpStandIn.result(ResultCode.Success);
            json.put(SecureStrings.ITEMS_KEY, apps);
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
