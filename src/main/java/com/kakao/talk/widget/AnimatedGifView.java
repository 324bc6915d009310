/*
 * Draws one emoticon GIF for a GifDecodedView owner and tracks progress in a GifStatus that onDraw
 * and onMeasure switch on. setGifAsync shows any cached bitmap at once and queues a load through
 * AnimatedGifLoader. initMeta then takes the decoded size and frame delays and starts a
 * GifAnimationTask on a pool shared by all instances. runner_id goes up with each new resource and
 * each animation start and is handed to that task, while stop overwrites it. Layout, reset and
 * loader-view changes are posted to the owner or the loader view rather than made directly.
 */
package com.kakao.talk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.ResourceRepository;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AnimatedGifView {
    private static int LAYER_TYPE_SOFTWARE = 1;
    /**
     * Shared by all instances and loaded once by init: the blank placeholder when no bitmap
     * exists, and the failure image for FAILED.
     */
    private static Drawable defaultDrawable;
    private static Drawable failureDrawable;
    Bitmap displayBitmap;
    private Paint displayPaint;
    int[] frameDelay;
    int image_width;
    int image_height;
    ImageView loaderView;
    GifDecodedView owner;
    EmoticonItemResource resource;
    /**
     * Generation counter: incremented on each new resource and each animation start, passed to
     * every GifAnimationTask, and set to Integer.MIN_VALUE by stop.
     */
    int runner_id;
    private String resourcePath;
    GifStatus status;
    /**
     * Cached pool shared by every view to run animation tasks; it is created in the static block.
     */
    static Executor executor;
    private boolean isClickable;
    private View.OnClickListener clickListener;

    public AnimatedGifView(GifDecodedView gifDecodedView) {
        super();
        this.image_width = 0;
        this.image_height = 0;
        this.isClickable = true;
        this.clickListener = new GifClickListener(this);
        this.owner = gifDecodedView;
        this.init();
        // Below API 14 the owner is switched to a software layer.
        if (Build.VERSION.SDK_INT < 14) {
            ClipboardHelper.getInstance().setLayerType(this.owner, LAYER_TYPE_SOFTWARE);
        }
    }

    private void init() {
        if (defaultDrawable == null) {
            defaultDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_emoticon_blank);
        }
        if (failureDrawable == null) {
            failureDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.img_photo_not_found);
        }
        this.status = GifStatus.DEFAULT;
        this.displayPaint = new Paint();
    }

    public void setClickable(boolean flag) {
        this.isClickable = flag;
    }

    /**
     * If the same resource is already set, only the click listener is re-attached and nothing
     * reloads. Otherwise a cached bitmap that exists and is not recycled is shown at once and the
     * loader view is hidden; if there is no usable bitmap, the loader view is shown instead. The
     * owner must be non-null, since requestLayout is called on it unconditionally.
     */
    public void setGifAsync(EmoticonItemResource emoticonItemResource, ImageView imageView) {
        if ((this.resource != null) && (this.resource.equals(emoticonItemResource))) {
            if ((this.owner != null) && (this.isClickable)) {
                this.owner.setOnClickListener(this.clickListener);
            }
            return;
        }
        ++this.runner_id;
        this.resource = emoticonItemResource;
        this.loaderView = imageView;
        ResourceRepository.getInstance();
        this.resourcePath = ResourceRepository.getFile(emoticonItemResource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE).getAbsolutePath();
        Bitmap bmp = BitmapCache.getInstance().getBitmap(this.resourcePath);
        if (bmp == null || bmp.isRecycled()) {
            this.displayBitmap = null;
            if (imageView != null) {
                this.loaderView.setVisibility(View.VISIBLE);
            }
        } else {
            this.displayBitmap = bmp;
            if (imageView != null) {
                this.loaderView.setVisibility(View.GONE);
            }
        }
        // Status must be LOADING before the load is queued, because initMeta accepts results only
        // in that state.
        this.status = GifStatus.LOADING;
        AnimatedGifLoader.load(emoticonItemResource, this);
        this.owner.requestLayout();
    }

    /**
     * A width of 0 deletes the cached file, posts a GifResetTask to the owner and returns false.
     * Otherwise the animation starts only if the result is for the current resource and status is
     * still LOADING, so results for a replaced resource or after stop are ignored and false is
     * returned.
     */
    public boolean initMeta(EmoticonItemResource emoticonItemResource, int image_width, int image_height, int[] frameDelay) {
        if (image_width == 0) {
            // Decoding failed: drop the cached file
            ResourceRepository.getInstance();
            ResourceRepository.getFile(emoticonItemResource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE).delete();
            if (this.owner != null) {
                this.owner.post(new GifResetTask(this));
                return false;
            }
        } else if ((this.resource != null) && ((this.resource.equals(emoticonItemResource) && this.status == GifStatus.LOADING))) {
            this.frameDelay = frameDelay;
            ResourceRepository.getInstance();
            File file = ResourceRepository.getFile(emoticonItemResource.getServerPath(), SecureStrings.EMOTICON_RESOURCE_TYPE);
            // The task gets a fresh id that differs from earlier animations of this view; for
            // example, runner_id 3 after setGifAsync becomes 4, and the task receives 4.
            ++this.runner_id;
            this.image_width = image_width;
            this.image_height = image_height;
            AnimatedGifView.executor.execute(new GifAnimationTask(this, file.getAbsolutePath(), this.runner_id, this.image_width, this.image_height, this.frameDelay));
            if (this.isClickable) {
                this.owner.setOnClickListener(this.clickListener);
            }
            return true;
        }
        return false;
    }

    /**
     * Only a real change posts a GifLayoutTask, so setting the same status again triggers no extra
     * layout.
     */
    final void setStatus(GifStatus gifStatus) {
        if (this.status != gifStatus) {
            this.owner.post(new GifLayoutTask(this));
            this.status = gifStatus;
        }
    }

    public void stop() {
        // Increments only reach Integer.MIN_VALUE after wrapping past Integer.MAX_VALUE, so this
        // differs from the ids handed out before. STOPPED also makes initMeta ignore later
        // results, while onDraw keeps drawing the last bitmap.
        this.runner_id = 0x80000000;
        this.status = GifStatus.STOPPED;
    }

    /**
     * Draws at the canvas origin only when the bitmap exists and is not recycled; an exception
     * from drawing is logged at debug level and reported as false.
     */
    private synchronized boolean displayBitmapSafely(Bitmap bmp, Canvas canvas) {
        if (bmp != null && !bmp.isRecycled()) {
            try {
                canvas.drawBitmap(bmp, 0f, 0f, this.displayPaint);
                return true;
            } catch (Exception e) {
                AppLogger.debug(e);
            }
        }
        return false;
    }

    public void onDraw(Canvas canvas) {
        // STOPPED and PLAYING draw the current bitmap and FAILED draws the failure image; any
        // other status draws the bitmap if there is one, otherwise the blank placeholder.
        switch (status) {
            case STOPPED:
            case PLAYING: {
                displayBitmapSafely(this.displayBitmap, canvas);
                break;
            }
            case FAILED: {
                failureDrawable.draw(canvas);
                break;
            }
            default:
                if (displayBitmap == null) {
                    defaultDrawable.draw(canvas);
                } else {
                    displayBitmapSafely(this.displayBitmap, canvas);
                }
        }
    }

    public EmoticonItemResource getResource() {
        return this.resource;
    }

    /**
     * Ignores both measure specs and returns {width, height}: the failure image's intrinsic size
     * for FAILED, otherwise the bitmap's size, or the placeholder's intrinsic size when there is
     * no bitmap. For example, a 120x100 bitmap yields {120, 100}.
     */
    public int[] onMeasure(int i, int i2) {
        int width;
        int height;
        switch (status) {
            case FAILED: {
                width = failureDrawable.getIntrinsicWidth();
                height = failureDrawable.getIntrinsicHeight();
                break;
            }
            default:
                if (this.displayBitmap == null) {
                    width = defaultDrawable.getIntrinsicWidth();
                    height = defaultDrawable.getIntrinsicHeight();
                    break;
                } else {
                    width = displayBitmap.getWidth();
                    height = displayBitmap.getHeight();
                }
        }
        return new int[]{width, height};
    }

    final void hideLoaderView() {
        // Skips the post when there is no loader view or it is already GONE, and otherwise hides
        // it through the loader view's own message queue.
        if (this.loaderView != null && this.loaderView.getVisibility() != View.GONE) {
            this.loaderView.post(new GifHideLoaderTask(this));
        }
    }

    static {
        executor = Executors.newCachedThreadPool();
    }
}
