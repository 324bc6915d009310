/*
 * Pager adapter that hands the chat room activity's fragments to a view pager. It can also remove
 * the chat fragment through a transaction stored on the activity.
 */
package com.kakao.talk.activity.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public final class ChatRoomPagerAdapter extends FragmentPagerAdapter {
    final ChatRoomActivity activity;

    public ChatRoomPagerAdapter(ChatRoomActivity chatRoomActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = chatRoomActivity;
    }

    @Override
    public final Fragment getItem(int i) {
        // Index 1 maps to the info fragment, and every other index, 0 included, maps to the chat
        // fragment.
        switch (i) {
            default:
                return this.activity.fragment;
            case 1:
                return this.activity.infoFragment;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        return super.instantiateItem(viewGroup, i);
    }

    @Override
    public final int getCount() {
        // One page is reported, so the pager requests position 0 alone.
        return 1;
    }

    public final void removeFragment() {
        // The transaction is created lazily and kept on the activity, where it remains after the
        // commit below.
        if (this.activity.transaction == null) {
            this.activity.transaction = this.activity.getSupportFragmentManager().beginTransaction();
        }
        // The fragment is marked released before it is removed, and the commit tolerates state
        // loss after the activity has saved its state.
        this.activity.fragment.markReleased();
        this.activity.transaction.remove(this.activity.fragment);
        this.activity.transaction.commitAllowingStateLoss();
    }
}
