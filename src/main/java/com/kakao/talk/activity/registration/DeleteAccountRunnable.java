/*
 * Shows the delete-account confirmation dialog on TermsActivity. Accepting runs
 * DeleteAccountConfirmRunnable; the cancel action passed is null.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.orange.chaosland.R;

final class DeleteAccountRunnable implements Runnable {
    final TermsActivity activity;

    DeleteAccountRunnable(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dialogs.showConfirmDialog(R.string.message_for_update_terms_delete_account, new DeleteAccountConfirmRunnable(this), null, R.string.title_for_settings_delete_account, R.string.Cancel);
    }
}
