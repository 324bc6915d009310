/*
 * Runs the friend search from the keyboard on the Done action (6) or an Enter key event (66) and
 * consumes it. Other actions return false. This path leaves the submit button enabled.
 */
package com.kakao.talk.activity.friend;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FindFriendsActivity activity;

    SearchEditorActionListener(FindFriendsActivity findFriendsActivity) {
        this.activity = findFriendsActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66)) {
            return false;
        }
        this.activity.searchFriend();
        return true;
    }
}
