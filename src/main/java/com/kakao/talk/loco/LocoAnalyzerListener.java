/*
 * Receives a port test's progress, log lines and final outcome.
 */
package com.kakao.talk.loco;

public interface LocoAnalyzerListener {

	void onTestComplete();

	void onTestFailed();

	void onPortChecking(int index);

	void onLog(String log);
}
