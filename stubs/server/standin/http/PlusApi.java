/*
 * Stand-in for the plus-friend service and the app's in-app web pages. Plus friends are accounts of
 * a kind of their own (a few are made at start); they are listed page by page (the friends "more"
 * call with an offset) and added like any account (by id). Small plain HTML pages stand in for the
 * web pages: the plus-friend directory on the plus host (add links through the page's script
 * interface "plusFriends", a close link, change_status(id, added) when the app tells of a change),
 * each plus friend's home page with the user's status toggle (script interface "statusHandler",
 * kept per account, change_status(n) once the server has it), event pages, and the web app page,
 * which asks the app which of its apps are installed (scheme://host/checkInstall links).
 */
package standin.http;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class PlusApi {
    /** The app's config.UserType.USER_TYPE_PLUS_FRIEND. */
    static final int USER_TYPE_PLUS_FRIEND = 1;
    static final int PAGE_SIZE = 5;
    private static final String[][] PLUS_FRIENDS = {
            {"Corner Coffee", "Fresh beans every morning"}, {"City Books", "New titles each week"},
            {"Harbour Cinema", "Tonight's films"}, {"Green Market", "Seasonal fruit and vegetables"},
            {"Daily Weather", "Forecasts for your town"}, {"Music Hall", "Concert tickets"},
            {"Travel Desk", "Trips and deals"}};
    /** What the page says of each status, in the order the toggle goes through them. */
    private static final String[] STATUS_NAMES = {"Not following", "Following", "Following with alerts"};
    /** The web app's apps: name and package. */
    private static final String[][] WEB_APPS = {{"Puzzle Land", "com.example.games.puzzle"}, {"Pocket Library", "com.example.books.reader"}};

    private PlusApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;
        for (String[] p : PLUS_FRIENDS) {
            ApiState.Account a = state.newAccount(null, null);
            a.plus = true;
            a.name = p[0];
            a.statusMessage = p[1];
            a.searchId = "@" + p[0].toLowerCase().replace(" ", "");
        }

        // The directory, posted with the user's session_info: each plus friend with an add link.
        s.routePattern("//" + Pattern.quote(ServerConfig.plusHost) + "/", false, c -> {
            ApiState.Account user = s.accountOfKey(c.form.get("session_info"));
            StringBuilder rows = new StringBuilder();
            for (ApiState.Account p : plusFriends(state)) {
                boolean added = user != null && user.friends.containsKey(p.userId);
                rows.append(String.format("<li id=\"f%d\" class=\"%s\">%s <a href=\"javascript:plusFriends.call('add','%d')\">Add</a></li>\n",
                        p.userId, added ? "added" : "", p.name, p.userId));
            }
            return html("Plus friends", "<ul>\n" + rows + "</ul>\n"
                    + String.format("<a href=\"%s://%s/\">Close</a>\n", SecureStrings.URL_SCHEME, SecureStrings.CLOSE_HOST),
                    "function change_status(id, added) { document.getElementById('f' + id).className = added ? 'added' : ''; }");
        });

        // A plus friend's home page, with this user's status on it and the toggle.
        s.routePattern("//" + Pattern.quote(ServerConfig.plusHost) + "/(\\d+)", true, c -> {
            ApiState.Account p = plusFriend(state, c.groups.get(0));
            if (p == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such plus friend".getBytes(StandardCharsets.UTF_8), null);
            }
            int status = c.account.plusStatus.getOrDefault(p.userId, 0);
            long now = System.currentTimeMillis();
            return html(p.name, String.format("<p>%s</p>\n<p id=\"status\">%s</p>\n", p.statusMessage, STATUS_NAMES[status])
                    + String.format("<a id=\"toggle\" href=\"javascript:statusHandler.changeStatus(%d,%d)\">Change</a>\n", now, status)
                    + String.format("<a href=\"%s://%s/close\">Close</a>\n", SecureStrings.APP_SCHEME, SecureStrings.APP_HOST),
                    "var names = ['" + String.join("','", STATUS_NAMES) + "'];\n"
                    + "function change_status(n) { document.getElementById('status').innerHTML = names[n];"
                    + " document.getElementById('toggle').href = 'javascript:statusHandler.changeStatus(' + Date.now() + ',' + n + ')'; }");
        });

        // The status change the home page's toggle sends: the status shown (kind) moves on by one.
        s.route("typedUpdateUrl", true, c -> {
            ApiState.Account p = plusFriend(state, c.form.get(SecureStrings.PARAM_EVENT));
            String kind = c.form.get(SecureStrings.PARAM_KIND);
            if (p == null || kind == null || !kind.matches("[0-2]")) {
                return HttpStandIn.result(ResultCode.InvalidParameter);
            }
            c.account.plusStatus.put(p.userId, (Integer.parseInt(kind) + 1) % STATUS_NAMES.length);
            s.log("%s set status %d on %s", c.account.accountName, c.account.plusStatus.get(p.userId), p.name);
            return HttpStandIn.result(ResultCode.Success);
        });

        // An event of a plus friend (the path its event messages carry), linking to its home page.
        s.routePattern("/event/(\\d+)/(\\d+)", false, c -> {
            ApiState.Account p = plusFriend(state, c.groups.get(0));
            if (p == null) {
                return new HttpStandIn.Reply(404, "text/plain", "no such event".getBytes(StandardCharsets.UTF_8), null);
            }
            return html(p.name + ": event " + c.groups.get(1), String.format("<p>%s</p>\n<a href=\"/%d\">More from %s</a>\n",
                    p.statusMessage, p.userId, p.name), "");
        });

        // The web app page (for the carrier in the query): it asks which of its apps are installed.
        s.route("ebookUrl", false, c -> {
            JSONArray packages = new JSONArray();
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < WEB_APPS.length; i++) {
                packages.put(WEB_APPS[i][1]);
                rows.append(String.format("<li id=\"a%d\">%s</li>\n", i, WEB_APPS[i][0]));
            }
            String check = String.format("%s://%s/checkInstall?%s=%s&%s=onInstalled", SecureStrings.SCHEME, SecureStrings.HOST,
                    SecureStrings.SCHEME, URLEncoder.encode(packages.toString(), "UTF-8"), SecureStrings.CALLBACK);
            String carrier = c.form.flags.isEmpty() ? "" : c.form.flags.get(0);
            return html("Games and books", String.format("<p>Carrier %s</p>\n<ul>\n%s</ul>\n<a id=\"check\" href=\"%s\">Refresh</a>\n",
                    carrier, rows, check.replace("&", "&amp;")),
                    "function onInstalled(r) { for (var i = 0; i < r.length; i++) document.getElementById('a' + i).className = r[i] ? 'installed' : ''; }\n"
                    + "window.onload = function () { location.href = document.getElementById('check').href; };");
        }, String.class);
    }

    static List<ApiState.Account> plusFriends(ApiState state) {
        List<ApiState.Account> list = new ArrayList<>();
        for (ApiState.Account a : state.accounts.values()) {
            if (a.plus) {
                list.add(a);
            }
        }
        return list;
    }

    /** The plus friends from offset: FRIEND_LIST, with the page's count and the total. */
    static JSONObject page(ApiState state, int offset) throws JSONException {
        List<ApiState.Account> all = plusFriends(state);
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + PAGE_SIZE); i++) {
            list.put(SocialApi.friendJson(all.get(i), null, 1));
        }
        JSONObject json = HttpStandIn.result(ResultCode.Success);
        json.put(SecureStrings.FRIEND_LIST, list);
        json.put(SecureStrings.KEY_COUNT, list.length());
        json.put(SecureStrings.KEY_TOTAL_COUNT, all.size());
        return json;
    }

    private static ApiState.Account plusFriend(ApiState state, String id) {
        ApiState.Account a = id == null || !id.matches("\\d+") ? null : state.accounts.get(Long.parseLong(id));
        return a != null && a.plus ? a : null;
    }

    private static HttpStandIn.Reply html(String title, String body, String script) {
        return HttpStandIn.Reply.text("text/html; charset=UTF-8", String.format(
                "<html><head><title>%s</title><script>%s</script></head><body><h1>%s</h1>\n%s</body></html>", title, script, title, body));
    }
}
