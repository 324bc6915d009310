/*
 * Labeled list section that also reports whether its header gets a more action.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.widget.LabeledItem;

public interface ExpandableSection extends LabeledItem {
    boolean isExpandable();
}
