package com.kakao.talk.tracker;

/**
 * 트래킹 로그를 남기기 위해 정의하는 페이지 인터페이스
 */
public interface TrackingPage {

	/**
	 * actionId to be used for the tracking log.
	 */
	void setActionId(int actionId);

	/**
	 * 실제 페이지를 트래킹할 때 사용할 페이지 Id를 돌려줌
	 */
	public String getPageId();
}
