/*
 * Contract for one tab of the emoticon panel: its normal icon, its selected icon, and filling the
 * shared content panel.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public interface EmoticonTab  {
    void setNormalIcon(ImageView iconImage);

    void setSelectedIcon(ImageView iconImage);

    void bindContent(Context context, ViewGroup root);
}
