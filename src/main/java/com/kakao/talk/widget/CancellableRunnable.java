package com.kakao.talk.widget;

/**
 * 취소 여부를 가진 Runnable.
 */
public abstract class CancellableRunnable implements Runnable {

	/**
	 * Flag that callers set; run() implementations are expected to check it themselves.
	 */
	public boolean cancelled;
}
