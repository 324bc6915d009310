/*
 * Collects call fields as string pairs under SecureStrings keys and, in build, copies them into
 * the static map that every VCallInfo reads. Constructing a builder empties that shared map at
 * once, and build adds the pairs without clearing again, so entries written to the map between the
 * two survive unless a setter used the same key. Setters return the builder for chaining, and a
 * repeated setter replaces its earlier value.
 */
package com.kakao.vox.jni;

import com.kakao.talk.config.SecureStrings;

import java.util.Hashtable;
import java.util.Map;

public class VCallInfo$Builder{
    public VCallInfo$Builder() {
        VCallInfo._map.clear();
    }

    public VCallInfo$Builder setUserId(String kakaoId) {
        temp.put(SecureStrings.VCALL_USER_ID, kakaoId);
        return this;
    }

    public VCallInfo$Builder setDestId(String destId) {
        temp.put(SecureStrings.VCALL_DEST_ID, destId);

        return this;
    }

    public VCallInfo$Builder setCodecList(String codecList) {
        temp.put(SecureStrings.VCALL_CODEC_LIST, codecList);

        return this;
    }

    public VCallInfo$Builder setCarrierId(String carrierId) {
        temp.put(SecureStrings.VCALL_CARRIER_ID, carrierId);

        return this;
    }

    public VCallInfo$Builder setNetType(String netType) {
        temp.put(SecureStrings.VCALL_NET_TYPE, netType);

        return this;
    }

    public VCallInfo$Builder setLocalIp(String localIp) {
        temp.put(SecureStrings.VCALL_LOCAL_IP, localIp);

        return this;
    }

    public VCallInfo$Builder setLocalPort(String localPort) {
        temp.put(SecureStrings.VCALL_LOCAL_PORT, localPort);

        return this;
    }

    public VCallInfo$Builder setNatType(String natType) {
        temp.put(SecureStrings.VCALL_NAT_TYPE, natType);

        return this;
    }

    public VCallInfo$Builder setNatIp(String natIp) {
        temp.put(SecureStrings.VCALL_NAT_IP, natIp);

        return this;
    }

    public VCallInfo$Builder setNatPort(String natPort) {
        temp.put(SecureStrings.VCALL_NAT_PORT, natPort);

        return this;
    }

    public VCallInfo$Builder setUserInfo(String userInfo) {
        temp.put(SecureStrings.VCALL_USER_INFO, userInfo);

        return this;
    }

    public VCallInfo$Builder setCallId(String voipId) {
        temp.put(SecureStrings.VCALL_CALL_ID, voipId);

        return this;
    }

    /**
     * The map holds only strings, so chat id 42 is stored as "42".
     */
    public VCallInfo$Builder setChatId(long chatId) {
        temp.put(SecureStrings.VCALL_CHAT_ID, String.valueOf(chatId));
        return this;
    }

    public void build() {
        VCallInfo._map.putAll(temp);
    }

    /**
     * Hashtable rejects nulls, so passing null to any String setter throws NullPointerException
     * right away.
     */
    Map temp = new Hashtable();
}
