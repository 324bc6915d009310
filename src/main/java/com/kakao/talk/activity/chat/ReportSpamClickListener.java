/*
 * Report-spam button on the spam report bar. After recording action code 9, it builds a dialog
 * with a personalised message and an agreement checkbox. The checkbox and the positive button
 * share one flag, so the report is sent only when the box is ticked.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.vox.manager.VoxManager;

final class ReportSpamClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    ReportSpamClickListener(SpamReportHelper reportHelper2, ChatRoomFragment chatRoomFragment) {
        this.reportHelper = reportHelper2;
        this.fragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        ((BaseFragmentActivity) this.fragment.getActivity()).setActionCode(9);
        // When VoxManager reports not available for this activity, the click records the action
        // code and shows no dialog.
        if (VoxManager.getInstance().isAvailable(this.fragment.getActivity())) {
            LayoutInflater layoutInflater = (LayoutInflater) this.fragment.getActivity().getSystemService("layout_inflater");
            // The one-element array is the mutable slot both listeners share; it starts false,
            // matching an unticked box.
            final boolean[] zArr = new boolean[1];
            View inflate = layoutInflater.inflate(R.layout.dialog_spam_report, (ViewGroup) null);
            ((TextView) inflate.findViewById(R.id.spam_message)).setText(String.format(this.fragment.getString(R.string.message_for_report_spam), this.reportHelper.chatUser.getDisplayName()));
            ((CheckBox) inflate.findViewById(R.id.spam_message_checkbox)).setOnCheckedChangeListener(new SpamCheckChangeListener(this.reportHelper, zArr));
            // The report target is the helper's chat user and first chat log, both taken when the
            // helper was constructed.
            new AlertDialog.Builder(this.fragment.getActivity()).setTitle((int) R.string.text_for_report_spam).setView(inflate).setPositiveButton((int) R.string.label_for_report_spam, new ReportConfirmClickListener(this.reportHelper, zArr, this.fragment, this.reportHelper.chatUser, this.reportHelper.getFirstChatLog())).setNegativeButton((int) R.string.Cancel, new ReportCancelClickListener(this.reportHelper)).show();
        }
    }
}
