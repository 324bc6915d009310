/*
 * ImageSpan that can force its drawable to a given size. When width and height are both positive,
 * it loads the resource again and bounds it to 0,0,width,height; otherwise it defers to ImageSpan.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

public final class ResizableImageSpan extends ImageSpan {

	private Context context;
	private int resourceId = 0;
	private int width  = 0;
	private int height = 0;

	public ResizableImageSpan(Context context, int resourceId, int width, int height) {
		super(context, resourceId);
		this.context = context;
		this.resourceId = resourceId;
		this.width  = width;
		this.height = height;
	}

	@Override
	public final Drawable getDrawable() {
		Drawable d = null;
		if (width > 0 && height > 0) {
			// Drawable load
			try {
				d = context.getResources().getDrawable(resourceId);
				d.setBounds(0, 0, width, height);

			} catch(Exception e) {
			    Log.e("sms", "Unable to find resource: " + resourceId);
			}
		} else {
		    d = super.getDrawable();
		}
		return d;
	}
}
