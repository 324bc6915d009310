/*
 * Toggles whether the report's chat user is blocked, from the second button on the spam report
 * bar. The button's Boolean tag holds the current block state: true sends an unblock request and
 * false sends a block request. The matching callback relabels the button only when the server
 * succeeds.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.Button;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class BlockToggleClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;
    final SpamReportHelper reportHelper;

    BlockToggleClickListener(SpamReportHelper reportHelper2, ChatRoomFragment chatRoomFragment) {
        this.reportHelper = reportHelper2;
        this.fragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        ((BaseFragmentActivity) this.fragment.getActivity()).setActionCode(8);
        // Deactivated users get only a toast, and the tag and label stay unchanged.
        if (this.reportHelper.chatUser.getType() == FriendType.Deactivated) {
            ToastUtils.showToast((int) R.string.title_for_list_deactivated_friend);
            return;
        }
        Button button = (Button) view;
        // populateReportView seeds this tag with false, so the first click on a fresh bar blocks.
        boolean booleanValue = ((Boolean) button.getTag()).booleanValue();
        if (booleanValue) {
            FriendManager.getInstance().unblockFriend(new BlockCallback(this, button), this.reportHelper.chatUser.getId());
        } else {
            FriendManager.getInstance().blockFriend(new UnblockCallback(this, button), this.reportHelper.chatUser.getId());
        }
        // The tag flips at click time without waiting for the server reply, while the label
        // changes only in the callbacks.
        button.setTag(Boolean.valueOf(!booleanValue));
    }
}
