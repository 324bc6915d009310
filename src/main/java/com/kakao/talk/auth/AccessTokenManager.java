package com.kakao.talk.auth;

import com.kakao.talk.device.AppPreferences;

/**
 * Hands out the account access token that the settings store keeps ("access_token").
 */
public final class AccessTokenManager {
    /**
     * Created eagerly when the class loads, so every caller shares one instance.
     */
    private static final AccessTokenManager instance = new AccessTokenManager();

    private AccessTokenManager() {
    }

    public static AccessTokenManager getInstance() {
        return instance;
    }

    /**
     * The stored value is read on every call with no caching, so a changed token is seen at once.
     */
    public String getAccessToken() {
        return AppPreferences.getInstance().getRegistrationToken();
    }
}
