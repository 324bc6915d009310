/*
 * Sends the invite request for the contacts selected in InviteContactServerListActivity. Each
 * selected contact's international number is collected, and the list goes out through
 * ChatRequestSender.sendArrayRequest; InviteSuccessHandler receives the reply. When nothing is
 * selected, a click does nothing.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.InputException;

import java.util.ArrayList;
import java.util.List;

final class InviteSubmitListener implements android.view.View.OnClickListener {
    final Activity activity;
    final InviteContactServerListActivity serverListActivity;

    InviteSubmitListener(InviteContactServerListActivity serverListActivity, Activity activity) {
        this.serverListActivity = serverListActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.serverListActivity.selectedContacts.size() != 0) {
            InviteSuccessHandler inviteSuccessHandler = new InviteSuccessHandler(this);
            List<String> arrayList = new ArrayList<String>(this.serverListActivity.selectedContacts.size());
            for (ServerContact serverContact : (List<ServerContact>) this.serverListActivity.selectedContacts) {
                try {
                    // A number that cannot be converted throws InputException and is logged and
                    // skipped, so the request may carry fewer numbers than were selected, possibly
                    // none.
                    arrayList.add(serverContact.contact.getInternationalNumber());
                } catch (InputException e) {
                    AppLogger.error(e);
                }
            }
            ChatRequestSender chatRequestSender = this.serverListActivity.requestSender;
            ChatRequestSender.sendArrayRequest(inviteSuccessHandler, arrayList.toArray());
        }
    }
}
