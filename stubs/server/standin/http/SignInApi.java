/*
 * Stand-in for the sign-in service (not rebuilt, played plainly): accounts made of an e-mail and a
 * password, kept in memory and linked to the phone accounts that create or connect them; codes
 * "mailed" to an address are printed to the stand-in's log, as the SMS pass codes are. It answers
 * the account calls of the app's account screens (create, connect, e-mail check and change, e-mail
 * verification and password change in three steps each, client authorization) and serves the
 * account web page, whose own account request it answers too.
 */
package standin.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

final class SignInApi {
    /** Status of an e-mail that already has an account (create, e-mail check and change). */
    static final int IN_USE = 11;
    /** Status of a wrong password for an existing account. */
    static final int WRONG_PASSWORD = 12;
    /** Status of a verification whose mailed code was not checked first: it starts again. */
    static final int NOT_CHECKED = 11;
    /** Result code of an authorization: the answer carries the client's redirect. */
    static final int REDIRECT = -302;

    private SignInApi() {
    }

    static void register(final HttpStandIn s) {
        final ApiState state = s.state;
        String custom = HttpStandIn.builtPath("customUrl", String.class);
        final String accountPaths = custom == null ? "/android/" : custom.substring(0, custom.lastIndexOf('/') + 1);

        s.routePattern(Pattern.quote(accountPaths + "accounts/create"), true, c -> {
            String email = c.form.get(SecureStrings.PARAM_TARGET);
            if (state.emailAccounts.containsKey(email)) {
                return answer(IN_USE, email + " already has an account.");
            }
            ApiState.EmailAccount account = newAccount(state, email, c.form.get(SecureStrings.PARAM_NOTE));
            if (account == null) {
                return answer(ResultCode.InvalidInput.getCode(), "An e-mail and a password are needed.");
            }
            c.account.email = email;
            s.log("account %s created for %s", email, c.account.accountName);
            return answer(0, null);
        });

        // Connect: the e-mail and password of an existing account.
        s.route("chatNoteUrl", true, c -> signIn(s, c, c.form.get(SecureStrings.PARAM_TARGET), c.form.get(SecureStrings.PARAM_NOTE)));

        s.routePattern(Pattern.quote(accountPaths + "accounts/check_email"), true, c -> {
            String email = c.form.get(SecureStrings.PARAM_TARGET);
            return state.emailAccounts.containsKey(email) ? answer(IN_USE, email + " already has an account.") : answer(0, null);
        });

        // The linked account moves to the new e-mail, which is verified by mail next.
        s.routePattern(Pattern.quote(accountPaths + "accounts/change_email"), true, c -> {
            String email = c.form.get(SecureStrings.PARAM_TARGET);
            ApiState.EmailAccount account = c.account.email == null ? null : state.emailAccounts.get(c.account.email);
            if (account == null) {
                return answer(ResultCode.InvalidInput.getCode(), "No account is connected.");
            }
            if (state.emailAccounts.containsKey(email)) {
                return answer(IN_USE, email + " already has an account.");
            }
            state.emailAccounts.remove(account.email);
            account.email = email;
            account.verified = false;
            state.emailAccounts.put(email, account);
            c.account.email = email;
            return answer(0, null);
        });

        // E-mail verification: a code is mailed, typed back, then the password proves the account.
        s.route("chatTitleUrl", true, c -> mailCode(s, c));
        s.route("chatTagUrl", true, c -> checkCode(state, c));
        HttpStandIn.Endpoint verify = c -> {
            ApiState.EmailAccount account = state.emailAccounts.get(c.form.get(SecureStrings.PARAM_TARGET));
            if (account == null || !account.codeChecked) {
                return answer(NOT_CHECKED, "The verification has expired. Please start again.");
            }
            JSONObject json = signIn(s, c, account.email, c.form.get(SecureStrings.PARAM_NOTE));
            if (json.getInt(SecureStrings.KEY_RESULT_CODE) == 0) {
                account.verified = true;
                account.mailedCode = null;
                account.codeChecked = false;
            }
            return json;
        };
        s.route("chatNameAndNoteUrl", true, verify);
        s.route("chatAliasUrl", true, verify);

        // Password change: a code is mailed, typed back, then sent with the new password.
        s.route("chatStatusUpdateUrl", true, c -> mailCode(s, c));
        s.route("chatTagWithTypeUrl", true, c -> checkCode(state, c));
        s.route("chatCommandUrl", true, c -> {
            ApiState.EmailAccount account = state.emailAccounts.get(c.form.get(SecureStrings.PARAM_TARGET));
            String password = c.form.get(SecureStrings.PARAM_NOTE);
            if (account == null || !account.codeChecked || !account.mailedCode.equals(c.form.get(SecureStrings.PARAM_CODE))) {
                return answer(ResultCode.InvalidInput.getCode(), "The code is not valid.");
            }
            if (password == null || password.isEmpty()) {
                return answer(ResultCode.InvalidInput.getCode(), "A password is needed.");
            }
            account.password = password;
            account.mailedCode = null;
            account.codeChecked = false;
            s.log("password of %s changed", account.email);
            return answer(0, null);
        });

        // A client app asks to act for the user: the code goes back through its redirect.
        s.routePattern(Pattern.quote(accountPaths + "oauth/authorize"), true, c -> {
            String clientId = c.form.get("client_id");
            if (c.account.email == null || clientId == null || clientId.isEmpty() || "null".equals(clientId)) {
                return answer(ResultCode.InvalidInput.getCode(), "No account or no client to authorize.");
            }
            String redirect = c.form.get("redirect_uri");
            redirect = redirect == null || "null".equals(redirect) ? "" : redirect;
            JSONObject json = answer(REDIRECT, null);
            json.put(SecureStrings.KEY_REDIRECT_URL, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + state.token(20));
            s.log("%s authorized client %s", c.account.email, clientId);
            return json;
        });

        // The account web page: a sign-in form whose request the app relays to the path it names.
        // (ServerUrls.accountLoginUrl: /accounts/main.htm?client_id=&...; built from the app's settings, so not looked up)
        s.routePattern(Pattern.quote("/accounts/main.htm"), false, c -> HttpStandIn.Reply.text("text/html; charset=UTF-8",
                page(c.form.get("client_id"), c.form.get("email"))));
        // The page's account request: signs in, or signs up an e-mail that has no account yet.
        s.routePattern(Pattern.quote(accountPaths + "accounts/" + SecureStrings.PATH_ACCOUNT_RESULT), true, c -> {
            String email = c.form.get(SecureStrings.PARAM_EMAIL);
            ApiState.EmailAccount account = state.emailAccounts.get(email);
            if (account == null && (account = newAccount(state, email, c.form.get("password"))) != null) {
                account.verified = true;
            }
            return account == null ? answer(ResultCode.InvalidInput.getCode(), "An e-mail and a password are needed.")
                    : signIn(s, c, email, c.form.get("password"));
        });
    }

    private static ApiState.EmailAccount newAccount(ApiState state, String email, String password) {
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            return null;
        }
        ApiState.EmailAccount account = new ApiState.EmailAccount();
        account.email = email;
        account.password = password;
        state.emailAccounts.put(email, account);
        return account;
    }

    /** The e-mail and password of an account: it is linked to the caller's phone account. */
    private static JSONObject signIn(HttpStandIn s, HttpStandIn.Call c, String email, String password) throws JSONException {
        ApiState.EmailAccount account = s.state.emailAccounts.get(email);
        if (account == null) {
            return answer(ResultCode.InvalidInput.getCode(), "No account for " + email + ".");
        }
        if (!account.password.equals(password)) {
            return answer(WRONG_PASSWORD, "Wrong password for " + email + ".");
        }
        c.account.email = email;
        s.log("%s signed in as %s", c.account.accountName, email);
        return answer(0, null);
    }

    private static JSONObject mailCode(HttpStandIn s, HttpStandIn.Call c) throws JSONException {
        ApiState.EmailAccount account = s.state.emailAccounts.get(c.form.get(SecureStrings.PARAM_TARGET));
        if (account == null) {
            return answer(ResultCode.InvalidInput.getCode(), "No account for " + c.form.get(SecureStrings.PARAM_TARGET) + ".");
        }
        account.mailedCode = s.state.token(8);
        account.codeChecked = false;
        s.log("mail to %s: verification code %s", account.email, account.mailedCode);
        return answer(0, null);
    }

    private static JSONObject checkCode(ApiState state, HttpStandIn.Call c) throws JSONException {
        ApiState.EmailAccount account = state.emailAccounts.get(c.form.get(SecureStrings.PARAM_TARGET));
        if (account == null || account.mailedCode == null || !account.mailedCode.equals(c.form.get(SecureStrings.PARAM_CODE))) {
            return answer(ResultCode.InvalidInput.getCode(), "The code is not valid.");
        }
        account.codeChecked = true;
        return answer(0, null);
    }

    /**
     * The app's account handlers read the outcome as a status or an error code beside the result
     * code, and the text as a message or an error message: each is sent under every name.
     */
    static JSONObject answer(int code, String message) throws JSONException {
        JSONObject json = HttpStandIn.result(code);
        json.put(SecureStrings.KEY_STATUS, code);
        json.put(SecureStrings.KEY_ERROR_CODE, code);
        if (message != null) {
            json.put(SecureStrings.KEY_MESSAGE, message);
            json.put(SecureStrings.KEY_ERROR_MESSAGE, message);
        }
        return json;
    }

    /**
     * The sign-in form. Its submit is a navigation the app catches: the app sends the account
     * request to the path in PARAM_URL and calls the script function named in KEY_ACTION with the
     * answer; the page then goes on to the account-complete link.
     */
    static String page(String clientId, String email) {
        String scheme = SecureStrings.SCHEME + "://";
        return "<html><head><script>function onAccount(r){if(r." + SecureStrings.KEY_STATUS + "==0)location.href='" + scheme
                + SecureStrings.HOST_ACCOUNT_COMPLETE + "';else alert(r." + SecureStrings.KEY_MESSAGE + ");}</script></head><body>"
                + "<h1>Sign in" + (clientId == null || "null".equals(clientId) ? "" : " to " + clientId) + "</h1>"
                + "<form method=\"get\" action=\"" + scheme + SecureStrings.HOST_ACCOUNT_REQUEST + "\">"
                + "<input type=\"hidden\" name=\"" + SecureStrings.PARAM_URL + "\" value=\"accounts/" + SecureStrings.PATH_ACCOUNT_RESULT + "\">"
                + "<input type=\"hidden\" name=\"" + SecureStrings.KEY_ACTION + "\" value=\"onAccount\">"
                + "<input type=\"email\" name=\"" + SecureStrings.PARAM_EMAIL + "\" value=\"" + (email == null ? "" : email) + "\">"
                + "<input type=\"password\" name=\"password\"><input type=\"submit\" value=\"Sign in\"></form></body></html>";
    }
}
