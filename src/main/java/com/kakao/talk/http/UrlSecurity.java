package com.kakao.talk.http;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

public final class UrlSecurity {

    private UrlSecurity() {
    }

    public static String upgradeToHttps(String url) {
        // Switches http:// to https:// for kakao.com hosts
        if (!StringUtils.isEmpty(url)) {
            if (url.toLowerCase().contains(".kakao.com")) {
                url = url.replaceFirst("(?i)http://", "https://");
            }
        }

        AppLogger.debug(url);
        return url;
    }
}
