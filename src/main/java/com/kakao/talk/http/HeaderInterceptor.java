/*
 * Request interceptor that sets fixed headers on each outgoing request, then User-Agent, an
 * optional Host, and the caller's own headers.
 */
package com.kakao.talk.http;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import com.kakao.talk.device.DeviceInfo;

/**
 * 헤더를 붙여주는 인터셉터.
 * User-Agent / Host / Custom Headers 등을 붙인다.
 */
final class HeaderInterceptor implements HttpRequestInterceptor {

	final String userAgent;

	final String host;

	final Map<String, String> headers;

	HeaderInterceptor(String userAgent, String host, Map<String, String> headers) {
		this.userAgent = userAgent;
		this.host = host;
		this.headers = headers;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(HttpRequest request, HttpContext context) {
		// Each setHeader replaces any header of that name that the request already has.
		request.setHeader("Accept-Encoding", "gzip");
		request.setHeader("Accept-Language",DeviceInfo.getInstance().getLanguage2());
		request.setHeader("Content-Transfer-Encoding", "UTF-8");
		request.setHeader("Connection", "Close");
		// userAgent
		request.setHeader("User-Agent", userAgent != null ? userAgent : DeviceInfo.getInstance().getUserAgent());

		// custom host
		if (host != null) {
			request.setHeader("Host", host);
		}

		// custom header
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			request.setHeader(entry.getKey(), entry.getValue());
		}
	}
}
