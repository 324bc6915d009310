/*
 * Records page visits and events and turns them into counted rows in the track_logs table.
 * recordPage keeps a short trail of the latest pages; each trackEvent variant builds a LogEntry,
 * adds its page to the trail and has insertLog post an INSERT OR REPLACE that raises that row's
 * count for today. scheduleLogSend, called repeatedly, picks a send time on its first call and, on
 * the first call after that time, queues SendPendingLogsTask to upload earlier days. The instance
 * is a lazily created singleton that release drops.
 */
package com.kakao.talk.tracker;

import android.os.Handler;
import android.text.format.DateFormat;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 트래킹 시스템을 컨트롤하는 클래스
 * 하나의 페이지 히트는 pageId와 actionId의 조합으로 기록된다.
 * LogEntry : 하나의 로그를 의미, LogEntry가 DB에 기록되고, 주기적으로 보낸다.
 */
public class Tracker implements Releasable {
	/**
	 * 0 means no send time is chosen; scheduleLogSend resets it when it starts a send and
	 * TrackerHandler when its request ends.
	 */
	long fireTime = 0;

	private static volatile Tracker instance = null;

	private String lastPageId;
	/**
	 * Holds at most five page ids, oldest first.
	 */
	private BlockingQueue<String> pageQueue = new ArrayBlockingQueue<String>(5);

	public static final Tracker getInstance() {
		// Double-checked locking; instance is volatile so another thread sees a fully built
		// Tracker.
		if (instance == null) {
			synchronized (Tracker.class) {
				if (instance == null) {
					instance = new Tracker();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	@Override
	public final void release() {
		// Only clears the reference; the next getInstance builds a new Tracker with an empty trail
		// and fireTime 0.
		instance = null;
	}


	private Tracker() {
	}

	/**
	 * 페이지의 pageId를 큐에 기록
	 */
	public final void recordPage(TrackingPage trackingPage) {
		if (trackingPage == null) {
			AppLogger.w("Tracker", "Activity is null.");
			return;
		}
		recordPage(trackingPage.getPageId());
	}

	/**
	 * 담당 페이지 호출
	 * 직전과 같은 페이지는 queue에 들어가지 않는다.
	 * queue가 가득 찬 경우 가장 오래된 페이지를 삭제한다.
	 */
	public final void recordPage(String pageId) {
		if (StringUtils.isEmpty(pageId)) {
			AppLogger.d("Tracker", "pageId is empty.");
			return;
		}
		// Only a change of page is queued: with A, B, C, D, E queued, recording F gives B, C, D,
		// E, F, and recording F again changes nothing. lastPageId survives clearQueue, so the same
		// page right after a clear is still skipped.
		if (lastPageId == null || !(lastPageId.contentEquals(pageId))) {
			lastPageId = pageId;
			// The oldest is polled first because offer on a full ArrayBlockingQueue returns false
			// instead of adding.
			if (pageQueue.remainingCapacity() <= 0) {
				pageQueue.poll();
			}
			pageQueue.offer(pageId);
			AppLogger.d("Tracker", "offered into the queue:" + pageId + "\n" +  pageQueue.toString());
		}
	}

	public final void trackEvent(TrackingPage trackingPage, int actionId, String key, String value, boolean recordPage) {
		trackEvent(trackingPage.getPageId(), actionId, key, value, recordPage);
	}

	public final void trackEvent(String pageId, int actionId, String key, String value, boolean recordPage){
		LogEntry logEntry = new LogEntry(this,  pageId, actionId);
		AppLogger.d("Tracker", "key:" +key+ " value:" + value);
		if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
			logEntry.putMetadata(key, value);
		}
		// The page joins the trail whatever recordPage says; the flag only chooses whether
		// insertLog stores the whole trail or just this page id.
		recordPage(pageId);
		insertLog(logEntry, recordPage);
	}

	/**
	 * Counts one event of the page (action 0, no metadata).
	 */
	public final void track(String pageId) {
		trackEvent(pageId, 0, null, null, true);
	}

	public final void track(TrackingPage trackingPage, int actionId, String key, String value, boolean recordPage) {
		trackEvent(trackingPage, actionId, key, value, recordPage);
	}

	public final void trackEventWithMetadata(TrackingPage trackingPage, Map metadata) {
		trackEventWithMetadata(trackingPage.getPageId(), 0, metadata, true);
	}

	/**
	 * @param metadata null 이어도 좋다.
	 */
	public final void trackEventWithMetadata(String pageId, int actionId, Map metadata, boolean recordPage) {
		LogEntry logEntry = new LogEntry(this, pageId, actionId);
		if (metadata != null && metadata.size() > 0) {
			logEntry.metadata.putAll(metadata);
		}
		recordPage(pageId);
		insertLog(logEntry, recordPage);
	}

	public final String getQueuedPages() {
		if (pageQueue.isEmpty()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (String pageId : pageQueue) {
			sb.append(pageId).append('/');
		}

		String pages = null;
		int length = sb.length();
		// Drops the trailing slash, so A, B and C give A/B/C.
		if (sb.charAt(length - 1) == '/') {
			pages = sb.substring(0, length - 1);
		} else {
			pages = sb.toString();
		}
		AppLogger.d("Tracker", pages);
		return pages;
	}

	/**
	 * 로그기록 유무와 관계없이 페이지 큐를 클리어
	 */
	public final void clearQueue() {
		AppLogger.d("Tracker", "clear the queue");
		pageQueue.clear();
	}

	/**
	 * 현재 시각과 비교하여 배치할 시각이 지난 경우 로그 보내기 스케쥴을 설치한다.
	 * 스케쥴 설치 시 로그를 보내고나서 이전 로그들을 삭제하는 이벤트는 핸들러에 의해서 수행된다.
	 *
	 * 참고 : 핸들러가 동작할 경우 다시 fireTime을 0으로 초기화한다.
	 */
	public final void scheduleLogSend() {
		long currentTime = System.currentTimeMillis();

		boolean setTime = true;
		// Three cases: with no time chosen it picks one and sends nothing, with the time reached
		// it resets to 0 and sends, and with the time still ahead it does nothing; a send thus
		// happens only on the first call after fireTime passes.
		if (fireTime == 0) {
			// 아직 시간 설정을 안한 경우(시간 미설정상태)
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
			// Targets 03:00 GMT+9 of the next calendar day even when called before 03:00: a call
			// at 01:00 aims 26 hours ahead, not 2.
			cal.add(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 3);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			long timeMillis = cal.getTimeInMillis();
			AppLogger.d("Tracker", "start timeMillis " + TimeFormatUtils.formatDateTimeMillis(timeMillis));
			// randomInRange receives now, that target and five hours; its result becomes the send
			// time.
			fireTime = TimeFormatUtils.randomInRange(System.currentTimeMillis(), timeMillis, 5 * 60 * 60 * 1000L);
			AppLogger.d("Tracker", "fireTime is set:" + TimeFormatUtils.formatDateTimeMillis(fireTime));
			setTime = false;
		} else if (currentTime >= fireTime) {
			// 설정 시간 전에서 설정 시간이 된 경우(시간 설정상태)
			fireTime = 0;
		} else {
			// 설정 시간 전에서 설정 시간이 안된 경우(시간 설정상태)
			setTime = false;
		}

		if (setTime) { // 이전 로그를 처리해야하는 경우(fire time 설정 시간을 넘었을 경우)에만 PENDING LOGS 작업을 실행한다.
			DatabaseWrapper database = Database.getInstance().getWrapper();
			String today = (String) DateFormat.format("yyyyMMdd", System.currentTimeMillis());
			Handler handler = new TrackerHandler(this, database);

			SendPendingLogsTask task = new SendPendingLogsTask(this, database, today, handler);
			TaskQueue.getInstance().postDb(task);
		}
	}

	/**
	 * 로그를 DB에 기록.
	 */
	private void insertLog(LogEntry logEntry, boolean recordPage) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		// The row's date key is the GMT+9 calendar day in yyyyMMdd form.
		String today = (String) DateFormat.format("yyyyMMdd", cal);

		String pageId;
		if (recordPage) {
			// Stores the joined trail, such as A/B/C, as the page id; with an empty trail this is
			// null, which the statement writes as the text null.
			pageId = getQueuedPages();
		} else {
			pageId = logEntry.pageId;
		}

		StringBuilder sbMetadata = new StringBuilder();
		if (logEntry.metadata.size() > 0) {
			Set set = logEntry.metadata.entrySet();
			Iterator itr = set.iterator();
			while(itr.hasNext()) {
				Map.Entry entry = (Map.Entry)itr.next();
				// Same key=value list as LogEntry.toString, in key order, such as a=1,b=2, with
				// the last comma removed.
				sbMetadata.append((String) entry.getKey()).append('=').append((String) entry.getValue()).append(',');
			}
			sbMetadata.deleteCharAt(sbMetadata.length() - 1);
		}

		String metadata = sbMetadata.toString();
		String quotedPageId = escapeSql(pageId);
		String quotedMetadata = escapeSql(metadata);
		DatabaseWrapper database = Database.getInstance().getWrapper();

		StringBuilder builder = new StringBuilder();
		// The inserted count is one more than the count stored for the same date, page id, action
		// id and metadata, so a repeated identical event advances that number.
		builder.append("INSERT OR REPLACE INTO ").append("track_logs").append('(').append("date")
				.append(',').append("page_id").append(',').append("action_id").append(',').append("metadata")
				.append(',').append("count").append(") VALUES('").append(today).append("','").append(quotedPageId)
				.append("',").append(logEntry.actionId).append(",'").append(quotedMetadata).append("',")
				.append("(select ").append("count").append(" from ").append("track_logs")
				.append(" where ").append("date").append("='").append(today).append("' and ")
				.append("page_id").append("='").append(quotedPageId).append("' and ")
				.append("action_id").append('=').append(logEntry.actionId)
				.append(" and ").append("metadata").append("='").append(quotedMetadata).append("') + 1);");
		String query = builder.toString();

		AppLogger.d("Tracker", query);
		InsertLogTask task = new InsertLogTask(this, database, query);
		// The write itself runs later on the database queue through InsertLogTask.
		TaskQueue.getInstance().postDb(task);
	}

	// SQL 문자열 리터럴 안에 넣을 수 있도록 작은따옴표를 이스케이프한다.
	private static String escapeSql(String value) {
		// A value it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
