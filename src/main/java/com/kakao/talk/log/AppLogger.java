/*
 * Central logging facade whose level methods all end in writeLog. writeLog can forward a message
 * to a remote java.util.logging logger, keep it in the in-memory entries list and print it through
 * android.util.Log. Formatted variants check isLoggable first and call String.format only when
 * arguments are given; plain variants call writeLog directly. prefixCaller adds a
 * "{thread}-[Class.method():line]" prefix on request. connectRemoteLogger attaches a socket
 * handler whose records RemoteLogFormatter renders with dateFormat and levelTag, and all of this
 * state is static and shared.
 */
package com.kakao.talk.log;

import android.text.TextUtils;
import android.util.Log;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.BoundedLinkedList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SocketHandler;

/**
 * Logging 을 위한 유틸리티 클래스
 */
public class AppLogger {
    /**
     * Pseudo-level below Android's Log.VERBOSE (2). It passes isLoggable only when
     * ServerConfig.logLevel is 0 or less, and it is printed with Log.d.
     */
    public static final int DEV = 0;
    /**
     * Appended to remote messages and banner lines so each record sent over the socket ends in
     * CRLF.
     */
    private static final String crlf = "\r\n";
    /**
     * History of LogEntry objects filled by writeLog, created with ServerConfig.maxSize.
     * getEntries returns this same list object.
     */
    public static final List entries = new BoundedLinkedList(ServerConfig.maxSize);
    private static final Set ignoredClasses;

    static {
        // Frames from these database-layer classes are skipped by prefixCaller, so the prefix
        // names the app code that called into them.
        Set set = new HashSet();
        set.add(DatabaseWrapper.class.getName());
        set.add(BaseEntity.class.getName());
        set.add(Database.class.getName());
        ignoredClasses = set;
    }

    /**
     * Package-private so RemoteLogFormatter stamps remote records with the same bracketed pattern.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]");
    /**
     * Gates remote forwarding in writeLog and the whole of connectRemoteLogger.
     */
    private static boolean enabled = false;
    private static boolean locoOnly = false;
    private static Logger remoteLogger = Logger.getLogger("RemoteLogger");

    static {
        // FINEST is the lowest level writeLog maps DEV through ERROR to, so the logger's own level
        // lets those messages through.
        remoteLogger.setLevel(Level.FINEST);
    }

    private AppLogger() {
    }

    public static List getEntries() {
        return entries;
    }

    /**
     * Maps an Android priority or DEV to the short name used in LogEntry.toString. For example,
     * Log.WARN (5) gives "W", and an unknown value such as 1 gives "NONE".
     */
    public static String getLevelName(int level) {
        String level_str;

        switch (level) {
            case Log.DEBUG:
                level_str = "D";
                break;
            case Log.INFO:
                level_str = "I";
                break;
            case Log.WARN:
                level_str = "W";
                break;
            case Log.ERROR:
                level_str = "E";
                break;
            case Log.ASSERT:
                level_str = "A";
                break;
            case Log.VERBOSE:
                level_str = "V";
                break;
            case DEV:
                level_str = "DEV";
                break;
            default:
                level_str = "NONE";
        }

        return level_str;
    }

    /**
     * Joins with ", " as the separator; a null array gives null, while joinArgs turns null into
     * "".
     */
    public static String join(Object[] objects) {
        return objects == null ? null : TextUtils.join(", ", objects);
    }

    /**
     * Levels compare numerically. With logLevel at Log.INFO (4), WARN (5) passes while DEBUG (3)
     * and DEV (0) do not.
     */
    public static boolean isLoggable(int level) {
        return level >= ServerConfig.logLevel; // 설정된 수준 이상인지 확인.
    }

    /**
     * Scans the current stack for the run of frames in caller's class and returns the frame just
     * after that run, formatted as "{thread}-[Class.method():line]".
     */
    public static String findCaller(Object caller) {
        StackTraceElement[] stackTraceArray = Thread.currentThread().getStackTrace();
        StackTraceElement valid = null;

        String clazz = caller.getClass().getName();

        boolean check = false;
        int index = 0;
        while (index < stackTraceArray.length) {
            // startsWith also matches nested and anonymous classes such as Outer$1, so the whole
            // run inside the caller's class counts.
            if (stackTraceArray[index].getClassName().startsWith(clazz)) {
                check = true;
            } else {
                // The first frame after the run is the code that called into caller. If caller's
                // class never appears, valid stays null and the method returns null.
                if (check) {
                    valid = stackTraceArray[index];
                    break;
                }
            }
            index++;
        }
        return valid == null ? null : String.format("{%s}-[%s.%s():%d]", Thread.currentThread().getName(), valid.getClassName(), valid.getMethodName(), valid.getLineNumber());
    }

    /**
     * Unlike findCaller, this picks the first frame from com.kakao.talk code outside AppLogger and
     * the ignored classes, then puts it in front of msg.
     */
    private static String prefixCaller(String msg) {
        StackTraceElement[] stackTraceArray = Thread.currentThread().getStackTrace();
        StackTraceElement valid = null;

        String clazz = AppLogger.class.getCanonicalName();

        int index = 0;
        while (index < stackTraceArray.length) {
            String name = stackTraceArray[index].getClassName();

            // VM frames, Thread.getStackTrace, AppLogger itself and the ignored database classes
            // all fail this test, so the match is the code that issued the log call.
            if (!ignoredClasses.contains(name) && !name.startsWith(clazz) && name.startsWith("com.kakao.talk")) {
                valid = stackTraceArray[index];
                break;
            }
            index++;
        }

        StringBuilder sb = new StringBuilder();

        // When no frame qualifies, the null String is appended as the text "null", so the message
        // still gets a prefix.
        sb.append(valid == null ? null : String.format("{%s}-[%s.%s():%d]", Thread.currentThread().getName(), valid.getClassName(), valid.getMethodName(), valid.getLineNumber()));
        sb.append(" ");
        sb.append(msg);

        return sb.toString();
    }

    /**
     * Returns the byte count from android.util.Log, or 0 when nothing is printed locally. The
     * steps run in order: remote copy, threshold check, prefix, history, then local print.
     */
    private static int writeLog(String tag, int level, boolean prefix, String msgFormat) {
        int written = 0;

        // Remote forwarding happens before isLoggable. A direct writeLog call therefore reaches
        // the remote logger even below the local threshold, while the formatted wrappers stop
        // earlier.
        if (enabled) {
            // In locoOnly mode a tag other than "Loco" returns here, which skips local output and
            // history too, not only the remote copy.
            if (locoOnly && !"Loco".equals(tag)) {
                return 0;
            }
            String message = prefix ? prefixCaller(msgFormat) : msgFormat;

            // Maps Android priorities onto java.util.logging levels. For example, Log.WARN becomes
            // WARNING, which levelTag turns back into "[W] " on the remote side.
            remoteLogger.log(level == DEV ? Level.FINEST :
                    level == Log.VERBOSE ? Level.FINER :
                            level == Log.DEBUG ? Level.FINE :
                                    level == Log.INFO ? Level.INFO :
                                            level == Log.WARN ? Level.WARNING :
                                                    level == Log.ERROR ? Level.SEVERE :
                                                            level == Log.ASSERT ? Level.ALL : Level.ALL, message + crlf);
        }

        if (!isLoggable(level)) {
            return 0; // write 할 필요가 없음...
        }

        if (prefix) {
            // msgFormat is reassigned here, so both the history entry and the Android log get the
            // prefixed text.
            msgFormat = prefixCaller(msgFormat);
        }

        // History keeps levels at or above ServerConfig.pollCount, plus DEV messages when
        // ServerConfig.loggingEnabled is set. With pollCount at Log.WARN, an INFO message is
        // printed but not stored.
        if (level >= ServerConfig.pollCount || (ServerConfig.loggingEnabled && level == DEV)) {
            LogEntry entry = new LogEntry(System.currentTimeMillis(), level, msgFormat);
            entries.add(entry);
        }


        // Log.ASSERT has no case here, so such a message is not printed locally and returns 0,
        // though it may still be added to entries.
        switch (level) {
            case DEV:
                written = Log.d(tag, msgFormat);
                break;
            case Log.DEBUG:
                written = Log.d(tag, msgFormat);
                break;
            case Log.ERROR:
                written = Log.e(tag, msgFormat);
                break;
            case Log.INFO:
                written = Log.i(tag, msgFormat);
                break;
            case Log.VERBOSE:
                written = Log.v(tag, msgFormat);
                break;
            case Log.WARN:
                written = Log.w(tag, msgFormat);
                break;
            default:
                written = 0;
                break;
        }

        return written;
    }

    public static String getStackTraceString(Throwable th) {
        return Log.getStackTraceString(th);
    }

    /**
     * The tag parameter is used as the format string under the fixed tag "com.kakao.talk", without
     * a caller prefix. The same holds for debug2, info2, warn2 and error2 with Object...
     * arguments.
     */
    public static int verbose2(String tag, Object... objects) {
        return logVerbose("com.kakao.talk", false, tag, objects);
    }

    /**
     * Same as verbose2, but with a caller prefix.
     */
    public static int verbose(String tag, Object... objects) {
        return logVerbose("com.kakao.talk", true, tag, objects);
    }

    public static int verbose(String tag, String msgFormat, Object... objects) {
        return logVerbose(tag, true, msgFormat, objects);
    }

    /**
     * The threshold is checked before formatting, so a disabled level never calls String.format.
     * With no arguments the text is used verbatim, so a lone "100%" is not parsed as a format;
     * logDebug, logInfo, logWarn, logError and dev work the same way.
     */
    private static int logVerbose(String tag, boolean prefix, String msgFormat, Object... objects) {
        return isLoggable(Log.VERBOSE) ? writeLog(tag, Log.VERBOSE, prefix, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    /**
     * These non-varargs overloads skip the early isLoggable check and go straight to writeLog,
     * which applies the check after the remote copy.
     */
    public static int verbose(String msgFormat) {
        return writeLog("com.kakao.talk", Log.VERBOSE, true, msgFormat);
    }

    public static int verbose(String tag, String msgFormat) {
        return writeLog(tag, Log.VERBOSE, true, msgFormat);
    }

    public static int logDebug(String tag, boolean prefix, String msgFormat, Object... objects) {
        return isLoggable(Log.DEBUG) ? writeLog(tag, Log.DEBUG, prefix, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    /**
     * The single argument is the message, logged under the default tag.
     */
    public static int debug(String tag) {
        return writeLog("com.kakao.talk", Log.DEBUG, true, tag);
    }

    public static int debug(String tag, String msgFormat) {
        return writeLog(tag, Log.DEBUG, true, msgFormat);
    }

    public static int debug2(String tag, String msgFormat) {
        return writeLog(tag, Log.DEBUG, true, msgFormat);
    }

    public static int debug(Throwable throwable) {
        // The full stack trace text from Log.getStackTraceString becomes the message.
        return writeLog("com.kakao.talk", Log.DEBUG, true, Log.getStackTraceString(throwable));
    }

    public static int debug(String tag, String msgFormat, Object... objects) {
        return logDebug(tag, true, msgFormat, objects);
    }

    public static int debug(String msgFormat, Object... objects) {
        return logDebug("com.kakao.talk", true, msgFormat, objects);
    }

    public static int debug2(String tag, Object... objects) {
        return logDebug("com.kakao.talk", false, tag, objects);
    }

    private static int logInfo(String tag, boolean prefix, String msgFormat, Object... objects) {
        return isLoggable(Log.INFO) ? writeLog(tag, Log.INFO, prefix, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    public static int info(String tag) {
        return writeLog("com.kakao.talk", Log.INFO, true, tag);
    }

    public static int info(String tag, String msgFormat) {
        return writeLog(tag, Log.INFO, true, msgFormat);
    }

    public static int info2(String tag) {
        return writeLog("com.kakao.talk", Log.INFO, true, tag);
    }

    public static int info(String tag, String msgFormat, Object... objects) {
        return logInfo(tag, true, msgFormat, objects);
    }

    public static int info(Throwable throwable) {
        return writeLog("com.kakao.talk", Log.INFO, true, Log.getStackTraceString(throwable));
    }

    public static int info2(String tag, Object... objects) {
        return logInfo("com.kakao.talk", false, tag, objects);
    }

    // 무조건 InfoWithCallerName.
    public static int infoWithCaller(String tag, Object... objects) {
        return logInfo("com.kakao.talk", true, tag, objects);
    }

    private static int logWarn(String tag, boolean prefix, String msgFormat, Object... objects) {
        return isLoggable(Log.WARN) ? writeLog(tag, Log.WARN, prefix, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    public static int warn(String tag, String msgFormat) {
        return writeLog(tag, Log.WARN, true, msgFormat);
    }

    public static int warn(Throwable throwable) {
        return writeLog("com.kakao.talk", Log.WARN, true, Log.getStackTraceString(throwable));
    }

    public static int warn(String tag, String msgFormat, Object... objects) {
        return logWarn(tag, true, msgFormat, objects);
    }

    public static int warn2(String tag, Object... objects) {
        return logWarn("com.kakao.talk", false, tag, objects);
    }

    public static int warn(String msgFormat, Object... objects) {
        return logWarn("com.kakao.talk", true, msgFormat, objects);
    }

    private static int logError(String tag, boolean prefix, String msgFormat, Object... objects) {
        return isLoggable(Log.ERROR) ? writeLog(tag, Log.ERROR, prefix, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    public static int error(String tag, String msgFormat) {
        // Goes to the two-argument private logError, which is a direct writeLog call with a prefix
        // and no formatting.
        return logError(tag, msgFormat);
    }

    public static int error(String tag) {
        // The argument is the message, not the tag.
        return logError("com.kakao.talk", tag);
    }

    private static int logError(String tag, String msgFormat) {
        return writeLog(tag, Log.ERROR, true, msgFormat);
    }

    public static int error(String tag, String msgFormat, Object... objects) {
        return logError(tag, true, msgFormat, objects);
    }

    public static int error(String msgFormat, Object... objects) {
        return logError("com.kakao.talk", true, msgFormat, objects);
    }

    public static int error2(String tag, Object... objects) {
        return logError("com.kakao.talk", false, tag, objects);
    }

    public static int error(Throwable throwable) {
        return writeLog("com.kakao.talk", Log.ERROR, true, Log.getStackTraceString(throwable));
    }

    public static int error(String tag, Throwable throwable) {
        return writeLog(tag, Log.ERROR, true, Log.getStackTraceString(throwable));
    }

    public static int dev(String tag) {
        // The argument is the message, logged at DEV under the default tag.
        return writeLog("com.kakao.talk", DEV, true, tag);
    }

    public static int dev(String tag, String msgFormat, Object... objects) {
        return isLoggable(DEV) ? writeLog(tag, DEV, true, (objects == null || objects.length <= 0) ? msgFormat : String.format(msgFormat, objects)) : 0;
    }

    public static int dev(String tag, Object... objects) {
        // Resolves to the (String, String, Object...) overload, so tag is the format string under
        // the default tag.
        return dev("com.kakao.talk", tag, objects);
    }

    public static int warn(String tag, Throwable throwable) {
        return writeLog(tag, Log.WARN, true, Log.getStackTraceString(throwable));
    }

    public static int warn2(String tag, Throwable throwable) {
        // The tag argument becomes the message, paired with the stack trace under the default tag.
        return warn("com.kakao.talk", tag, throwable);
    }

    public static int warn(String tag, String msgFormat, Throwable throwable) {
        // Resolves to the varargs warn with format "%s\n%s", so the output is msgFormat, a
        // newline, then the stack trace. msgFormat itself is not formatted; error(String, String,
        // Throwable) below works the same way.
        return warn(tag, "%s\n%s", msgFormat, Log.getStackTraceString(throwable));
    }

    public static int error2(String msgFormat, Throwable throwable) {
        // msgFormat becomes the message text under the default tag, followed by the stack trace.
        return error("com.kakao.talk", msgFormat, throwable);
    }

    public static int error(String tag, String msgFormat, Throwable throwable) {
        return error(tag, "%s\n%s", msgFormat, Log.getStackTraceString(throwable));
    }

    public static String levelTag(Level level) {
        // The reverse of the mapping in writeLog. Any other level, including ALL, gives "[A] ".
        return level == Level.FINEST ? "[DEV] " :
                level == Level.FINER ? "[V] " :
                        level == Level.FINE ? "[D] " :
                                level == Level.INFO ? "[I] " :
                                        level == Level.WARNING ? "[W] " :
                                                level == Level.SEVERE ? "[E] " : "[A] ";
    }

    /**
     * Does nothing unless enabled. Otherwise it replaces any socket handler with a fresh one and
     * sends a start banner before the handler joins remoteLogger.
     */
    public static void connectRemoteLogger() {
        if (enabled) {
            try {
                Handler[] handlers = remoteLogger.getHandlers();
                for (Handler handler : handlers) {
                    // Existing socket handlers are removed and closed first, so repeated calls
                    // leave at most one SocketHandler on the logger.
                    if (handler instanceof SocketHandler) {
                        remoteLogger.removeHandler(handler);
                        handler.close();
                    }
                }

                // The SocketHandler constructor opens the connection and throws IOException when
                // that fails, which leaves remoteLogger without a socket handler.
                SocketHandler handler = new SocketHandler("remote-logger.example", 10009);
                // The formatter is set before publishing, so the following Level.OFF first-mark
                // record is sent raw. A first-run time of 12345 goes out as "000012345", while the
                // banner lines get time and level tags.
                handler.setFormatter(new RemoteLogFormatter());
                //first mark
                handler.publish(new LogRecord(Level.OFF, String.format("%09d", AppPreferences.getInstance().getFirstRunTime())));
                handler.publish(new LogRecord(Level.INFO, "-------------------------------------------------------------------------" + crlf));
                handler.publish(new LogRecord(Level.INFO, "---------------------------------Connect---------------------------------" + crlf));
                handler.publish(new LogRecord(Level.INFO, "-------------------------------------------------------------------------" + crlf));
                handler.publish(new LogRecord(Level.INFO, "---------------------------------UserInfo--------------------------------" + crlf));
                // The banner carries whatever AppPreferences.toString() renders.
                handler.publish(new LogRecord(Level.INFO, AppPreferences.getInstance().toString() + crlf));
                handler.publish(new LogRecord(Level.INFO, "-------------------------------------------------------------------------" + crlf));

                // The banner was published straight on the handler before this, so it bypasses the
                // logger's level and filters.
                remoteLogger.addHandler(handler);
            } catch (IOException e) {
                // Goes through info2(String), which logs at INFO under the default tag with a
                // caller prefix.
                AppLogger.info2("SocketHandler is not attached to remoteLogger");
            }
        }
    }
    // Short and formatted forms used across the app; each maps onto the level methods above.

    public static int info(String msgFormat, Object... objects) {
        return logInfo("com.kakao.talk", true, msgFormat, objects);
    }

    public static int notice(String msgFormat, Object... objects) {
        // Same path as info and i: INFO under the default tag with a caller prefix.
        return logInfo("com.kakao.talk", true, msgFormat, objects);
    }

    public static int i(String msgFormat, Object... objects) {
        return logInfo("com.kakao.talk", true, msgFormat, objects);
    }

    public static int d(Throwable throwable) {
        return debug(throwable);
    }

    public static int d(String msgFormat, Object... objects) {
        return logDebug("com.kakao.talk", true, msgFormat, objects);
    }

    public static int d(String tag, String msgFormat, Object... objects) {
        return logDebug(tag, true, msgFormat, objects);
    }

    public static int debugf(String msgFormat, Object... objects) {
        return logDebug("com.kakao.talk", true, msgFormat, objects);
    }

    public static int debugFormat(String msgFormat, Object... objects) {
        return logDebug("com.kakao.talk", true, msgFormat, objects);
    }

    public static int debugWithTag(String tag, String msgFormat, Object... objects) {
        return logDebug(tag, true, msgFormat, objects);
    }

    public static int debugMessage(String message) {
        return writeLog("com.kakao.talk", Log.DEBUG, true, message);
    }

    public static int v(String msgFormat, Object... objects) {
        return logVerbose("com.kakao.talk", true, msgFormat, objects);
    }

    public static int w(String message) {
        return writeLog("com.kakao.talk", Log.WARN, true, message);
    }

    public static int w(String tag, String message) {
        return writeLog(tag, Log.WARN, true, message);
    }

    public static int warnFormat(String msgFormat, Object... objects) {
        return logWarn("com.kakao.talk", true, msgFormat, objects);
    }

    public static int e(Throwable throwable) {
        return error(throwable);
    }

    public static int e(String msgFormat, Object... objects) {
        return logError("com.kakao.talk", true, msgFormat, objects);
    }

    public static int e(String tag, String msgFormat, Object... objects) {
        return logError(tag, true, msgFormat, objects);
    }

    public static int errorf(String msgFormat, Object... objects) {
        return logError("com.kakao.talk", true, msgFormat, objects);
    }

    public static int errorWithTag(String tag, String msgFormat, Object... objects) {
        return logError(tag, true, msgFormat, objects);
    }

    public static int errorWithMessage(String message, Throwable throwable) {
        // Resolves to error(String, String, Throwable), so the output is the message, a newline
        // and the stack trace.
        return error("com.kakao.talk", message, throwable);
    }

    public static int logError(String msgFormat, Object... objects) {
        return logError("com.kakao.talk", true, msgFormat, objects);
    }

    public static int logError(String message, Throwable throwable) {
        return error("com.kakao.talk", message, throwable);
    }

    public static int logException(String tag, Throwable throwable) {
        // The stack trace is passed as the message to error(String, String), which does not
        // format, so any '%' in the trace is printed as is.
        return error(tag, Log.getStackTraceString(throwable));
    }

    public static int exception(Throwable throwable) {
        return error(throwable);
    }

    public static int fatal(String tag, String message) {
        // writeLog has no local case for Log.ASSERT, so this prints nothing through
        // android.util.Log and returns 0.
        return writeLog(tag, Log.ASSERT, true, message);
    }

    public static String joinArgs(String[] args) {
        // Unlike join, a null array gives "" rather than null.
        return args == null ? "" : join(args);
    }
}
