/*
 * Handles a tap on a link message's button by trying four things in turn: launch the app through
 * its execute URL, offer to install it, open the message's web URL, or show an alert. The install
 * prompt is given a LinkInstallRunnable that points back at this listener and reads linkItem and
 * activity only when the user confirms. Every intent built here carries FLAG_ACTIVITY_NEW_TASK. A
 * missing handler only logs the ActivityNotFoundException.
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

final class LinkClickListener implements View.OnClickListener {
    final MeLinkItem linkItem;
    final Activity activity;

    LinkClickListener(MeLinkItem linkItem, Activity activity) {
        this.linkItem = linkItem;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // appInfo is read from the item when the button is tapped, not when the listener is built,
        // so the values from the latest updateData are used.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkItem.appInfo.executeUrl));
        // NEW_TASK is needed because the launch below goes through the application context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean canResolve = IntentUtils.canResolveIntent(GlobalApplication.getInstance(), intent);
        try {
            if (canResolve == true) {
                GlobalApplication.getInstance().startActivity(intent);
            } else {
                String strInstallUrl =  linkItem.appInfo.installUrl;
                AppLogger.debug("++ installUrl : " + strInstallUrl);

                // A non-empty install URL takes priority over the web URL. The confirm dialog runs
                // LinkInstallRunnable only when its install button is chosen; cancel does nothing.
                if( strInstallUrl != null && strInstallUrl.equals("") == false){
                    String toastMsg = String.format(activity.getString(R.string.msg_local_confirm_install_app), linkItem.appName);
                    new ToastUtils(activity).showConfirm(toastMsg, new LinkInstallRunnable(this), null, activity.getString(R.string.msg_btn_install), activity.getString(R.string.Cancel));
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
