/*
 * Holds the notice panel's picture, body and info views, and reshapes the body for the mode.
 * DETAIL lets it wrap to a few scrollable, copyable lines; SUMMARY cuts it to one ellipsized line.
 * Each applyMode call with a model also schedules BindNoticeRunnable 300 ms later to fill in the
 * data. Tapping the picture opens the author's profile.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.orange.chaosland.R;

final class NoticeContentView {
    final TextView contentText;
    final TextView infoText;
    final ChatNoticeView owner;
    final ImageView profileView;

    public NoticeContentView(ChatNoticeView chatNoticeView, ViewGroup viewGroup) {
        this.owner = chatNoticeView;
        this.profileView = (ImageView) viewGroup.findViewById(R.id.profile);
        this.contentText = (TextView) viewGroup.findViewById(R.id.txt_notice_contents);
        this.infoText = (TextView) viewGroup.findViewById(R.id.txt_notice_info);
        this.profileView.setOnClickListener(new OpenNoticeClickListener(this, chatNoticeView));
    }

    public final void applyMode(NoticeMode noticeMode, ChatNoticeViewModel chatNoticeViewModel) {
        // Modes other than DETAIL and SUMMARY leave the text settings unchanged and only schedule
        // the bind.
        switch (noticeMode) {
            case DETAIL:
                this.contentText.setSingleLine(false);
                this.contentText.setEllipsize(null);
                // Wide layouts get at most 4 lines, others 6.
                if (this.owner.activity.getFragment().isWideLayout()) {
                    this.contentText.setMaxLines(4);
                } else {
                    this.contentText.setMaxLines(6);
                }
                this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                this.contentText.setFocusable(true);
                // The owner's ChatCopyMenu handles touches only in DETAIL; SUMMARY removes it
                // again.
                this.contentText.setOnTouchListener(this.owner.touchListener);
                ClipboardHelper.getInstance().registerCopyView(this.contentText);
                break;
            case SUMMARY:
                this.contentText.setSingleLine(true);
                this.contentText.setEllipsize(TextUtils.TruncateAt.END);
                this.contentText.setMaxLines(1);
                this.contentText.setMovementMethod(null);
                this.contentText.setFocusable(false);
                this.contentText.setOnTouchListener(null);
                break;
        }
        if (chatNoticeViewModel != null) {
            // Each call posts its own delayed bind on a new Handler for this thread, so two calls
            // within 300 ms bind twice.
            new Handler().postDelayed(new BindNoticeRunnable(this, chatNoticeViewModel), 300L);
        }
    }
}
