package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * Application for the voice talk service: one button; once applied it is disabled and the screen
 * closes.
 */
public class VoiceTalkWingsActivity extends BaseSettingActivity {
    Handler taskRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same Handler instance as the base class's handler field.
        taskRunner = handler;
        // The layout is built in code with the image above the button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        Button button = new Button(this);
        layout.addView(imageView);
        layout.addView(button);
        setContentView(layout);
        button.setText("Apply");
        button.setOnClickListener(new VoiceTalkClickListener(this, button, imageView));
    }
}
