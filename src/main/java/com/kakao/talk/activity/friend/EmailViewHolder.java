/*
 * Caches the check box and the two text views of one email row, so InviteEmailAdapter looks them
 * up only once per inflated row.
 */
package com.kakao.talk.activity.friend;

import android.widget.CheckBox;
import android.widget.TextView;

final class EmailViewHolder {
    CheckBox checkBox;
    TextView emailView;
    TextView nameView;

    EmailViewHolder() {
    }
}
