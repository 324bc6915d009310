package com.kakao.talk.tracker;

import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.TaskQueue;

/**
* 트래킹 로그 업로드
* 웹 서버로 로그 업로드 요청을 보낼 때 사용하는 핸들러
*/
final class TrackerHandler extends SilentServerHandler {

	final Tracker tracker;
	final DatabaseWrapper database;

	TrackerHandler(Tracker tracker, DatabaseWrapper database) {
		this.tracker = tracker;
		this.database = database;
	}

	@Override
	public final boolean showErrorAlert(String message, int id) {
		return true;
	}

	@Override
	public final boolean onSuccess(ReadableObject data) {
		// 1. 성공 시 기존 로그 삭제
		String date = data.getString(SecureStrings.KEY_DATE);

		// The server's reply decides which date's rows are deleted, so only the acknowledged date
		// is removed.
		DeleteOldLogsTask deleteOldLogsTask = new DeleteOldLogsTask(this, date);
		TaskQueue.getInstance().postDb(deleteOldLogsTask);
		return true;
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		super.hideWaitingDialog(msg);

		// 다음 이벤트 실행을 위해 fire 시간을 초기화한다.
		tracker.fireTime = 0;
	}
}
