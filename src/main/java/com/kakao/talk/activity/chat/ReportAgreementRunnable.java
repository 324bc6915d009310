/*
 * Reopens the spam report dialog after the user acknowledges the message that the agreement box
 * must be ticked. It rebuilds the same view and buttons as ReportSpamClickListener and reuses the
 * previous listener's chat user and chat log.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class ReportAgreementRunnable implements Runnable {
    final ReportConfirmClickListener listener;

    ReportAgreementRunnable(ReportConfirmClickListener reportConfirmClickListener) {
        this.listener = reportConfirmClickListener;
    }

    @Override
    public final void run() {
        LayoutInflater layoutInflater = (LayoutInflater) this.listener.fragment.getActivity().getSystemService("layout_inflater");
        // A fresh one-element flag starting at false is shared by the new checkbox listener and
        // the new confirm listener, so the box must be ticked again in the reopened dialog.
        final boolean[] zArr = new boolean[1];
        View inflate = layoutInflater.inflate(R.layout.dialog_spam_report, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.spam_message)).setText(String.format(this.listener.fragment.getString(R.string.message_for_report_spam), this.listener.chatUser.getDisplayName()));
        ((CheckBox) inflate.findViewById(R.id.spam_message_checkbox)).setOnCheckedChangeListener(new SpamCheckChangeListener(this.listener.reportHelper, zArr));
        new AlertDialog.Builder(this.listener.fragment.getActivity()).setTitle((int) R.string.text_for_report_spam).setView(inflate).setPositiveButton((int) R.string.label_for_report_spam, new ReportConfirmClickListener(this.listener.reportHelper, zArr, this.listener.fragment, this.listener.chatUser, this.listener.chatInfo)).setNegativeButton((int) R.string.Cancel, new ReportCancelClickListener(this.listener.reportHelper)).show();
    }
}
