/*
 * Holds one port's test results. restime and keepAliveTime start at -9999; LocoNetworkAnalyzer
 * sets both to -1 when the port's test begins, then to measured milliseconds. Only values of 0 or
 * more count in buildResult, and toMap gives the five values under their field names.
 */
package com.kakao.talk.loco;

import java.util.HashMap;

final class PortResult {
	private int port;
	int ntype;
	int restime = -9999;
	int keepAliveTime = -9999;
	private int reqCount = 0;

	public final void setPort(int port) {
		this.port = port;
	}

	public final int getPort() {
		return this.port;
	}

	public final void setRestime(int restime) {
		this.restime = restime;
	}

	public final int getRestime() {
		return this.restime;
	}

	
	public final int getKeepAliveTime() {
		return keepAliveTime;
	}

	
	public final int getReqCount() {
		return this.reqCount;
	}

	public final void setReqCount(int reqCount) {
		this.reqCount = reqCount;
	}

	public final HashMap toMap() {
		HashMap result = new HashMap();
		result.put("port", Integer.valueOf(this.port));
		result.put("ntype", Integer.valueOf(this.ntype));
		result.put("restime", Integer.valueOf(this.restime));
		result.put("reqCount", Integer.valueOf(this.reqCount));
		result.put("keepAliveTime", Integer
				.valueOf(this.keepAliveTime));
		return result;
	}
}
