/*
 * HTTP response handler that renders a string response in the activity's web view, using the
 * request URL as the base for relative links.
 */
package com.kakao.talk.activity;

final class WebViewMessageHandler extends com.kakao.talk.http.MessageHandler {
    final BaseWebViewActivity activity;

    WebViewMessageHandler(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads only when the web view exists and the payload is a String. Other payloads are ignored,
     * and true is returned in every case.
     */
    @Override
    public final boolean handleResponse(android.os.Message message) {
        if ((this.activity.webView != null) && ((message.obj instanceof String))) {
            this.activity.webView.loadDataWithBaseURL(this.requestUrl, ((String) message.obj), null, "UTF-8", null);
        }
        return true;
    }

    /**
     * After the base handling, also dismisses the activity's own dialog helper.
     */
    @Override
    protected final void hideWaitingDialog(android.os.Message message) {
        super.hideWaitingDialog(message);
        this.activity.dialogHelper.dismiss();
    }
}
