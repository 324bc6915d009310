/*
 * Single-bit feature flags, bits 6 through 10, which hasFeature tests against the stored feature
 * mask.
 */
package com.kakao.talk.device;

public enum FeatureMask {
    STORY_AVAILABLE_MASK(1 << 6),
    PLUS_FRIEND_WEB_LIST_AVAILABLE_MASK(1 << 7),
    SET_CHAT_NAME_AVAILABLE_MASK(1 << 8),
    FAVORITE_FRIENDS_AVAILABLE_MASK(1 << 9),
    VOICETALK_SETTINGS_AVAILABLE_MASK(1 << 10);

    int mask;

    FeatureMask(int mask) {
        this.mask = mask;
    }
}
