/*
 * Handles the plus friend event-info reply and shows or hides the new-badge view in the fragment's
 * bottom bar.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class FriendLoadCallback extends SilentServerHandler {
    final PlusFriendChatInfoFragment fragment;

    FriendLoadCallback(PlusFriendChatInfoFragment plusFriendChatInfoFragment) {
        this.fragment = plusFriendChatInfoFragment;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws MissingDataException {
        // A missing badge key counts as 0, and only the value 1 shows the badge, so both 0 and 2
        // hide it.
        int i = readableObject.has(SecureStrings.KEY_NEW_BADGE) ? readableObject.getInt(SecureStrings.KEY_NEW_BADGE) : 0;
        PlusFriendChatInfoFragment plusFriendChatInfoFragment = this.fragment;
        boolean z = i == 1;
        View findViewById = plusFriendChatInfoFragment.plusFriendBottomView.findViewById(R.id.new_badge);
        // The change is posted to the view's message queue and applied later by
        // NewBadgeVisibilityRunnable rather than set here.
        findViewById.post(new NewBadgeVisibilityRunnable(plusFriendChatInfoFragment, z, findViewById));
        return true;
    }
}
