/*
 * List adapter that shows the activity's phoneList as title and content rows. Like the email
 * adapter, it reads phoneList directly on every call instead of holding a copy, so each entry must
 * be a ContactInfo for getContact's cast to work.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class ContactItemAdapter extends BaseAdapter {
    final ContactPreviewActivity activity;

    ContactItemAdapter(ContactPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.phoneList.size();
    }

    @Override
    public final Object getItem(int i) {
        return getContact(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is used as the id, so an id names a row only until the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation happens only when no recycled row is passed in; otherwise the old row's text
        // views are refilled.
        if (view == null) {
            view = this.activity.hostActivity.getLayoutInflater().inflate(R.layout.contact_prevew_item, null);
        }
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(getContact(i).title);
        TextView contentView = (TextView)view.findViewById(R.id.content);
        contentView.setText(getContact(i).content);
        return view;
    }

    private ContactInfo getContact(int n) {
        return (ContactInfo)this.activity.phoneList.get(n);
    }
}
