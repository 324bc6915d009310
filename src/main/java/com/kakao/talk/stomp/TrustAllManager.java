/*
 * An X509TrustManager holding the StompConnection that creates it; each StompConnection builds one
 * into its trustManagers array in its constructor.
 */
package com.kakao.talk.stomp;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	final StompConnection connection;

	TrustAllManager(StompConnection connection) {
		this.connection = connection;
	}
	
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	public final void checkClientTrusted(X509Certificate[] cert, String arg1) {
	}

	public final void checkServerTrusted(X509Certificate[] cert, String arg1) {
	}
}
