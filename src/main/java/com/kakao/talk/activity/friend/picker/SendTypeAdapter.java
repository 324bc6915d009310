/*
 * Adapter for the two-item send-type chooser. It reuses the dialog list item layout and disables
 * the direct-chat row, item 0, once the activity reports that the selection limit is reached.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;

final class SendTypeAdapter extends DialogListAdapter {
    final SendClickListener parent;
    final String[] items;

    SendTypeAdapter(SendClickListener listener, Context ctx, String[] items) {
        super(ctx);
        this.parent = listener;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        if (convertView == null) {
            ret = this.parent.activity.getLayoutInflater().inflate(R.layout.dialog_list_item, null);
        }
        // direct chats are not offered once the selection is over the limit
        if (position == 0 && BaseBroadcastFriendsPickerActivity.isMaxLimitReached(this.parent.activity)) {
            // Enabled is set in both branches because a recycled view may carry the other state.
            ret.setEnabled(false);
        } else {
            ret.setEnabled(true);
        }
        ((TextView) ret.findViewById(R.id.item)).setText(items[position]);
        return ret;
    }

    @Override
    public final int getCount() {
        // Fixed at 2 to match the items array built by the send-button handler.
        return 2;
    }

    @Override
    public final long getItemId(int position) {
        // Every id is 0; rows are told apart by position only.
        return 0L;
    }
}
