/*
 * Loads the privacy HTML into a scrollable TextView. The returned string is cached in privacyHtml
 * and rendered as styled text. The view gets a vertical scroll bar and link handling, and then the
 * activity marks the privacy part done and checks whether its waiting dialog can close. On error
 * the dialog is hidden and the same two activity steps still run, so the readiness check goes
 * ahead whether the load succeeded or failed.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsPrivacyScrollHtmlHandler extends MessageHandler {
    final TermsActivity activity;
    final TextView view;

    TermsPrivacyScrollHtmlHandler(TermsActivity TermsActivity, TextView view) {
        this.activity = TermsActivity;
        this.view = view;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.activity.privacyHtml = (String) msg.obj;
        this.view.setText(Html.fromHtml(this.activity.privacyHtml));
        // The setMovementMethod two lines below replaces this one. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and the links in the HTML also become
        // tappable.
        this.view.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.view.setVerticalScrollBarEnabled(true);
        this.view.setMovementMethod(LinkMovementMethod.getInstance());
        TermsActivity.markPrivacyScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return true;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        super.handleError(msg);
        this.activity.dialogs.hide();
        TermsActivity.markPrivacyScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return false;
    }
}
