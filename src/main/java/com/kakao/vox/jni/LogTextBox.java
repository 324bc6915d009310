/*
 * A TextView that works as a scrolling log. Its text is always kept editable, each appended line
 * is also written to AppLogger, and the view scrolls so the newest line stays visible.
 */
package com.kakao.vox.jni;

import android.content.Context;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kakao.talk.log.AppLogger;

public class LogTextBox extends TextView {
    public LogTextBox(Context context) {
        this(context, null);
    }

    public LogTextBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LogTextBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ScrollingMovementMethod.getInstance();
    }

    @Override
    public Editable getText() {
        return (Editable) super.getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forcing BufferType.EDITABLE on every call is what makes the Editable cast in getText
        // hold.
        super.setText(text, BufferType.EDITABLE);
    }

    public void append(String text) {
        AppLogger.debug(text);
        super.append(text + "\n");
        // Example: 10 lines of 20 px in a 150 px view give 200 - 150 = 50, so the view scrolls
        // down 50 px to show the last line.
        final int scrollAmount = getLineCount() * getLineHeight() - getHeight();
        // if there is no need to scroll, scrollAmount will be <=0
        if (scrollAmount > 0) {
            scrollTo(0, scrollAmount);
        }
    }

    public void clear() {
        super.setText("");
        scrollTo(0, 0);
    }
}
