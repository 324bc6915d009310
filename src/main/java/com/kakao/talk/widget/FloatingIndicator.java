/*
 * Floating view that is added to the app window through the WindowManager and can later be
 * detached. show inflates the view as invisible and posts the add step to a Handler.
 * scheduleAutoHide restarts a 1.5 second timer that ends in the subclass's onAutoHide.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

/**
 * windowManager에 붙었다 떨어질 수 있는 플로팅 인디케이터
 *
 */
public abstract class FloatingIndicator {

	private Context context;
	/**
	 * Created with the instance, so it posts to the Looper of the thread that constructs the
	 * indicator.
	 */
	private Handler handler = new Handler();
	private IndicatorHideTask hideTask = new IndicatorHideTask(this);
	WindowManager windowManager;
	View view;
	/**
	 * Window coordinates read by IndicatorAddTask; show resets both to 0.
	 */
	int posX = 0;
	int posY = 0;

	public final void show(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.expandable_list_position, null);
		view.setVisibility(View.INVISIBLE);
		posX = 0;
		posY = 0;

		windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		// The add runs later on the handler's thread, not inside show.
		handler.post(new IndicatorAddTask(this));
	}

	public final View getView() {
		return view;
	}

	public final void setVisibility(int visibility) {
		// show must have run first; until then view is null.
		view.setVisibility(visibility);
	}

	// 1.5초 후에 hide하도록 예약한다. 이전 예약은 취소된다.
	public final void scheduleAutoHide() {
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 1500);
	}

	// windowmanager에서 view를 떼어낸다.
	public final void removeView() {
		try {
			windowManager.removeView(view);
		}
		catch (Exception e) {
			AppLogger.debug("dupliation remove : " + view.hashCode());
		}
	}

	public abstract void onAutoHide();
}
