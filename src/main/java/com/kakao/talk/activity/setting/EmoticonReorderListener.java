/*
 * Handles a dragged emoticon row by moving the item in the adapter, first calling startOrderSave
 * if the activity's modified flag is still false.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.widget.PositionListener;

final class EmoticonReorderListener implements PositionListener {
    final EmoticonSettingActivity activity;

    EmoticonReorderListener(EmoticonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositionChanged(int sourcePosition, int targetPosition) {
        // A drop on the same position changes nothing, so it returns before the flag or the
        // adapter are touched.
        if (sourcePosition == targetPosition) {
            return;
        }

        if (!activity.modified) {
            EmoticonSettingActivity.startOrderSave(activity);
        }

        activity.adapter.moveItem(sourcePosition, targetPosition);
    }
}
