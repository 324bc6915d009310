/*
 * Notified of a save outcome; each notifier run calls exactly one method.
 */
package com.kakao.talk.util;

public interface ResultCallback {
    void onFailure();

    void onSuccess();
}
