/*
 * Fronts one private SharedPreferences file with a single long-lived editor and an in-memory
 * cache. Each put writes to the editor. Normally it commits at once and caches the value, but
 * between beginCommit and syncCommit it only drops the key from the cache; syncCommit then commits
 * every pending change together and empties the cache. Getters serve from the cache when they can;
 * otherwise they read the file and cache what they got. clearAll and close remove every key that
 * getKeepKeys does not list.
 */
package com.kakao.talk.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.MemoryCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PreferenceCache {
    private boolean committing;
    private SharedPreferences prefs;
    /**
     * One editor serves the whole lifetime, so a commit by any method also writes changes still
     * pending from a batch.
     */
    private SharedPreferences.Editor editor;
    protected MemoryCache memoryCache;
    protected Context context;

    public PreferenceCache(final String id) {
        committing = false;
        memoryCache = new MemoryCache();
        context = GlobalApplication.getInstance();
        prefs = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Subclasses list the keys that clearAll must spare; the empty default spares none.
     */
    protected Set getKeepKeys() {
        return new HashSet();
    }

    public final void beginCommit() {
        AppLogger.info("beginCommit");
        committing = true;
    }

    /**
     * Ends a batch: commits all pending writes at once and empties the cache so later reads come
     * from the file.
     */
    public final void syncCommit() {
        editor.commit();
        memoryCache.clear();
        committing = false;
        AppLogger.info("syncCommit");
    }

    public final void putString(final String key, final String value) {
        editor.putString(key, value);
        if (!committing) {
            editor.commit();
            memoryCache.put(key, value);
        } else {
            // While batching, reads of this key go to the file, which still returns the old value
            // until syncCommit.
            memoryCache.remove(key);
        }
        AppLogger.debug2("commit shared : %s => %s", key, value);
    }

    public final String getString(final String key, final String defaultValue) {
        String value = memoryCache.getString(key);
        if (value == null) {
            value = prefs.getString(key, defaultValue);
            // The value read, default included, goes into the cache, so a later call served from
            // the cache returns it whatever default that call passes.
            memoryCache.put(key, value);
        }
        return value;
    }

    public final void putInt(final String key, final int value) {
        editor.putInt(key, value);
        if (!committing) {
            editor.commit();
            memoryCache.put(key, value);
        } else {
            memoryCache.remove(key);
        }
        AppLogger.debug2("commit shared : %s => %d", key, value);
    }

    public final int getInt(final String key, final int defaultValue) {
        int value = 0;
        // Uses containsKey rather than a null test because a primitive has no null to signal a
        // miss.
        if (memoryCache.containsKey(key)) {
            value = memoryCache.getInt(key);
        } else {
            value = prefs.getInt(key, defaultValue);
            memoryCache.put(key, value);
        }
        return value;
    }

    public final void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        if (!committing) {
            editor.commit();
            memoryCache.put(key, value);
        } else {
            memoryCache.remove(key);
        }
        AppLogger.debug2("commit shared : %s => %b", key, value);
    }

    public final boolean getBoolean(final String key, final boolean defaultValue) {
        boolean value = false;
        if (memoryCache.containsKey(key)) {
            value = memoryCache.getBoolean(key);
        } else {
            value = prefs.getBoolean(key, defaultValue);
            memoryCache.put(key, value);
        }
        return value;
    }

    public final void putLong(final String key, final long value) {
        editor.putLong(key, value);
        if (!committing) {
            editor.commit();
            memoryCache.put(key, value);
        } else {
            memoryCache.remove(key);
        }
        AppLogger.debug2("commit shared : %s => %d", key, value);
    }

    public final long getLong(final String key) {
        long value = 0L;
        if (memoryCache.containsKey(key)) {
            value = memoryCache.getLong(key);
        } else {
            // There is no default parameter; a missing key reads as 0.
            value = prefs.getLong(key, 0);
            memoryCache.put(key, value);
        }
        return value;
    }

    public final void putFloat(final String key, final float value) {
        editor.putFloat(key, value);
        if (!committing) {
            editor.commit();
            memoryCache.put(key, value);
        } else {
            memoryCache.remove(key);
        }
        AppLogger.debug2("commit shared : %s => %f", key, value);
    }

    public final Float getFloat(final String key, final float defaultValue) {
        Float value;
        if (memoryCache.containsKey(key)) {
            value = memoryCache.getFloat(key);
        } else {
            value = prefs.getFloat(key, defaultValue);
            memoryCache.put(key, value);
        }
        return value;
    }

    protected final SharedPreferences getPrefs() {
        return prefs;
    }

    public final void clearAll() {
        Iterator<String> it = prefs.getAll().keySet().iterator();
        Set keepKeys = getKeepKeys();

        while (it.hasNext()) {
            String key = it.next();
            if (!keepKeys.contains(key)) {
                // Editor.putString with null removes the key.
                editor.putString(key, null);
            }
        }

        // Commits through the shared editor, so writes left over from an open batch are committed
        // too; then the cache is emptied.
        editor.commit();
        memoryCache.clear();
    }

    /**
     * Closes the store for good when all local data is wiped: every value but the kept keys is
     * cleared.
     */
    public void close() {
        clearAll();
    }
}
