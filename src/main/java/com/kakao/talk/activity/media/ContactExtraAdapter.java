/*
 * List adapter that shows the activity's emailList as rows of a title and a content text. It keeps
 * no copy of the data: getCount and getView read emailList on each call, and every entry must be a
 * ContactInfo or the cast in getContact fails.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class ContactExtraAdapter extends BaseAdapter {
    final ContactPreviewActivity activity;

    ContactExtraAdapter(ContactPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.emailList.size();
    }

    @Override
    public final Object getItem(int i) {
        return getContact(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids only stay valid while the list is unchanged.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when the list passes one; only a null view inflates a new
        // contact_prevew_item row.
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
        return (ContactInfo)this.activity.emailList.get(n);
    }
}
