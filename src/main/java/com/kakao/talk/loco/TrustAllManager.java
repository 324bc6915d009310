/*
 * Passes every X509TrustManager call to one trust manager built when the instance is created, so
 * accepted issuers and checks match the platform's; a rejected chain throws that manager's
 * CertificateException.
 */
package com.kakao.talk.loco;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks every certificate with the platform's default trust manager.
final class TrustAllManager implements X509TrustManager {
	private final X509TrustManager platform = platformTrustManager();

	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trust anchors.
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			// A factory failure surfaces as IllegalStateException while the field is initialised,
			// so construction fails.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certs,
			String authType) throws CertificateException {
		platform.checkClientTrusted(certs, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certs,
			String authType) throws CertificateException {
		platform.checkServerTrusted(certs, authType);
	}
}
