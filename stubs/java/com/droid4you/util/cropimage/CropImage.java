/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: the crop screen's base activity with the crop settings, the picked box and saving of
 * the result.
 */
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.Window;

import java.io.IOException;
import java.io.OutputStream;

public abstract class CropImage extends Activity {
    private static final String TAG = "CropImage";

    /** where the result is saved */
    public Uri b;
    /** aspect ratio x, y (0: free) */
    public int c, d;
    /** circle crop */
    public boolean e;
    /** UI thread handler */
    public Handler f = new Handler();
    /** output width, height (0: as cropped) */
    public int g, h;
    /** scale to the output size (else fill) */
    public boolean i;
    /** scale up when smaller than the output */
    public boolean j;
    /** detect faces */
    public boolean k;
    /** choosing among several boxes */
    public boolean l;
    /** saving in progress */
    public boolean m;
    /** the image */
    public Bitmap p;
    /** the chosen box */
    public h q_2;
    /** full-size image source (may be null) */
    public r r;
    /** image path */
    public String s;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only hides the title; the library's onCreate also reads the crop extras (aspectX,
        // outputX...) and loads the image.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Save pressed. */
    protected abstract void a();

    /** Writes the cropped bitmap to {@link #b} (or returns it inline), sets the result and finishes. */
    public void a(Bitmap croppedImage) {
        if (b != null) {
            OutputStream out = null;
            try {
                out = getContentResolver().openOutputStream(b);
                if (out != null) {
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 75, out);
                }
                setResult(RESULT_OK, new Intent(b.toString()));
            } catch (IOException ex) {
                Log.e(TAG, "cannot open file: " + b, ex);
                setResult(RESULT_CANCELED);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // nothing more to write
                    }
                }
            }
        } else {
            Bundle extras = new Bundle();
            extras.putParcelable("data", croppedImage);
            setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
        }
        finish();
    }

    /**
     * Room on the storage card: -1 when there is no card (or it is being checked), otherwise the
     * number of pictures of about 400 kB that still fit (0 or less: full).
     */
    public static int b() {
        try {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return -1;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float remaining = ((float) stat.getAvailableBlocks() * (float) stat.getBlockSize()) / 400000F;
            return (int) remaining;
        } catch (Exception ex) {
            // A failed stat gives -1 here, as for no card; the library gives -2.
            return -1;
        }
    }
}
