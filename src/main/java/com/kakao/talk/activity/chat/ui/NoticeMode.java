/*
 * Display states of the notice banner, which ChatNoticeView.setMode switches between.
 */
package com.kakao.talk.activity.chat.ui;

public enum NoticeMode {
    NONE,
    SUMMARY,
    DETAIL,
    ICON
}
