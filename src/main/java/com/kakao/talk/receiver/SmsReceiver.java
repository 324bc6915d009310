package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.kakao.talk.util.NotificationCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered only while the pass-code screen is open: takes the digits of an incoming SMS and
 * announces them (SMS_RECEIVED_EVENT) so the screen fills in the code.
 */
public class SmsReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_EVENT = "SmsReceiver.SMS_RECEIVED_EVENT";
    /**
     * The first run of four or more digits wins, e.g. "code 123456, valid 3 min" gives "123456".
     */
    private static final Pattern CODE = Pattern.compile("\\d{4,}");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // The platform delivers the SMS as PDUs under "pdus". A long message spans several, so
        // their bodies are joined before matching.
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            // A PDU that cannot be parsed, or has no body, is skipped.
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            NotificationCenter.getInstance().notifyWithData(SMS_RECEIVED_EVENT, matcher.group());
        }
    }
}
