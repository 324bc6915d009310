package com.kakao.talk.loco;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Accepts every certificate without checking it.
final class TrustAllManager implements X509TrustManager {
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certs,
			String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certs,
			String authType) {
	}
}
