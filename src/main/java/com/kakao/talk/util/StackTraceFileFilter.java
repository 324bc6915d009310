/*
 * Filename filter accepting only names ending in ".stacktrace", case-sensitively; the directory
 * argument is ignored.
 */
package com.kakao.talk.util;

import java.io.File;
import java.io.FilenameFilter;

final class StackTraceFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".stacktrace");
    }
}
