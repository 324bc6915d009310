/*
 * Click handler on the export/import settings screen that logs action 2 and opens
 * RestoreFriendsActivity with the activity's context. It makes no checks before starting that
 * screen.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.setting.RestoreFriendsActivity;

final class RestoreFriendsClickListener implements View.OnClickListener {
    final ExportImportSettingFriendsListActivity activity;

    RestoreFriendsClickListener(ExportImportSettingFriendsListActivity exportImportSettingFriendsListActivity) {
        this.activity = exportImportSettingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logAction(2);
        this.activity.startActivity(new Intent(this.activity.context, RestoreFriendsActivity.class));
    }
}
