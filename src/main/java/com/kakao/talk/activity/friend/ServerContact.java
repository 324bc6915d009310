/*
 * Pairs one address-book ContactInfo with the checked flag that InviteContactServerAdapter shows;
 * checked starts false, Java's default for a boolean field.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.contact.ContactInfo;

final class ServerContact {
    final InviteContactServerListActivity activity;
    boolean checked;
    ContactInfo contact;

    public ServerContact(InviteContactServerListActivity inviteContactServerListActivity, ContactInfo contactInfo) {
        this.activity = inviteContactServerListActivity;
        this.contact = contactInfo;
    }
}
