/*
 * Deferred step, posted by ShowAnimationTask 300 ms after the animation starts, that asks the
 * fragment's controller to load more chat logs.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;

final class DelayedLoadTask extends SafeFragmentRunnable {
    final ShowAnimationTask task;

    DelayedLoadTask(ShowAnimationTask animationTask, BaseFragment baseFragment) {
        super(baseFragment);
        this.task = animationTask;
    }

    @Override public final void execute() {
        this.task.fragment18.controller.loadMoreChatLogs();
    }
}
