/*
 * Single-method callback for a notice update that carries no arguments.
 */
package com.kakao.talk.activity.chat.ui;

public interface NoticeUpdateListener {
    void onNoticeUpdated();
}
