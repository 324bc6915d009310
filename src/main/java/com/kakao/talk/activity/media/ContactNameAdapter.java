/*
 * List adapter that shows each String in the activity's nameList as a single title row. Count and
 * items come straight from nameList on every call, so its entries must be Strings for getTitle's
 * cast to succeed.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class ContactNameAdapter extends BaseAdapter {
    final ContactPreviewActivity activity;

    ContactNameAdapter(ContactPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.nameList.size();
    }

    @Override
    public final Object getItem(int i) {
        return getTitle(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Name rows use their own contact_prevew_name layout and are inflated only when no
            // recycled row is given.
            view = this.activity.hostActivity.getLayoutInflater().inflate(R.layout.contact_prevew_name, null);
        }
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(getTitle(i));
        return view;
    }

    private String getTitle(int n) {
        return (String)this.activity.nameList.get(n);
    }
}
