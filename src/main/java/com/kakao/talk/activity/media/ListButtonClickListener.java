package com.kakao.talk.activity.media;

import android.content.Intent;
import android.view.View;

/**
 * Opens the thumbnail grid of the gallery's photos; the index picked there comes back through
 * onNewIntent ("selected").
 */
final class ListButtonClickListener implements View.OnClickListener {
    final ImageGalleryFragmentActivity activity;

    ListButtonClickListener(ImageGalleryFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ImageGridViewActivity.class);
        intent.putExtra("category", activity.category);
        // The grid gets the same photo list this gallery was opened with, passed on unchanged as
        // the string extra.
        intent.putExtra("photoJSONString", activity.getIntent().getStringExtra("photoJSONString"));
        activity.startActivityForResult(intent, 0);
    }
}
