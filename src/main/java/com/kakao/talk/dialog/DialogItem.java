package com.kakao.talk.dialog;

/**
 * One entry of a list dialog, named by its title string resource.
 */
public final class DialogItem {
    private final int titleResId;

    /**
     * The id is stored as given; nothing here checks that it names a string resource.
     */
    public DialogItem(int titleResId) {
        this.titleResId = titleResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }
}
