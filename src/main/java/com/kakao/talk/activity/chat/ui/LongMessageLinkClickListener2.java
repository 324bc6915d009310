/*
 * Handles a tap on the link button of a long-message link bubble with the same fallback order as
 * the plain link listener. It tries the metadata's execute URL if some activity can resolve it,
 * otherwise the install URL behind a confirmation, otherwise the item's url, and otherwise a
 * message naming the sender and app. Every launch uses a browsable VIEW intent with
 * FLAG_ACTIVITY_NEW_TASK. ActivityNotFoundException is logged, not rethrown.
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

final class LongMessageLinkClickListener2 implements View.OnClickListener {
	final OthersLongMessageLinkItem						item;
	final Activity								activity;

	LongMessageLinkClickListener2(final OthersLongMessageLinkItem item, final Activity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.metaInfo.executeUrl));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking resolution first lets an unresolvable execute URL route to install handling
		// rather than throw.
		boolean bExecute =  IntentUtils.canResolveIntent(GlobalApplication.getInstance(), intent);
		try {
			if (bExecute) {
				// Uses the application context, so the NEW_TASK flag is required for the launch.
				GlobalApplication.getInstance().startActivity(intent);
			} else {
				String strInstallUrl = item.metaInfo.installUrl;
				AppLogger.debug("++ installUrl : " + strInstallUrl);

				// Example: installUrl "" and url "" give only the message; installUrl "" with a
				// non-empty url opens the url directly.
				if (strInstallUrl == null || strInstallUrl.equals("")) {
					if (item.url == null || item.url.equals("")) {
						String message = String.format(activity.getString(R.string.msg_other_confirm_install_app),
								item.getChatMemberName(), item.appName);
						new ToastUtils(activity).showMessage(message);
					} else {
						Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
						urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(urlIntent);
					}
				} else {
					String message = String.format(activity.getString(R.string.msg_other_confirm_install_app),
							item.getChatMemberName(), item.appName);
					// LongMessageInstallRunnable keeps a reference to this listener, so it reads
					// item and activity from it when it runs.
					new ToastUtils(activity).showConfirm(message, new LongMessageInstallRunnable(this), null, activity.getString(R.string.msg_btn_install),
							activity.getString(R.string.Cancel));
				}
			}
		} catch (ActivityNotFoundException e) {
			AppLogger.error(e);
		}
	}
}
