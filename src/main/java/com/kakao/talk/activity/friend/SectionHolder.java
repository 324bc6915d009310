/*
 * FriendViewHolder variant that also caches a section's title and more button, tied to the
 * BlockedFriendsAdapter that created it.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

public final class SectionHolder extends FriendViewHolder {
    TextView title;
    Button moreButton;
    final BlockedFriendsAdapter adapter;

    protected SectionHolder(BlockedFriendsAdapter blockedFriendsAdapter) {
        this.adapter = blockedFriendsAdapter;
    }
}
