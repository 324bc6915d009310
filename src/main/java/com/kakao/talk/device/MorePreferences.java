/*
 * Second lazily created singleton over its own preference file, holding badge counts, flag words,
 * a promotion popup's version and URL, banner data and lock settings. Each method reads or writes
 * one key, returning 0, null or "[]" when nothing is stored. As in AppPreferences, getInstance
 * registers the instance with the application, so release clears the static field and the next
 * getInstance builds a new one.
 */
package com.kakao.talk.device;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.util.Releasable;

public class MorePreferences extends PreferenceCache implements Releasable {
    /**
     * Null until the first getInstance and again after release; volatile for the unlocked first
     * read.
     */
    private static volatile MorePreferences instance;

    /**
     * Public, unlike the AppPreferences constructor, so code can build instances directly; those
     * are not registered with the application, and getInstance and release do not see them.
     */
    public MorePreferences() {
        super("KakaoTalk.more.perferences");
    }

    /**
     * Same double-checked creation as AppPreferences, on a volatile field.
     */
    public static MorePreferences getInstance() {
        if (instance == null) {
            synchronized (MorePreferences.class) {
                // Another thread may have built the instance while this one waited for the lock;
                // returning it keeps one instance.
                if (instance != null) {
                    return instance;
                }

                instance = new MorePreferences();
                // Registered so the application's disposal reaches release.
                GlobalApplication.getInstance().addDisposable(instance);
            }
        }
        return instance;
    }

    @Override
    public final void release() {
        // Clears only the static field; code holding the old object keeps using it.
        instance = null;
    }

    public final int getNoticeBadgeCount() {
        return getInt(SecureStrings.NOTICE_BADGE_COUNT, 0);
    }

    public final void setNoticeBadgeCount(int count) {
        putInt(SecureStrings.NOTICE_BADGE_COUNT, count);
    }

    public final int getPromotionPopupVersion() {
        return getInt(SecureStrings.PROMOTION_POPUP_VERSION, 0);
    }

    public final void setPromotionPopupVersion(int version) {
        putInt(SecureStrings.PROMOTION_POPUP_VERSION, version);
    }

    public final String getPromotionPopupUrl() {
        return getString(SecureStrings.PROMOTION_POPUP_URL, null);
    }

    public final void setPromotionPopupUrl(String promotionPopupUrl) {
        putString(SecureStrings.PROMOTION_POPUP_URL, promotionPopupUrl);
    }

    public final String getBannerData() {
        return getString(SecureStrings.BANNER_DATA, null);
    }

    public final void setBannerData(String bannerData) {
        putString(SecureStrings.BANNER_DATA, bannerData);
    }

    public final void setGiftBadgeCount(int count) {
        putInt(SecureStrings.GIFT_BADGE_COUNT, count);
    }

    public final int getGiftBadgeCount() {
        return getInt(SecureStrings.GIFT_BADGE_COUNT, 0);
    }

    public final void setEventBadgeCount(int count) {
        putInt(SecureStrings.EVENT_BADGE_COUNT, count);
    }

    public final int getEventBadgeCount() {
        return getInt(SecureStrings.EVENT_BADGE_COUNT, 0);
    }

    public final void setGameBadgeCount(int count) {
        putInt(SecureStrings.GAME_BADGE_COUNT, count);
    }

    public final int getGameBadgeCount() {
        return getInt(SecureStrings.GAME_BADGE_COUNT, 0);
    }

    public final int getHelpBadgeCount() {
        return getInt(SecureStrings.HELP_BADGE_COUNT, 0);
    }

    public final void setHelpBadgeCount(int count) {
        putInt(SecureStrings.HELP_BADGE_COUNT, count);
    }

    /**
     * The main, sub and default flag words are plain ints, 0 when unset.
     */
    public final int getMainFlags() {
        return getInt("main_flags", 0);
    }

    public final void setMainFlags(int flags) {
        putInt("main_flags", flags);
    }

    public final int getSubFlags() {
        return getInt("sub_flags", 0);
    }

    public final void setSubFlags(int flags) {
        putInt("sub_flags", flags);
    }

    public final int getDefaultFlags() {
        return getInt("default_flags", 0);
    }

    public final int getDefaultNewFlags() {
        return getInt("default_new_flags", 0);
    }

    /**
     * JSON array of flag objects as stored from the server; "[]" when none is stored.
     */
    public final String getAuthFlagsJson() {
        return getString("auth_flags", "[]");
    }

    public final int getRevision() {
        return getInt("revision", 0);
    }

    /**
     * setPendingCount and setBadgeCount both write "pending_count", so either sets what
     * getBadgeCount returns.
     */
    public final void setPendingCount(int count) {
        putInt("pending_count", count);
    }

    public final void setBadgeCount(int count) {
        putInt("pending_count", count);
    }

    /**
     * Badge shown on the more tab: the pending count stored after the last settings sync.
     */
    public final int getBadgeCount() {
        return getInt("pending_count", 0);
    }

    public final void setMediaQuality(int quality) {
        putInt("media_quality", quality);
    }

    public final void setAutoBackup(int backup) {
        putInt("auto_backup", backup);
    }

    /**
     * Stored as given under "lock_password"; setEncodedLockPassword writes a separate key, and
     * neither setter touches the other.
     */
    public final void setLockPassword(String password) {
        putString("lock_password", password);
    }

    public final void setLockQuestion(String question) {
        putString("lock_question", question);
    }

    public final void setEncodedLockPassword(String encoded) {
        putString("encoded_lock_password", encoded);
    }
}
