/*
 * Settings screens inheriting this run the passlock check on every resume, after the parent's
 * resume.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.activity.BaseActivity;

public abstract class BaseSettingActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        checkPasslock();
    }
}
