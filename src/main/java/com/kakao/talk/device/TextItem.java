/*
 * A labeled list item whose title is the text given to the constructor and whose subtitle is
 * always empty.
 */
package com.kakao.talk.device;

import com.kakao.talk.widget.LabeledItem;

public final class TextItem implements LabeledItem {
    private String text;

    public TextItem(final String text) {
        super();
        this.text = text;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final String getSubtitle() {
        return "";
    }
}
