/*
 * Hosts the account login web page and turns what the page reports into account state. onCreate
 * reads the client extras, sets up the WebView with JavaScript and loads a login URL. The static
 * helpers receive the activity explicitly. handleRedirect sends account requests or completes the
 * flow, setPendingParams records the email from a result URL, and handleWebResponse hands server
 * replies back to the page. onAccountReady stores the account and either asks about a restore or
 * moves on through navigateNext, which ends this screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class WebKakaoAccountActivity extends BaseKakaoAccountActivity {
	protected WebView webView;
	/**
	 * Email taken from the result parameters by setPendingParams; handleRedirect uses it again
	 * when it reaches the complete host.
	 */
	String pendingAccount;

	// Passes the status and message of a response to the given JavaScript callback of the page
	static void handleWebResponse(WebKakaoAccountActivity activity, ReadableObject result, String callback) {
		// The callback is spliced into a javascript: URL, so only a plain dotted chain of
		// identifiers is accepted; any other name is logged and dropped.
		if (!isCallbackName(callback)) {
			AppLogger.debug("invalid callback name");
			return;
		}
		try {
			// If the status key is missing, an exception is thrown and logged by the catch, and
			// nothing is loaded.
			int status = result.getInt(SecureStrings.KEY_STATUS);
			// A missing message becomes null, and org.json's put with a null value removes the
			// key, so the object then holds only the status.
			String message = result.has(SecureStrings.KEY_MESSAGE) ? result.getString(SecureStrings.KEY_MESSAGE) : null;
			JSONObject object = new JSONObject();
			object.put(SecureStrings.KEY_STATUS, status);
			object.put(SecureStrings.KEY_MESSAGE, message);
			// For example, the callback app.onResult loads javascript:app.onResult followed by the
			// JSON text of object in parentheses as its single argument.
			activity.webView.loadUrl("javascript:" + callback + "(" + object + ")");
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}

	// A callback name is a dotted chain of identifiers, such as "callback" or "app.onResult"
	private static boolean isCallbackName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		// The limit of -1 keeps empty parts, so "a.", ".a" and "a..b" are all rejected.
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				char c = part.charAt(i);
				// isJavaIdentifierPart also accepts ignorable control characters, which the second
				// test excludes. "app.1x" fails earlier, on the digit that starts its second part.
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}

	static void handleRedirect(WebKakaoAccountActivity activity, List<NameValuePair> params, URI uri) {
		// When a name repeats, the later pair overwrites the earlier one in the map.
		HashMap<String, String> map = new HashMap<>();
		for (NameValuePair pair : params) {
			AppLogger.debug("key : " + pair.getName());
			map.put(pair.getName(), pair.getValue());
		}

		// Expects uri to have a host. On the request host, the url parameter and the whole map go
		// out as an account request; an empty or missing url sends nothing.
		if (uri.getHost().equals(SecureStrings.HOST_ACCOUNT_REQUEST)) {
			String url = map.get(SecureStrings.PARAM_URL);
			if (!StringUtils.isEmpty(url)) {
				WebResponseHandler responseHandler = new WebResponseHandler(activity, map);
				ChatRequestSender.getInstance();
				ChatRequestSender.sendAccountRequest(responseHandler, url, map);
			}
		}

		// This is checked separately, not as an else. Account type 1 goes through the inherited
		// accept step; any other type completes with the pending account.
		if (uri.getHost().equals(SecureStrings.HOST_ACCOUNT_COMPLETE)) {
			if (AppPreferences.getInstance().getAccountType() == 1) {
				activity.accept();
			} else {
				activity.onAccountReady(activity.pendingAccount, false);
			}
		}
	}

	static void setPendingParams(WebKakaoAccountActivity activity, Map<String, String> map) {
		// The email becomes the pending account and the account is completed only when the url
		// parameter contains the result path; otherwise nothing changes.
		if (map.get(SecureStrings.PARAM_URL) != null
				&& map.get(SecureStrings.PARAM_URL).contains(SecureStrings.PATH_ACCOUNT_RESULT)) {
			activity.pendingAccount = map.get(SecureStrings.PARAM_EMAIL);
			activity.onAccountReady(activity.pendingAccount, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if (intent.hasExtra(SecureStrings.EXTRA_CLIENT_ID)) {
			clientId = intent.getStringExtra(SecureStrings.EXTRA_CLIENT_ID);
		} else {
			clientId = null;
		}
		
		if (intent.hasExtra(SecureStrings.EXTRA_REDIRECT_URI)) {
			redirectUri = intent.getStringExtra(SecureStrings.EXTRA_REDIRECT_URI);
		} else {
			redirectUri = null;
		}

		setContentView(R.layout.webview_auth);
		webView = (WebView) findViewById(R.id.webview);
		webView.setDrawingCacheEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
		// JavaScript must stay enabled, because handleWebResponse delivers replies by loading
		// javascript: URLs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeAlertClient(this));
		webView.setWebViewClient(new WebKakaoAccountViewClient(this));

		String account = AppPreferences.getInstance().getKakaoAccount();
		String signName = SecureStrings.PARAM_SERVICE;
		String version = GlobalApplication.getInstance().getVersionName();

		// Use the login URL with the stored account when one is available
		if (AppPreferences.getInstance().getAccountType() == 1 && account != null && account.length() > 0) {
			webView.loadUrl(ServerUrls.accountLoginUrl(clientId, account, signName, version));
		} else {
			webView.loadUrl(ServerUrls.accountLoginUrlByClient(clientId, signName, version));
		}
	}

	@Override
	public final void onAccountReady(String email, boolean restore) {
		// Before either branch, the email is stored, the status is set to 1 and the verification
		// state is reset to Unknown.
		accountSettings.setEmail(email);
		accountSettings.setAccountStatus(1);
		accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());

		if (restore) {
			// The restore path waits on the confirm dialog and its runnable; navigateNext is not
			// called on this branch.
			dialogHelper.showConfirmDialog(R.string.message_for_restore_kakao_account, new WebRefreshRunnable(this));
		} else {
			ToastUtils.show(getString(R.string.message_for_created_kakao_account), Toast.LENGTH_SHORT);

			navigateNext();
		}
	}

	/**
	 * The account is ready. A client app that asked for it is shown the consent screen, which
	 * answers the caller in this screen's place; otherwise the caller is told that it went well.
	 */
	@Override
	public final void navigateNext() {
		if (clientId != null) {
			startActivity(new Intent(this, KakaoAccountAcceptActivity.class).putExtra(SecureStrings.EXTRA_CLIENT_ID, clientId)
					.putExtra(SecureStrings.EXTRA_REDIRECT_URI, redirectUri).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public final boolean handleBackKey(KeyEvent event) {
		// Returns true unless the inherited handler returns otherwise.
		boolean back = true;

		// Account type 1 cancels and finishes at once, ignoring any web history.
		if (accountSettings.getAccountType() == 1) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// With both client fields cleared, a later navigateNext would take the
				// setResult(RESULT_OK) branch.
				clientId = null;
				redirectUri = null;
				back = super.handleBackKey(event);
			}
		}

		return back;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		AppLogger.debugFormat("requestCode %d resultCode %d", Integer.valueOf(requestCode), Integer.valueOf(resultCode));
		if (resultCode == RESULT_OK) {
			// An OK result for request 100 or 101 finishes this screen; other results leave it
			// open.
			switch (requestCode) {
				case 100:
				case 101:
					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown sits inside try, so a failing WebView call still lets super.onDestroy run;
		// webView is null afterwards.
		try {
			webView.stopLoading();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			AppLogger.error(e);
		}
		super.onDestroy();
	}
}
