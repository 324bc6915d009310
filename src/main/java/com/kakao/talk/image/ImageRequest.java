/*
 * Mutable set of options for one image load, filled by ImageRequestBuilder and read by
 * ImageLoader.showRequest and the cache worker. Unset fields keep Java defaults: null, false or 0.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageRequest {
    public Bitmap bitmap;
    public boolean async;
    public ImageView view;
    public String url;
    public String cacheDir;
    public ImageLoadListener listener;
    public boolean memoryCache;
    public Drawable placeholder;
    public boolean skipMemory;
    public int sampleSize;
    public int width;
    public int height;
    public boolean centerCrop;
    public boolean diskOnly;

    public ImageRequest() {
    }

    @Override
    public final String toString() {
        return "temp Debug";
    }
}
