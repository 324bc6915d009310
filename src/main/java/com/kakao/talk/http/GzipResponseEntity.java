/*
 * Wraps a response entity so that callers read its body already gunzipped. Each getContent call
 * opens a new GZIPInputStream over the wrapped content and keeps it for getGzipStream.
 * getGzipStream returns null until the first call.
 */
package com.kakao.talk.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper {
private InputStream gzipStream;

	public GzipResponseEntity(final HttpEntity wrapped) {
		super(wrapped);
	}


	@Override
	public InputStream getContent() throws IOException {
		InputStream wrappedin = wrappedEntity.getContent();
		gzipStream = new GZIPInputStream(wrappedin);
		return gzipStream;
	}

	public InputStream getGzipStream() {
		return gzipStream;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream instream = getContent();
		try {
			byte[] buffer = new byte[2048];
			int l;
			while ((l = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, l);
			}
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (Exception e) { }
			}
		}
	}
	

	/**
	 * No content encoding is reported, because the content handed out is already decoded.
	 */
	@Override
	public Header getContentEncoding() {
		return null;
	}


	/**
	 * The wrapped length does not give the decompressed size, so -1 marks the length as unknown.
	 */
	@Override
	public long getContentLength() {
		return -1;
	}

}
