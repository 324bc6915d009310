/*
 * Callback for objects that refresh themselves when onUpdate is called.
 */
package com.kakao.talk.activity;

public interface Updatable {

    public abstract void onUpdate();
}
