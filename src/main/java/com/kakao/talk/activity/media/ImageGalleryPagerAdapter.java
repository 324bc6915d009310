/*
 * Supplies gallery pages to the pager. The page count is the activity's itemCount. For each
 * position, it reuses the fragment already registered under the pager's tag for that position, or
 * builds a new ImageGalleryItemFragment from photoJsonStrings at that index.
 */
package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ImageGalleryViewPager;

public final class ImageGalleryPagerAdapter extends FragmentPagerAdapter {
  final ImageGalleryFragmentActivity activity;

  public ImageGalleryPagerAdapter(ImageGalleryFragmentActivity activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.itemCount;
  }

  @Override
  public final Fragment getItem(final int position) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    ImageGalleryViewPager imageGalleryViewPager = activity.viewPager;
    // Reusing the tagged fragment keeps an existing page and its loaded image. Positions must stay
    // below photoJsonStrings.length.
    Fragment fragment = fragmentManager.findFragmentByTag(ImageGalleryViewPager.makeFragmentName(R.id.image_gallery, position));
    if (fragment == null) {
      fragment = ImageGalleryItemFragment.newInstance(position, activity.photoJsonStrings[position], activity.category);
    }
    return fragment;
  }
}
