/*
 * Keeps the title TextView found in a row view, so it need not be looked up again for that row.
 */
package com.kakao.talk.activity.registration;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

public final class TitleViewHolder {
    public TextView titleView;

    public TitleViewHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.title);
    }
}
