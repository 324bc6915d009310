/*
 * Server callback for the voice call request. It first reads an optional server message, then acts
 * on the result code. Success saves the returned login id, marks the voice call as requested and
 * shows an alert that finishes the screen. A daily-limit code shows a dialog with the server
 * message and a tappable support link, and that dialog's OK button records the PhoneNumberDone
 * state and finishes the screen.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.chatroom.ServerResultCode;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class VoiceCallResultHandler extends ServerErrorHandler {
    final VoiceCallFormActivity activity;

    VoiceCallResultHandler(VoiceCallFormActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onResultCode(int i, ReadableObject readableObject) {
        CharSequence charSequence;
        ServerResultCode fromCode = ServerResultCode.fromCode(i);
        try {
            // A missing or unreadable message leaves the text null; a read failure is logged
            // rather than thrown, so the result code is still handled.
            charSequence = readableObject.has(SecureStrings.MESSAGE) ? (String) readableObject.get(SecureStrings.MESSAGE) : null;
        } catch (Exception e) {
            AppLogger.error(e);
            charSequence = null;
        }
        switch (fromCode) {
            case Success:
                String string = readableObject.getString(SecureStrings.LOGIN_ID);
                this.activity.appPreferences.setLastLoginId(string);
                this.activity.appPreferences.markVoiceCallRequested();
                this.activity.waitingDialog.showAlert(R.string.message_for_alert_voice_call, new VoiceCallFinishRunnable(this));
                return true;
            case ExceedDailyRequestLimitVoiceCall:
                View inflate = LayoutInflater.from(this.activity.activity).inflate(R.layout.dialog_auth_message, null);
                ((TextView) inflate.findViewById(R.id.messageView)).setText(charSequence);
                TextView textView = (TextView) inflate.findViewById(R.id.email);
                // The link text is built as HTML so that it shows coloured and underlined after
                // the mail label.
                textView.setText(Html.fromHtml(this.activity.getString(R.string.label_for_mail) + " <font color=\"#356BCD\"><u>http://support.example/talk/contact</u></font>"));
                // Tapping the text opens the same address that it shows.
                textView.setOnClickListener(new VoiceCallOpenUrlClickListener(this, "http://support.example/talk/contact"));
                new AlertDialog.Builder(this.activity.activity).setView(inflate).setPositiveButton(R.string.OK, new VoiceCallDialogOkListener(this)).show();
                // This is the only case that returns false; success and every other code return
                // true.
                return false;
            default:
                return true;
        }
    }
}
