package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.orange.chaosland.R;

/**
 * Hosts the web app (games, books) fragment; the back key goes back in its pages first.
 */
public class GameCenterActivity extends BaseFragmentActivity {
    private WebAppActivity webAppFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.content);
        setContentView(container);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new WebAppActivity()).commit();
        }
    }

    /** Called by the fragment once it is created. */
    final void setWebAppFragment(WebAppActivity fragment) {
        webAppFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // The activity closes when no fragment has registered yet or goBackInWebView returns true.
        if (webAppFragment == null || webAppFragment.goBackInWebView()) {
            super.onBackPressed();
        }
    }
}
