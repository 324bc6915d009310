/*
 * Reads an HTTP entity's whole body into a String. The character set is chosen in this order: the
 * charset parameter of the entity's Content-Type, then the caller's default, then HttpCore's
 * default content charset. The content stream is decoded through a character reader into a buffer
 * that grows as needed. The reader and the stream are both closed afterwards, and errors on close
 * are only logged.
 */
package com.kakao.talk.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

import com.kakao.talk.log.AppLogger;

/**
 * HttpEntity로부터 데이터를 읽어온다.
 */
public final class EntityReader {

	private EntityReader() {
	}


	/**
	 * A null content stream gives an empty string. A declared length above Integer.MAX_VALUE
	 * throws IllegalArgumentException before anything is read.
	 */
	public static String readEntity(HttpEntity entity, String defaultCharset) throws IOException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		String result;

		InputStream inputStream = entity.getContent();
		if (inputStream == null) {
			result = "";
		} else {
			if (entity.getContentLength() > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
			}
			int length = (int) entity.getContentLength();
			// An unknown length of -1, which GzipResponseEntity always reports, only sets the
			// buffer's starting capacity to 4096. The buffer still grows to fit longer bodies.
			if (length < 0) {
				length = 4096;
			}

			if (entity == null) {
				throw new IllegalArgumentException("HTTP entity may not be null");
			}
			String charset = null;
			if (entity.getContentType() != null) {
				HeaderElement values[] = entity.getContentType().getElements();
				if (values.length > 0) {
					NameValuePair param = values[0].getParameterByName("charset");
					if (param != null) {
						charset = param.getValue();
					}
				}
			}
			if (charset == null) {
				charset = defaultCharset;
			}
			if (charset == null) {
				charset = HTTP.DEFAULT_CONTENT_CHARSET;
			}

			Reader reader = new InputStreamReader(inputStream, charset);
			CharArrayBuffer buffer = new CharArrayBuffer(length);

			try {
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				try {
					reader.close();
				} catch (Exception e) {
					AppLogger.error(e);
				}
				try {
					inputStream.close();
				} catch (Exception e) {
					AppLogger.error(e);
				}
			}

			result = buffer.toString();
		}

		return result;
	}
}
