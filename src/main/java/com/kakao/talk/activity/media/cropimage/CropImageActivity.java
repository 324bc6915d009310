/*
 * Shows a picture in a CustomCropImageView, lets the user choose and rotate a crop region, and
 * returns the cropped bitmap. onCreate reads the crop options from the intent extras and loads the
 * image through loadBitmap. It then hands an InitialLoadTask to q.a, and that task ends by running
 * the shared FaceDetectTask, which places the highlight boxes. The rotate button goes to
 * rotateImage, whose rotationDegrees and rotating flag are read later by the face task and by the
 * save path. The save button calls a(), which cuts, rotates and scales the chosen region, then
 * either returns it inline or passes it to SaveResultTask.
 */
package com.kakao.talk.activity.media.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.droid4you.util.cropimage.CropImage;
import com.droid4you.util.cropimage.ImageViewTouchBase;
import com.droid4you.util.cropimage.p;
import com.droid4you.util.cropimage.q;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImageActivity extends CropImage {
    CustomCropImageView cropView;

    /**
     * Angle to apply on the next rotate tap, not the angle now shown. It starts at 90 with nothing
     * rotated and steps 90, 180, 270, 0, so a value of 0 or 180 means a quarter turn is on screen.
     */
    int rotationDegrees = 90;
    /**
     * Set by rotateImage and cleared only by RotateResultApplier, so taps that arrive while a
     * rotation is in flight are dropped.
     */
    boolean rotating = false;

    private boolean wallpaperRequested = false;

    /**
     * A single FaceDetectTask, rerun after the initial load and after every rotation to rebuild
     * the highlights.
     */
    Runnable postLoadTask = new FaceDetectTask(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        getWindow().getDecorView().setBackgroundResource(android.R.color.black);

        setContentView(R.layout.cropimage);

        cropView = (CustomCropImageView) findViewById(R.id.image);

        String errorMsg = null;
        // A result of -1 means no usable card, and the message then depends on whether storage is
        // still being checked. Any other value of zero or less means too little space. These cases
        // only show a toast; loading goes on.
        int storageCheckResult = CropImage.b();
        if (storageCheckResult == -1) {
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_CHECKING.equals(status)) {
                errorMsg = "Preparing card";
            } else {
                errorMsg = "No storage card";
            }
        } else if (storageCheckResult <= 0) {
            errorMsg = "Not enough space";
        }

        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, 5000).show();
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras nothing is loaded here, and the null check on p below decides whether to
        // go on.
        if (extras != null) {
            // Only the presence of a circleCrop string matters, not its value.
            if (extras.getString("circleCrop") != null) {
                e = true;
                c = 1;
                d = 1;
            }

            b = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            // loadBitmap also stores the resolved file path in s.
            p = loadBitmap(intent);

            c = extras.getInt("aspectX");
            d = extras.getInt("aspectY");
            g  = extras.getInt("outputX");
            h = extras.getInt("outputY");
            i = extras.getBoolean("scale", true);
            j = extras.getBoolean("scaleUpIfNeeded", true);
            k = !extras.getBoolean("noFaceDetection", false);

            wallpaperRequested = extras.getBoolean("setWallpaper", false);
        }

        // Loading failed, so the user sees an error and the activity closes before any listener or
        // task is set up.
        if (p == null) {
            ToastUtils.show(R.string.error_message_for_failed_to_bring_the_photo, Toast.LENGTH_SHORT);
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.rotation).setOnClickListener(new RotateClickListener(this));

        // Shows the bitmap first, then hands InitialLoadTask to q.a with the waiting message and
        // f. That task ends by running postLoadTask to add the highlights.
        if (!isFinishing()) {
            ((ImageViewTouchBase)cropView).a(p, true);
            q.a(this, getString(R.string.message_for_waiting_dialog),
                    new InitialLoadTask(this), f);
        }
    }

    /**
     * The synchronized lock plus the rotating flag allow one rotation at a time. The view turns to
     * the current rotationDegrees at once, and the counter advances for the next tap, with 270
     * wrapping to 0. The old highlight is dropped, and RotateTask later rebuilds one through
     * postLoadTask.
     */
    final synchronized void rotateImage() {
        if (!rotating) {
            rotating = true;
            cropView.setRotationDegrees(rotationDegrees);
            ((ImageViewTouchBase)cropView).a(p, true, rotationDegrees);

            rotationDegrees += 90;
            rotationDegrees = rotationDegrees > 270 ? 0 : rotationDegrees;

            cropView.removeFirstHighlight();
            q.a(this, getString(R.string.message_for_waiting_dialog),
                    new RotateTask(this), f);
        }
    }

    /**
     * Save path. It returns at once when m is already set, or when q_2 is null. In the shown code
     * q_2 is set only when exactly one box exists or when a box is tapped in multi-face mode.
     * Otherwise m is set, so later save taps and all touches in CustomCropImageView are ignored.
     */
    @Override
    protected final void a() {
        if (m || q_2 == null) return;
        m = true;

        Rect r = q_2.b();

        int width = r.width();
        int height = r.height();

        // Circle crops need ARGB_8888 because their corners are made transparent below, and
        // RGB_565 has no alpha channel.
        Bitmap croppedImage = Bitmap.createBitmap(width, height, e
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        {
            Canvas canvas = new Canvas(croppedImage);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(p, r, dstRect, null);

            if (e) {
                // Draw a ring to mask the image
                Canvas ringCanvas = new Canvas(croppedImage);
                Path ringPath = new Path();
                ringPath.addCircle(width / 2.0f, height / 2.0f, width / 2.0f, Path.Direction.CW);
                // Clipping with DIFFERENCE keeps only the area outside the inscribed circle, and
                // CLEAR wipes that area to transparent, leaving a round picture.
                ringCanvas.clipPath(ringPath, Region.Op.DIFFERENCE);
                ringCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
        }

        // rotationDegrees already holds the next angle, so subtracting 90 gives the angle last
        // applied to the view. With no rotation it is 90 - 90 = 0, and after one tap 180 - 90 =
        // 90. After the third tap the counter has wrapped to 0, giving -90.
        p rotator =
                new p(croppedImage, rotationDegrees - 90);
        // If this fails, the rotator is passed to f() and saving stops without setting a result.
        try {
            croppedImage = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(),
                    rotator.c(), true);
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showError(R.string.error_message_for_unknown_error);
            rotator.f();
            return;
        }

        // Resizing happens only when both outputX and outputY are non-zero; otherwise the rotated
        // crop keeps its own size.
        if (g != 0 && h != 0) {
            if (i) {
                /*
                 * If the output is required to a specific size then scale or fill.
                 */
                Bitmap scaledImage = q.a(new Matrix(), croppedImage, g, h, j);
                // q.a may return the same bitmap, so the original is recycled only when a
                // different one comes back.
                if (croppedImage != scaledImage) {
                    croppedImage.recycle();
                }
                croppedImage = scaledImage;
            } else {

                /*
                 * Don't scale the image crop it to the size requested. Create an new image with the cropped
                 * image in the center and the extra space filled.
                 */

                // Don't scale the image but instead fill it so it's the
                // requested size.
                Bitmap oldBitmap = croppedImage;
                croppedImage = Bitmap.createBitmap(g, h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(croppedImage);

                Rect srcRect = q_2.b();
                Rect dstRect = new Rect(0, 0, g, h);

                // Worked example: a 300x200 source and a 100x100 output give dx=100 and dy=50, so
                // the source shrinks to its central 100x100. An 80x80 source gives dx=dy=-10, so
                // the output rect shrinks to a centered 80x80 and the border keeps the new
                // bitmap's initial pixels.
                int dx = (srcRect.width() - dstRect.width()) / 2;
                int dy = (srcRect.height() - dstRect.height()) / 2;

                /*
                 * If the srcRect is too big, use the center part of it.
                 */
                srcRect.inset(Math.max(0, dx), Math.max(0, dy));

                /*
                 * If the dstRect is too big, use the center part of it.
                 */
                dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

                /*
                 * Draw the cropped bitmap in the center.
                 */
                canvas.drawBitmap(p, srcRect, dstRect, null);

                /*
                 * Release the intermediate rotated bitmap.
                 */
                oldBitmap.recycle();
            }
        }

        // if the intent is Inline calling, return directly.
        final Bundle myExtras = getIntent().getExtras();
        // A caller that passed a data parcelable or set return-data gets the bitmap back directly
        // under data, with action inline-data. Otherwise SaveResultTask hands it to a(Bitmap)
        // through q.a.
        if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
            Bundle extras = new Bundle();
            extras.putParcelable("data", croppedImage);
            setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(extras));
            rotator.f();
            finish();
            return;
        }

        q.a(this, getString(R.string.message_for_waiting_dialog),
                new SaveResultTask(this, croppedImage), f);
    }

    /**
     * Takes the file path from the image-path extra, or else from the intent data URI, and stores
     * it in s. The image is decoded downsampled to about screen size. If that decode returns null,
     * it falls back to reading the data URI through the content resolver. It returns null when no
     * path is found, when decoding throws, or when every attempt fails.
     */
    private Bitmap loadBitmap(Intent intent) {
        Bitmap bitmap;
        s = intent.getStringExtra("image-path");
        if (s == null) {
            try {
                s = MediaUtils.getImageFilePath(intent.getData());
            } catch (FileNotFoundException e) {
                AppLogger.error(e);
            }
        }
        bitmap = null;
        if (s != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so calculateSampleSize can choose
            // inSampleSize before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, options);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = BitmapUtils.calculateSampleSize(options.outWidth, options.outHeight, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            try {
                bitmap = BitmapFactory.decodeFile(s, sampleOptions);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // An exception here ends loading with an error toast and no fallback.
                AppLogger.error(e);
                ToastUtils.showError(R.string.error_message_for_unknown_error);
                return null;
            }
            // Fall back to reading the content uri directly
            Uri u = intent.getData();
            // Reached only when a path was found but decodeFile returned null. A missing path
            // skips this block and returns null.
            if (u != null && u.toString().startsWith("content://com.android.gallery3d.provider"))
                u = Uri.parse(u.toString().replace("com.android.gallery3d", "com.google.android.gallery3rd"));
            if (u != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(
                            getContentResolver().openInputStream(u)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
