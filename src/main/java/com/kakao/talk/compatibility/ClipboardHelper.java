package com.kakao.talk.compatibility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kakao.talk.activity.ActivityCallback;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.Releasable;

import java.io.IOException;

/**
 * Platform-version helper: clipboard, multi-touch, display rotation, EXIF orientation, layer types
 * and the few device quirks other code asks about, each answered for the running API level.
 */
public class ClipboardHelper implements Releasable {
    private static ClipboardHelper instance;

    private ClipboardHelper() {
    }

    public static synchronized ClipboardHelper getInstance() {
        if (instance == null) {
            instance = new ClipboardHelper();
        }
        return instance;
    }

    @Override
    public void release() {
        // The next getInstance creates a new helper.
        instance = null;
    }

    /** Called after an activity was finished: it leaves without a transition animation. */
    public void release(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void onActivityFinished(Activity activity) {
        release(activity);
    }

    @SuppressWarnings("deprecation")
    public void copyText(Context context, CharSequence text) {
        // The android.content ClipboardManager of newer platforms extends this class, so the cast
        // holds on every API level.
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /** Lets the user select and copy the text of the view where the platform allows it. */
    public void registerCopyView(TextView view) {
        // setTextIsSelectable exists only from Honeycomb; on older platforms the view stays
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setTextIsSelectable(true);
        }
    }

    public int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    public float getX(MotionEvent event, int pointerIndex) {
        // pointerIndex must lie in 0..getPointerCount()-1.
        return event.getX(pointerIndex);
    }

    public float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }

    /** Rotation of the default display (Surface.ROTATION_*). */
    public int getRotation() {
        WindowManager windowManager = (WindowManager) GlobalApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    /** Rotation in degrees recorded in the EXIF data of the JPEG file. */
    public int getExifOrientation(String path) throws IOException {
        // Throws IOException when the file can't be read.
        ExifInterface exif = new ExifInterface(path);
        // A missing tag reads as ORIENTATION_NORMAL; it and every other value that isn't a plain
        // rotation give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public void setLayerType(View view, int layerType) {
        // Layer types exist only from Honeycomb; earlier platforms ignore the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(layerType, null);
        }
    }

    /** Tells content observers about an image row whose data was just written. */
    public void onImageInserted(ContentResolver contentResolver, Uri uri) {
        contentResolver.notifyChange(uri, null);
    }

    /** Tells the media store that a new sound file is available. */
    public void notifyChanged() {
        GlobalApplication.getInstance().getContentResolver().notifyChange(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /** Older platforms lose the audio route when the call mode changes. */
    public boolean needsAudioRouteRefresh() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Older platforms' SSL engines need the peer set on the session before the handshake. */
    public boolean needsFixedHandshake() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /** C2DM exists from Android 2.2 on. */
    public boolean supportsC2dm() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** Preference screens get their layout without the custom title bar; the title text stays. */
    public void setTitle(int layoutResId, ActivityCallback callback) {
        callback.setupContent(layoutResId);
        // The callback must be an Activity, or this cast throws ClassCastException.
        callback.setTitleText(((Activity) callback).getTitle());
    }

    /** The back key first closes what is open over the screen. */
    public boolean onKeyDown(ActivityCallback callback, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key goes to the callback, and its answer says whether the key was
            // consumed; other keys fall through to default handling.
            return callback.handleKeyEvent(event);
        }
        return false;
    }

    public boolean onKeyUp(ActivityCallback callback, int keyCode, KeyEvent event) {
        // Key-up is never consumed.
        return false;
    }

    public void dismissDialogs(Activity activity) {
        activity.closeOptionsMenu();
        activity.closeContextMenu();
    }
}
