/*
 * Forwards a tap on the terms screen's action view to TermsActivity.confirmDeactivate, passing the
 * screen it was built with.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class TermsActionClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsActionClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        TermsActivity.confirmDeactivate(activity);
    }
}
