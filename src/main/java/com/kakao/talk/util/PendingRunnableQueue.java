/*
 * Runs named runnables only while the ActivityCallback reports its view as Visible. A request made
 * while the view is hidden is recorded as pending, and runPending replays it later.
 */
package com.kakao.talk.util;

import com.kakao.talk.activity.ActivityCallback;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.log.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PendingRunnableQueue {
    /**
     * Maps each name to its Runnable. A later register call with the same name replaces the
     * earlier runnable.
     */
    private Map runnables;
    /**
     * Maps each name to a Boolean pending flag. A name is pending only while its value is true.
     */
    private Map pending;
    private ActivityCallback activityCallback;

    public PendingRunnableQueue(ActivityCallback activityCallback) {
        this.runnables = new HashMap();
        this.pending = new HashMap();
        this.activityCallback = activityCallback;
    }

    public final void register(String str, Runnable runnable) {
        this.runnables.put(str, runnable);
    }

    // Runs every registered runnable that was requested while the screen was not visible.
    public final void runPending() {
        for (Map.Entry entry : (Set<Map.Entry>) this.runnables.entrySet()) {
            String str = (String) entry.getKey();
            Boolean bool = (Boolean) this.pending.get(str);
            // A name that was never requested has no flag and counts as not pending.
            if (bool == null) {
                bool = Boolean.valueOf(false);
            }
            if (bool.booleanValue()) {
                // execute checks visibility again. If the view is still hidden, the name just
                // stays pending, and only the pending map changes during this loop over runnables.
                execute(str);
            }
        }
    }

    public final void execute(String str) {
        if (this.activityCallback.getViewState() == Visibility.Visible) {
            // The flag is cleared before running, so a later runPending does not run it a second
            // time.
            this.pending.put(str, Boolean.valueOf(false));
            Runnable runnable = (Runnable) this.runnables.get(str);
            if (runnable != null) {
                AppLogger.debug("run %s", str);
                runnable.run();
                return;
            }
            // A name with no registered runnable only has its flag cleared.
            return;
        }
        AppLogger.debug("put %s", str);
        // Several requests made while hidden collapse into one true flag, so the runnable runs
        // once.
        this.pending.put(str, Boolean.valueOf(true));
    }
}
