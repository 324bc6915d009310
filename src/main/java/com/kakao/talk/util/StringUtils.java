package com.kakao.talk.util;

import android.text.Editable;
import android.util.Patterns;

import com.kakao.talk.device.TextItem;
import com.kakao.talk.widget.LabeledItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * String and byte helpers shared by the whole app.
 */
public final class StringUtils {
    private static final String UTF8 = "UTF-8";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // trim() drops every character up to a space, so "\t\n" counts as blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmptyText(Editable text) {
        return text == null || isBlank(text.toString());
    }

    /** The bytes up to the first trailing NUL (fixed-width protocol fields are NUL padded). */
    public static byte[] trimBytes(byte[] bytes) {
        // A null array throws NullPointerException. Only trailing NULs go: {65, 0, 66, 0, 0} gives
        // {65, 0, 66}, and an all-NUL array gives an empty one.
        int length = bytes.length;
        while (length > 0 && bytes[length - 1] == 0) {
            length--;
        }
        byte[] trimmed = new byte[length];
        System.arraycopy(bytes, 0, trimmed, 0, length);
        return trimmed;
    }

    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, UTF8);
        } catch (UnsupportedEncodingException e) {
            // Fallback to the platform default charset.
            return new String(bytes);
        }
    }

    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble: -1
            // (0xff) gives "ff".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /** Length in UTF-8 bytes (the server limits texts by bytes). */
    public static int getByteLength(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Example: "a한" is 1 + 3 = 4 bytes.
            return text.getBytes(UTF8).length;
        } catch (UnsupportedEncodingException e) {
            return text.getBytes().length;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Drops control characters other than line breaks and tabs. */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isISOControl covers U+0000 to U+001F and U+007F to U+009F.
            if (!Character.isISOControl(c) || c == '\n' || c == '\r' || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** URL-decodes the text; text that is not URL-encoded comes back unchanged. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // '+' becomes a space. A malformed escape such as the one in "100%" throws, and the
            // text comes back unchanged; "a%2Cb" gives "a,b".
            return URLDecoder.decode(text, UTF8);
        } catch (Exception e) {
            return text;
        }
    }

    /** The comma-separated values of the text as a set (empty for an empty text). */
    public static Set<String> splitToSet(String text) {
        Set<String> set = new HashSet<String>();
        if (!isEmpty(text)) {
            // Example: " a, ,b,a " gives {"a", "b"}: blanks are dropped, duplicates merged and the
            // order lost.
            for (String value : text.split(",")) {
                if (value.trim().length() > 0) {
                    set.add(value.trim());
                }
            }
        }
        return set;
    }

    /** A name as shown in a single list row: never null, line breaks as spaces. */
    public static CharSequence toDisplayText(CharSequence text) {
        if (text == null) {
            return "";
        }
        // "\r\n" becomes two spaces.
        return text.toString().replace('\n', ' ').replace('\r', ' ');
    }

    public static StringBuilder concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as "null".
            sb.append(part);
        }
        return sb;
    }

    /**
     * Sorts the items into sections by the first key of their title (initial consonant for
     * Hangul, row for kana, upper-case letter otherwise): one header per key, in the order the
     * keys first appear, appended to groups, with the items of each key appended to children.
     */
    public static void groupItems(List groups, List children, List items) {
        // Insertion order keeps the sections in the order their keys first appear, and items keep
        // the input order within a section. groups and children stay parallel: header i belongs to
        // list i.
        Map<String, List> sections = new LinkedHashMap<String, List>();
        for (Object item : items) {
            // A null item gives the title "null".
            String title = item instanceof LabeledItem ? ((LabeledItem) item).getTitle() : String.valueOf(item);
            // Upper-casing puts "a" and "A" into one section.
            String key = String.valueOf(Character.toUpperCase(HangulUtils.getFirstKey(title)));
            List section = sections.get(key);
            if (section == null) {
                section = new ArrayList();
                sections.put(key, section);
            }
            section.add(item);
        }
        for (Map.Entry<String, List> entry : sections.entrySet()) {
            groups.add(new TextItem(entry.getKey()));
            children.add(entry.getValue());
        }
    }

    /** Adds the sections of the (sorted) country list behind the headers and groups present. */
    public static void buildSections(List headers, List groups, List countries) {
        groupItems(headers, groups, countries);
    }
}
