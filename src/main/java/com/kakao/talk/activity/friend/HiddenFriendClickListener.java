/*
 * Opens the edit dialog for one hidden friend when the row's button is tapped. The dialog lists
 * three OptionItems with ids 0, 1 and 2 (return to the list, block, cancel), each holding the
 * friend, and HiddenFriendDialogListener acts on the id chosen. The clicked button view is passed
 * along so that the row in its tag can be animated out.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

final class HiddenFriendClickListener implements android.view.View.OnClickListener {
    final HiddenFriendsAdapter adapter;
    final Friend friend;

    HiddenFriendClickListener(HiddenFriendsAdapter hiddenFriendsAdapter, Friend friend) {
        this.adapter = hiddenFriendsAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        DialogListAdapter dialogListAdapter = new DialogListAdapter(this.adapter.activity.context);
        // These ids must stay in step with the switch in HiddenFriendDialogListener.
        dialogListAdapter.add(new OptionItem(this.adapter.activity.getResources().getString(R.string.text_for_return_to_friend_list), 0, this.friend));
        dialogListAdapter.add(new OptionItem(this.adapter.activity.getResources().getString(R.string.text_for_block_from_hidden_list), 1, this.friend));
        dialogListAdapter.add(new OptionItem(this.adapter.activity.getResources().getString(R.string.Cancel), 2, this.friend));
        new AlertDialog.Builder(this.adapter.activity.context).setTitle(this.adapter.activity.getString(R.string.text_for_edit_hidden_friends)).setAdapter(dialogListAdapter, new HiddenFriendDialogListener(this, view)).create().show();
    }
}
