/*
 * Restores the show-more footer after a page arrives. It puts the label text back, hides the
 * progress image, stops its animation, shows the more image and re-enables the activity's more
 * button. It holds the views and drawable passed in from the activity.
 */
package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class ShowMoreDoneHandler extends ServerErrorHandler {
    final ShowAllPlusFriendsActivity activity;
    final TextView textView;
    final ImageView progressImage;
    final AnimationDrawable animationDrawable;
    final ImageView moreImage;

    ShowMoreDoneHandler(ShowAllPlusFriendsActivity showAllPlusFriendsActivity, TextView textView, ImageView imageView, AnimationDrawable animationDrawable, ImageView imageView2) {
        this.activity = showAllPlusFriendsActivity;
        this.textView = textView;
        this.progressImage = imageView;
        this.animationDrawable = animationDrawable;
        this.moreImage = imageView2;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.textView.setText(R.string.text_for_see_more_plus_friends);
        this.progressImage.setVisibility(8);
        // The stop is posted to the main handler through AnimationStopper rather than called
        // directly, as AnimationStarter does for the start.
        GlobalApplication.getInstance().getMainHandler().post(new AnimationStopper(this));
        this.moreImage.setVisibility(0);
        this.activity.moreButton.setEnabled(true);
        return true;
    }
}
