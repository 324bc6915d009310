/*
 * Holds one address-book email entry for the invite list. checked starts false, and
 * SendEmailClickListener mails only the entries whose checked is true.
 */
package com.kakao.talk.activity.friend;

final class EmailContact {
    boolean checked;
    String email;
    String name;

    public EmailContact(String name, String email) {
        this.checked = false;
        this.name = name;
        this.email = email;
    }
}
