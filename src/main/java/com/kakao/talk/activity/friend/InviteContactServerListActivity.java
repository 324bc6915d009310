package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.contact.ContactInfo;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts with check boxes; the server sends the invite text message to the
 * checked ones.
 */
public class InviteContactServerListActivity extends BaseListActivity {
    List<ServerContact> contacts = new ArrayList<ServerContact>();
    List<ServerContact> selectedContacts = new ArrayList<ServerContact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_contact_server_list);
        try {
            // If loading fails, contacts keeps whatever was added before the error, possibly
            // nothing, and the screen still opens.
            for (ContactInfo contact : (List<ContactInfo>) ContactProvider.getInstance().getContacts()) {
                contacts.add(new ServerContact(this, contact));
            }
        } catch (ContactException e) {
            AppLogger.error(e);
            ToastUtils.show(R.string.error_message_for_load_data_failure);
        }
        // The adapter is set even after a failed load, so the list shows empty rather than
        // missing.
        setListAdapter(new InviteContactServerAdapter(this));

        findViewById(R.id.submit).setOnClickListener(new InviteSubmitListener(this, this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, this));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The position indexes contacts directly, so the adapter must show contacts in this order.
        ServerContact contact = contacts.get(position);
        contact.checked = !contact.checked;
        if (contact.checked) {
            // selectedContacts mirrors the checked flags: each toggle adds or removes exactly one
            // entry, so no contact is listed twice.
            selectedContacts.add(contact);
        } else {
            selectedContacts.remove(contact);
        }
        ((InviteContactServerAdapter) getListAdapter()).notifyDataSetChanged();
    }
}
