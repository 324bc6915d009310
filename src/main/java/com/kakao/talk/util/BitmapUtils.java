/*
 * Static helpers that decode, scale, rotate, round and badge Android bitmaps. decodeFileScaled
 * reads the image bounds, picks a sample size with calculateSampleSize and decodes. It then
 * applies the EXIF rotation and a fit-inside scale through one matrix. decodeStream uses
 * roundCorners to return a copy with 12-pixel rounded corners. drawWithBadge paints an ImageView's
 * drawable with a badge in its bottom-right corner, for use by createHomeIconBitmap. Intermediate
 * bitmaps are recycled once the result exists.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    /**
     * Shared compression format, fixed to JPEG in the static initializer.
     */
    public static final Bitmap.CompressFormat compressFormat;

    static {
        compressFormat = Bitmap.CompressFormat.JPEG;
    }

    private BitmapUtils() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size whose corners, of radius 12 pixels, are left
     * transparent. The input is not recycled here, so the caller still owns it. A null input gives
     * null.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = 12.0F;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            // This rounded rectangle is the mask: with SRC_IN set next, the bitmap is kept only
            // where the shape was painted.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }
    }

    public static Bitmap decodeStream(InputStream is) {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null) {
            AppLogger.warnFormat("bitmap is null, input %s", is);
            return null;
        } else {
            Bitmap output = roundCorners(bitmap);
            // The decoded bitmap only served as the source of the copy, so its memory is freed at
            // once.
            bitmap.recycle();
            return output;
        }
    }

    public static Bitmap decodeScaled(String path, int width, int height) {
        return decodeFileScaled(path, width, height);
    }

    public static Bitmap decodeFileDefault(String path) {
        return decodeFileScaled(path, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    }

    /**
     * Returns the file decoded, turned upright by its EXIF orientation and scaled to fit inside
     * reqWidth by reqHeight with its aspect ratio kept, and never enlarged. It returns null for a
     * null path or a failed decode. A bound of zero or less becomes the image's own side, capped
     * at the larger screen dimension.
     */
    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
        AppLogger.info("input %s, %s", new Object[]{reqWidth, reqHeight});
        if (path == null) {
            return null;
        } else {
            int orientation;

            try {
                // An unreadable orientation falls back to 0, which applies no rotation.
                orientation = ClipboardHelper.getInstance().getExifOrientation(path);
            } catch (IOException e) {
                AppLogger.error(e);
                orientation = 0;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight, and no pixels are allocated.
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inDither = true;
            BitmapFactory.decodeFile(path, options);
            AppLogger.info("inJustOptions outWidth %s, outHeight %s", new Object[]{options.outWidth, options.outHeight});
            int maxLimit = Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            if (reqWidth <= 0) {
                reqWidth = Math.min(options.outWidth, maxLimit);
            }

            if (reqHeight <= 0) {
                reqHeight = Math.min(options.outHeight, maxLimit);
            }

            AppLogger.info("fixed input %s, %s", new Object[]{reqWidth, reqHeight});
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            Bitmap source = BitmapFactory.decodeFile(path, sampleOptions);
            if (source == null) {
                return null;
            } else {
                int bitmapWidth = source.getWidth();
                int bitmapHeight = source.getHeight();
                Matrix matrix = new Matrix();
                // apply the EXIF orientation; 90 and 270 degrees swap the sides
                if (orientation == 3) {
                    matrix.postRotate(180.0F);
                } else if (orientation == 6) {
                    matrix.postRotate(90.0F);
                    int swap = bitmapWidth;
                    bitmapWidth = bitmapHeight;
                    bitmapHeight = swap;
                } else if (orientation == 8) {
                    matrix.postRotate(270.0F);
                    int swap = bitmapWidth;
                    bitmapWidth = bitmapHeight;
                    bitmapHeight = swap;
                }

                Point newSize = new Point();
                // The smaller ratio decides which side fills its bound. Example: a rotated size of
                // 2000x1000 with bounds 1080x1920 gives ratioX 0.54 and ratioY 1.92, so the result
                // is 1080 by (int)(0.54*1000) = 540.
                double ratioX = (double)reqWidth / (double)bitmapWidth;
                double ratioY = (double)reqHeight / (double)bitmapHeight;
                int tempWidth;
                int tempHeight;
                if (ratioX < ratioY) {
                    tempWidth = reqWidth;
                    tempHeight = (int)(ratioX * (double)bitmapHeight);
                } else {
                    tempHeight = reqHeight;
                    tempWidth = (int)(ratioY * (double)bitmapWidth);
                }

                // never scale up
                if (tempWidth > bitmapWidth || tempHeight > bitmapHeight) {
                    tempHeight = bitmapHeight;
                    tempWidth = bitmapWidth;
                }

                newSize.x = tempWidth;
                newSize.y = tempHeight;
                // postScale follows the rotation, so the factors apply to the rotated sides; this
                // is why width and height were swapped for 90 and 270 degrees.
                matrix.postScale((float)newSize.x / (float)bitmapWidth, (float)newSize.y / (float)bitmapHeight);
                AppLogger.info(">> %s, %s, %s, %s, %s, %s, %s", new Object[]{matrix, reqWidth, reqHeight, bitmapWidth, bitmapHeight, orientation, newSize});
                Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                // createBitmap can hand back the source itself when the matrix changes nothing, so
                // only a distinct source is recycled.
                if (source != bitmap) {
                    source.recycle();
                }

                AppLogger.info(">> %s, %s", new Object[]{bitmap.getWidth(), bitmap.getHeight()});
                return bitmap;
            }
        }
    }

    /**
     * Returns the decode subsample factor based on the shorter original side. When either side
     * exceeds its bound, a landscape image divides its height by the height bound, and any other
     * image divides its width by the width bound, then rounds. Example: 4000x3000 into 1080x1920
     * gives round(3000/1920) = round(1.5625) = 2. Otherwise the result is 1. A rounded result of 0
     * is treated by BitmapFactory as 1.
     */
    public static int calculateSampleSize(float originalWidth, float originalHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (originalHeight > (float)reqHeight || originalWidth > (float)reqWidth) {
            if (originalWidth > originalHeight) {
                inSampleSize = Math.round(originalHeight / (float)reqHeight);
            } else {
                inSampleSize = Math.round(originalWidth / (float)reqWidth);
            }
        }

        AppLogger.debugMessage(String.format("inSampleSize o_w %s, o_h %s, w %s, h %s, sample %s", originalWidth, originalHeight, reqWidth, reqHeight, inSampleSize));
        return inSampleSize;
    }

    public static Bitmap createHomeIconBitmap(Context context, ImageView imageView) {
        Bitmap bitmap = drawWithBadge(context, imageView, R.drawable.home_icon_small);
        int sizeInDp = ScreenUtil.pixelsToDp(66);
        return Bitmap.createScaledBitmap(bitmap, sizeInDp, sizeInDp, true);
    }

    /**
     * Returns a new bitmap with the view's drawable at its current bounds and the badge resource
     * in the bottom-right corner. Its size is the drawable's bounds, or the view's size when there
     * is no drawable, raised to at least twice the badge width on each side. Example: 40x40 bounds
     * and a 30x30 badge give a 60x60 bitmap with the badge at (30, 30).
     */
    public static Bitmap drawWithBadge(Context context, ImageView imageView, int badgeResId) {
        Drawable drawable = imageView.getDrawable();
        int width;
        int height;
        if (drawable == null) {
            width = imageView.getWidth();
            height = imageView.getHeight();
        } else {
            Rect bounds = drawable.getBounds();
            width = bounds.width();
            height = bounds.height();
        }

        Bitmap badge = BitmapFactory.decodeResource(context.getResources(), badgeResId);
        int bitmapWidth = Math.max(width, badge.getWidth() * 2);
        int bitmapHeight = Math.max(height, badge.getWidth() * 2);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (drawable != null) {
            drawable.setBounds(drawable.getBounds());
            drawable.draw(canvas);
        }

        canvas.drawBitmap(badge, (float)(bitmapWidth - badge.getWidth()), (float)(bitmapHeight - badge.getHeight()), paint);
        // The badge was decoded only for this drawing, so it is freed once painted.
        badge.recycle();
        return bitmap;
    }
}
