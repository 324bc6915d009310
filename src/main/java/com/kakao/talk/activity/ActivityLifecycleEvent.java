/*
 * Lists the six activity lifecycle callbacks as enum constants, in their usual call order.
 */
package com.kakao.talk.activity;

/**
 * lifecycle event state
 */
public enum ActivityLifecycleEvent {
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroy,
}
