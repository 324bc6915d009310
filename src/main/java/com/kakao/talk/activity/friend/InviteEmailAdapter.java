/*
 * Feeds the email invite list from the activity's contacts list of EmailContact entries. Each view
 * is inflated once, and its name view, email view and check box are cached in an EmailViewHolder
 * kept in the view's tag. Each bind copies the entry's checked flag, name and email into those
 * views.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

final class InviteEmailAdapter extends BaseAdapter {
    final InviteContactsEmailListActivity activity;

    InviteEmailAdapter(InviteContactsEmailListActivity inviteContactsEmailListActivity) {
        this.activity = inviteContactsEmailListActivity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        EmailViewHolder holder;
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.invite_contact_email_list_item, null);
            holder = new EmailViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.emailView = (TextView) view.findViewById(R.id.email);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (EmailViewHolder) view.getTag();
        }
        Object item = getItem(position);
        EmailContact contact = (EmailContact) item;
        // The check box is set on every bind, so a recycled row never shows the previous entry's
        // state.
        holder.checkBox.setChecked(contact.checked);
        holder.nameView.setText(contact.name);
        holder.emailView.setText(contact.email);
        return view;
    }

    @Override
    public final long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Items come directly from the activity's list, which SendEmailClickListener walks to
        // collect the checked addresses.
        return this.activity.contacts.get(position);
    }

    @Override
    public final int getCount() {
        return this.activity.contacts.size();
    }
}
