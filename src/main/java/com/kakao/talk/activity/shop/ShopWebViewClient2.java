package com.kakao.talk.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kakao.talk.chatroom.ChatLogLoader;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.activity.friend.picker.GiftFriendsPickerFragmentActivity;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopWebViewClient2 extends WebViewClient {
    final ShopActivity activity;

    ShopWebViewClient2(ShopActivity shopactivity) {
        this(shopactivity, (byte) 0);
    }

    private ShopWebViewClient2(ShopActivity shopactivity, byte byte0) {
        super();
        activity = shopactivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // false hands the URL to the WebView; true means this method handled it.
        boolean stayHere = false;
        AppLogger.debug("shouldOverrideUrlLoading %s", s);

        Intent intent;
        if (s.startsWith("market://")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            activity.startActivity(intent);
            stayHere = true;
        } else if (s.startsWith(ShopActivity.buildAppUrl(""))) {
            Uri uri = Uri.parse(s);
            activity.paymentInProgress = false;
            // la and lt give the left button's action and label, and ra and rt the right button's;
            // a missing action hides that button. For example, navigation?la=back&lt=Prev shows
            // the left button labelled Prev with the back action.
            if (s.startsWith(ShopActivity.buildAppUrl("navigation?"))) {
                String action = uri.getQueryParameter("la");
                String label = uri.getQueryParameter("lt");
                if (action != null) {
                    activity.setupButton(activity.backButton, action, label);
                } else {
                    activity.backButton.setVisibility(View.INVISIBLE);
                }

                action = uri.getQueryParameter("ra");
                label = uri.getQueryParameter("rt");
                if (action != null) {
                    activity.setupButton(activity.cancelButton, action, label);
                } else {
                    activity.cancelButton.setVisibility(View.INVISIBLE);
                }
            } else if (s.startsWith(ShopActivity.buildAppUrl("result?"))) {
                final String value = uri.getQueryParameter(SecureStrings.RESULT_STATUS);
                // Only a status of exactly "0" counts as success; a missing status gives false.
                if ("0".equals(value)) {
                    activity.resultSuccess = true;
                } else {
                    activity.resultSuccess = false;
                }

                // The value is parsed only when present, so an earlier value stays when it is
                // absent. A non-numeric value makes Long.parseLong throw out of this method.
                if (!StringUtils.isBlank(uri.getQueryParameter(SecureStrings.RESULT_VALUE))) {
                    final String resultVal = uri.getQueryParameter(SecureStrings.RESULT_VALUE);
                    activity.resultValue = Long.parseLong(resultVal);
                }
            } else if (s.startsWith(ShopActivity.buildAppUrl("done"))) {
                activity.finishWithResult();
            } else if (s.startsWith(ShopActivity.buildAppUrl("close"))) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else if (s.startsWith(ShopActivity.buildAppUrl("check_isp"))) {
                if (IntentUtils.canResolveIntent(activity, new Intent("android.intent.action.VIEW", Uri.parse("ispmobile://TID=dumy")))) {
                    activity.webView.loadUrl("javascript:window.$kk.app.onSuccess('check_isp')");
                } else {
                    activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                }
            } else if (s.startsWith(ShopActivity.buildAppUrl("gift/setreceivers"))) {
                intent = new Intent(activity.currentActivity, GiftFriendsPickerFragmentActivity.class);
                // Uses request code 0. The picker's result comes back to
                // ShopActivity.onActivityResult, which calls setfriends, setme or cancel in the
                // page.
                activity.startActivityForResult(intent, 0);
            } else if (s.startsWith(ShopActivity.buildAppUrl("gift/update_chatroomlist"))) {
                // The parameter must hold a JSON array; parse errors and loader failures are only
                // logged.
                final String chatLinksArray = uri.getQueryParameter(SecureStrings.CHAT_ROOM_LIST);
                try {
                    JSONObject params = new JSONObject();
                    params.put(SecureStrings.CHAT_ROOM_LIST, new JSONArray(chatLinksArray));
                    ChatLogLoader loader = new ChatLogLoader(ReadableUtils.asReadableObject(params), (byte) 0);
                    loader.loadChatRooms();
                    loader.runTasks(null);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }

            // Unrecognised in-app paths also return true, so they are never loaded in the page.
            stayHere = true;
        } else if (s.startsWith("ispmobile://")) {
            // Hides the back button and makes the back key prompt, because the payment moves to
            // the external app.
            activity.backButton.setVisibility(View.INVISIBLE);
            activity.paymentInProgress = false;

            intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            try {
                activity.startActivity(intent);
                // After a successful launch, the page moves to the popup URL. If no app handles
                // the intent, the banner URL loads instead and a dialog that cannot be cancelled
                // offers to install the app or finish.
                webview.loadUrl(ServerUrls.staticPopupUrl());
                stayHere = true;
            } catch (ActivityNotFoundException e) {
                webview.loadUrl(ServerUrls.staticBannerUrl());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(R.string.message_for_isp_installation);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.OK, new VpayDownloadListener(activity));
                alertDialog.setNegativeButton(R.string.Cancel, new DismissAndFinishListener(activity));
                alertDialog.create().show();
                stayHere = true;
            }
        } else if (s.startsWith("http://") || s.startsWith("https://") || s.startsWith("javascript:")) {
            // Web and script URLs load in place, but they still hide the back button and make the
            // back key prompt.
            activity.backButton.setVisibility(View.INVISIBLE);
            activity.paymentInProgress = false;
            stayHere = false;
        } else {
            // Any other scheme is tried as an external VIEW intent. If no app handles it, the
            // failure is ignored, and the URL is still not loaded in the page.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            stayHere = true;
        }
        AppLogger.debug("shouldOverrideUrlLoading stayHere %s", stayHere);

        return stayHere;
    }

    @Override
    public final void onFormResubmission(WebView webview, Message message, Message message1) {
        // Sending the resend message makes the WebView post the form data again without asking.
        message1.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        AppLogger.debug("===> onPageFinished %s", s);
    }
}
