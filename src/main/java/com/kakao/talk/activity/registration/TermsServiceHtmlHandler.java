/*
 * Loads the service terms HTML into a scrollable TextView. The returned string is cached in
 * serviceHtml and rendered as styled text with a vertical scroll bar and link handling. The terms
 * part is then marked done before the activity checks whether its waiting dialog can close. On
 * error the dialog is hidden and the same two activity steps still run, so the readiness check
 * proceeds either way.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsServiceHtmlHandler extends MessageHandler {
    final TermsActivity activity;
    final TextView view;

    TermsServiceHtmlHandler(TermsActivity TermsActivity, TextView view) {
        this.activity = TermsActivity;
        this.view = view;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.activity.serviceHtml = (String) msg.obj;
        this.view.setText(Html.fromHtml(this.activity.serviceHtml));
        // The later setMovementMethod call replaces this one. LinkMovementMethod extends
        // ScrollingMovementMethod, so scrolling keeps working and the links become tappable.
        this.view.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.view.setVerticalScrollBarEnabled(true);
        this.view.setMovementMethod(LinkMovementMethod.getInstance());
        TermsActivity.markTermsScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return true;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        super.handleError(msg);
        this.activity.dialogs.hide();
        TermsActivity.markTermsScrolled(this.activity);
        TermsActivity.dismissWaitingDialogIfReady(this.activity);
        return false;
    }
}
