package com.kakao.talk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.log.LogEntry;
import com.kakao.talk.orange.chaosland.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Crash reporter. As the default uncaught-exception handler it writes the stack trace of a crash
 * into a ".stacktrace" file before the previous handler ends the process; on the next start
 * (checkLock / runChecked) the saved traces, with the recent log entries, are offered to the user
 * in a "send report" dialog, and the given action runs after the dialog (or at once when there is
 * nothing to report).
 */
public class LockScreenHelper implements Thread.UncaughtExceptionHandler {
    /** Lines of the saved traces, loaded on the task queue before the dialog is shown. */
    static List<String> reportLines = Collections.synchronizedList(new ArrayList<String>());

    private final Application application;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public LockScreenHelper(Application application) {
        this.application = application;
        // The default handler is captured at construction, so this handler chains to whatever was
        // installed before it was created.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public final String describe() {
        return String.format("crash reports in %s, then %s", application.getFilesDir(), previousHandler);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            PrintWriter writer = new PrintWriter(trace);
            writer.printf("thread %s%n", thread.getName());
            throwable.printStackTrace(writer);
            writer.flush();
            // One file per crash, named <millis>.stacktrace, in the app's files directory.
            File file = new File(application.getFilesDir(), System.currentTimeMillis() + ".stacktrace");
            FileUtils.writeStringToFile(file, trace.toString(), "UTF-8");
            AppLogger.error(throwable);
        } catch (Throwable e) {
            // nothing more can be done while the process goes down
        }
        // Runs whether or not saving succeeded. With no previous handler, nothing more is done
        // here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private static File[] findReports(Context context) {
        File[] files = context.getFilesDir().listFiles(new StackTraceFileFilter());
        // listFiles returns null when the directory cannot be listed. The empty array lets callers
        // loop without a check.
        return files == null ? new File[0] : files;
    }

    /** Reads the lines of every saved trace; the files are deleted once read. */
    static List<String> loadReportLines(Context context) {
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        for (File file : findReports(context)) {
            try {
                lines.addAll(FileUtils.readLines(file, "UTF-8"));
            } catch (Exception e) {
                AppLogger.warn(e);
            }
            // The file is deleted even when reading failed, so an unreadable trace is not offered
            // again.
            FileUtils.deleteQuietly(file);
        }
        return lines;
    }

    static List<LogEntry> getLogEntries() {
        List<LogEntry> entries = new ArrayList<LogEntry>();
        // Entries are copied while the log list is locked, so the caller can iterate the copy
        // without holding the lock.
        synchronized (AppLogger.entries) {
            for (Object entry : AppLogger.entries) {
                entries.add((LogEntry) entry);
            }
        }
        return entries;
    }

    /** Asks whether to send the report; either answer ends with onDone. */
    static Dialog createReportDialog(Context context, List lines, final Runnable onDone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error_message_for_unknown_error);
        builder.setMessage(TextUtils.join("\n", lines));
        // Not cancelable, so the dialog closes only through a button, and each button goes on to
        // onDone.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_for_send, new ReportSendClickListener(onDone, lines));
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
        return builder.create();
    }

    /** Offers the saved crash reports, then runs onDone on the main thread. */
    public static void checkLock(Activity activity, Runnable onDone) {
        // LogInitTask runs first on the task queue, and LogDialogTask follows with its result.
        TaskQueue.getInstance().postWithResult(new LogInitTask(activity), new LogDialogTask(onDone, activity));
    }

    public static void runChecked(Activity activity, Runnable onDone) {
        // Same as checkLock.
        checkLock(activity, onDone);
    }

    /** Traces written by the version before an upgrade are not reported. */
    public static void clearLockOnUpgrade(Activity activity) {
        // The files are deleted without being read, so these traces are never shown to the user.
        for (File file : findReports(activity)) {
            FileUtils.deleteQuietly(file);
        }
    }
}
