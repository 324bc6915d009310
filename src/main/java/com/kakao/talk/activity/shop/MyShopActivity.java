/*
 * Web view screen for the shop start page. onCreate installs ShopWebViewClient and
 * MyShopWebChromeClient, then posts SchemeManager's default parameters to the event URL.
 * handleAppScheme maps in-app scheme links to actions: opening ShopActivity on tab 1, downloading
 * a file into a temporary file through requestSender and ImageSaveHandler, or opening gift pages.
 * When the ShopActivity launched with request code 0 returns RESULT_OK, the start page is
 * reloaded.
 */
package com.kakao.talk.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.chatroom.SchemeManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.log.AppLogger;

import java.io.File;

public class MyShopActivity extends BaseWebViewActivity {
    /**
     * 웹 페이지에서 호출한 앱 스킴 URL을 처리한다.
     */
    final void handleAppScheme(String url) {
        // ShopActivity reads its mode, gift chat room and launch flag from static fields, so these
        // are set before it starts. Tab 1 makes it load staticKeyUrl, the null chat room goes into
        // buildMessageParams, and false keeps it off the URI launch path.
        if (url.startsWith("app://kakaotalk/tome")) {
            Intent intent = new Intent(currentActivity, ShopActivity.class);
            ShopActivity.setTabIndex(1);
            ShopActivity.setChatRoom(null);
            ShopActivity.setExternal(false);
            startActivityForResult(intent, 0);
        } else if (url.startsWith("app://kakaotalk/download?url")) {
            String downloadUrl = Uri.parse(url).getQueryParameter(SecureStrings.DOWNLOAD_URL);
            // A blank or missing download URL shows an error alert and nothing is downloaded.
            if (StringUtils.isBlank(downloadUrl)) {
                ToastUtils.showAlert(currentActivity, R.string.error_message_for_load_data_failure);
            } else if (CacheManager.isStorageReady()) {
                File file = CacheManager.createDeletableTempFile();
                // The dialog is shown before the request starts and cannot be cancelled (false);
                // nothing in this method closes it.
                waitingDialog.show(R.string.message_for_waiting_dialog, false);
                ImageSaveHandler listener = new ImageSaveHandler(this, file);
                requestSender.downloadFile(listener, downloadUrl, file);
            }
        } else if (url.startsWith("app://kakaotalk/gift/stamp")) {
            // Stamp links and home gift links are handled the same way: both open the shop intent
            // built from the full URL.
            startActivity(IntentUtils.shopIntentForUrl(currentActivity, url));
        } else if (url.startsWith("app://kakaotalk/gift/home")) {
            startActivity(IntentUtils.shopIntentForUrl(currentActivity, url));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // webView
        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.setWebChromeClient(new MyShopWebChromeClient(this));

        loadShopPage();
    }

    /**
     * Runs at creation and again after ShopActivity returns OK. The cancelable waiting dialog is
     * closed here only when building or posting the request throws.
     */
    private void loadShopPage() {
        waitingDialog.show(R.string.message_for_waiting_dialog, true);
        SchemeManager.getInstance();
        try {
            final String url = ServerUrls.staticEventUrl();
            webView.postUrl(url, SchemeManager.buildDefaultParams());
        } catch (Exception e) {
            AppLogger.error(e);
            waitingDialog.dismiss();
            ToastUtils.showErrorToast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock check runs on every resume, including returns from child activities.
        PassLockActivity.checkLock(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 0 together with RESULT_OK reloads the page; other results leave it
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
            case 0:
                loadShopPage();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final String getPageId() {
        return "G001";
    }
}
