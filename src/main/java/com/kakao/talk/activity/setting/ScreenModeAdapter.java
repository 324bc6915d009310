/*
 * List adapter for the screen mode dialog, with one checked row per label resource. The check goes
 * on the row whose position equals the settings activity's screenMode, read each time a row is
 * drawn, so setting screenMode and then calling setSelection moves the check.
 */
package com.kakao.talk.activity.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.kakao.talk.orange.chaosland.R;

final class ScreenModeAdapter
        extends BaseAdapter {
    final ScreenModeClickListener parent;
    final LayoutInflater inflater;
    final int[] labels;

    ScreenModeAdapter(ScreenModeClickListener screenModeClickListener, LayoutInflater inflater, int[] screenMode) {
        this.parent = screenModeClickListener;
        this.inflater = inflater;
        this.labels = screenMode;
    }

    @Override
    public final int getCount() {
        return this.labels.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items and ids go unused; the dialog reports clicks as positions, which
        // ScreenModeSelectListener uses directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a new one is inflated only when no view is offered, and both
            // paths then set the text and check state.
            convertView = this.inflater.inflate(R.layout.simple_list_item_checked, null);
        }

        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        textView.setText(this.labels[position]);
        textView.setChecked(position == this.parent.activity.screenMode);
        return convertView;
    }

    /** The checked row follows the activity's screenMode; this redraws the rows. */
    final void setSelection(int position) {
        notifyDataSetChanged();
    }
}
