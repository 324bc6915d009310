/*
 * Streams a file into a multipart upload in 4 KB chunks and sends a percentage to progressHandler
 * after each chunk. The constructor registers an UploadCancelHandler with MediaUploader under the
 * item's chat log. A message to that handler sets stopped and closes the input stream from the
 * main thread, which ends the loop here with an UploadInterruptedException.
 */
package com.kakao.talk.http;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public final class UploadBody extends FileBody {
    InputStream inputStream;
    boolean stopped = false;
    /**
     * Must be assigned before writeTo runs, because it is dereferenced for every chunk.
     */
    Handler progressHandler;
    UploadItem attachment;
    Handler stopHandler;

    public UploadBody(final UploadItem attachment, String contentType) {
        super(attachment.file, contentType);

        this.attachment = attachment;
        if(this.attachment != null) {
            this.stopHandler = new UploadCancelHandler(this, GlobalApplication.getInstance().getMainLooper());
            MediaUploader.getInstance().putDownloadHandler(this.attachment.chatLog, this.stopHandler);
        }
    }

    @Override
    public final void writeTo(OutputStream outputStream) {
        try {
            // An upload cancelled before writing starts fails at once without opening the file.
            if(stopped) {
                AppLogger.debug("------------> Stop!!");
                throw new UploadInterruptedException("Upload interrupted !!");
            } else {
                if(outputStream == null) {
                    throw new IllegalArgumentException("Output stream may not be null");
                }
                File file = getFile();
                double totalUploaded = 0.0D;
                double total = (double) file.length();
                double progress = 0.0D;
                inputStream = new BufferedInputStream(new FileInputStream(file));

                try {
                    byte[] buffer = new byte[4096];

                    int count;
                    while((count = inputStream.read(buffer)) != -1) {
                        if(stopped) {
                            throw new UploadInterruptedException("Upload interrupted !!");
                        }

                        outputStream.write(buffer, 0, count);
                        totalUploaded += (double) count;
                        // For a 10,000-byte file, the first 4,096-byte chunk gives 40.96 and the
                        // last makes 100.0. An empty file never enters the loop, so the zero total
                        // is never divided by.
                        progress = totalUploaded / total * 100.0D;
                        // Message code 3 carries the progress as a Double.
                        Message progressMessage = Message.obtain(progressHandler, 3, Double.valueOf(progress));
                        progressHandler.sendMessage(progressMessage);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    // stopped 되기 직전에 발생하는 IOException 방어
                    if (e instanceof UploadInterruptedException) {
                        throw e;
                    } else if(stopped) {
                        throw new UploadInterruptedException(e.getMessage());
                    } else {
                        throw e;
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (IOException ex) {
            // writeTo declares no checked exception, so the IOException is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
