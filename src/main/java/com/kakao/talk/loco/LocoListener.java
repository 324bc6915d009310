/*
 * Callbacks for a Loco connection's packets, log lines, errors, and connect or disconnect with the
 * peer ip.
 */
package com.kakao.talk.loco;

import org.jboss.netty.channel.Channel;

public interface LocoListener {

	void onPacket(LocoPacket data);

	void onLog(String log);

	void onError(Throwable arg, String message);

	void onConnected(Channel channel, String ip);

	void onDisconnected(Channel channel, String ip);

}
