/*
 * ArrayAdapter that shows each item's label in a dialog_list_item row.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

public class DialogListAdapter extends ArrayAdapter {
	private int layoutResId;

	public DialogListAdapter(
		final Context context) {
		super(context, R.layout.dialog_list_item);
		this.layoutResId = R.layout.dialog_list_item;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Each call inflates a new row without reusing convertView, and every item must be an
		// OptionItem for the label cast to succeed.
		LayoutInflater inflater = (LayoutInflater)super.getContext().getSystemService("layout_inflater");
		View view = inflater.inflate(this.layoutResId, null);
		((TextView)view.findViewById(R.id.item)).setText(((OptionItem)this.getItem(position)).getLabel());
		return view;
	}
}
