/*
 * An SslHandler that writes this handler's host and port into the engine's internal handshake
 * session through reflection before each handshake, then runs the normal handshake.
 */
package com.kakao.talk.loco;

import java.lang.reflect.Field;

import javax.net.ssl.SSLEngine;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.handler.ssl.SslHandler;

import com.kakao.talk.log.AppLogger;

public final class FixedSslHandler extends SslHandler {
	private final String host;
	private final int port;

	public FixedSslHandler(SSLEngine engine, String host, int port) {
		super(engine);
		this.host = host;
		this.port = port;
	}

	
	@Override
	public final ChannelFuture handshake() {

		SSLEngine engine = getEngine();
		try {
			// Waits 50 ms on the calling thread before touching the engine.
			Thread.sleep(50L);

			// Write the peer host and port into the engine's handshake session via reflection.
			Field handshakeFiled = engine.getClass().getDeclaredField(
					"handshakeProtocol");
			handshakeFiled.setAccessible(true);
			Object handshakeProtocol = handshakeFiled.get(engine);
			// The session field is looked up on the superclass of the handshake protocol object,
			// not on its own class.
			Field sessionFiled = handshakeProtocol.getClass().getSuperclass()
					.getDeclaredField("session");
			sessionFiled.setAccessible(true);
			Object session = sessionFiled.get(handshakeProtocol);

			Field peerHostField = session.getClass().getDeclaredField(
					"peerHost");
			peerHostField.setAccessible(true);
			peerHostField.set(session, this.host);

			Field peerPortField = session.getClass().getDeclaredField(
					"peerPort");
			peerPortField.setAccessible(true);
			peerPortField.setInt(session, this.port);

		} catch (Exception e) {
			// Any lookup or access failure is only logged; the handshake below runs either way.
			AppLogger.warn("Loco", "Failed SSL handshake in FixedSSLHandler.", e);
		}

		return super.handshake();
	}
}
