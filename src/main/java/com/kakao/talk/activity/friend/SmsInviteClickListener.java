/*
 * Sends the invite by SMS. A Korean account is routed to InviteContactServerListActivity, where
 * contacts are invited through the server. Any other account opens the system messaging composer
 * prefilled with the invite message, and onInviteLaunched runs only if that launch did not throw.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class SmsInviteClickListener implements android.view.View.OnClickListener {
    final Context context;
    final InviteContactsServerActivity activity;

    SmsInviteClickListener(InviteContactsServerActivity inviteContactsServerActivity, Context context) {
        this.activity = inviteContactsServerActivity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isKoreanAccount()) {
            this.activity.startActivity(new Intent(this.context, InviteContactServerListActivity.class));
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("sms_body", this.activity.inviteMessage);
            intent.setType("vnd.android-dir/mms-sms");
            this.activity.startActivity(intent);
            this.activity.onInviteLaunched();
        } catch (Exception e) {
            ToastUtils.show(this.activity.getString(R.string.error_message_for_unsupport_feature), null, false);
        }
    }
}
