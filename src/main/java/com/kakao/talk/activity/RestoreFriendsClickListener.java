/*
 * Records action id 8 on the export/import activity and opens the restore-friends screen, building
 * the intent with the activity's context field rather than the activity itself.
 */
package com.kakao.talk.activity;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.setting.RestoreFriendsActivity;

final class RestoreFriendsClickListener implements View.OnClickListener {
    private final exportImportActivity activity;

    RestoreFriendsClickListener(exportImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setActionId(8);
        Intent intent = new Intent(activity.context, RestoreFriendsActivity.class);
        activity.startActivity(intent);
    }
}
