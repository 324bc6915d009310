/*
 * Settings screen with three entries: restoring friends, exporting friends and the account link,
 * each wired to its own click listener. The account entry's extra text reads as connected only
 * when the account status is 1 and an account id is set. Otherwise that text is made invisible
 * while keeping its space. onExportRequested closes the screen. A result for request code 102 with
 * RESULT_OK passes RESULT_OK back to the caller and finishes.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

public class ExportImportSettingFriendsListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.export_import_settings_friend_list);

        View scroll = findViewById(R.id.scroll);
        // The scroll container may be absent from the layout, so the themed background is applied
        // only when it is found.
        if(scroll != null)
            scroll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));

        findViewById(R.id.import_friends).setOnClickListener(new RestoreFriendsClickListener(this));
        findViewById(R.id.export_friends).setOnClickListener(new ExportFriendsClickListener(this));

        View view = findViewById(R.id.kakao_account);
        view.setOnClickListener(new KakaoAccountClickListener(this));

        // extra_info is looked up inside the account entry, not in the whole screen.
        TextView extraInfo = (TextView) view.findViewById(R.id.extra_info);
        if(accountSettings.getKakaoAccountStatus() == 1 && !StringUtils.isEmpty(accountSettings.getKakaoAccountId())) {
            extraInfo.setText(R.string.text_for_conntected_kakao_account);
            extraInfo.setVisibility(view.VISIBLE);
        } else
            extraInfo.setVisibility(view.INVISIBLE);
    }

    @Override
    public final String getPageId() {
        return "F018";
    }

    /**
     * The e-mail chooser with the exported friends has been opened; this screen is done.
     */
    final void onExportRequested() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is only logged, whatever the request code.
        if(resultCode != RESULT_OK) {
            AppLogger.debug("result code : %d", resultCode);
            return;
        }

        switch(requestCode) {
            // Only request code 102 is handled. On success the OK result is forwarded to whoever
            // started this screen; a failure is logged and reported with a load-failure toast.
            case 102: {
                try {
                    setResult(RESULT_OK);
                    finish();
                } catch(Exception e) {
                    AppLogger.error(e);
                    ToastUtils.show(R.string.error_message_for_load_data_failure);
                }
                break;
            }
        }
    }
}
