package com.kakao.talk.log;

/**
 * Thin facade over AppLogger for the application class and the carrier push receivers: format
 * strings are always treated as formats, single strings as messages.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * Returns whatever AppLogger returns.
     */
    public static int info(String msgFormat, Object... objects) {
        return AppLogger.infoWithCaller(msgFormat, objects);
    }

    /**
     * Makes the same call as info.
     */
    public static int notice(String msgFormat, Object... objects) {
        return AppLogger.infoWithCaller(msgFormat, objects);
    }

    public static int debug(String message) {
        return AppLogger.debug(message);
    }

    public static int warn(Throwable throwable) {
        return AppLogger.warn(throwable);
    }

    public static int error(Throwable throwable) {
        return AppLogger.error(throwable);
    }

    public static int error(String message) {
        return AppLogger.error(message);
    }
}
