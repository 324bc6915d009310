/*
 * Closes the activity's progress dialog, then reloads the emoticon list through
 * EmoticonSettingActivity.refreshList.
 */
package com.kakao.talk.activity.setting;

final class EmoticonSettingRefreshTask implements Runnable {
    final EmoticonSettingActivity activity;

    EmoticonSettingRefreshTask(EmoticonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressDialog.dismiss();
        EmoticonSettingActivity.refreshList(activity);
    }
}
