/*
 * Feeds the server-invite contact list from the activity's contacts list, with one ServerContact
 * per row. Each row shows a check box that mirrors the contact's checked flag, the display name,
 * and the phone number formatted for the account's country.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.StringUtils;

final class InviteContactServerAdapter extends BaseAdapter {
    final InviteContactServerListActivity activity;

    InviteContactServerAdapter(InviteContactServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TextView name;
        TextView phoneNumber;
        if (view == null) {
            // Recycled views are reused as they are, but no holder is kept, so the child views are
            // found again on every bind.
            view = this.activity.getLayoutInflater().inflate(R.layout.invite_contact_server_list_item, null);
        }
        ServerContact item = (ServerContact) getItem(position);
        name = (TextView) view.findViewById(R.id.name);
        phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        ((CheckBox) view.findViewById(R.id.check)).setChecked(item.checked);
        name.setText(StringUtils.toDisplayText((CharSequence) item.contact.getName()));
        // The raw number is kept as a fallback: if formatting throws InputException, the
        // unformatted number is shown.
        String pn = item.contact.getPhoneNumber();
        try {
            pn = PhoneNumberFormatter.formatNumber(item.contact.getPhoneNumber(), this.activity.accountSettings.getCountryIso());
        } catch (InputException e) {
        }
        phoneNumber.setText(pn);
        return view;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Positions map straight into the activity's list, so getCount and getItem read the same
        // list.
        return this.activity.contacts.get(position);
    }

    @Override
    public final int getCount() {
        return this.activity.contacts.size();
    }
}
