/*
 * Builds a preconfigured DefaultHttpClient with UTF-8 content, an 8-second connect timeout, a
 * 20-second read timeout, redirects followed, no Expect: 100-continue, a custom socket factory for
 * https on port 443, and no automatic retries. Interceptors on every request and response carry
 * the token, charset and headers given to create. The entity field is a plain holder and has no
 * effect on requests made here.
 */
package com.kakao.talk.http;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class SecureHttpClient extends DefaultHttpClient {
    private HttpEntity requestEntity;

    private SecureHttpClient(HttpParams params) {
        super(params);
    }

    public final void setEntity(HttpEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public final HttpEntity getEntity() {
        return requestEntity;
    }

    public static SecureHttpClient create(final Map headers, String charset, String authToken) {
        final HttpParams params = new BasicHttpParams();
        // The charset argument does not change this value; it is passed only to the request
        // interceptor.
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpClientParams.setRedirecting(params, true);
        HttpProtocolParams.setUseExpectContinue(params, false);
        SecureHttpClient client = new SecureHttpClient(params);

        HostnameSslSocketFactory sslFactory = new HostnameSslSocketFactory();
        final SchemeRegistry schemeRegistry = client.getConnectionManager().getSchemeRegistry();
        final Scheme scheme = new Scheme("https", sslFactory, 443);
        schemeRegistry.register(scheme);
        // With zero retries, a request that fails with an I/O error is reported at once instead of
        // being resent.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        client.addRequestInterceptor(new HeaderInterceptor(authToken, charset, headers));
        client.addResponseInterceptor(new ResponseInterceptor(client));
        return client;
    }
}
