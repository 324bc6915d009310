/*
 * Hosts the shop and gift purchase flow in a web view with two native header buttons, whose labels
 * and actions are driven by the page. Static setters configure the next launch; onCreate reads
 * them, or an intent data URI that overrides them, to choose the URL and POST body.
 * ShopWebViewClient2 works on the same instance: it toggles paymentInProgress, fills resultSuccess
 * and resultValue, and calls setupButton and finishWithResult. onResume loads a result page when a
 * payment scheme URI is stored in SchemeManager, and onActivityResult passes friend picker results
 * back to the page as JavaScript calls.
 */
package com.kakao.talk.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;
import com.kakao.talk.chatroom.SchemeManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.util.StringUtils;

import java.net.URI;

public class ShopActivity extends BaseActivity implements SettingsSkippable {
    /**
     * The static launch settings outlive any single instance and keep their values until the next
     * setter call, or until a data URI launch overwrites them in onCreate. mode 1 selects
     * staticKeyUrl; any other value keeps staticRootUrl.
     */
    private static int mode = 0;
    private static String launchUrl;
    /**
     * When true, onCreate posts the query of launchUrl instead of the chat room message
     * parameters.
     */
    private static boolean launchFromUri = false;
    /**
     * Passed to SchemeManager.buildMessageParams on launches that are not from a URI. It can be
     * null, as MyShopActivity sets it.
     */
    private static ChatRoom giftData;

    /** false이면 back key 입력 시 결제 취소 여부를 묻는다. */
    boolean paymentInProgress = true;

    // widgets
    WebView webView;
    /**
     * Both buttons start hidden. setupButton gives them a label, visibility and click action when
     * the page sends a navigation link.
     */
    Button backButton;
    Button cancelButton;

    // result
    boolean resultSuccess;
    /**
     * Filled from the page's result link together with resultSuccess. finishWithResult adds this
     * value to the reply only when success is set and the value is positive.
     */
    long resultValue;

    // setters
    public static void setTabIndex(int _mode) {
        mode = _mode;
    }

    public static void setUrl(String url) {
        // Only read when launchFromUri is true; a data URI in the launch intent replaces it.
        launchUrl = url;
    }

    public static void setExternal(boolean launchFromUri) {
        ShopActivity.launchFromUri = launchFromUri;
    }

    public static void setChatRoom(ChatRoom data) {
        giftData = data;
    }

    static String buildAppUrl(String url) {
        return String.format("%s://%s/%s", SecureStrings.APP_SCHEME, SecureStrings.APP_HOST, url);
    }

    private static boolean isShopServerUri(URI uri) {
        // A URI counts as the shop server only when its scheme and host match the root URL (case
        // ignored) and the ports are equal. A missing port reads as -1, so a URI with an explicit
        // :443 does not match a root URL that has no port.
        URI root = URI.create(ServerUrls.staticRootUrl());
        return root.getScheme() != null && root.getScheme().equalsIgnoreCase(uri.getScheme())
                && root.getHost() != null && root.getHost().equalsIgnoreCase(uri.getHost())
                && root.getPort() == uri.getPort();
    }

    /**
     * UI 업데이트의 일부를 담당한다.
     * 파라미터로 주어진 Button 객체의 라벨, 표시 여부, 동작을 조작한다.
     */
    final void setupButton(Button btn, String action, String label) {
        // Only the back action sets paymentInProgress back to true. ShopWebViewClient2 sets it to
        // false on every app link before calling here, so after a link with a back action the back
        // key navigates instead of prompting. An unknown action leaves the button's label,
        // visibility and listener unchanged.
        if ("back".equals(action)) {
            this.paymentInProgress = true;
            btn.setText(label);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new BackNavigationListener(this));
        } else if ("close".equals(action)) {
            btn.setText(label);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new FinishListener(this));
        } else if ("cancel".equals(action)) {
            btn.setText(label);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new CloseListener(this));
        } else if ("done".equals(action)) {
            btn.setText(label);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new RefreshListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);

        // webView
        webView = (WebView) this.findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // button
        backButton = (Button) this.findViewById(R.id.back);
        backButton.setVisibility(View.INVISIBLE);
        cancelButton = (Button) this.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.INVISIBLE);

        // button listener
        backButton.setOnClickListener(new BackOrCloseListener(this));
        cancelButton.setOnClickListener(new CloseButtonListener(this));

        // The catch below closes this dialog if the first request cannot be built or posted.
        waitingDialog.show(R.string.message_for_waiting_dialog, true);

        // webView
        webView.setWebViewClient(new ShopWebViewClient2(this));
        webView.setWebChromeClient(new ShopWebChromeClient(this));

        SchemeManager.getInstance();
        String url = ServerUrls.staticRootUrl();

        Intent intent = getIntent();
        if (intent != null) {
            // A data URI, meaning the activity was opened from a link, overrides the static
            // settings: mode becomes 0 and launchFromUri becomes true. These stay in the static
            // fields for later launches in the same process.
            Uri uri = intent.getData();
            if (uri != null) {
                launchUrl = uri.toString();
                mode = 0;
                launchFromUri = true;
            }
        }

        // mode 1 replaces the root URL with the key URL. It has no effect when a URI that points
        // at the shop server is launched, because that case posts to launchUrl itself.
        if (mode == 1) {
            url = ServerUrls.staticKeyUrl();
        }

        try {
            if (launchFromUri) {
                // URI.create throws on a malformed or null launchUrl; the catch below then logs
                // the error and shows an error toast.
                URI uri = URI.create(launchUrl);
                // launchUrl must start with the root URL after "com/" is replaced by "com", and
                // its parsed scheme, host and port must match the server. Any other URI posts its
                // query to the default URL instead.
                if (launchUrl != null && launchUrl.startsWith(ServerUrls.staticRootUrl().replace("com/", "com"))
                        && isShopServerUri(uri)) {
                    //특정페이지 처리 케이스로서 path+query 형태로 처리
                    if (StringUtils.isBlank(uri.getQuery())) {
                        webView.postUrl(launchUrl, SchemeManager.encodeQueryString(uri.getRawQuery()));
                    } else {
                        // Removes the decoded query text from launchUrl and posts the raw query as
                        // the body. For example, path?a=1 becomes a POST to path? with a body
                        // built from a=1; the '?' stays in the URL.
                        webView.postUrl(launchUrl.replace(uri.getQuery(), ""), SchemeManager.encodeQueryString(uri.getRawQuery()));
                    }
                } else {
                    webView.postUrl(url, SchemeManager.encodeQueryString(uri.getRawQuery()));
                }
            } else {
                // A normal launch posts message parameters built from the static chat room.
                webView.postUrl(url, SchemeManager.buildMessageParams(giftData));
            }
        } catch (Exception e) {
            AppLogger.error(e);
            waitingDialog.dismiss();
            ToastUtils.showErrorToast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MISP 결제 결과 URI가 있으면 결과 페이지를 불러온다.
        Uri mispResultUri = SchemeManager.getInstance().getSchemeUri();
        // The stored URI is cleared right after it is read, so only one resume handles it.
        SchemeManager.getInstance().setSchemeUri((Uri) null);

        AppLogger.debug("mispResultUri %s", mispResultUri);

        if (mispResultUri != null) {
            String query = mispResultUri.getQuery();
            if (StringUtils.isBlank(query)) {
                String[] uri = mispResultUri.toString().split("\\:\\/\\/");
                if (uri.length > 1) {
                    query = uri[1];
                }
            }

            AppLogger.debug("query %s", query);

            // Hides the back button and sets paymentInProgress to false, so the back key now asks
            // before cancelling the payment.
            backButton.setVisibility(View.INVISIBLE);
            paymentInProgress = false;
            webView.loadUrl(ServerUrls.staticEventUrl(query));
        }

    }

    final void finishWithResult() {
        Intent intent = new Intent();
        // A failed status, or a value of 0 or less, still finishes with RESULT_OK, but with no
        // value extra.
        if (resultSuccess && resultValue > 0) {
            intent.putExtra(SecureStrings.RESULT_VALUE, Long.valueOf(resultValue));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        boolean stayHere = true;
        // While paymentInProgress is false, the back key shows a confirm prompt. Otherwise it goes
        // back in web history, or, when there is no history, sets a cancelled result and falls
        // through to the default handling.
        if (!this.paymentInProgress) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(true);
            alertDialog.setMessage(R.string.confirm_for_cancel_payment);
            alertDialog.setPositiveButton(R.string.OK, new CancelAndFinishListener(this));
            alertDialog.setNegativeButton(R.string.Cancel, new CancelListener(this));
            alertDialog.show();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(Activity.RESULT_CANCELED);
            stayHere = super.handleKeyEvent(event);
        }
        return stayHere;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // requestCode is not checked here. Any result code other than the picker's cancel code or
        // RESULT_OK is only logged.
        if (resultCode == GiftFriendsPickerFragmentActivity.RESULT_CANCELED || resultCode == RESULT_OK) {
            try {
                String script = "";

                if (resultCode == GiftFriendsPickerFragmentActivity.RESULT_CANCELED) {
                    script = "javascript:cancel()";
                } else if (resultCode == RESULT_OK) {
                    // The picker returns the chosen friends as one string. If it contains the
                    // current auth token, the page gets setme; otherwise it gets setfriends with
                    // that string. Both calls also pass the key header and client hash. A null
                    // intent or missing extra throws here and ends in the error toast.
                    final String friends = intent.getStringExtra(SecureStrings.EXTRA_FRIENDS);
                    if (!friends.contains(AppPreferences.getInstance().getAuthToken())) {
                        script = String.format("javascript:setfriends('%s', '%s', '%s')", friends,
                                ChatRequestSender.getInstance().buildKeyHeader().get(SecureStrings.KEY_HEADER),
                                ChatRequestSender.getInstance().getClientHash());
                    } else {
                        script = String.format("javascript:setme('%s', '%s')",
                                ChatRequestSender.getInstance().buildKeyHeader().get(SecureStrings.KEY_HEADER),
                                ChatRequestSender.getInstance().getClientHash());
                    }
                }

                // Loading a javascript: URL runs the script in the page that is currently shown.
                webView.loadUrl(script);
            } catch (Exception e) {
                AppLogger.error(e);
                ToastUtils.showToast(R.string.error_message_for_load_data_failure);
            }
        } else {
            AppLogger.debug("result code : %d", resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops and releases the web view before the base class tears down. Errors are only
            // logged, so super.onDestroy always runs.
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
