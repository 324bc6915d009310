/*
 * Socket factory that passes socket creation, connection and security checks to HttpClient's
 * default SSLSocketFactory. The one exception is layering TLS over an existing socket: before
 * that, it writes the target host name into the socket's InetAddress.
 */
package com.kakao.talk.http;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * {@link java.net.InetAddress}의 hostName을 설정해주는 {@link org.apache.http.conn.scheme.LayeredSocketFactory}.
 *
 */
final class HostnameSslSocketFactory implements LayeredSocketFactory {

	SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket() throws IOException {
		return sslFactory.createSocket();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		return sslFactory.connectSocket(sock, host, port, localAddress, localPort, params);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSecure(Socket sock) {
		return sslFactory.isSecure(sock);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		try {
			// The private hostName field is set through reflection. If this fails for any reason,
			// the exception is swallowed and the socket is wrapped anyway.
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			field.set(socket.getInetAddress(), host);
		} catch (Exception e) {
		}
		return sslFactory.createSocket(socket, host, port, autoClose);
	}
}
