/*
 * Calls refreshHeight on its EmoticonSectionView for any message, on the looper of the thread that
 * created the handler.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.os.Handler;
import android.os.Message;

final class SectionViewHandler extends Handler {
    final EmoticonSectionView owner;

    SectionViewHandler(EmoticonSectionView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.owner.refreshHeight();
    }
}
