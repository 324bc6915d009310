package com.kakao.talk.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory key/value cache in least-recently-used order. With a maximum size, the eldest entry is
 * dropped once the cache grows past it; without one, nothing is dropped. Null values may be
 * stored. Every entry that leaves the cache passes through onEntryRemoved.
 */
public class MemoryCache {
    private final int maxSize;
    /**
     * Access order is on, so get() moves an entry to the end and iteration starts at the least
     * recently used entry; trimToSize and evictAll rely on this.
     */
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(16, 0.75f, true);

    public MemoryCache() {
        this(0);
    }

    /**
     * A maxSize of 0 or below means no limit, because trimToSize only drops entries while maxSize
     * is above 0.
     */
    public MemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void put(String key, Object value) {
        Object previous = map.put(key, value);
        // Putting the same instance again, or replacing a stored null or a missing key, does not
        // call onEntryRemoved.
        if (previous != null && previous != value) {
            onEntryRemoved(key, previous);
        }
        trimToSize();
    }

    private void trimToSize() {
        // Drops one eldest entry per pass until the size is back at maxSize.
        while (maxSize > 0 && map.size() > maxSize) {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            Map.Entry<String, Object> eldest = it.next();
            it.remove();
            onEntryRemoved(eldest.getKey(), eldest.getValue());
        }
    }

    /**
     * A lookup counts as a use and makes the entry the newest.
     */
    public synchronized Object get(String key) {
        return map.get(key);
    }

    public synchronized boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public final String getString(String key) {
        return (String) get(key);
    }

    public final String getStringValue(String key) {
        return getString(key);
    }

    /**
     * A missing key or a stored null throws NullPointerException on unboxing; a value of another
     * type throws ClassCastException.
     */
    public final int getInt(String key) {
        return ((Integer) get(key)).intValue();
    }

    public final long getLong(String key) {
        return ((Long) get(key)).longValue();
    }

    public final boolean getBoolean(String key) {
        return ((Boolean) get(key)).booleanValue();
    }

    public final Float getFloat(String key) {
        return (Float) get(key);
    }

    public synchronized Object remove(String key) {
        Object previous = map.remove(key);
        // A key holding null gives no callback and returns null, just like a missing key.
        if (previous != null) {
            onEntryRemoved(key, previous);
        }
        return previous;
    }

    public synchronized void clear() {
        evictAll();
    }

    /**
     * Drops every entry, eldest first, passing each one to onEntryRemoved.
     */
    public synchronized void evictAll() {
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            it.remove();
            onEntryRemoved(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Called for each entry that is replaced, removed or evicted. Does nothing by default.
     */
    protected void onEntryRemoved(Object key, Object value) {
    }
}
