/*
 * Submit click for friend search that disables the submit button and then starts the search.
 * FindFriendsHandler re-enables the button when the waiting dialog hides.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    SearchClickListener(FindFriendsActivity findFriendsActivity) {
        this.activity = findFriendsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitButton.setEnabled(false);
        this.activity.searchFriend();
    }
}
