/*
 * Stores a row in "recently_emoticons" for an emoticon that has been sent, keyed by emoticon_id,
 * with its last use time, use count and item id. save does an upsert: it looks the primary key up
 * first, then either creates or updates the row. queryAll and findAll read rows joined to the item
 * table, and deleteByItemId removes all rows of one item. compareTo orders entries for recent-use
 * lists, and toContentValues and fromCursor use the same column names so that rows survive the
 * round trip.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.Database;
import com.kakao.talk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 한번 이상 전송한 이모티콘 id
 */
public final class RecentEmoticon extends BaseEntity implements Comparable {
    /**
     * Primary key of the row; getPrimarykey widens it to long.
     */
    private int emoticonId;
    private long lastUsedAt;
    private int countUsed; // emoticon의 사용 횟수
    private String itemId;

    public RecentEmoticon() {
        // Passes the table name that every query in this class also names directly.
        super("recently_emoticons");
    }

    /**
     * Includes the BaseEntity "v" value alongside the four own columns.
     */
    @Override public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("v", getV());
        values.put("emoticon_id", emoticonId);
        values.put("last_used_at", lastUsedAt);
        values.put("count_used", countUsed);
        values.put("item_id", itemId);
        return values;
    }

    @Override public final String getPrimaryColumnName() {
        return "emoticon_id";
    }

    @Override public final long getPrimarykey() {
        return emoticonId;
    }

    public final int getEmoticonId() {
        return emoticonId;
    }

    public final long getLastUsedAt() {
        return lastUsedAt;
    }

    public final int getCountUsed() {
        return countUsed;
    }

    public final void setEmoticonId(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    public final void setLastUsedAt(long lastUsedAt) {
        this.lastUsedAt = lastUsedAt;
    }

    public final void setCountUsed(int countUsed) {
        this.countUsed = countUsed;
    }

    public final String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override public final String toString() {
        return StringUtils.concat("itemId:", this.itemId, "emoticonID:", String.valueOf(this.emoticonId),
                " lastUsedAt:", String.valueOf(this.lastUsedAt),
                " countUsed:", String.valueOf(this.countUsed)).toString();
    }

    /**
     * Overwrites every field with the arguments and does not add to the stored count. Passing
     * countUsed 4 stores 4 whatever was there before. findById decides between create and update.
     */
    public static void save(int emoticonId, long lastUsedAt, int countUsed, String itemId) {
        RecentEmoticon recentlyEmoticon = findById(emoticonId);
        boolean create = false;
        if (recentlyEmoticon == null) {
            recentlyEmoticon = new RecentEmoticon();
            create = true;
        }
        recentlyEmoticon.setEmoticonId(emoticonId);
        recentlyEmoticon.setLastUsedAt(lastUsedAt);
        recentlyEmoticon.setCountUsed(countUsed);
        recentlyEmoticon.setItemId(itemId);
        if (create) {
            recentlyEmoticon.create();
        } else {
            recentlyEmoticon.update();
        }
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first.
     */
    private static RecentEmoticon fromCursor(Cursor cursor) {
        RecentEmoticon recentlyEmoticon = new RecentEmoticon();
        recentlyEmoticon.setV(cursor);
        recentlyEmoticon.setEmoticonId(cursor.getInt(cursor.getColumnIndex("emoticon_id")));
        recentlyEmoticon.setLastUsedAt(cursor.getLong(cursor.getColumnIndex("last_used_at")));
        recentlyEmoticon.setCountUsed(cursor.getInt(cursor.getColumnIndex("count_used")));
        recentlyEmoticon.setItemId(cursor.getString(cursor.getColumnIndex("item_id")));
        return recentlyEmoticon;
    }

    /**
     * Returns null when no row matches. If several rows matched, only the first is used. The
     * finally block closes the cursor after fromCursor has read it.
     */
    private static RecentEmoticon findById(long emoticonId) {
        Cursor cursor = null;
        try {
            RecentEmoticon recentlyEmoticon = new RecentEmoticon();
            // Because emoticonId is numeric, the selection is built by concatenation, for example
            // "emoticon_id=42".
            cursor = getDAO().getDatabase().query("recently_emoticons", null, recentlyEmoticon.getPrimaryColumnName() + "=" + emoticonId, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return fromCursor(cursor);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The inner join drops rows whose item_id has no matching item.id, and rows with item_id 0 are
     * excluded. orderByClause is appended verbatim, and null means no ordering.
     */
    public static List queryAll(final String orderByClause) {
        Cursor cursor = null;
        final Database dao = getDAO();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select R.* from recently_emoticons R inner join item I on R.item_id=I.id where R.item_id <> 0");
            if (orderByClause != null) {
                sql.append(" order by ").append(orderByClause);
            }
            cursor = dao.getDatabase().rawQuery(sql.toString(), (String[]) null);
            if (cursor == null) {
                // Both a null cursor and zero rows give an empty list rather than null.
                return new ArrayList(0);
            }
            int count = cursor.getCount();
            List<RecentEmoticon> result = new ArrayList<RecentEmoticon>(count);
            if (count == 0) {
                return result;
            }
            cursor.moveToFirst();
            // Walks exactly getCount() rows, one fromCursor per row.
            for (int i = 0; i < count; i++) {
                RecentEmoticon messageEntity = fromCursor(cursor);
                result.add(messageEntity);
                cursor.moveToNext();
            }
            return result;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public static List findAll(final String orderByClause) {
        return queryAll(orderByClause);
    }

    public static int deleteByItemId(final String itemId) {
        final Database dao = getDAO();
        // itemId is bound as a selection argument instead of being concatenated into the clause.
        return dao.getDatabase().delete("recently_emoticons", "item_id=?", new String[]{String.valueOf(itemId)});
    }

    @Override public final int compareTo(Object another) {
        // countUsed로 내림차순, 같으면 lastUsedAt으로 내림차순
        RecentEmoticon lhs = this;
        // Throws ClassCastException if the argument is not a RecentEmoticon.
        RecentEmoticon rhs = (RecentEmoticon)another;
        // Counts 5 against 3 give -1, so the 5 sorts first. With equal counts, lastUsedAt 100
        // against 200 gives 1, so the later use sorts first.
        if (lhs.countUsed >= rhs.countUsed && (lhs.countUsed > rhs.countUsed || lhs.lastUsedAt >= rhs.lastUsedAt)) {
            return -1;
        } else {
            return 1;
        }
    }
}
