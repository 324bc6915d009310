/*
 * Parses a stomp URI, opens a StompConnection with the result and starts a ListenerThread that
 * routes incoming frames to the listeners this client stores. The constructor returns only once
 * connected; otherwise the connection's exception propagates out of it.
 */
package com.kakao.talk.stomp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.stomp.client.FrameListener;

public class StompClient {
	static final Log log = LogFactory.getLog(StompClient.class);

	private Thread listener;

	StompConnection connection;
	Map subscriptions;

	FrameListener pongHandler;

	public StompClient(String uri, boolean wifi) {
		Pattern pattern;
		Matcher matcher;

		boolean ssl = false;
		String host = null;
		int port = 0;
		String login = null;
		String passcode = null;

		pattern = Pattern.compile("^stomp(\\+(ssl|nio))?:\\/\\/(([\\w\\-\\.]*):([\\w\\-\\$]*)@)?([\\w\\.]+):(\\d+)+$");

		matcher = pattern.matcher(uri);
		if (log.isDebugEnabled()) {
			// 비밀번호는 로그에 남기지 않는다.
			log.debug(uri.replaceFirst(":[^:@/]*@", ":****@"));
		}

		if (matcher.find()) {
			ssl = "ssl".equals(matcher.group(2));
			login = matcher.group(4);
			passcode = matcher.group(5);
			host = matcher.group(6);
			port = Integer.parseInt(matcher.group(7));
		}

		connection = new StompConnection(host, port, login, passcode, ssl, wifi);
		subscriptions = Collections.synchronizedMap(new HashMap());

		// Started only after connection and subscriptions are assigned, since the thread reads
		// both as soon as it runs.
		listener = new ListenerThread(this);
		listener.start();
	}

    /**
	 * listener Thread 가 종료될 때 블럭된다.
	 * @throws InterruptedException
	 */
	public final void joinListener() throws InterruptedException {
		listener.join();
	}
	
	public final boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public final void close() {
		HashMap headers = new HashMap();
		listener.interrupt();
		connection.disconnect(headers);
	}

	public final void subscribe(String destination, FrameListener handler) {
		HashMap headers = new HashMap();
		// Stored before SUBSCRIBE goes out so a MESSAGE arriving at once finds its listener; a
		// second subscribe to the same destination replaces the listener.
		subscriptions.put(destination, handler);
		connection.subscribe(destination, headers);
	}

	public final void setPongHandler(FrameListener handler) {
		pongHandler = handler;
	}

	public final void ping(String message) {
		connection.ping(message);
	}
}
