/*
 * Reads the default locale's language in lower case and reports whether it is anything other than
 * "zh" or "ja".
 */
package com.kakao.talk.util;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    public static boolean isNonCjkLanguage() {
        for (String cjkLang : new String[]{"zh", "ja"}) {
            if (cjkLang.equals(getLanguageCode())) {
                return false;
            }
        }
        return true;
    }
}
