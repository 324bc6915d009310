/*
 * Holds one Android app entry parsed from a link message: platform, device type, install URL and
 * launch URL, each starting as an empty string.
 */
package com.kakao.talk.activity.chat.ui;

public final class LinkAppInfo {
    final MeLinkItem owner;
    
    public String os;
    public String deviceType;
    public String installUrl;
    public String executeUrl;

    protected LinkAppInfo(MeLinkItem owner) {
        this.owner = owner;
        
        os = "";
        deviceType = "";
        installUrl = "";
        executeUrl = "";
    }
}
