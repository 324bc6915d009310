/*
 * Holds the title TextView, looked up once from a row view by R.id.title.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

public final class TitleViewHolder {
	public TextView title;

	public TitleViewHolder(View view) {
		title = (TextView)view.findViewById(R.id.title);
	}
}
