/*
 * Loads the privacy text into a TextView for TermsActivity. The returned HTML string is kept in
 * privacyHtml and rendered with Html.fromHtml. The privacy part is then marked done before the
 * activity checks whether its waiting dialog can close. The error path hides the dialog and runs
 * the same two steps, so the readiness check still goes ahead when loading fails.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class TermsPrivacyHtmlHandler extends MessageHandler {
    final TermsActivity activity;
    final TextView view;

    TermsPrivacyHtmlHandler(TermsActivity TermsActivity, TextView view) {
        this.activity = TermsActivity;
        this.view = view;
    }

    @Override
    public final boolean handleResponse(Message msg) {
        // msg.obj must be a String holding the markup; it is cached on the activity before being
        // rendered.
        this.activity.privacyHtml = (String) msg.obj;
        this.view.setText(Html.fromHtml(this.activity.privacyHtml));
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
