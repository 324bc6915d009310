package com.kakao.talk.widget;

/**
 * One row of a list dialog (DialogListAdapter): the label shown, the id the dialog's listener
 * switches on, and the object the row stands for.
 */
public class OptionItem {
    private final String label;
    private final int id;
    private final Object data;

    public OptionItem(String label, int id, Object data) {
        this.label = label;
        this.id = id;
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    /**
     * This returns the same object as getData.
     */
    public Object getValue() {
        return data;
    }

    /**
     * This returns the data object, the same one getData gives.
     */
    public Object getView() {
        return data;
    }

    @Override
    public String toString() {
        return label;
    }
}
