/*
 * Applies the server's plus-friend data to the mini profile. It shows the follower count,
 * refreshes the profile text passed in at construction, and updates the plus-friend flag.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.orange.chaosland.R;

final class PlusFriendCountResultListener extends SilentServerHandler {
    final MiniProfileActivity activity;
    final String text;

    PlusFriendCountResultListener(MiniProfileActivity miniProfileActivity, String str) {
        this.activity = miniProfileActivity;
        this.text = str;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException {
        // Falls back to the count already stored on the friend when the reply lacks the key, so
        // the label always shows a number.
        int i = readableObject.has(SecureStrings.KEY_PLUS_FRIEND_COUNT) ? readableObject.getInt(SecureStrings.KEY_PLUS_FRIEND_COUNT) : this.activity.friend.getPlusFriendCount();
        this.activity.plusFriendCountView.setText(String.format(this.activity.getString(R.string.label_for_plus_friends_count), new Object[]{Integer.valueOf(i)}));
        MiniProfileActivity.updateProfileInfo(this.activity, this.text);
        // A missing flag counts as 0, and only a value of exactly 1 turns the flag on; a value of
        // 2, for example, turns it off.
        int i2 = readableObject.has(SecureStrings.KEY_PLUS_FRIEND_FLAG) ? readableObject.getInt(SecureStrings.KEY_PLUS_FRIEND_FLAG) : 0;
        MiniProfileActivity.updatePlusFriendFlag(this.activity, i2 == 1);
        return true;
    }
}
