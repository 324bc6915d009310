/*
 * Loads the fragment's room data and then its log data as one deferred task. Any exception is
 * logged and swallowed, so a failure in the room step also skips the log load.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;
import com.kakao.talk.log.AppLogger;

final class LoadDataTask extends SafeFragmentRunnable {
    final ChatRoomFragment fragment25;

    LoadDataTask(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment25 = fragment;
    }

    @Override public final void execute() {
        try {
            ChatRoomFragment.loadRoomData(this.fragment25);
            ChatRoomFragment.loadLogData(this.fragment25);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
