/*
 * Loads the terms HTML into a text view. The reply text is kept on the screen as htmlText and
 * rendered with Html.fromHtml. On a reply, and also on an error, it marks the terms as scrolled
 * and asks the screen to dismiss the waiting dialog if ready, so the screen's other conditions
 * still decide when that dialog closes.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsHtmlHandler extends MessageHandler {
    final TermsActivity activity;
    final TextView textView;

    TermsHtmlHandler(TermsActivity activity2, TextView textView2) {
        this.activity = activity2;
        this.textView = textView2;
    }

    @Override
    public final boolean handleResponse(Message message) {
        this.activity.htmlText = (String) message.obj;
        this.textView.setText(Html.fromHtml(this.activity.htmlText));
        TermsActivity.markTermsScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return true;
    }

    @Override
    public final boolean handleError(Message message) throws MissingDataException {
        super.handleError(message);
        this.activity.waitingDialog.dismiss();
        TermsActivity.markTermsScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return false;
    }
}
