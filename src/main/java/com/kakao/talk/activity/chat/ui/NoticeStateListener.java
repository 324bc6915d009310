/*
 * Told after user actions change the notice banner's mode or its saved state.
 */
package com.kakao.talk.activity.chat.ui;

public interface NoticeStateListener {
    void onNoticeStateChanged();
}
