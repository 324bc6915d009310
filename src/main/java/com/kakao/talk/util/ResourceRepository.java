/*
 * Stores and finds cached resources as files under CacheManager's cache directory, with one folder
 * per resource id and one file per key. buildFilePath maps a key to key.hashCode() as the file
 * name inside the folder named by rid (or default), so every put, get, has and remove shares that
 * layout. It also creates the folder and removes an empty directory standing where the file should
 * go. The singleton instance holds no state; all the work is in static methods.
 */
package com.kakao.talk.util;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceRepository implements Releasable {

    /**
     * Volatile for the double-checked getInstance; release, run when the application disposes
     * everything, clears it.
     */
    private static volatile ResourceRepository self = null;

    private ResourceRepository() {
        AppLogger.info("init ResourceRepository");
    }

    public static ResourceRepository getInstance() {
        if (self == null) {
            synchronized (ResourceRepository.class) {
                if (self == null) {
                    self = new ResourceRepository();
                    GlobalApplication.getInstance().addDisposable(self);
                }
            }
        }
        return self;
    }

    @Override
    public final void release() {
        self = null;
    }

    /**
     * The key is used as the folder name as it is, not hashed, so passing the rid given to the
     * puts deletes every file stored under it.
     */
    public static void removeDirectory(String key) {
        if (!StringUtils.isEmpty(key)) {
            String path = String.format("%s%s%s", CacheManager.getInstance().getCacheDir(), File.separator, key);
            File cacheDir = new File(path);
            FileUtils.deleteQuietly(cacheDir);
        }
    }

    public static void removeFile(String key, String resourceKey) {
        String storePath = buildFilePath(key, resourceKey);
        if (storePath != null) {
            File cachedFile = new File(storePath);
            try {
                if (cachedFile.exists()) {
                    cachedFile.delete();
                    AppLogger.debug("removed %s", cachedFile.getAbsolutePath());
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
    }

    /**
     * A null key gives false without logging; an empty key gives false too, since getFile returns
     * null for it.
     */
    public static boolean hasFile(String key, String name) {
        boolean result = false;
        if (key != null) {
            File file = getFile(key, name);
            result = file != null && file.exists();
            if (!result) {
                AppLogger.verbose("-- local cache file does not exist %s, %s", key, name);
            }
        }
        return result;
    }

    public static File putFile(String key, String name, File rawFile) throws CacheException {
        // store a file in the cache
        // first check key param is not blank. if key is empty or null, it cannot cache file.
        if (StringUtils.isEmpty(key)) {
            throw new CacheException("key is empty");
        }
        // get local filepath
        String path = buildFilePath(key, name);
        // Two keys with the same hashCode map to the same file, so a later put overwrites the
        // earlier one.
        File localFile = new File(path);

        try {
            // copyFile replaces any file already at the target.
            FileUtils.copyFile(rawFile, localFile);
        } catch (FileNotFoundException e) {
            throw new CacheException(String.format("failed to open file %s", localFile.getAbsolutePath()), e);
        } catch (IOException e) {
            throw new CacheException(String.format("failed to copy data to file %s", localFile.getAbsolutePath()), e);
        }

        AppLogger.debug("set %s, %s", key, name);
        return localFile;
    }

    public static File putStream(String key, String name, InputStream ins) throws CacheException {
        // store a file in the cache
        // first check key param is not blank. if key is empty or null, it cannot cache file.
        if (StringUtils.isEmpty(key)) {
            throw new CacheException("key is empty");
        }
        // get local filepath
        String path = buildFilePath(key, name);
        File localFile = new File(path);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(localFile);
            // The input stream is read to its end but left open; closing it stays with the caller.
            org.apache.commons.io.IOUtils.copy(ins, fos);
        } catch (FileNotFoundException e) {
            throw new CacheException(String.format("failed to open file %s", localFile.getAbsolutePath()), e);
        } catch (IOException e) {
            throw new CacheException(String.format("failed to copy data to file %s", localFile.getAbsolutePath()), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }

        AppLogger.debug("set %s, %s", key, name);
        return localFile;
    }

    public static File putString(String key, String name, String rawString) throws CacheException {
        // store a string in the cache
        // first check key param is not blank. if key is empty or null, it cannot cache file.
        if (StringUtils.isEmpty(key) || rawString == null) {
            throw new CacheException(String.format("key is %s, data is %s", key, rawString));
        }
        // get local filepath
        String path = buildFilePath(key, name);
        File localFile = new File(path);

        try {
            FileUtils.writeStringToFile(localFile, rawString, "UTF-8");
        } catch (IOException e) {
            throw new CacheException(String.format("cannot open file %s", localFile.getAbsolutePath()), e);
        }

        AppLogger.debug("set %s, %s", key, name);
        return localFile;
    }

    public static File getFile(String key, String name) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        // Returns a File whether or not it exists; hasFile does the existence check.
        return new File(buildFilePath(key, name));
    }

    public static String getFilePath(String key, String name) {
        return buildFilePath(key, name);
    }

    private static String buildFilePath(String key, String rid) {
        // For example, key "abc" has hashCode 96354, so with rid "img" the path is
        // <cacheDir>/img/96354. A negative hash keeps its minus sign, and an empty key yields the
        // name null.
        String hash = StringUtils.isEmpty(key) ? null : String.valueOf(key.hashCode());
        String folderName = StringUtils.isEmpty(rid) ? "default" : rid;
        // Reaching cacheDir through getInstance makes sure initCacheDir has run at least once
        // before it is read.
        String folderPath = String.format("%s%s%s", CacheManager.getInstance().getCacheDir(), File.separator, folderName);
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String storePath = String.format("%s%s%s", folderPath, File.separator, hash);
        File file = new File(storePath);
        // File.delete removes a directory only when it is empty, so a non-empty one stays in
        // place.
        if (file.isDirectory()) {
            file.delete();
        }
        return storePath;
    }
}
