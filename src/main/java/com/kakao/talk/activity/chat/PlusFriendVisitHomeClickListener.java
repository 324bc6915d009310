/*
 * Visit-home button on the plus friend bottom bar. It opens the home intent for getFriendId, which
 * can be -1, and does nothing when IntentUtils returns no intent.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class PlusFriendVisitHomeClickListener implements View.OnClickListener {
    final PlusFriendChatInfoFragment fragment;

    PlusFriendVisitHomeClickListener(PlusFriendChatInfoFragment plusFriendChatInfoFragment) {
        this.fragment = plusFriendChatInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent plusHomeIntent = IntentUtils.plusHomeIntent(this.fragment.getActivity(), this.fragment.getFriendId());
        if (plusHomeIntent != null) {
            this.fragment.startActivity(plusHomeIntent);
        }
    }
}
