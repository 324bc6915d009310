/*
 * Holds ChatLog values in a TreeMap keyed by id and type, so iteration follows ChatLogComparator
 * order. While inserting, it adds marker entries: one TimeLine entry per calendar day at that
 * day's smallest id, and a LastRead entry at the id equal to lastReadId. Every addition goes
 * through insertEntry, which also tracks the oldest and newest ids and the day index that points
 * at each day's marker. Markers are ordinary values in the map, so size, iteration, toArray and
 * contains all see them.
 */
package com.kakao.talk.device;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ChatLogSet implements Collection {
    private static Comparator comparator = new ChatLogComparator();
    private TreeMap entries;
    /**
     * Stays 0 unless the second constructor sets it; a value of 0 or less turns off the LastRead
     * marker.
     */
    private long lastReadId;
    private long newestId;
    private long oldestId;
    /**
     * Maps a day's start in milliseconds to the id that currently carries that day's TimeLine
     * marker.
     */
    private Map timeIndex;

    public ChatLogSet() {
        entries = new TreeMap(comparator);
        newestId = -1L;
        oldestId = -1L;
        timeIndex = new HashMap();
    }

    public ChatLogSet(final Collection collection, final long lastReadId) {
        entries = new TreeMap(comparator);
        newestId = -1L;
        oldestId = -1L;
        timeIndex = new HashMap();
        // Set before addAll so the entries added here can already produce the LastRead marker.
        this.lastReadId = lastReadId;
        addAll(collection);
    }

    /**
     * Returns true when an entry with the same id and type was already held; the new object still
     * replaces the stored one, but no markers or ids change in that case. A null entry is ignored
     * and returns false.
     */
    private synchronized boolean insertEntry(final ChatLog entry) {
        boolean alreadyPresent = false;

        if (entry != null) {
            long id = entry.getId();

            // The first entry into an empty map must set oldestId here, because the branch below
            // that lowers oldestId is skipped whenever newestId moves.
            if (entries.isEmpty()) {
                oldestId = id;
            }

            ChatLogKey key = new ChatLogKey(id, entry.getType());
            if (entries.containsKey(key)) {
                alreadyPresent = true;
            } else {
                if (lastReadId > 0 && entry.getId() == lastReadId) {
                    ChatLog lastReadEntry = new ChatLog();
                    lastReadEntry.setId(id);
                    lastReadEntry.setCreatedAt(entry.getCreatedAt());
                    lastReadEntry.setType(ChatType.LastRead);
                    entries.put(new ChatLogKey(id, ChatType.LastRead), lastReadEntry);
                }

                long timestamp = TimeFormatUtils.startOfDayCalendar(entry.getCreatedAt()).getTimeInMillis();
                // Example: inserting 10 into an empty set, then 5. The 10 sets both ids; the 5
                // leaves newestId at 10 and lowers oldestId to 5.
                if (newestId < id) {
                    newestId = id;
                } else if (oldestId > id) {
                    oldestId = id;
                }

                // one TimeLine marker per day, kept on the smallest id of that day
                Long timelineId = (Long)timeIndex.get(timestamp);
                long prevTimelineId = timelineId == null ? 0 : timelineId.longValue();

                // Example: the day's marker sits at id 20 and id 15 arrives for the same day. The
                // marker at 20 and its index entry are dropped, and the block below places a new
                // marker at 15; a later id 30 finds the index filled and adds nothing.
                if (prevTimelineId > 0 && prevTimelineId > id) {
                    entries.remove(new ChatLogKey(prevTimelineId, ChatType.TimeLine));
                    timeIndex.remove(timestamp);
                }

                if (!timeIndex.containsKey(timestamp)) {
                    ChatLog timelineEntry = new ChatLog();
                    timelineEntry.setId(id);
                    timelineEntry.setCreatedAt(entry.getCreatedAt());
                    timelineEntry.setType(ChatType.TimeLine);
                    entries.put(new ChatLogKey(id, ChatType.TimeLine), timelineEntry);
                    timeIndex.put(timestamp, id);
                }
            }

            entries.put(key, entry);
        }

        return alreadyPresent;
    }

    public final long getOldestId() {
        return oldestId;
    }

    public final long getNewestId() {
        return newestId;
    }

    public final boolean add(final Object object) {
        return insertEntry((ChatLog) object);
    }

    public final boolean addAll(final Collection collection) {
        boolean result = false;

        for (Iterator iter = collection.iterator(); iter.hasNext();) {
            boolean flag = insertEntry((ChatLog) iter.next());
            if (flag) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Entries and the day index are cleared; the ids keep their old values.
     */
    public final void clear() {
        entries.clear();
        timeIndex.clear();
    }

    public final boolean contains(final Object object) {
        return entries.containsValue(object);
    }

    public final boolean containsAll(final Collection c) {
        for (Iterator iterator = c.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            boolean b = contains(o);
            if (!b) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    public final Iterator iterator() {
        return entries.values().iterator();
    }

    /**
     * Matches by value, then deletes the key built from the object's id and type; the message's
     * TimeLine marker and its day index entry stay in place.
     */
    public final boolean remove(final Object object) {
        boolean result = false;
        if (object instanceof ChatLog) {
            ChatLog entry = (ChatLog) object;
            if (entries.containsValue(object)) {
                entries.remove(new ChatLogKey(entry.getId(), entry.getType()));
                result = true;
            }
        }
        return result;
    }

    public final boolean removeAll(final Collection collection) {
        boolean result = false;
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            boolean b = remove(o);
            if (b) {
                result = true;
            }
        }
        return result;
    }

    public final boolean retainAll(final Collection captured) {
        boolean result = false;
        // Iterates over a copy of the values because remove changes the map underneath.
        for (Iterator it2 = new ArrayList(entries.values()).iterator(); it2.hasNext();) {
            ChatLog entry = (ChatLog) it2.next();
            boolean flag = !captured.contains(entry);
            // remove sits on the left of the OR so it still runs after result has become true.
            result = (flag && remove(entry)) || result;
        }
        return result;
    }

    public final int size() {
        return entries.size();
    }

    public final Object[] toArray() {
        return entries.values().toArray();
    }

    public final Object[] toArray(final Object[] array) {
        return entries.values().toArray(array);
    }
}
