/*
 * Scrolls the search list to its top, focuses the EditText inside the search widget found by
 * R.id.search_text, and then shows the soft keyboard for that field. Focus is requested before
 * showSoftInput is called with the same field.
 */
package com.kakao.talk.activity.friend;

import android.widget.EditText;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

final class SearchFocusRunnable implements Runnable {
    final FriendsListActivity activity;

    SearchFocusRunnable(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.searchListView.getListView().setSelection(0);
        final EditText editText = ((EditTextWithClearButtonWidget) this.activity.searchListView.findViewById(R.id.search_text)).getEditText();
        editText.requestFocus();
        this.activity.showSoftInput(editText);
    }
}
