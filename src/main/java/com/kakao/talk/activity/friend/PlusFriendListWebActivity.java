package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;

/**
 * The plus friend directory as a web page. The page calls back through a script interface (add a
 * plus friend), and is told when plus friends are added or removed.
 */
public class PlusFriendListWebActivity extends BaseWebViewActivity {
    /**
     * A static handle for finishWebFlow, which gets no instance; only the latest created screen is
     * kept.
     */
    private static PlusFriendListWebActivity current;
    int retryCount = 1;
    private String listUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer instance replaces an older one here.
        current = this;
        webView.setWebViewClient(new PlusFriendListWebViewClient(this));
        webView.setWebChromeClient(new PlusFriendListChromeClient(this));
        // Page scripts reach this screen through the "plusFriends" object.
        webView.addJavascriptInterface(new PlusFriendsScriptInterface(this), "plusFriends");
        registerHandler(FriendManager.FRIEND_UPDATED, new PlusFriendIdHandler(this));
        registerHandler(FriendManager.ACTION_FRIENDS_DELETED, new PlusFriendIdSetHandler(this));
        listUrl = String.format("https://%s/", ServerConfig.WEB_HOST);
        postUrlWithSession(listUrl);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so an older screen's destroy cannot drop a newer
        // one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * A failed load is tried once more with the session posted again.
     */
    final void onLoadError(String url) {
        // A null url falls back to the directory root.
        postUrlWithSession(url == null ? listUrl : url);
    }

    final void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The close link of the page ends the directory screen.
     */
    static void finishWebFlow() {
        if (current != null) {
            current.finish();
        }
    }

    /**
     * "add" adds the plus friend whose id is the value.
     */
    static void handleScriptCall(PlusFriendListWebActivity activity, String name, String value) {
        try {
            if ("add".equals(name)) {
                // The value must parse as a long; anything else, null included, is logged and
                // ignored.
                FriendManager.getInstance().addFriendById(new ServerErrorHandler(true), Long.parseLong(value));
            }
        } catch (NumberFormatException e) {
            AppLogger.error(e);
        }
    }

    static void onProgressComplete(PlusFriendListWebActivity activity) {
        // A finished page resets the retry count to one.
        activity.retryCount = 1;
    }

    /**
     * Tells the page that a plus friend was added (1) or removed (0).
     */
    static void updatePlusFriendState(PlusFriendListWebActivity activity, long plusId, int state) {
        if (activity.webView != null) {
            // Both arguments are numbers, so they go into the script call unquoted. Example: id 7
            // added gives change_status(7,1).
            activity.webView.loadUrl("javascript:change_status(" + plusId + "," + state + ")");
        }
    }

    public class PlusFriendsScriptInterface {
        final PlusFriendListWebActivity activity;

        PlusFriendsScriptInterface(PlusFriendListWebActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void call(String name, String value) {
            // Script calls arrive off the main thread; posting to the handler runs them on it.
            this.activity.handler.post(new PlusFriendsScriptCallRunnable(this, name, value));
        }

        @JavascriptInterface
        public void toast(String message) {
            // Posted for the same reason: the toast must be shown from the main thread.
            this.activity.handler.post(new PlusFriendsScriptToastRunnable(this, message));
        }
    }
}
