/*
 * Copies the file in a FileSaveRequest into a new MediaStore video entry and records the outcome
 * in the request's success flag for FileSaveResultNotifier. The entry is titled with the current
 * time. If inserting it fails, the insert is retried with the ringtone, notification, alarm and
 * music flags set false. If no entry results, the copy goes to a temporary cache video file
 * instead.
 */
package com.kakao.talk.util;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class VideoSaveRunnable implements Runnable {
    final FileSaveRequest request;

    VideoSaveRunnable(FileSaveRequest fileSaveRequest) {
        this.request = fileSaveRequest;
    }

    @Override
    public final void run() {
        try {
            // Capacity 9 covers the five base keys plus the four flags a retry may add.
            ContentValues contentValues = new ContentValues(9);
            long currentTimeMillis = System.currentTimeMillis();
            contentValues.put("title", DateFormat.format("yyyy_MM_dd kk:mm", currentTimeMillis).toString());
            contentValues.put("_display_name", DateFormat.format("yyyy_MM_dd kk:mm", currentTimeMillis).toString());
            contentValues.put("date_added", Long.valueOf(currentTimeMillis));
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("artist", "ChatApp");
            Uri insert;
            try {
                insert = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception e) {
                // On an exception, the same values are retried with the four false flags added; a
                // second failure leaves insert null.
                AppLogger.warn(e);
                contentValues.put("is_ringtone", Boolean.valueOf(false));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                try {
                    insert = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception e1) {
                    AppLogger.warn(e1);
                    insert = null;
                }
            }
            // A null result without an exception gets the same flagged retry; an exception thrown
            // here leaves insert null so the temp cache file is used.
            if (insert == null) {
                contentValues.put("is_ringtone", Boolean.valueOf(false));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                // After a failed retry above, this makes a third, identical attempt, since the
                // flags are already set.
                try {
                    insert = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception e3) {
                    AppLogger.warn(e3);
                    insert = null;
                }
            }
            // A FileNotFoundException from opening the source or the MediaStore output stream
            // skips the copy and reaches the outer catch, which marks failure.
            InputStream fileInputStream = new FileInputStream(this.request.file);
            OutputStream openOutputStream;
            if (insert != null) {
                openOutputStream = GlobalApplication.getInstance().getContentResolver().openOutputStream(insert);
            } else {
                CacheManager.getInstance();
                // With no MediaStore entry, the video lands in this temp file, and scanMedia below
                // receives a null uri.
                File videoFile = CacheManager.getTempVideoFile();
                openOutputStream = new FileOutputStream(videoFile);
            }
            // copied becomes true only after both the copy and the scan finish without throwing.
            boolean copied = false;
            try {
                IOUtils.copy(fileInputStream, openOutputStream);
                MediaUtils.scanMedia(GlobalApplication.getInstance(), insert);
                copied = true;
            } catch (IOException e) {
                AppLogger.error(e);
                // An IOException during the copy leaves copied false, so success stays false.
                this.request.success = false;
            } finally {
                try {
                    fileInputStream.close();
                    openOutputStream.close();
                } catch (IOException e) {
                    AppLogger.error(e);
                    this.request.success = false;
                }
            }
            if (copied) {
                // set even when closing the streams failed
                this.request.success = true;
            }
        } catch (FileNotFoundException e2) {
            // Exceptions other than FileNotFoundException and IOException are not caught; they
            // propagate out of run with success still false.
            AppLogger.error(e2);
            this.request.success = false;
        }
    }
}
