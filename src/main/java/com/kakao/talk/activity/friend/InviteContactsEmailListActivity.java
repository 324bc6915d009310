package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.contact.ContactInfo;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's e-mail addresses with check boxes; the checked ones get the invite by mail.
 */
public class InviteContactsEmailListActivity extends BaseListActivity {
    List<EmailContact> contacts = new ArrayList<EmailContact>();
    /** Number of checked addresses. */
    int checkedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_contacts_email_list);
        for (ContactInfo contact : (List<ContactInfo>) ContactProvider.getInstance().getEmails()) {
            contacts.add(new EmailContact(contact.getName(), contact.getEmail()));
        }
        setListAdapter(new InviteEmailAdapter(this));

        findViewById(R.id.send).setOnClickListener(new SendEmailClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new EmailCancelClickListener(this));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The position indexes contacts in adapter order.
        EmailContact contact = contacts.get(position);
        contact.checked = !contact.checked;
        // Tracks the flags without rescanning; each toggle moves the count by one, keeping it
        // between 0 and contacts.size(). Example: check three, uncheck one, count 2.
        checkedCount += contact.checked ? 1 : -1;
        ((InviteEmailAdapter) getListAdapter()).notifyDataSetChanged();
    }
}
