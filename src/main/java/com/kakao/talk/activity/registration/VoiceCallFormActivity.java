/*
 * Screen for requesting a voice call. onCreate shows a waiting dialog, asks for chat metadata
 * (handled by VoiceCallLanguageHandler), and sends taps on both the request button and the country
 * codes view to the same VoiceCallClickListener. requestVoiceCall passes the number in phoneNumber
 * to the sender, with a VoiceCallResultHandler for the reply.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.ChatRequestSender;

import java.util.Map;

public class VoiceCallFormActivity extends BaseActivity {
    /**
     * Built when the field is initialised, before onCreate runs, and shared by the two clickable
     * views.
     */
    View.OnClickListener requestClickListener = new VoiceCallClickListener(this);
    DialogInterface.OnClickListener dismissClickListener = new VoiceCallLanguageSelectListener(this);

    Map countryCodes;
    TextView countryCodesView;
    TextView infoView;
    String phoneNumber;

    static void requestVoiceCall(VoiceCallFormActivity activity) {
        VoiceCallResultHandler handler = new VoiceCallResultHandler(activity);
        // phoneNumber is read at call time, so the value sent is whatever the field holds at that
        // moment.
        ChatRequestSender.getInstance().requestVoiceCall(handler, activity.phoneNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_voice_call);

        this.countryCodesView = (TextView) findViewById(R.id.country_codes);
        this.infoView = (TextView) findViewById(R.id.info);

        this.dialogs.show(R.string.message_for_waiting_dialog, false);
        ChatRequestSender.getInstance().requestChatMeta(new VoiceCallLanguageHandler(this));

        findViewById(R.id.request_voice_call).setOnClickListener(this.requestClickListener);
        this.countryCodesView.setOnClickListener(this.requestClickListener);
    }
}
