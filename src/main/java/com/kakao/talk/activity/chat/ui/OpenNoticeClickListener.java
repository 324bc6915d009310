/*
 * Opens the notice author's profile when the picture is tapped. A JSONException while building the
 * intent is logged, and nothing opens.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.log.AppLogger;

import org.json.JSONException;

final class OpenNoticeClickListener implements View.OnClickListener {
    final NoticeContentView holder;
    final ChatNoticeView owner;

    OpenNoticeClickListener(NoticeContentView noticeContentView, ChatNoticeView chatNoticeView) {
        this.holder = noticeContentView;
        this.owner = chatNoticeView;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Uses holder.owner, which NoticeContentView sets to the same ChatNoticeView it passes
            // as owner.
            this.holder.owner.activity.startActivity(this.holder.owner.notice.createIntent(this.holder.owner.activity));
        } catch (JSONException e) {
            AppLogger.error(e);
        }
    }
}
