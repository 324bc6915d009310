package com.kakao.talk.util;

import java.lang.reflect.Method;

/**
 * Reads system properties (for example "ro.serialno") through the platform's hidden
 * android.os.SystemProperties class, which is reached by reflection.
 */
public final class SystemProperties {
    private static SystemProperties instance;
    private Method getMethod;

    private SystemProperties() {
        try {
            // Looked up once; if the lookup fails, get() returns null from then on.
            getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (Exception e) {
            getMethod = null;
        }
    }

    public static synchronized SystemProperties getInstance() {
        if (instance == null) {
            instance = new SystemProperties();
        }
        return instance;
    }

    /**
     * @return the property's value, "" when it is not set, or null when the properties cannot be
     * read at all
     */
    public final String get(String key) {
        if (getMethod == null) {
            return null;
        }
        try {
            // The method is static, so there is no receiver.
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
