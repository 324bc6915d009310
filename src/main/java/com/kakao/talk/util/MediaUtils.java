/*
 * Collects media helpers for queuing image and video saves, writing bitmaps into the MediaStore,
 * requesting media scans, and resolving content URIs to file paths. saveImage and saveVideo each
 * pair a request object with a save runnable and a notifier that share it, and hand both to
 * TaskQueue.postWithResult. The runnable writes the success flag that the notifier reads. Path
 * lookup goes through getFilePath, which dispatches by ContentType to per-type resolvers; these
 * query the _data column and fall back to the URI's own path.
 */
package com.kakao.talk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.contact.VCardException;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public final class MediaUtils {
    /**
     * Projections for the path lookups. _data is the column every resolver reads, and only the
     * image query also asks for orientation.
     */
    private static final String[] AUDIO_PROJECTION = {"_data"};
    private static final String[] VIDEO_PROJECTION;
    private static final String[] IMAGE_PROJECTION;

    static {
        String string = "_data";
        VIDEO_PROJECTION = new String[]{string};
        IMAGE_PROJECTION = new String[]{string, "orientation"};
    }

    private MediaUtils() {
    }

    public static void saveVideo(File file, ResultCallback resultCallback) {
        final FileSaveRequest fileSaveRequest = new FileSaveRequest(file, resultCallback);
        FileSaveResultNotifier fileSaveResultNotifier = new FileSaveResultNotifier(fileSaveRequest);
        TaskQueue instance = TaskQueue.getInstance();
        Runnable videoSaveRunnable = new VideoSaveRunnable(fileSaveRequest);
        // The notifier reads the success flag that VideoSaveRunnable sets on the same
        // FileSaveRequest, so its result is meaningful only once the runnable has run.
        instance.postWithResult(videoSaveRunnable, fileSaveResultNotifier);
    }

    /**
     * str is a source file path. SaveRequest leaves bitmap null, so ImageSaveRunnable saves from
     * this path.
     */
    public static void saveImage(String str, ResultCallback resultCallback) {
        final SaveRequest saveRequest = new SaveRequest(str, resultCallback);
        SaveResultNotifier saveResultNotifier = new SaveResultNotifier(saveRequest);
        TaskQueue instance = TaskQueue.getInstance();
        Runnable imageSaveRunnable = new ImageSaveRunnable(saveRequest);
        instance.postWithResult(imageSaveRunnable, saveResultNotifier);
    }

    /**
     * Creates a MediaStore image row titled str, writes bitmap into it as JPEG at quality 50, and
     * returns the row's content URI as a string, or null on failure.
     */
    public static final String insertImage(ContentResolver contentResolver, Bitmap bitmap, String str) {
        String str2 = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", str);
        contentValues.put("description", (String) null);
        contentValues.put("mime_type", "image/jpeg");
        contentValues.put("datetaken", Long.valueOf(new Date().getTime()));
        Uri uri = null;
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (bitmap != null && uri != null) {
                OutputStream openOutputStream = contentResolver.openOutputStream(uri);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, openOutputStream);
                } finally {
                    openOutputStream.close();
                }
                // ClipboardHelper is told about the new row only after the bitmap has been written
                // and the stream closed.
                ClipboardHelper.getInstance().onImageInserted(contentResolver, uri);
            } else {
                contentResolver.delete(uri, null, null);
                uri = null;
            }
        } catch (Exception e) {
            // Any failure after the row was created deletes the row, so no empty image entry is
            // left behind and null is returned.
            if (uri != null) {
                contentResolver.delete(uri, null, null);
                uri = null;
            }
        }
        if (uri != null) {
            str2 = uri.toString();
        }
        return str2;
    }

    /**
     * Scales bitmap to a 50 by 50 thumbnail and stores it as a MediaStore thumbnail linked to
     * image j. Example: a 200x100 source gets scale factors 0.25 and 0.5, and both yield 50
     * pixels. Returns the scaled bitmap, or null if writing the file fails.
     */
    public static final Bitmap storeThumbnail(ContentResolver contentResolver, Bitmap bitmap, long j) {
        Matrix matrix = new Matrix();
        matrix.setScale(50.0f / ((float) bitmap.getWidth()), 50.0f / ((float) bitmap.getHeight()));
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ContentValues contentValues = new ContentValues(4);
        contentValues.put("kind", Integer.valueOf(3));
        contentValues.put("image_id", Integer.valueOf((int) j));
        contentValues.put("height", Integer.valueOf(bitmap.getHeight()));
        contentValues.put("width", Integer.valueOf(bitmap.getWidth()));
        Uri insert = contentResolver.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream openOutputStream = contentResolver.openOutputStream(insert);
            // The thumbnail is written at full JPEG quality, unlike insertImage's 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
            openOutputStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e2) {
            return null;
        }
    }

    /**
     * Decodes the file at str and stores it via insertImage. Returns the new URI string, or null
     * when str is null.
     */
    public static final String insertImageFile(ContentResolver contentResolver, String str, String str2) throws FileNotFoundException {
        String str3 = null;
        Bitmap decodeFile;
        if (str != null) {
            // Opening this stream makes an absent or unreadable file throw FileNotFoundException
            // to the caller; the stream itself is only closed, never read.
            FileInputStream fileInputStream = new FileInputStream(str);
            try {
                decodeFile = BitmapFactory.decodeFile(str);
                str3 = insertImage(contentResolver, decodeFile, str2);
                decodeFile.recycle();
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return str3;
    }

    /**
     * Asks the system to index uri. Devices flagged with hasMediaScanningBug get no broadcast.
     * isNonHtcModern devices try a single-file scan first and fall back to a mounted broadcast for
     * the whole external storage. Other devices try the mounted broadcast first, with the
     * single-file scan as the fallback.
     */
    public static void scanMedia(Context context, Uri uri) {
        if (!DeviceInfo.getInstance().hasMediaScanningBug()) {
            if (DeviceInfo.getInstance().isNonHtcModern()) {
                try {
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    return;
                } catch (Exception e) {
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(Environment.getExternalStorageDirectory())));
                    return;
                }
            }
            try {
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(Environment.getExternalStorageDirectory())));
            } catch (Exception e2) {
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            }
        }
    }

    /**
     * Resolves a video content URI to a file path from its _data column, or else from the URI's
     * own path. Throws FileNotFoundException when both are null. A null uri returns null, unlike
     * getImageFilePath, which throws.
     */
    public static String getVideoFilePath(Uri uri) throws FileNotFoundException {
        String str = null;
        if (uri != null) {
            Cursor query = GlobalApplication.getInstance().getContentResolver().query(uri, VIDEO_PROJECTION, null, null, null);
            try {
                // A null or empty cursor is logged and falls through to the uri.getPath()
                // fallback.
                if (query == null || !query.moveToFirst()) {
                    AppLogger.info2("cursor is null or no result has returned");
                } else {
                    str = query.getString(query.getColumnIndex(VIDEO_PROJECTION[0]));
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            if (str == null) {
                str = uri.getPath();
            }
            if (str == null) {
                throw new FileNotFoundException("filePath is null");
            }
        }
        return str;
    }

    /**
     * Same lookup as getVideoFilePath, using the audio projection.
     */
    public static String getAudioFilePath(Uri uri) throws FileNotFoundException {
        String str = null;
        if (uri != null) {
            Cursor query = GlobalApplication.getInstance().getContentResolver().query(uri, AUDIO_PROJECTION, null, null, null);
            try {
                if (query == null || !query.moveToFirst()) {
                    AppLogger.info2("cursor is null or no result has returned");
                } else {
                    str = query.getString(query.getColumnIndex(AUDIO_PROJECTION[0]));
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            if (str == null) {
                str = uri.getPath();
            }
            if (str == null) {
                throw new FileNotFoundException("filePath is null");
            }
        }
        return str;
    }

    public static String getImageFilePath(Uri uri) throws FileNotFoundException {
        if (uri == null) {
            throw new FileNotFoundException("uri is null");
        }
        String str;
        // File URIs already carry the path, so no content query is made.
        if ("file".equals(uri.getScheme())) {
            AppLogger.debug(">>> uri.getPath() : " + uri.getPath());
            str = uri.getPath();
        } else {
            ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
            String[] strArr = IMAGE_PROJECTION;
            Cursor query = contentResolver.query(uri, strArr, null, null, null);
            try {
                if (query != null && query.moveToFirst()) {
                    str = query.getString(query.getColumnIndex(strArr[0]));
                } else {
                    str = null;
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            if (str == null) {
                str = uri.getPath();
            }
            if (str == null) {
                throw new FileNotFoundException("filePath is null");
            }
            AppLogger.debug(">>> getImageFilePathFromUri - filePath : " + str);
        }
        return str;
    }

    /**
     * Has ContactProvider write the contact at uri to a vCard file and returns its absolute path.
     * A VCardException and a null file are both reported as FileNotFoundException.
     */
    private static String getContactFilePath(Uri uri) throws FileNotFoundException {
        ContactProvider contactProvider = ContactProvider.getInstance();
        File file = null;
        try {
            file = contactProvider.createVCardFile(uri);
        } catch (VCardException e) {
            throw new FileNotFoundException(e.toString());
        }
        if (file != null) {
            return file.getAbsolutePath();
        }
        throw new FileNotFoundException(uri.getPath());
    }

    /**
     * Dispatches to the resolver for contentType. A null uri returns null before any dispatch.
     * LongMessage URIs use their path directly, and any other type returns null. Resolver failures
     * propagate as FileNotFoundException.
     */
    public static String getFilePath(Uri uri, ContentType contentType) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }
        String path;
        switch (contentType) {
            case Image:
                path = getImageFilePath(uri);
                break;
            case Video:
                path = getVideoFilePath(uri);
                break;
            case Audio:
                path = getAudioFilePath(uri);
                break;
            case Contact:
                path = getContactFilePath(uri);
                break;
            case LongMessage:
                path = uri.getPath();
                AppLogger.debug("decoded path from LongMessage file uri: " + path);
                break;
            default:
                path = null;
                break;
        }
        return path;
    }
}
