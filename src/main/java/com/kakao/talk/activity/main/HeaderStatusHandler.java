/*
 * Redraws the shared header on each message: the connection icon follows LocoClient's login state
 * and the title shows the activity's current tab name. A message whose obj is set replaces the
 * stored currentTabName first, so obj must be a String or null; an empty message just redraws the
 * stored name. Either view may be absent from the layout, and each is skipped on its own.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.vox.config.VoxPreferences;

final class HeaderStatusHandler extends Handler {
    final MainTabActivity activity;

    HeaderStatusHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ImageView statusView = (ImageView) this.activity.findViewById(R.id.global_header_status_loco);
        if (statusView != null) {
            if (LocoClient.getInstance().isLoggedIn()) {
                if (VoxPreferences.getInstance().isAutoGainEnabled() || AppPreferences.getInstance().isDv()) {
                    statusView.setImageResource(R.drawable.vox_on);
                } else {
                    statusView.setImageResource(R.drawable.loco_on);
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so once logged out the icon takes no
                // space.
                statusView.setVisibility(0);
            } else {
                statusView.setVisibility(8);
            }
        }
        TextView titleView = (TextView) this.activity.findViewById(R.id.global_header_left_title_text);
        if (titleView != null) {
            if (msg.obj != null) {
                this.activity.currentTabName = (String) msg.obj;
            }
            titleView.setText(this.activity.currentTabName);
        }
    }
}
