/*
 * Saves one image into the MediaStore and records the outcome in the shared SaveRequest's success
 * flag, which SaveResultNotifier reads afterwards. A bitmap on the request takes precedence over a
 * path. Either one is stored under a title made of the app name and the current time. A non-null
 * content URI counts as success and triggers a media scan of that URI.
 */
package com.kakao.talk.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class ImageSaveRunnable implements Runnable {
    final SaveRequest request;

    ImageSaveRunnable(SaveRequest saveRequest) {
        this.request = saveRequest;
    }

    @Override
    public final void run() {
        String result;
        // SaveRequest's constructor sets only path, so this branch runs only if a caller assigned
        // bitmap directly.
        if (this.request.bitmap != null) {
            ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
            Bitmap bitmap = this.request.bitmap;
            Object[] objArr = new Object[2];
            objArr[0] = GlobalApplication.getInstance().getString(R.string.app_name);
            objArr[1] = DateFormat.format("yyyy_MM_dd kk:mm", System.currentTimeMillis()).toString();
            result = MediaUtils.insertImage(contentResolver, bitmap, String.format("%s_%s", objArr));
        } else if (this.request.path != null) {
            try {
                ContentResolver contentResolver2 = GlobalApplication.getInstance().getContentResolver();
                String str = this.request.path;
                String string = GlobalApplication.getInstance().getString(R.string.app_name);
                Object[] objArr2 = new Object[]{string, DateFormat.format("yyyy_MM_dd kk:mm", System.currentTimeMillis()).toString()};
                result = MediaUtils.insertImageFile(contentResolver2, str, String.format("%s_%s", objArr2));
            } catch (Exception e) {
                // Any exception while reading or inserting the file is logged and treated as a
                // null result, which marks failure below.
                AppLogger.error(e);
                result = null;
            }
        } else {
            result = null;
        }
        if (result != null) {
            this.request.success = true;
            MediaUtils.scanMedia(GlobalApplication.getInstance(), Uri.parse(result));
            return;
        }
        this.request.success = false;
    }
}
