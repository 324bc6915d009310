/*
 * Handles a tap on the link button of a long-message link row. It follows the same order as the
 * plain link listener: launch through the execute URL, then an install prompt, then the web URL,
 * then an alert. The confirm action is a LongMessageLinkInstallRunnable that reads linkItem and
 * activity back from this listener. Every intent here gets FLAG_ACTIVITY_NEW_TASK, and
 * ActivityNotFoundException is only logged.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ToastUtils;

final class LongMessageLinkClickListener implements View.OnClickListener {
    final MeLongMessageLinkItem linkItem;
    final Activity activity;

    LongMessageLinkClickListener(MeLongMessageLinkItem linkItem, Activity activity) {
        this.linkItem = linkItem;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // appInfo is read at tap time from the item, so any update made since the bind is seen.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkItem.appInfo.executeUrl));
        // NEW_TASK is required because the first launch goes through the application context, not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean canResolve = IntentUtils.canResolveIntent(GlobalApplication.getInstance(), intent);
        try {
            if (canResolve == true) {
                GlobalApplication.getInstance().startActivity(intent);
            } else {
                String strInstallUrl =  linkItem.appInfo.installUrl;
                AppLogger.debug("++ installUrl : " + strInstallUrl);

                // An empty or null install URL skips the prompt and falls through to the web URL.
                // Only when both are empty is the alert shown.
                if( strInstallUrl != null && strInstallUrl.equals("") == false){
                    String toastMsg = String.format(activity.getString(R.string.msg_local_confirm_install_app), linkItem.appName);
                    new ToastUtils(activity).showConfirm(toastMsg, new LongMessageLinkInstallRunnable(this), null, activity.getString(R.string.msg_btn_install), activity.getString(R.string.Cancel));
                } else if ( (linkItem.url != null) && linkItem.url.equals("") == false) {
                    final Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(linkItem.url));
                    intentUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intentUrl);
                } else {
                    String toastMsg = String.format(activity.getString(R.string.msg_local_confirm_install_app), linkItem.appName);
                    new ToastUtils(activity).showAlert(toastMsg);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            AppLogger.error(anfe);
        }
    }
}
