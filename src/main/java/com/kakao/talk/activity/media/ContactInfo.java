/*
 * Plain holder for one contact detail row: a label and the text shown beside it.
 */
package com.kakao.talk.activity.media;

final class ContactInfo {
    public String title;
    public String content;

    public ContactInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
