/*
 * A received Loco event: its packet method, result code with reason map, response body and success
 * flag.
 */
package com.kakao.talk.loco;

import com.kakao.talk.http.ResultCode;
import com.kakao.talk.network.ReadableObject;

import java.util.Map;

public interface LocoEvent {
    public PacketMethod getPacketType();
    public void setResult(ResultCode result, Map reason);
    public ReadableObject getResponseBody();
    public boolean isSuccess();
}
