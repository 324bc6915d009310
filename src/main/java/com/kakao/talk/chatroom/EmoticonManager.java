/*
 * Holds the emoticon catalogue for the current language, a keyword index used for search, and the
 * list of recently used emoticons with their use counts. The singleton constructor loads keywords,
 * rebuilds the catalogue, builds a StringIntMap from the Korean, English and Japanese keyword
 * arrays mapped onto resource ids, and posts RecentEmoticonLoader to the database queue to fill
 * the recent list in the background. markUsed updates counts and sets a dirty flag, which
 * saveRecentEmoticons checks before persisting through RecentEmoticonManager. getRecentEmoticons
 * sorts the recent list and returns a copy of at most its first six entries.
 */
package com.kakao.talk.chatroom;

import android.content.Context;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.util.EmoticonSearch;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringIntMap;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmoticonManager implements Releasable {
    private static volatile EmoticonManager emoticonManager = null;
    /**
     * Static and assigned in the constructor; reloadKeywords reads it, so that method depends on
     * the constructor having run first.
     */
    private static Context context;
    /**
     * Keyword array for the device language, replaced on each reloadKeywords call.
     */
    static String keywords[];

    private List emoticons = new ArrayList();
    public EmoticonSearch searcher;
    /**
     * Shared with RecentEmoticonLoader and RecentEmoticonComparator, which both receive this
     * manager; getRecentEmoticons sorts it while holding the list's own lock.
     */
    List recentEmoticons = new ArrayList();
    private StringIntMap index;
    /**
     * Set by markUsed and cleared after a save, so a save happens only when something changed.
     */
    private boolean dirty;

    private EmoticonManager() {
    	context = GlobalApplication.getInstance();

        reloadKeywords();

        final String[] emoticonKeywordsKo = context.getResources().getStringArray(R.array.emoticon_keyword_ko);
        final String[] emoticonKeywordsEn = context.getResources().getStringArray(R.array.emoticon_keyword_en);
        final String[] emoticonKeywordsJa = context.getResources().getStringArray(R.array.emoticon_keyword_ja);

        // The three language arrays are joined in Korean, English, Japanese order, and
        // getEmoticonIds repeats the id list three times in the same order, so keyword position i
        // maps to the resource id at position i. The mapping holds only if each keyword array has
        // one entry per EmoticonType.
        String ks[] = new String[emoticonKeywordsKo.length + emoticonKeywordsEn.length + emoticonKeywordsJa.length];
        System.arraycopy(emoticonKeywordsKo, 0, ks, 0, emoticonKeywordsKo.length);
        System.arraycopy(emoticonKeywordsEn, 0, ks, emoticonKeywordsKo.length, emoticonKeywordsEn.length);
        System.arraycopy(emoticonKeywordsJa, 0, ks, emoticonKeywordsKo.length+ emoticonKeywordsEn.length, emoticonKeywordsJa.length);

        final int[] resIds = getEmoticonIds();
        index = new StringIntMap(ks, resIds);

		// Posted after the index is ready; the recent list starts empty and is filled later by the
		// loader.
		TaskQueue.getInstance().postDb(new RecentEmoticonLoader(this));
	}

	public static EmoticonManager getInstance() {
        if (emoticonManager == null) {
            synchronized (EmoticonManager.class) {
                if (emoticonManager == null) {
                    emoticonManager = new EmoticonManager();

                    // register
                    GlobalApplication.getInstance().addDisposable(emoticonManager);
                }
            }
        }

        return emoticonManager;
    }

    /**
     * Chooses keywords by two-letter language code, falling back to English for any language other
     * than Korean or Japanese.
     */
    public final void reloadKeywords() {
        final String language = DeviceInfo.getInstance().getLanguage2();
        if (language.equals("ko")) {
            keywords = context.getResources().getStringArray(R.array.emoticon_keyword_ko);
        } else if (language.equals("ja")) {
            keywords = context.getResources().getStringArray(R.array.emoticon_keyword_ja);
        } else {
            keywords = context.getResources().getStringArray(R.array.emoticon_keyword_en);
        }

        EmoticonType.initialize();
        emoticons.clear();
        // Rebuilds one Emoticon per type with zero counts. If the recent list holds one that
        // compares equal, its lastUsedAt and countUsed move onto the new object and the new object
        // replaces it there. The recent list and the catalogue then share instances, so markUsed
        // on a catalogue item updates the recent entry too.
        for (int i = 0; i < EmoticonType.values().length; i++) {
            EmoticonType et = EmoticonType.fromIndex(i);
            Emoticon emoticon = new Emoticon(et.getId(), 0, 0);
            if (recentEmoticons.contains(emoticon)) {
            	int pos = recentEmoticons.indexOf(emoticon);
            	long lastUsedAt = ((Emoticon) recentEmoticons.get(pos)).lastUsedAt;
            	int countUsed =  ((Emoticon) recentEmoticons.get(pos)).countUsed;
            	recentEmoticons.remove(emoticon);
            	
            	emoticon.lastUsedAt = lastUsedAt;
            	emoticon.countUsed = countUsed;
            	recentEmoticons.add(emoticon);
            }
            
            emoticons.add(emoticon);
        }
    }

    /**
     * With three types whose resource ids are a, b and c, the result is a, b, c, a, b, c, a, b, c,
     * one copy per keyword language.
     */
    private static int[] getEmoticonIds() {
    	final int[] ids = new int[EmoticonType.values().length];
    	for (int i = 0; i < EmoticonType.values().length; i++) {
    		ids[i] = EmoticonType.fromIndex(i).getResourceId();
    	}

    	final int[] resIds = new int[ids.length * 3];
    	int index = 0;
    	for (int i = 0; i < 3 ; i++, index+= ids.length) {
    		System.arraycopy(ids, 0, resIds, index, ids.length);
    	}

    	return resIds;
    }

    public final List getEmoticons() {
        return emoticons;
    }


    public final List getRecentEmoticons() {
    	// The sort reorders the shared list in place; a comparator failure is logged and the list
    	// keeps whatever order it reached. Four recent entries return all four, ten return the
    	// first six, and the result is a copy that callers may change freely.
    	final int MAX_COUNT = 6;
    	synchronized (recentEmoticons) {
    		try {
    			Collections.sort(recentEmoticons, new RecentEmoticonComparator(this));
    		} catch (Exception e) {
    			AppLogger.error(e.toString());
    		}
		}
    	
    	int count = (recentEmoticons.size() <= MAX_COUNT) ? recentEmoticons.size() : MAX_COUNT;
    	final List recentTopEmoticonsList = new ArrayList(recentEmoticons.subList(0, count));
        return recentTopEmoticonsList;
    }

    /**
     * An emoticon is appended to the recent list only once, but every call, new or not, increments
     * countUsed and stamps the current time.
     */
    public final void markUsed(Emoticon emoticon) {
    	if (!recentEmoticons.contains(emoticon)) {
    		AppLogger.debug("added recently Emoticon : %d", Integer.valueOf(emoticon.id));
    		recentEmoticons.add(emoticon);    		
    	}

    	AppLogger.debug("not added recently Emoticon : %d / %d", Integer.valueOf(emoticon.id), Integer.valueOf(emoticon.countUsed));
    	emoticon.countUsed = emoticon.countUsed + 1;
    	emoticon.lastUsedAt = System.currentTimeMillis();
    	dirty = true;
    }

    public final void saveRecentEmoticons() {
        if (dirty) {
            RecentEmoticonManager.getInstance().saveRecentItems(recentEmoticons);
            dirty = false;
        }
    }

    /**
     * Each search builds a new EmoticonSearch over the shared index and keeps it in the public
     * searcher field.
     */
    public final CharSequence search(final String query) {
        searcher = new EmoticonSearch(query, index);
        return searcher.buildSpannable(GlobalApplication.getInstance());
    }

    /**
     * Only drops the singleton reference; pending recent-list changes are not saved here.
     */
    @Override
    public final void release() {
        emoticonManager = null;
    }

}
