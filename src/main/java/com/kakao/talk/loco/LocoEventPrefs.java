/*
 * Process-wide preference store named "LocoEvent" that saves a LocoEventState as an int under the
 * "event" key; isApplied reads a separate boolean "applied" flag instead of that int.
 */
package com.kakao.talk.loco;

import com.kakao.talk.device.PreferenceCache;

public final class LocoEventPrefs extends PreferenceCache {
  private final static LocoEventPrefs INSTANCE = new LocoEventPrefs("LocoEvent");

  private LocoEventPrefs(final String name) {
      super(name);
  }

  public final static LocoEventPrefs getInstance() {
      return INSTANCE;
  }

  public static boolean isApplied() {
      return INSTANCE.getBoolean("applied", false);
  }

  public static void markReady() {
      INSTANCE.putInt("event", LocoEventState.Ready.getValue());
  }

  public static boolean isReady() {
      // A missing key reads as 0, which fromValue maps to Ready, so isReady is true until
      // markStarted writes 1.
      int value = INSTANCE.getInt("event", 0);
      return LocoEventState.fromValue(value) == LocoEventState.Ready;
  }

  public static void markStarted() {
      INSTANCE.putInt("event", LocoEventState.Started.getValue());
  }
}
