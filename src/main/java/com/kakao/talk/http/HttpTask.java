/*
 * Builds one HTTP GET or POST from a URL, headers and ordered parameters, runs it on a
 * RequestQueue thread, and reports back through an Android Handler. Callers set up the task and
 * then call execute or submit, which record the method and enqueue it. The queue's executor then
 * calls run. run sends what 0, builds the request, checks the status and an optional verification
 * header, and passes the response to handleResponse. handleResponse sends what 2 with a JSON
 * object, bitmap, string or nothing. Caught exceptions become what 1, and resumable downloads also
 * send what 3 progress messages.
 */
package com.kakao.talk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.ProgressInfo;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpTask implements Runnable {

	/**
	 * When this is null, the start, error and result messages are skipped.
	 */
	protected Handler callbackHandler;

	protected String url;

	/**
	 * Taken from the URL in the constructor, and null when the URL cannot be parsed. run passes it
	 * to SecureHttpClient.create.
	 */
	protected String host;

	/**
	 * Keyed by header name, so adding a name again replaces its earlier value.
	 */
	private Map<String, String> headers = new HashMap<String, String>(0);

	/**
	 * Kept in insertion order with duplicates allowed, so one key can repeat. A null value marks a
	 * flag parameter.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>(0);

	private List<String> responseHeaderNames = new ArrayList<String>(0);

	/**
	 * Created on the first addFile. When it is non-null, POST switches to a multipart body.
	 */
	private Map<String, FileBody> fileParts;

	/**
	 * Created anew in every run and shut down in run's finally block.
	 */
	private SecureHttpClient client;
	private HttpMethod method;

	/**
	 * When set, the response is written here whatever its Content-Type.
	 */
	private File file;

	private boolean encodeUrl = false;

	private boolean resumable = false;

	/**
	 * Cleared by TerminateHandler. The resumable download loop checks it before each read.
	 */
	boolean downloadActive = false;

	/**
	 * Number of bytes already on disk. It is used for the Range header and as the starting
	 * progress position.
	 */
	private long resumeOffset;

	/**
	 * Size limit in bytes (9 × 1024 × 1024), compared with File.length() of each multipart file in
	 * run.
	 */
	private long maxUploadSize = 9437184L;

	private long elapsedMillis;

	/**
	 * When resumable, this handler is the obj of the start message, so a caller can send it any
	 * message to stop the download.
	 */
	public Handler terminateHandler = new TerminateHandler(this);


	/**
	 * 요청을 생성한다.
	 * @param url 요청할 URL
	 * @param responseHandler 응답을 처리할 핸들러
	 */
	public HttpTask(String url, Handler responseHandler) {
		this(url, responseHandler, null);
	}


	/**
	 * 요청을 생성한다.
	 * @param url 요청할 URL
	 * @param responseHandler 응답을 처리할 핸들러
	 * @param headers 추가할 헤더
	 */
	public HttpTask(String url, Handler responseHandler, Map<String, String> headers) {
		// A malformed URL only prints a stack trace. The task is still built, with a null host and
		// the raw URL string.
		URL url1 = null;
		try {
			url1 = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(url1 != null) {
			this.host = url1.getHost();
		}
		this.url = url;
		this.callbackHandler = responseHandler;

		addHeaders(headers);
	}


	/**
	 * 요청 전에 URL을 변환할지 여부를 결정한다.
	 */
	public void setEncodeUrl(boolean encodeUrl) {
		this.encodeUrl = encodeUrl;
	}


	/**
	 * no-cache header를 추가한다.
	 */
	public void setNoCache() {
		AppLogger.debug("set no-cache");
		addHeader2("Cache-Control", "no-cache");
	}


	/**
	 * header를 추가한다.
	 */
	public void addHeader2(String name, String value) {
		headers.put(name, value);
	}


	/**
	 * header를 추가한다.
	 */
	public void addHeaders(Map<String, String> headers) {
		// A null map is ignored. Entries go through addHeader2, so names already present are
		// overwritten.
		if(headers != null) {
			for(Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> header = iterator.next();
				addHeader2(header.getKey(), header.getValue());
			}
		}
	}


	/**
	 * 요청시 보낼 파라미터를 {key, value} 형태로 추가한다.
	 * 등록된 순서대로 k=v&... 형태로 보낸다.
	 * 요청 메소드가 GET인 경우엔 URL 끝에 query string 형태로 붙고,
	 * 요청 메소드가 POST인 경우에 아래와 같은 형태로 body에 붙는다.
	 * Content-Type: application/x-www-form-urlencoded; charset=UTF-8
	 * Content-Length: 100
	 * Content-Transfer-Encoding: utf-8
	 *
	 * k1=abc&k2=def...
	 */
	public void addParam(String k, Object v) {
		// A null value is stored as an empty string, not null. Unlike addFlagParam, it still
		// appears in a GET query, for example as k=.
		if (v != null) {
			params.add(new BasicNameValuePair(k, String.valueOf(v)));
		} else {
			params.add(new BasicNameValuePair(k, ""));
		}
	}


	/**
	 * 파일 파라미터는 multipart 파트로 보낸다.
	 */
	public void addParam(String k, FileBody v) {
		addFile(k, v);
	}


	/**
	 * 값 없는 플래그 파라미터를 추가한다. POST body에는 이름만 붙고, GET query에서는 빠진다.
	 */
	public void addFlagParam(String k) {
		// In a multipart POST, the null value is sent as an empty text part.
		params.add(new BasicNameValuePair(k, null));
	}


	/**
	 * 요청시 보낼 파라미터를 [key = items] 형태로 추가한다.
	 */
	public void addParams(String k, Object[] items) {
		// Each item becomes its own pair under the same key: k with {1, 2} gives k=1&k=2. A null
		// item is sent as the text null.
		for(Object v : items){
			params.add(new BasicNameValuePair(k, String.valueOf(v)));
		}
	}


	public void addLongArrayParam(String k, long[] items) {
		for(Long v : items) {
			params.add(new BasicNameValuePair(k, String.valueOf(v)));
		}
	}


	/**
	 * 요청시 보낼 파라미터를 Map 형태로 추가한다.
	 */
	public void addParamMap(Map<String, ?> map) {
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Object array values are split into repeated pairs. Every other value, null included,
			// goes through addParam(String, Object).
			if(map.get(key) instanceof Object[]){
				addParams(String.valueOf(key), (Object[]) map.get(key));

			} else {
				addParam(String.valueOf(key), map.get(key));
			}
		}
	}


	/**
	 * 요청시 보낼 파일을 FileBody 형태로 추가한다.
	 */
	public void addFile(String k, FileBody filePart) {
		// Parts are keyed by name in a HashMap. A repeated name replaces the earlier file, and
		// parts are not necessarily sent in the order they were added.
		if(fileParts == null) {
			fileParts = new HashMap<String, FileBody>();
		}
		fileParts.put(k, filePart);
	}


	/**
	 * 응답을 저장할 File을 지정한다.
	 */
	public void setFile(File file) {
		this.file = file;
	}


	/**
	 * 다운로드된 파일을 기존 파일에 붙인다.
	 */
	public void setResumableFile(File file, long httpPos) {
		// This also turns on the Range header and the append-mode write path. downloadActive
		// starts true, so the copy loop runs until stopped.
		this.file = file;
		this.resumeOffset = httpPos;
		resumable = true;
		downloadActive = true;
	}


	/**
	 * 응답 헤더중 특정 헤더를 응답 메세지에 첨부한다. 기본적으로 추가되지 않으므로 필요할경우 추가한다.
	 * @param key 헤더 키
	 */
	public void addResponseHeader(String key) {
		responseHeaderNames.add(key);
	}

	public void setMaxUploadSize(){

		if(9437184L > 20480000L){
			this.maxUploadSize = 9437184L;
		}else{
			this.maxUploadSize =20480000L;
		}

	}

	/**
	 * Records the method for run and hands the task to the shared RequestQueue, which passes it to
	 * its thread pool at once.
	 */
	private void enqueue(HttpMethod method) {
		this.method = method;
		RequestQueue.getInstance().enqueue(this);
	}


	/**
	 * GET 방식으로 요청한다.
	 */
	public void execute() {
		enqueue(HttpMethod.Get);
	}


	/**
	 * POST 방식으로 요청한다.
	 */
	public void submit() {
		enqueue(HttpMethod.Post);
	}


	/**
	 * Request Queue로부터 호출된다.
	 * 실제 요청을 수행하고, 응답을 핸들러에게 전달한다.
	 */
	@Override
	public void run() {
		if (callbackHandler != null) {
			Message startMessage;
			if(resumable){
				startMessage = Message.obtain(callbackHandler, 0, terminateHandler);
			} else {
				startMessage = Message.obtain(callbackHandler, 0);
			}
			callbackHandler.sendMessage(startMessage);

			// During maintenance the task stops here with a what 2 message carrying the
			// maintenance JSON, before any client is created.
			if(ServerErrorHandler.isUnderMaintenance()) {
				Message errorMsg = Message.obtain(callbackHandler, 2, ServerErrorHandler.buildMaintenanceJson());
				callbackHandler.sendMessage(errorMsg);
				return;
			}
		}

		client = SecureHttpClient.create(headers, host, null);

		StatusLine statusLine = null;
		try {
			// This runs before either request is built, so the logs and the error bundle's
			// requestUrl show the converted URL.
			if (encodeUrl) {
                url = UrlSecurity.upgradeToHttps(url);
			}
			AppLogger.debug2("<request %s> %s", method, url);
			HttpUriRequest request = null;
			switch (method) {
				case Get: {
					// Parameters go into the query string only for GET. POST carries them in the
					// body.
					HttpGet httpGet = new HttpGet(buildUrl(url));
					// add resume point to http range header
					if(resumable && file != null && resumeOffset > 0){
						// Example: a resumeOffset of 1000 sends Range: bytes=1000-, asking for
						// every byte from offset 1000 onward.
						httpGet.addHeader("Range", "bytes="+String.valueOf(resumeOffset)+"-");
					}
					request = httpGet;
					break;
				}
				case Post: {
					HttpPost httpPost = new HttpPost(url);
					if(fileParts != null) {
						MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
						Iterator<Map.Entry<String, FileBody>> iterator = fileParts.entrySet().iterator();
						StringBuilder params = new StringBuilder();
						params.append("<params(file)> ");
						while(iterator.hasNext()) {
							Map.Entry<String, FileBody> filePart = iterator.next();

							FileBody aFilePart = filePart.getValue();
							// Upload progress for UploadBody parts goes to the same callback
							// handler.
							if(aFilePart instanceof UploadBody) {
								((UploadBody)aFilePart).progressHandler = callbackHandler;
							}
							// The size check runs per file while the body is built. An oversized
							// file therefore fails the whole request before anything is sent, and
							// ends in a what 1 message.
							if(aFilePart.getFile().length() > maxUploadSize){
								throw new UploadSizeExceededException();
							}
							params.append(filePart.getKey()).append("=>").append(aFilePart.getFile().getAbsolutePath()).append("(").append(aFilePart.getFile().length()).append("bytes)").append(", ");
							multipartEntity.addPart(filePart.getKey(), aFilePart);
						}
						for (NameValuePair param : this.params) {
							params.append(param.getName()).append("=>").append(param.getValue()).append(", ");

							// Plain parameters become UTF-8 text/plain parts after all the files.
							// Null values are sent as empty strings.
							multipartEntity.addPart(param.getName(), new StringBody(param.getValue() != null ? param.getValue() : "","text/plain", Charset.forName("UTF-8")));
						}
						httpPost.setEntity(multipartEntity);
						AppLogger.debug2(params.toString());
					} else {
						// The log text is built only when debug logging is on.
						if(AppLogger.isLoggable(Log.DEBUG)) {
							StringBuilder params = new StringBuilder();
							params.append("<params> ");
							for(NameValuePair param : this.params) {
								params.append(param.getName()).append("=>").append(param.getValue()).append(", ");
							}
							if(!this.params.isEmpty()) {
								AppLogger.debug2(params.toString());
							}
						}
						// Without files, the body is form-urlencoded in UTF-8, in parameter order.
						httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}
					request = httpPost;
					break;
				}
				default:
					break;
			}

			long start = System.currentTimeMillis();
			HttpResponse response;
			try {
				// An interrupted upload returns with no result or error message. The outer finally
				// still frees the queue slot and the client.
				response = client.execute(request);
			} catch (UploadInterruptedException e) {
				AppLogger.debug2(e.getMessage());
				return;
			} finally {
				// Elapsed time is measured and logged whether execute returned or threw.
				elapsedMillis = System.currentTimeMillis() - start;
				AppLogger.debug2("HTTPResponse received in [%ssec] %s", elapsedMillis / 1000f, url);
			}
			statusLine = response.getStatusLine();
			// Only 200 and 206 count as success. Any other status throws, so the catch block sends
			// what 1 with that status in the bundle.
			if (statusLine.getStatusCode() != HttpStatus.SC_OK && statusLine.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new IOException(String.format("Http status(%s) is not %s", statusLine.getStatusCode(), HttpStatus.SC_OK));
			}
			// When verification is required, the response must carry SecureStrings.HEADER_NAME
			// with exactly SecureStrings.HEADER_VALUE. Otherwise it is rejected with
			// InvalidResponseHeaderException.
			if(NetworkConnectivityReceiver.isResponseVerificationRequired()){
				Header header = response.getFirstHeader(SecureStrings.HEADER_NAME);
				if(header == null){
					throw new InvalidResponseHeaderException();
				}
				String headerValue = header.getValue();
				if(headerValue == null || !headerValue.equals(SecureStrings.HEADER_VALUE)){
					throw new InvalidResponseHeaderException();
				}
			}
			handleResponse(response);
		} catch (Exception e) {
			AppLogger.error(String.format("%s %s", e, url));
			AppLogger.error(e);

			if (callbackHandler != null) {
				Message message = Message.obtain(callbackHandler, 1, e);
				// statusLine is set only once a response has arrived. Failures while building or
				// sending the request therefore carry the exception but no httpStatus or
				// requestUrl.
				if (statusLine != null) {
					Bundle data = message.getData();
					if (data == null) {
						data = new Bundle();
					}
					data.putInt("httpStatus", statusLine.getStatusCode());
					data.putString("requestUrl", url);
					message.setData(data);
				}
				callbackHandler.sendMessage(message);
			}
		} finally {
			// Runs after the try on every path, letting RequestQueue dispatch any task still in
			// its list. It then shuts down this task's client, ignoring errors.
			RequestQueue.getInstance().onRequestFinished();
			if(client != null){
				try {
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * 파라미터를 url에 붙여준다.
	 * @param url 붙일 url
	 * @return parameter가 붙여진 url
	 */
	private String buildUrl(String url) throws UnsupportedEncodingException {
		StringBuilder queryParams = new StringBuilder("");
		String paramQuery = null;
		for(int i = 0; i < params.size(); i++) {
			NameValuePair param = params.get(i);
			// Flag pairs with null values are left out. Values are URL-encoded in UTF-8, but names
			// are not.
			if(param.getValue() != null) {
				if(i > 0) {
					queryParams.append("&");
				}
				queryParams.append(param.getName()).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		if(!StringUtils.isEmpty(queryParams.toString())) {
			try {
				if(new URI(url).getQuery() == null || new URI(url).getQuery().equals("")){
					paramQuery = "?" + queryParams.toString();
				}else{
					paramQuery = "&" + queryParams.toString();
				}
			} catch (Exception e) {
				AppLogger.error(e);
			}
			AppLogger.debug2("<set params> %s", paramQuery);
			url = url + paramQuery;
		}
		return url;
	}


	// 콜백 응답
	private void handleResponse(HttpResponse response) throws IOException, JSONException {
		HttpEntity httpEntity = response.getEntity();
		Object result = null;

		// A response without an entity still sends what 2, with a null result.
		if (httpEntity != null) {
			Header contentType = response.getFirstHeader("Content-Type");

			// A target file takes precedence over Content-Type, so even a JSON body is written to
			// disk and the result stays null.
			if (file != null) {
				// 일반 파일형태
				if(resumable){
					HttpEntity toResume = response.getEntity();
					InputStream octetStreamContinuous = toResume.getContent();
					AppLogger.debug2("<response octetStreamContinuous result> %s", octetStreamContinuous);
					if (file != null) {
						// When a full (200) reply reports a length equal to the offset, this counts
						// as already complete and sends one progress message, with no write.
						if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && resumeOffset == toResume.getContentLength()){
							Message message = Message.obtain(callbackHandler, 3, new ProgressInfo(resumeOffset,resumeOffset));
							callbackHandler.sendMessage(message);
						}else{
							// Opened in append mode, so new bytes land after the resumeOffset
							// bytes already on disk.
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, true));
							try {
								// Example: resumeOffset 1000 and a 206 body of 500 bytes give a
								// totalSize of 1500. Each read of up to 8192 bytes advances
								// resumePosition and sends what 3 with (1500, position), until the
								// position reaches 1500 or the stream ends.
								long totalSize = toResume.getContentLength() + resumeOffset;
								long resumePosition = resumeOffset;
								// Transfer bytes from in to out
								byte[] buf = new byte[8192];
								while (totalSize > resumePosition) {
									if(downloadActive){
										int len = octetStreamContinuous.read(buf);
										if (len < 0) {
											break;
										}
										bos.write(buf, 0, len);
										resumePosition += len;
										Message message = Message.obtain(callbackHandler, 3, new ProgressInfo(totalSize, resumePosition));
										callbackHandler.sendMessage(message);
									}else{
										// Once terminateHandler has received a message, one last
										// progress message reports where the download stopped.
										Message message = Message.obtain(callbackHandler, 3, new ProgressInfo(totalSize, resumePosition));
										callbackHandler.sendMessage(message);
										break;
									}
								}
							} finally {
								octetStreamContinuous.close();
								bos.close();
							}
						}
					}
				}else{
					saveToFile(response);
				}
			} else if (contentType != null && contentType.getValue().toLowerCase().startsWith("application/json")) {
				String json = readResponseString(response);
				result = new JSONObject(json);

				String code = "";
				boolean error = false;

				JSONObject jobj = (JSONObject) result;
				if(jobj.has(SecureStrings.KEY_RESULT_CODE)) {
					String status = jobj.getString(SecureStrings.KEY_RESULT_CODE);
					code = String.format("(status:%s)", status);

					// Only a result code other than "0" is logged as a warning. A missing code is
					// logged as a normal debug line.
					if(!"0".equals(status)) {
						error = true;
					}
				}

				if (error) {
					AppLogger.warn2("<response json> %s%s %s", url, code, result.toString());
				} else {
					AppLogger.debug2("<response json> %s%s %s", url, code, result.toString());
				}
			} else if (contentType != null && contentType.getValue().toLowerCase().startsWith("image/")) {
				result = decodeBitmap(response);
			} else if (contentType != null && contentType.getValue().toLowerCase().startsWith("text/")) {
				result = readResponseString(response);
			} else {
				// With no target file, this only buffers the body and drops it, so result stays
				// null.
				saveToFile(response);
			}
		}

		if (callbackHandler != null) {
			Message message = Message.obtain(callbackHandler, 2, result);
			Bundle data = message.getData();
			if (data == null) {
				data = new Bundle();
			}
			data.putString("requestUrl", url);

			// Requested headers missing from the response are left out. Headers that are present
			// appear under the key HTTP_HEADER- followed by the header name.
			for (String headername : responseHeaderNames) {
				Header header = response.getFirstHeader(headername);
				if (header != null) {
					String headerValue = header.getValue();
					data.putString("HTTP_HEADER-" + headername, headerValue);
					AppLogger.info("HTTP_HEADER-%s : %s", headername, headerValue);
				}
			}
			message.setData(data);
			callbackHandler.sendMessage(message);
		}
	}


	/**
	 * 응답을 file형태로 저장한다.
	 * @param response 응답
	 */
	private void saveToFile(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		// The whole body is buffered in memory before copying, and the target file is overwritten,
		// not appended to.
		BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
		InputStream octetStream = bufferedHttpEntity.getContent();
		AppLogger.debug2("<response octetStream result> %s", octetStream);

		if (file != null) {
			OutputStream os = new FileOutputStream(file);
			try {
				org.apache.commons.io.IOUtils.copy(octetStream, os);
			} finally {
				os.close();
			}
		}
	}


	// 응답을 string message로 읽음
	private String readResponseString(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		String result = null;

		try {
			// The charset comes from the Content-Type and falls back to UTF-8.
			result = EntityReader.readEntity(entity, "UTF-8");
		} finally {
			// close the gzip stream when the client wrapped the entity
			try {
				// Any error here is ignored, including the case where no gzip stream was ever
				// opened.
				HttpEntity httpEntity = client.getEntity();
				if (httpEntity != null && httpEntity instanceof GzipResponseEntity) {
					((GzipResponseEntity)httpEntity).getGzipStream().close();
				}
			} catch (Exception e) {
			}
		}
		AppLogger.debug2("<response string result> %s", result);

		return result;
	}


	/**
	 * 응답을 bitmap 형태로 변경한다.
	 * @param response 응답
	 * @return 변경된 bitmap
	 */
	private static Bitmap decodeBitmap(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
		InputStream is = bufferedHttpEntity.getContent();
		Bitmap result = null;
		try {
			// decodeStream gives null for data it cannot decode. In that case null is returned
			// with no density set.
			result = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		if (result != null) {
			result.setDensity(ScreenUtil.defaultDpi);
			AppLogger.debug2("<response bitmap> %s", result.toString());
		}
		return result;
	}


}
