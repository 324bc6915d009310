/*
 * Web view fragment that loads a server page with the session and answers the page's install
 * queries. WebAppViewClient catches URLs under the SecureStrings scheme and host and passes them
 * to handleInternalUrl. That method picks a check by path, runs it over a JSON array of package
 * names or URL schemes, and calls a page JavaScript function with a JSON array of 1s and 0s. On
 * creation the fragment registers itself with its GameCenterActivity host.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.activity.WebViewFragment;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class WebAppActivity extends WebViewFragment {
  // Answers the page's install checks by calling back its JavaScript function with the result
  final void handleInternalUrl(String url) {
    Uri uri = Uri.parse(url);
    // Both paths read their list from the query parameter named by SecureStrings.SCHEME and the
    // function name from the parameter named by CALLBACK.
    if (url.startsWith(buildCheckUrl("checkInstall?"))) {
      String packages = uri.getQueryParameter(SecureStrings.SCHEME);
      String callback = uri.getQueryParameter(SecureStrings.CALLBACK);
      // The name must pass isCallbackName before it is spliced into the javascript: URL; a missing
      // list or a rejected name drops the request without any reply.
      if (packages != null && isCallbackName(callback)) {
        String result = checkInstalled(packages);
        // If parsing failed, the result is null, so the page receives callback(null).
        webView.loadUrl("javascript:" + callback + "(" + result + ")");
      }
    } else if (url.startsWith(buildCheckUrl("checkInstallByScheme?"))) {
      String schemes = uri.getQueryParameter(SecureStrings.SCHEME);
      String callback = uri.getQueryParameter(SecureStrings.CALLBACK);
      if (schemes != null && isCallbackName(callback)) {
        String result = checkSchemesInstalled(schemes);
        webView.loadUrl("javascript:" + callback + "(" + result + ")");
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The cast that follows requires the hosting activity to be a GameCenterActivity.
    super.onCreate(savedInstanceState);
    ((GameCenterActivity)this.activity).setWebAppFragment(WebAppActivity.this);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.setWebViewClient(new WebAppViewClient(this));

    String carrierName = DeviceInfo.getInstance().getNetworkOperator();
    // An unknown network operator is sent as "0" when the page URL is built.
    if (StringUtils.isEmpty(carrierName)) {
      carrierName = "0";
    }
    String schemeUrl = ServerUrls.ebookUrl(carrierName);

    postUrlWithSession(schemeUrl);
    return view;
  }

  static String buildCheckUrl(String path) {
    return String.format("%s://%s/%s", SecureStrings.SCHEME, SecureStrings.HOST, path);
  }

  /**
   * Accepts only dotted identifier paths: "app.onResult" passes, "a..b" and "a." fail on an empty
   * part because split with limit -1 keeps it, and "f(1)" fails on the parenthesis.
   */
  private static boolean isCallbackName(String name) {
    if (name == null || name.length() == 0) {
      return false;
    }
    for (String part : name.split("\\.", -1)) {
      if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
        return false;
      }
      for (int i = 1; i < part.length(); i++) {
        char c = part.charAt(i);
        if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
          return false;
        }
      }
    }
    return true;
  }

  final String checkInstalled(String packages) {
    String ret = null;

    CacheManager cacheManager = CacheManager.getInstance();
    FragmentActivity context = getActivity();
    try {
      // For input ["a","b"] with only a installed, the result is [1,0]; any JSON error returns
      // null rather than a partial array.
      JSONArray packageArray = new JSONArray(packages);
      JSONArray retArray = new JSONArray();
      int len = packageArray.length();
      for (int i = 0; i < len; i++) {
        boolean installed = cacheManager.isAppInstalled(context, packageArray.getString(i));
        int idx = i;
        retArray.put(idx, installed ? 1 : 0);
      }
      ret = retArray.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return ret;
  }

  static String checkSchemesInstalled(String schemes) {
    String ret = null;
    try {
      JSONArray schemeArray = new JSONArray(schemes);
      JSONArray retArray = new JSONArray();
      int len = schemeArray.length();
      for (int i = 0; i < len; i++) {
        String scheme = schemeArray.getString(i);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean installed = IntentUtils.canResolveIntent(GlobalApplication.getInstance(), intent);
        int idx = i;
        retArray.put(idx, installed ? 1 : 0);
      }
      ret = retArray.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Returns true only when the web view has no history, leaving the back press to the caller;
   * otherwise it steps back and returns false.
   */
  public final boolean goBackInWebView() {
    boolean ret = false;
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      ret = true;
    }
    return ret;
  }
}
