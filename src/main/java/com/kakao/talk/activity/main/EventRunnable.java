/*
 * Reaches the activity through MainEventHandler's reference; the friend reload is given an
 * EventReloadHandler, which calls initMainTabs on the main looper whenever it is messaged, and the
 * sync event goes through the activity's event bus.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.chatroom.FriendManager;

/**
 * Queued from MainEventHandler.onSuccess: reloads friends, posts sync, and clears the first-load
 * flag once.
 */
final class EventRunnable implements Runnable {
    final MainEventHandler outer;

    EventRunnable(MainEventHandler mainEventHandler) {
        this.outer = mainEventHandler;
    }

    @Override
    public final void run() {
        FriendManager.getInstance().reloadFriends(new EventReloadHandler(this));
        this.outer.activity.eventBus.execute(MainTabActivity.syncEvent);
        if (this.outer.activity.settings.isFirstLoading()) {
            this.outer.activity.settings.clearFirstLoading();
        }
    }
}
