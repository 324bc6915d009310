/*
 * Handles server responses for the account screen. On result code -302 it reads a redirect URL and
 * may launch a send intent for kakaostory: URLs. When that URL contains code=, it returns the text
 * after it to the caller as authorization_code, clears the shared static clientId and redirectUri,
 * and finishes the activity. Any other code shows the server's message as a toast when the result
 * has one.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class AuthRedirectListener extends ServerErrorHandler {
    final BaseKakaoAccountActivity activity;

    AuthRedirectListener(BaseKakaoAccountActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onResultCode(int resultCode, ReadableObject result) {
        switch (resultCode) {
            case -302:
                String redirectUrl = result.getString(SecureStrings.KEY_REDIRECT_URL);

                // A kakaostory: URL is handed to another app, but processing does not stop here,
                // so the same URL can still yield a code below; if no app can take it, only a
                // generic error toast is shown.
                if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("kakaostory:")) {
                    try {
                        AppLogger.debug("redirectURL received");
                        this.activity.startActivity(new Intent("android.intent.action.SEND").setData(Uri.parse(redirectUrl)));
                    } catch (ActivityNotFoundException exception) {
                        ToastUtils.showMessage(R.string.error_message_for_unknown_error);
                        AppLogger.error(exception);
                    }
                }

                if (TextUtils.isEmpty(redirectUrl) || redirectUrl.lastIndexOf("code=") < 0) {
                    break;
                }

                // Takes everything after the last code=, so trailing parameters stay attached:
                // ...?code=abc&x=1 gives abc&x=1.
                String code = redirectUrl.substring(redirectUrl.lastIndexOf("code=") + 5);
                Intent intent = new Intent();
                intent.putExtra("authorization_code", code);

                this.activity.setResult(Activity.RESULT_OK, intent);
                BaseKakaoAccountActivity.clientId = null;
                BaseKakaoAccountActivity.redirectUri = null;
                this.activity.finish();
                break;
            default:
                if (result.has(SecureStrings.KEY_MESSAGE)) {
                    ToastUtils.show(result.getString(SecureStrings.KEY_MESSAGE), null, false);
                }
                break;
        }
        // Returns false on every path, including after a successful redirect.
        return false;
    }
}
