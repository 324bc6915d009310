/*
 * Fetches one URL with an HTTP GET and returns its body as a stream, or writes it to a file. Each
 * openStream call builds a new SecureHttpClient from the headers and token set beforehand, applies
 * the timeouts, optionally upgrades the URL, and checks the response before buffering it. download
 * builds on openStream, so every check there also guards a file write. The setters must run before
 * openStream to take effect, and shutdown2 acts only on the client from the most recent call.
 */
package com.kakao.talk.http;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpConnectionParams;

public final class HttpDownloader {
    /**
     * Milliseconds; these are applied over the 8000/20000 defaults that SecureHttpClient.create
     * already sets, so changing them affects only this downloader.
     */
    private int connectTimeout = 8000;
    private int readTimeout = 20000;
    private String url;
    /**
     * Stays -1 until a response arrives, so a failure before the server answers leaves it at -1.
     */
    private int statusCode = -1;
    private boolean encodeUrl = false;
    private Map headers = new HashMap(0);
    private String authToken;
    private SecureHttpClient httpClient;

    public HttpDownloader(final String url) {
        this.url = url;
    }

    public final void setEncodeUrl(boolean encodeUrl) {
        this.encodeUrl = encodeUrl;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public final void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public final void addHeaders(Map headers) {
        this.headers.putAll(headers);
    }

    public final int getStatusCode2() {
        return statusCode;
    }

    /**
     * Shuts down the connection manager of the last used client.
     */
    public final void shutdown2() {
        if(httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
    }

    public final InputStream openStream() {
        try {
            httpClient = SecureHttpClient.create(headers, null, authToken);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), readTimeout);

            if(encodeUrl) {
                // The upgraded URL is written back to the field, so the log line and any later
                // openStream call use it too.
                url = UrlSecurity.upgradeToHttps(url);
            }
            AppLogger.verbose("url : %s", url);
            final HttpGet httpGet = new HttpGet(url);
            final HttpResponse httpResponse = httpClient.execute(httpGet);

            statusCode = httpResponse.getStatusLine().getStatusCode();
            // Integer division accepts the whole 2xx range: 204 / 100 is 2 and passes, while 301 /
            // 100 is 3 and throws. statusCode is recorded before the throw.
            if(statusCode / 100 != 2) {
                throw new IOException(String.format("Response code(%s) is not 200", statusCode));
            }
            // The marker header is required only on Wi-Fi; on other networks any 2xx response is
            // accepted without it. A missing header and a wrong value fail the same way.
            if(NetworkConnectivityReceiver.isWifiConnected()) {
                final Header header = httpResponse.getFirstHeader(SecureStrings.HEADER_NAME);
                if(header == null) {
                    throw new InvalidResponseHeaderException();
                } else {
                    String value = header.getValue();
                    if(value == null || !value.equals(SecureStrings.HEADER_VALUE)) {
                        throw new InvalidResponseHeaderException();
                    }
                }
            }

            // BufferedHttpEntity reads a non-repeatable body fully into memory, so the returned
            // stream no longer depends on the open connection.
            return new BufferedHttpEntity(httpResponse.getEntity()).getContent();
        } catch (Exception e) {
            // Any exception, checked or not, leaves unchanged through sneakyThrow, so callers see
            // the original IOException even though openStream declares none.
            throw sneakyThrow(e);
        }
    }

    public final void download(File downloadTo) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        in = openStream();
        // openStream runs before this try, so if it fails the exception propagates with nothing to
        // close. Once it has returned, the finally below closes the stream even if creating the
        // file fails.
        try {
            out = new FileOutputStream(downloadTo);
            org.apache.commons.io.IOUtils.copy(in, out);
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            try {
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
