/*
 * Holds total and done counts and reports done as a whole percentage of total.
 */
package com.kakao.talk.util;

public final class ProgressInfo {
	private long total;
	private long done;

	public ProgressInfo(long total, long done) {
		this.total = total;
		this.done = done;
	}

	public final long getTotal() {
		return this.total;
	}

	/**
	 * The result is truncated, so done 1 and total 3 give 33.
	 */
	public final int getPercent() {
		double done = this.done;
		double total = this.total;
		return (int)(done / total * 100.0D);
	}
}
