/*
 * Builds the Netty pipeline for each new channel: an optional TLS handler, then the packet
 * encoder, decoder and ConnectionHandler, which reports to the listener. The bootstrap asks for a
 * pipeline per channel, so every connection gets its own SSLEngine.
 */
package com.kakao.talk.loco;

import com.kakao.talk.compatibility.ClipboardHelper;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

public final class LocoPipelineFactory implements ChannelPipelineFactory {
	private final boolean secure;
	private final String host;
	private final int port;
	private LocoListener listener;

	public LocoPipelineFactory(LocoListener listener, String host, int port,
			boolean useSSL) {
		this.listener = listener;
		this.host = host;
		this.port = port;
		this.secure = useSSL;
	}

	@Override
	public final ChannelPipeline getPipeline() {
		ChannelPipeline pipeline = new org.jboss.netty.channel.DefaultChannelPipeline();
		// The ssl handler sits first, nearest the socket, so it encrypts what the encoder produced
		// and decrypts bytes before the decoder sees them.
		if (this.secure) {
			SSLContext context = createSslContext();
			SSLEngine sslEngine = context.createSSLEngine(this.host, this.port);
			sslEngine.setUseClientMode(true);
			SSLParameters sslParameters = sslEngine.getSSLParameters();
			// HTTPS endpoint identification makes the engine check the server certificate against
			// the host name.
			sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
			sslEngine.setSSLParameters(sslParameters);

			// FixedSslHandler is used when ClipboardHelper.needsFixedHandshake() returns true;
			// both handlers wrap the same engine.
			if (ClipboardHelper.getInstance().needsFixedHandshake()) {
				pipeline.addLast("ssl", new FixedSslHandler(sslEngine,
						this.host, this.port));
			} else {
				pipeline.addLast("ssl", new org.jboss.netty.handler.ssl.SslHandler(
						sslEngine));
			}
		}
		pipeline.addLast("encoder", new PacketEncoder());
		pipeline.addLast("decoder", new PacketDecoder());
		pipeline.addLast("handler", new ConnectionHandler(this.listener,
				this.secure, this.host, this.port));
		return pipeline;
	}

	/**
	 * Null key and trust managers make init use the platform defaults; any failure becomes an
	 * Error thrown out of getPipeline.
	 */
	private static SSLContext createSslContext() {
		try {
			SSLContext clientContext = SSLContext.getInstance("TLS");
			clientContext.init(null, null, new SecureRandom());
			return clientContext;
		} catch (Exception e) {
			throw new Error(
					"Failed to initialize the client-side SSLContext", e);
		}
	}
}
