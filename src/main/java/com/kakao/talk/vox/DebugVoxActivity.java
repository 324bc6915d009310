package com.kakao.talk.vox;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.talk.log.AppLogger;
import com.kakao.vox.jni.LogTextBox;

import java.util.LinkedList;

/**
 * Debug screen of the voice-call engine: the call code writes its trace here with log/appendLog,
 * the last lines are kept in memory and shown in a LogTextBox while the screen is open.
 */
public class DebugVoxActivity extends Activity {
    /**
     * At most 200 lines are kept in memory; adding the 201st drops the oldest, so an open screen
     * replays no more than the last 200.
     */
    private static final int MAX_LINES = 200;
    private static final LinkedList<String> lines = new LinkedList<String>();
    private static LogTextBox logBox;

    public static void log(String text) {
        appendLog(text);
    }

    public static synchronized void appendLog(String text) {
        AppLogger.debug("com.kakao.vox", text);
        lines.add(text);
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
        // The field is read once into a local: the posted Runnable keeps its own box even if
        // onDestroy clears the field before the post runs.
        final LogTextBox box = logBox;
        if (box != null) {
            box.post(new Runnable() {
                @Override
                public void run() {
                    box.append(text);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTextBox box = new LogTextBox(this);
        setContentView(box);
        // Replaying and publishing take the same lock as appendLog, so a line logged meanwhile is
        // neither lost nor shown twice.
        synchronized (DebugVoxActivity.class) {
            for (String line : lines) {
                box.append(line);
            }
            logBox = box;
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (DebugVoxActivity.class) {
            logBox = null;
        }
        super.onDestroy();
    }
}
