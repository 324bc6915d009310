package com.kakao.talk.network;

/**
 * The profile screens' name for {@link ChatRequestSender}: they call its profile-settings posts
 * (updateProfileName, updateStatusMessage) through this class.
 */
public final class AccountApi extends ChatRequestSender {
}
