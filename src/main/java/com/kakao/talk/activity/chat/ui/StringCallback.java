/*
 * Callback with one method that receives a single String result.
 */
package com.kakao.talk.activity.chat.ui;

public interface StringCallback {
    void onResult(String result);
}
