package com.kakao.talk.db.model.chatroom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.kakao.talk.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class ActiveMemberWatermarks {
    private JSONArray activeMemberIds = new JSONArray();
    private JSONArray memberIds = new JSONArray();
    private List sortedWatermarks = new CopyOnWriteArrayList();
    private Map watermarkMap = new ConcurrentHashMap();
    private final Map unreadCache = new ConcurrentHashMap();

    public ActiveMemberWatermarks(String str, String str2) {
        updateFromJson(str2, str);
    }

    public ActiveMemberWatermarks(JSONArray memberIds) {
        JSONArray watermarkArray = new JSONArray();
        for (int i = 0; i < memberIds.length(); i++) {
            watermarkArray.put(0);
        }
        applyUpdate(memberIds, watermarkArray);
    }

    public ActiveMemberWatermarks(JSONArray memberIds, JSONArray watermarks) {
        applyUpdate(memberIds, watermarks);
    }

    public final String getActiveMemberIdsString() {
        return this.activeMemberIds.toString();
    }

    public final JSONArray getActiveMemberIds() {
        return this.activeMemberIds;
    }

    public final void updateFromJson(String activeMemberIdsString, String  memberIdsString) {
        if (activeMemberIdsString != null) {
            try {
                JSONArray memberIds = new JSONArray(memberIdsString);
                JSONArray activeMemberIds = new JSONArray(activeMemberIdsString);
                applyUpdate(memberIds, activeMemberIds);
            } catch (JSONException e) {
                AppLogger.error(e);
            }
        }
    }

    private void applyUpdate(JSONArray memberIds, JSONArray activeMemberIds) {
        try {
            assert activeMemberIds.length() == memberIds.length() : "activememberIds size is not equals activeMemberidsArray size";
            synchronized (this) {
                if (memberIds.length() != watermarkMap.keySet().size()) {
                    Map newMap = new ConcurrentHashMap();
                    for (int i = 0; i < memberIds.length(); i++) {
                        Long memberId = memberIds.getLong(i);
                        Long watermark = (Long) this.watermarkMap.get(memberId);
                        if (watermark != null) {
                            newMap.put(memberId, watermark);
                        }
                    }
                    this.watermarkMap = newMap;
                }
                this.activeMemberIds = activeMemberIds;
                this.memberIds = memberIds;

                for (int i = 0; i < this.activeMemberIds.length(); i++) {
                    Long memberId = memberIds.getLong(i);
                    Long watermark = this.activeMemberIds.getLong(i);
                    Long originalWatermark = (Long) this.watermarkMap.get(memberId);
                    if (originalWatermark == null || originalWatermark < watermark) {
                        this.watermarkMap.put(memberId, watermark);
                    }
                }
            }
            rebuildSortedList();
            this.unreadCache.clear();
        } catch (JSONException e) {
            AppLogger.error(e);
        }
    }

    private void rebuildSortedList() {
        sortedWatermarks = new ArrayList(this.watermarkMap.values());
        Collections.sort(this.sortedWatermarks);
    }

    public final boolean advanceWatermark(long memberId, long seenId, long[] activeMemberIdsArray) {
        Long beforeSeenId = (Long) this.watermarkMap.get(memberId);
        if (beforeSeenId == null || beforeSeenId >= seenId) {
            return false;
        }
        boolean existInActiveMemberIds = false;
        int index = 0;
        for (long activeMemberId : activeMemberIdsArray) {
            if (activeMemberId == memberId) {
                existInActiveMemberIds = true;
                break;
            }
            index++;
        }
        if (!existInActiveMemberIds) {
            return false;
        }
        try {
            synchronized (this) {
                beforeSeenId = (Long) this.watermarkMap.get(memberId);
                if (beforeSeenId != null && beforeSeenId < seenId) {
                    this.activeMemberIds.put(index, seenId);
                    this.watermarkMap.put(memberId, seenId);
                }
            }
            rebuildSortedList();
            this.unreadCache.clear();
            return true;
        } catch (JSONException e) {
            AppLogger.error(e);
            return false;
        }
    }

    /**
     * Moves the watermark of member memberId forward to seenId (a log that member has read or
     * written); false when the member is not in the room or already read as far.
     */
    public final boolean update(long memberId, long seenId, int updatedAt) {
        long[] ids = new long[this.memberIds.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = this.memberIds.optLong(i);
        }
        return advanceWatermark(memberId, seenId, ids);
    }

    // Number of watermarks below logId (first index of logId in the sorted list), capped at 99.
    public final int getUnreadCount(ChatRoom chatRoom, long logId) {
        int unreadCount = 0;
        if (chatRoom.isUnreadCountCacheable()) {
            Integer integer = (Integer) this.unreadCache.get(logId);
            if (integer != null) {
                return integer.intValue();
            }
        }
        search:
        try {
            Long valueOf = logId;
            List copy = this.sortedWatermarks;
            int size = copy.size();
            if (size == 0) {
                unreadCount = 0;
            } else if (valueOf.compareTo((Long) copy.get(0)) <= 0) {
                unreadCount = 0;
            } else if (size == 1) {
                unreadCount = 1;
            } else {
                int min = 0;
                int max = size - 1;
                while (min <= max) {
                    int mid = (min + max) / 2;
                    Long valueAtMid = (Long) copy.get(mid);
                    if (valueOf.compareTo(valueAtMid) == 0) {
                        for (int i = mid; i > 0; i--) {
                            if (!((Long) copy.get(i)).equals(copy.get(i - 1))) {
                                unreadCount = i;
                                break search;
                            }
                        }
                        unreadCount = 0;
                        break search;
                    } else if (valueOf.compareTo(valueAtMid) < 0) {
                        max = ((min + max) / 2) - 1;
                    } else {
                        min = ((min + max) / 2) + 1;
                    }
                }
                if (min > max) {
                    unreadCount = min;
                } else {
                    AppLogger.debug("Loco", false, "List:%s, Target:%d, Count:%d", new Object[]{this.sortedWatermarks.toString(), valueOf, Integer.valueOf(unreadCount)});
                }
            }
        } catch (IndexOutOfBoundsException e) {
            unreadCount = 0;
            AppLogger.warn(e);
        }
        if (unreadCount > 99) {
            unreadCount = 99;
        }
        if (chatRoom.isUnreadCountCacheable()) {
            this.unreadCache.put(logId, unreadCount);
        }
        return unreadCount;
    }
}
