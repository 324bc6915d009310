package com.kakao.talk.util;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ServerUrls;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
    /**
     * Copies until read returns -1, then closes both streams. isEncrypted is only written to the
     * log here.
     */
    private static void copyStream(InputStream input, OutputStream output, boolean isEncrypted) throws IOException {
        AppLogger.verbose("encrypt:" + isEncrypted);
        byte[] buffer = new byte[8192];
        while (true) {
            int count = input.read(buffer);
            // A read of 0 bytes writes nothing and the loop reads again.
            if (count >= 0) {
                output.write(buffer, 0, count);
            } else {
                input.close();
                output.close();
                return;
            }
        }
    }

    public static void unzip(String zipFilePath, DownloadCallback downloadCallback, File targetDirectory, boolean isEncrypted) {
        AppLogger.verbose("target directory : %s", new Object[]{targetDirectory.getAbsolutePath()});
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            Enumeration entries = zipFile.entries();
            if (!targetDirectory.exists()) {
                // mkdir creates only the last level, so the parent directory must already exist.
                targetDirectory.mkdir();
            }
            while (entries.hasMoreElements()) {
                try {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    if (!entry.isDirectory()) {
                        // Files are named by the hashCode of the entry's regional download URL,
                        // not by the entry name. The same name always maps to the same file, and a
                        // negative hash gives a name such as "-1234567".
                        String hashedName = String.valueOf(ServerUrls.regionalDownloadUrl(entry.getName()).hashCode());
                        String path = String.format("%s/%s", new Object[]{targetDirectory.getAbsolutePath(), hashedName});
                        AppLogger.verbose("....Extracting file : %s", new Object[]{path});
                        copyStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(path)), isEncrypted);
                    }
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
            zipFile.close();
        } catch (IOException e) {
            AppLogger.error(e);
        } finally {
            // The callback runs in finally, so it is called even when the zip file cannot be
            // opened.
            if (downloadCallback != null) {
                downloadCallback.onComplete();
            }
        }
    }

    public static String getExtension(String name) {
        // "photo.JPG" gives "jpg". A name without a dot comes back whole, lowercased.
        return name.substring(name.lastIndexOf(".") + 1).toLowerCase();
    }
}
