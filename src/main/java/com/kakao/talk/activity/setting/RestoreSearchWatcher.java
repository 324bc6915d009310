/*
 * Text watcher that tells the restore activity to react to each edit of the search field.
 */
package com.kakao.talk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class RestoreSearchWatcher
        implements TextWatcher {
    final RestoreFriendsActivity activity;

    RestoreSearchWatcher(RestoreFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only the after-change callback acts, so onSearchChanged runs once per edit with the text
        // already updated.
        this.activity.onSearchChanged();
    }
}
