/*
 * Update hook that inflates the see-more footer, stores it in the activity's seeMoreFooter, gives
 * it an ExpandClickListener and appends it to the activity's list view. The field is set before
 * the listener is built, and each onUpdate call adds a newly inflated footer.
 */
package com.kakao.talk.activity.friend;

import android.view.LayoutInflater;

import com.kakao.talk.activity.Updatable;
import com.kakao.talk.orange.chaosland.R;

final class ShowAllFooterInitializer implements Updatable {
    final ShowAllPlusFriendsActivity activity;

    ShowAllFooterInitializer(ShowAllPlusFriendsActivity showAllPlusFriendsActivity) {
        this.activity = showAllPlusFriendsActivity;
    }

    @Override
    public final void onUpdate() {
        this.activity.seeMoreFooter = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.plus_friends_see_more, null);
        this.activity.seeMoreFooter.setOnClickListener(new ExpandClickListener(this));
        this.activity.getListView().addFooterView(this.activity.seeMoreFooter);
    }
}
