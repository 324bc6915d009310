package com.kakao.talk.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * gzip으로 인코딩된 응답 본문을 {@link GzipResponseEntity}로 감싸고, 나중에 스트림을 닫을 수 있게
 * client에 기억시키는 인터셉터.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

	final SecureHttpClient client;

	ResponseInterceptor(SecureHttpClient client) {
		this.client = client;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		// Responses without a body are left as they are.
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		// Content-Encoding may list several codings; the first gzip element wraps the entity, and
		// the return keeps it from being wrapped twice.
		for (HeaderElement element : encoding.getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				GzipResponseEntity gzipEntity = new GzipResponseEntity(entity);
				response.setEntity(gzipEntity);
				client.setEntity(gzipEntity);
				return;
			}
		}
	}
}
