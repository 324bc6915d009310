/*
 * Four lock states: locked, unlocked, locking in progress, or skipped.
 */
package com.kakao.talk.activity.chat.ui;

public enum LockState {
  Locked,
  UnLocked,
  Locking,
  Skipped;
}
