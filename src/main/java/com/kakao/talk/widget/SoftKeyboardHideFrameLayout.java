/*
 * A FrameLayout that, after each layout, reports size changes to a Handler set through
 * setKeyboardHandler. Each changed layout sends message 10000 with the new bottom. If the bottom
 * grew while the right edge stayed the same, it also sends message 10001 with the growth less a 20
 * px gap. The last right and bottom are tracked only while a handler is set.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SoftKeyboardHideFrameLayout extends FrameLayout {
	private int lastRight;
	private int lastBottom;
	private int minKeyboardGap = 20;
	private Handler keyboardHandler;

	public SoftKeyboardHideFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardHideFrameLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setKeyboardHandler(final Handler handler) {
		keyboardHandler = handler;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);

		if (null != keyboardHandler) {
			if (changed) {
				// 10000: layout changed, 10001: bottom grew with the same width
				keyboardHandler.sendMessage(keyboardHandler.obtainMessage(
						10000, Integer.valueOf(b)));
				// For example, a bottom going from 800 to 1200 at the same right edge sends
				// 1200-800-20=380. The last bottom must be above 20, so the first layout after the
				// fields are still 0 sends no 10001.
				if (lastRight == r && lastBottom < b && lastBottom > minKeyboardGap) {
					keyboardHandler.sendMessage(keyboardHandler.obtainMessage(
							10001, Integer.valueOf(b
									- lastBottom - minKeyboardGap)));
				}
			}

			// These update on every layout, changed or not, as long as a handler is set.
			lastRight = r;
			lastBottom = b;
		}

	}
}
