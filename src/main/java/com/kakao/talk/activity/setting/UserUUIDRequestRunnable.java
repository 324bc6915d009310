/*
 * When run, sends a request carrying the uuid through the activity's requestSender, with a
 * UserUUIDRequestCallback that holds this runnable for its reply.
 */
package com.kakao.talk.activity.setting;

final class UserUUIDRequestRunnable implements Runnable {
    final EditUserUUIDActivity activity;
    final String uuid;

    UserUUIDRequestRunnable(EditUserUUIDActivity activity, String uuid) {
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    public final void run() {
        UserUUIDRequestCallback callback = new UserUUIDRequestCallback(this);
        activity.requestSender.requestNotice(callback, uuid);
    }
}
