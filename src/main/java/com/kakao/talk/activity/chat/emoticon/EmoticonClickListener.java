/*
 * Inserts a tapped built-in emoticon into the chat input box as its alt text covered by an image
 * span, then records the emoticon as used.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.text.SpannableString;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.Emoticon;
import com.kakao.talk.util.EmoticonSearch;
import com.kakao.talk.widget.ResizableImageSpan;

final class EmoticonClickListener implements View.OnClickListener {
    final EmoticonAdapter adapter;
    final Emoticon item;

    EmoticonClickListener(EmoticonAdapter adapter, Emoticon emoticon) {
        this.adapter = adapter;
        this.item = emoticon;
    }

    @Override
    public final void onClick(View v) {
        int emoticonResource = item.getResId();
        String alt = item.getText();
        // An emoticon without a positive resource id inserts nothing, but it is still marked as
        // used below.
        if (emoticonResource > 0) {
            SpannableString str = new SpannableString(alt);
            str.setSpan(new ResizableImageSpan(GlobalApplication.getInstance(), emoticonResource, EmoticonSearch.emoticonSize, EmoticonSearch.emoticonSize), 0, alt.length(), 33);
            int cursorPos = adapter.editText.getSelectionStart();
            adapter.editText.getText().insert(cursorPos, str);
            // The cursor moves to the end of the inserted text: at position 5 with a 4-character
            // alt text, the selection becomes 9.
            adapter.editText.setSelection(cursorPos + alt.length(), cursorPos + alt.length());
        }

        adapter.emoticonManager.markUsed(item);
    }
}
