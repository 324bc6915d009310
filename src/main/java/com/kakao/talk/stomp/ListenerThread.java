/*
 * Runs as a daemon thread that blocks on the client's connection for each incoming frame and
 * routes it by action. MESSAGE frames go to the listener stored under their destination header,
 * RECEIPT frames to the one stored under their receipt-id, and PONG frames to the client's pong
 * handler; other actions are only logged at debug level. A listener's exception is logged and the
 * loop goes on.
 */
package com.kakao.talk.stomp;

import java.io.UnsupportedEncodingException;

import org.stomp.client.Frame;
import org.stomp.client.FrameListener;

final class ListenerThread extends Thread {
	final StompClient client;

	public ListenerThread(StompClient client) {
		this.client = client;
		this.setDaemon(true);
	}

	public final void run() {
		try {
			// The interrupt flag is checked only between frames, so an interrupt takes effect
			// after the current read returns or fails.
			while (!isInterrupted()) {
				Frame stompFrame = client.connection.receiveFrame();

				try {
					if (StompClient.log.isDebugEnabled()) {
						StompClient.log.debug("action: " + stompFrame.getAction() + ", headers: " + stompFrame.getHeaders() + ", content: " + new String(stompFrame.getContent(), "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					StompClient.log.error(e);
				}

				if ("MESSAGE".equals(stompFrame.getAction())) {
					String destination = (String) stompFrame.getHeaders().get("destination");
					// With no listener stored for this destination, handler is null and the call
					// below throws; that is caught and logged like any listener failure.
					FrameListener handler = (FrameListener) client.subscriptions.get(destination);

					try {
						handler.onFrame(stompFrame);
					} catch (Exception e) {
						StompClient.log.error(e);
					}

					continue;
				}

				if ("RECEIPT".equals(stompFrame.getAction())) {
					String receiptId = (String) stompFrame.getHeaders().get("receipt-id");
					FrameListener handler = (FrameListener) client.subscriptions.get(receiptId);

					try {
						handler.onFrame(stompFrame);
					} catch (Exception e) {
						StompClient.log.error(e);
					}

					continue;
				}

				if ("PONG".equals(stompFrame.getAction())) {
					try {
						client.pongHandler.onFrame(stompFrame);
					} catch (Exception e) {
						StompClient.log.error(e);
					}
				}
			}
		} catch (Exception e) {
			// Any exception from receiving ends the loop; close() interrupts this thread and
			// disconnects, and a failure while disconnecting is only logged.
			client.close();
		}

		StompClient.log.warn("Listener stopped");
	}
}
