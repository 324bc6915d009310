/*
 * Click handler for the add-friend button on the spam report bar. It first records action code 7
 * on the host activity. It then asks FriendManager to add the report's chat user by id, and
 * AddFriendCallback refreshes the fragment once the server accepts.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class AddFriendClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    AddFriendClickListener(SpamReportHelper reportHelper2, ChatRoomFragment chatRoomFragment) {
        this.reportHelper = reportHelper2;
        this.fragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        ((BaseFragmentActivity) this.fragment.getActivity()).setActionCode(7);
        // Deactivated users get only a toast, and no add request is sent.
        if (this.reportHelper.chatUser.getType() == FriendType.Deactivated) {
            ToastUtils.showToast((int) R.string.title_for_list_deactivated_friend);
            return;
        }
        FriendManager.getInstance().requestAddFriend(new AddFriendCallback(this), this.reportHelper.chatUser.getId());
    }
}
