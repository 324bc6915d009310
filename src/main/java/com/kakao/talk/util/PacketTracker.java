package com.kakao.talk.util;

import com.kakao.talk.log.AppLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bookkeeping of the messaging socket's packets by id: requests sent (RequestTracker.track) and
 * answered (complete, which logs the round trip), pushed packets being handled (register until
 * unregister). Everything is dropped when the connection goes.
 */
public final class PacketTracker {
    /**
     * Shared by the whole process; every access holds the class lock.
     */
    private static final Map<String, Long> sentAt = new HashMap<String, Long>();
    private static final Set<String> inProgress = new HashSet<String>();

    private PacketTracker() {
    }

    /**
     * Sending the same id again overwrites its earlier time.
     */
    static synchronized void sent(String id) {
        sentAt.put(id, Long.valueOf(System.currentTimeMillis()));
    }

    public static synchronized void register(String id) {
        // A set, so registering an id twice is undone by one unregister.
        inProgress.add(id);
    }

    public static synchronized void unregister(String id) {
        inProgress.remove(id);
    }

    public static synchronized void complete(String id) {
        // Removed here, so a second complete for the same id logs nothing, and neither does an id
        // never sent.
        Long started = sentAt.remove(id);
        if (started != null) {
            // Elapsed wall-clock milliseconds since sent().
            AppLogger.dev("Loco", "packet %s answered in %s ms", id, Long.valueOf(System.currentTimeMillis() - started.longValue()));
        }
    }

    public static synchronized void clear() {
        sentAt.clear();
        inProgress.clear();
    }
}
