/*
 * Records the tap with trackAction and opens RestoreFriendsActivity with a plain start, so no
 * result comes back to this screen.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class FriendSettingsRestoreClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;

    FriendSettingsRestoreClickListener(FriendSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.trackAction(8);
        activity.startActivity(new Intent(activity.context, RestoreFriendsActivity.class));
    }
}
