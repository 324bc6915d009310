/*
 * Fluent builder that writes fields directly onto one ImageRequest and returns itself. build
 * returns that same instance, not a copy, so a with call made after build still changes the
 * returned request.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

public final class ImageRequestBuilder {
    private ImageRequest request;

    /**
     * async and skipMemory start false explicitly, and every other field keeps its default until a
     * with method sets it.
     */
    public ImageRequestBuilder(ImageView view, String url) {
        this.request = new ImageRequest();
        this.request.view = view;
        this.request.url = url;
        this.request.async = false;
        this.request.skipMemory = false;
    }

    public final ImageRequestBuilder withCacheDir(String cacheDir) {
        this.request.cacheDir = cacheDir;
        return this;
    }

    public final ImageRequestBuilder withBitmap(Bitmap bitmap) {
        this.request.bitmap = bitmap;
        return this;
    }

    public final ImageRequestBuilder withHandler(Handler handler) {
        // Always installs a listener, even for a null handler, and replaces any listener set
        // earlier.
        HandlerLoadListener listener = new HandlerLoadListener(handler);
        this.request.listener = listener;
        return this;
    }

    public final ImageRequestBuilder withMemoryCache(boolean cached) {
        this.request.memoryCache = cached;
        return this;
    }

    public final ImageRequestBuilder withDiskOnly() {
        this.request.diskOnly = true;
        return this;
    }

    public final ImageRequestBuilder withAsync(boolean async) {
        this.request.async = async;
        return this;
    }

    public final ImageRequestBuilder withPlaceholder(Drawable placeholder) {
        this.request.placeholder = placeholder;
        return this;
    }

    public final ImageRequestBuilder withCenterCrop(boolean centerCrop) {
        this.request.centerCrop = centerCrop;
        return this;
    }

    public final ImageRequestBuilder withSize(int width, int height) {
        this.request.width = width;
        this.request.height = height;
        return this;
    }

    /**
     * No display overload in ImageLoader calls this, so skipMemory stays false for them.
     */
    public final ImageRequestBuilder withSkipMemory() {
        this.request.skipMemory = true;
        return this;
    }

    public final ImageRequest build() {
        return request;
    }
}
