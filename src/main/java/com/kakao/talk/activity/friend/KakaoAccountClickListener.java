/*
 * Opens an account screen from the export/import settings list after logging action 3. It opens
 * the connected-account activity when the check below passes, otherwise the init-account activity.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.util.StringUtils;

final class KakaoAccountClickListener implements View.OnClickListener {
    final ExportImportSettingFriendsListActivity activity;

    KakaoAccountClickListener(ExportImportSettingFriendsListActivity exportImportSettingFriendsListActivity) {
        this.activity = exportImportSettingFriendsListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.logAction(3);
        // Both conditions must hold. For example, status 1 with a blank account id still opens
        // InitKakaoAccountActivity.
        if (this.activity.settings.getKakaoAccountStatus() == 1 && !StringUtils.isBlank(this.activity.settings.getKakaoAccountId())) {
            this.activity.startActivity(new Intent(this.activity.context, ConnectedKakaoAccountActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity.context, InitKakaoAccountActivity.class));
        }
    }
}
