/*
 * Turns raw touch events into either a tap or a long press. A down event schedules
 * LongPressRunnable after the system long-press timeout. Moving past the touch slop, a cancel, or
 * an up before the timeout removes that callback. An up that is still inside the slop calls onTap.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kakao.talk.log.AppLogger;

/**
 * 단순히 클릭이 아닌 롱프레스가 발생했는지 여부를 체크한다.
 */
public abstract class LongPressTouchListener  implements View.OnTouchListener {
	/**
	 * Created with the constructing thread's Looper, so the long-press callback runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	private final Runnable longPressRunnable = new LongPressRunnable(this);
	private float downX;
	private float downY;
	/**
	 * System touch slop in pixels for this context: how far a finger may drift and still count as
	 * a tap.
	 */
	private int touchSlop;
	boolean longPressFired = false;
	private boolean pressed = false;
	
	protected LongPressTouchListener(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AppLogger.debug("Loco", "MotionEvent:%d", event.getAction());
		
		// ACTION_CANCEL - 이벤트 취소(사라지는 메뉴 선택)
		// ACTION_DOWN - 최초 터치 (0)
		// ACTION_MOVE - 이벤트 이동 (2)
		// ACTION_UP - 이벤트 종료 (1)
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:	// 0, 최초 터치인 경우
			downX = event.getRawX();
			downY = event.getRawY();
			longPressFired = false;
			pressed = true;
	        longPressFired = false;
	        handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
	        break;
		case MotionEvent.ACTION_MOVE: {		// 2, 이동이 발생한 경우
			float currentX = event.getRawX();
			float currentY = event.getRawY();
			float deltaX = downX - currentX;
			float deltaY = downY - currentY;
			// Deltas are truncated to int before comparing, so with a slop of 8 a drift of 8.7 px
			// becomes 8 and already cancels.
			int absDeltaX = Math.abs((int)(deltaX));
			int absDeltaY = Math.abs((int)(deltaY));
			
			if (absDeltaX >= touchSlop || absDeltaY >= touchSlop) {
				// Once the long press has fired there is nothing left to cancel, but pressed is
				// still cleared so the release is not a tap.
				if (!longPressFired) {
					cancelLongPress();
				}
				pressed = false;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: 	// 3, 클릭이 아닌 취소 이벤트가 발생한 경우
			if (!longPressFired) {
				cancelLongPress();
			}
			pressed = false;
			break;
		case MotionEvent.ACTION_UP: 	// 1, 클릭 이벤트가 발생한 경우
			// After a long press the release does nothing further.
			if (!longPressFired) {
				cancelLongPress();
				
				if (pressed) {
					pressed = false;
					float currentX = event.getRawX();
					float currentY = event.getRawY();
					float deltaX = downX - currentX;
					float deltaY = downY - currentY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					
					// Here the comparison uses floats and is inclusive, so a drift of exactly the
					// slop still counts as a tap.
					if (absDeltaX <= touchSlop && absDeltaY <= touchSlop) {
						onTap();
						return true;
					}
				}
			}
		}
		// Unmatched actions, such as multi-touch events whose action value carries a pointer
		// index, and every non-tap path return false, so the view's own touch handling still runs.
		return false;
	}

    private void cancelLongPress() {
         handler.removeCallbacks(longPressRunnable);
    }
	
	public abstract boolean onLongPress();
	public abstract void onTap();
}
