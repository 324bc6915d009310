/*
 * One page of the image gallery. newInstance packs the page index, the entry's JSON and a category
 * into the arguments. onCreate turns these into position, a MediaInfo and category, and keeps the
 * host activity. onCreateView starts a loading animation and asks ImageLoader to show the entry's
 * url at screen size, passing an ImageLoadHandler that reports the downloaded file back. It also
 * adds tap and touch listeners that toggle the controls and choose between paging and panning.
 */
package com.kakao.talk.activity.media;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.widget.PinchImageView;

public final class ImageGalleryItemFragment extends BaseFragment {
  int position;
  MediaInfo info;
  String category;
  ImageGalleryFragmentActivity activity2;

  static Fragment newInstance(int num, String jsonStr, String category) {
    Fragment f = new ImageGalleryItemFragment();
    Bundle args = new Bundle();
    args.putInt("num", num);
    args.putString(SecureStrings.JSON_KEY, jsonStr);
    args.putString("category", category);
    f.setArguments(args);
    return f;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle args = getArguments();
    if (args != null) {
      position = args.getInt("num");
      info = new MediaInfo(args.getString(SecureStrings.JSON_KEY));
      category = args.getString("category");
    } else {
      position = 0;
      info = null;
    }
    // The cast requires the host to be an ImageGalleryFragmentActivity; ImageLoadHandler and the
    // listeners reach the activity through this field.
    activity2 = (ImageGalleryFragmentActivity)getActivity();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup view;
    ViewHolder holder;
    // A container already tagged with a ViewHolder is reused as the page itself, so its holder
    // comes from that tag and nothing is inflated.
    if ((container != null) && container.getTag() != null) {
      view = container;
      holder = (ViewHolder)view.getTag();
    } else {
      view = (ViewGroup)inflater.inflate(R.layout.gallery_item, null, false);
      holder = new ViewHolder(this);
      holder.imageView = (PinchImageView)view.findViewById(R.id.image_view);
      holder.loadingView = (ImageView)view.findViewById(R.id.loading);
      view.setTag(holder);
    }

    final ImageView loadingView = holder.loadingView;
    // The loading view's drawable must be an AnimationDrawable. It is started through the main
    // handler and later stopped by the load handler.
    final AnimationDrawable drawable = (AnimationDrawable)holder.loadingView.getDrawable();
    loadingView.setVisibility(View.VISIBLE);
    GlobalApplication.getInstance().getMainHandler().post(new StartAnimationRunnable(this, drawable));

    Bitmap bmp = null;
    // When the url is not yet in memory, a bitmap looked up by fileName and category is passed to
    // display as a placeholder; it stays out of the memory cache, so that the load still runs and
    // hands its file to the activity (a fileName that is the url would otherwise end it there).
    if (!ImageLoader.getInstance().isInMemory(info.url)) {
      bmp = ImageLoader.getInstance().loadBitmap(info.fileName, category, false, 0, 0);
    }

    ImageLoader.getInstance().display(holder.imageView, info.url, String.valueOf(category), new ImageLoadHandler(this, loadingView, drawable),
        ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), false, bmp);

    // Panning starts off; ImageTouchListener turns it on per touch when the image is larger than
    // the view.
    holder.imageView.setPanEnabled(false);
    holder.imageView.setOnClickListener(new ImageClickListener(this));
    holder.imageView.setOnTouchListener(new ImageTouchListener(this, holder));
    return view;
  }
  
  @Override
  public final void onDestroyView() {
  	super.onDestroyView();
  	// Leaving the page empties the whole bitmap cache, not only this page's entries, and then
  	// requests garbage collection.
  	BitmapCache.getInstance().evictAll();
  	System.gc();
  }
}
