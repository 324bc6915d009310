/*
 * Recommend button on the plus friend bottom bar. It builds a viral picker intent from the
 * application context, room id and friend id, then starts it for result with request code 0, which
 * the fragment's onActivityResult handles. A null intent does nothing.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class PlusFriendRecommendClickListener implements View.OnClickListener {
    final PlusFriendChatInfoFragment fragment;

    PlusFriendRecommendClickListener(PlusFriendChatInfoFragment plusFriendChatInfoFragment) {
        this.fragment = plusFriendChatInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent viralPickerIntent = IntentUtils.viralPickerIntent(this.fragment.getActivity().getApplicationContext(), this.fragment.getChatRoomId(), this.fragment.getFriendId());
        if (viralPickerIntent != null) {
            this.fragment.startActivityForResult(viralPickerIntent, 0);
        }
    }
}
