/*
 * Settings page showing the installed and the latest known app version, with an update button
 * hidden once they match, and underlined terms and privacy links. It also carries the lock state
 * across recreation: onSaveInstanceState stores it under "passlock", onCreate reads it back and
 * flags a restore, and the next onResume reapplies it instead of running the passlock check.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

public class AboutActivity extends BaseActivity {
    /**
     * Set only when created from saved state; cleared by the first onResume so later resumes check
     * the passlock again.
     */
    boolean restoringPasslock = false;
    boolean passlockEnabled = false;
    Context appContext;
    AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        preferences = settings;
        setContentView(R.layout.settings_about);

        View rootLayout = findViewById(R.id.root);
        if (rootLayout != null) {
            rootLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
        }

        if (savedInstanceState != null) {
            this.restoringPasslock = true;
            // The current lock state is the fallback if the bundle lacks the key.
            this.passlockEnabled = savedInstanceState.getBoolean("passlock", GlobalApplication.getInstance().isLocked());
        }

        String currentVersion = GlobalApplication.getInstance().getVersionName();
        // When settings report the latest version, the recent label repeats the installed version;
        // otherwise it shows the stored latest version name.
        String recentVersion = settings.isLatestVersion() ? currentVersion : settings.getLatestVersion();
        ((TextView) findViewById(R.id.current)).setText(String.format("v%s", currentVersion));
        ((TextView) findViewById(R.id.recent)).setText(String.format("v%s", recentVersion));
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new AboutSubmitClickListener(this));
        if (settings.isLatestVersion()) {
            // Visibility 4 hides the button while it keeps its place in the layout.
            submit.setVisibility(4);
        }

        TextView terms = (TextView) findViewById(R.id.terms);
        // Html.fromHtml with a <u> tag renders the link text underlined.
        terms.setText(Html.fromHtml(String.format("<u>%s</u>", getString(R.string.terms_of_service))));
        terms.setOnClickListener(new AboutWebLinkClickListener(this));

        TextView privacy = (TextView) findViewById(R.id.privacy);
        privacy.setText(Html.fromHtml(String.format("<u>%s</u>", getString(R.string.privacy_of_policy))));
        privacy.setOnClickListener(new AboutWebClickListener(this));
    }

    @Override
    public final String getPageId() {
        return "S004";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.restoringPasslock) {
            checkPasslock();
            return;
        }
        // Reapplies the saved lock state once, skipping checkPasslock on this resume.
        this.restoringPasslock = false;
        GlobalApplication.getInstance().setLocked(this.passlockEnabled);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("passlock", GlobalApplication.getInstance().isLocked());
        super.onSaveInstanceState(outState);
    }
}
