/*
 * Turns a ListView into a drag-to-reorder list by resizing rows through their layout params rather
 * than moving views: the dragged row shrinks to 1 pixel and one row grows to twice the drag item
 * height, opening a gap where the item would land. Drag handling runs only while dragController
 * and a PositionListener are both set; otherwise touches behave as in a plain ListView. During a
 * drag, onTouchEvent moves the DragShadow, tracks the row under it in hoverPosition and scrolls
 * near the edges. On release it reports the old and new positions, drops the controller and
 * returns every row to wrap-content height.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 항목 이동 가능한 ListView.
 * 항목을 롱탭하면 해당 항목이 이동 가능한 상태가 된다.
 */
public class DraggableListView extends ListView {
    /**
     * drag가 시작된 시점의 position
     */
    int dragPosition;

    /**
     * hover가 위치한 position. -2는 마지막 항목 아래
     */
    int hoverPosition;

    /**
     * 드래그 관련 제어 객체
     */
    DragShadow dragController;

    /**
     * scroll을 up시키기 위한 edge 값
     */
    int scrollUpEdge;

    /**
     * scroll을 down 시키기 위한 edge 값
     */
    int scrollDownEdge;

    /**
     * 터치 인식 최소 오차 범위
     */
    int touchSlop;

    /**
     * 제스처 감지
     */
    private GestureDetector gestureDetector;

    /**
     * position 변경 리스너
     */
    private PositionListener dragListener;

    /**
     * y 좌표에 위치한 항목의 position.
     * y가 음수면 첫 번째로 보이는 position, 마지막 항목 아래면 -2, 해당 항목이 없으면 -1.
     */
    static int findItemPosition(DraggableListView view, int y) {
        // Example: with first visible position 10 and y inside the third child, the result is 12.
        if (y >= 0) {
            Rect rect = new Rect();
            int childCount = view.getChildCount();
            for (int index = 0; index < childCount; index++) {
                view.getChildAt(index).getHitRect(rect);
                if (rect.contains(0, y)) {
                    return index + view.getFirstVisiblePosition();
                }
            }
            // No row contains y: rect still holds the last child's bounds, so a y below that row
            // at x 0 gives -2. With no children rect stays empty, its right is 0 and the result is
            // -1.
            return rect.left <= 0 && rect.right > 0 && y >= rect.bottom ? -2 : -1;
        }
        // A negative y lies above the list, so the first visible position is returned.
        return view.getFirstVisiblePosition();
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        // Delegates with the platform list view style, so theme styling applies as it would to a
        // plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(getContext(), new DragGestureListener(this));
        setOnItemLongClickListener(new DraggableItemLongClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the gesture detector consumes stop here and never reach the drag handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else if (dragController == null || dragListener == null) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    int touchX = (int)event.getX();
                    int touchY = (int)event.getY();
                    // The shadow follows the finger, and the hovered position is then derived from
                    // where the shadow sits, not directly from the touch point.
                    dragController.moveTo(touchX, touchY);
                    int itemPosition = dragController.calculateTargetPosition();
                    if (itemPosition != INVALID_POSITION) {
                        // Rows are reshaped only on the first event or when the hovered row
                        // changes, so moves within one row skip the relayout.
                        if (action == MotionEvent.ACTION_DOWN || itemPosition != hoverPosition) {
                            hoverPosition = itemPosition;
                            // Converts to a child index; when hovering at or below the dragged row
                            // the gap moves one row further, since the dragged row collapses.
                            // Example: first visible 5, dragPosition 7, hover 9 gives 4, then 5,
                            // so child 5 (position 10) grows.
                            int updatePosition = hoverPosition - getFirstVisiblePosition();
                            if (hoverPosition >= dragPosition) {
                                updatePosition++;
                            }
                            View v0 = getChildAt(dragPosition - getFirstVisiblePosition());
                            int child = 0;
                            int maxPosition = 0;
                            while (true) {
                                View v = getChildAt(child);
                                if (v == null) {
                                    break;
                                }
                                // Gravity BOTTOM keeps an enlarged row's content at its bottom, so
                                // the extra space shows above it.
                                updateChildLayout(v, v0, updatePosition, child, Gravity.BOTTOM);
                                maxPosition = child;
                                child++;
                            }
                            // When hovering below the last row (-2) the gap index is negative, so
                            // the last visible child is enlarged instead, with its content at the
                            // top, opening the gap beneath it. Example: first visible 10,
                            // dragPosition 12, hover -2 gives updatePosition -12.
                            if (maxPosition > 0 && hoverPosition < 0 && updatePosition < 0) {
                                updateChildLayout(getChildAt(maxPosition), v0, maxPosition, maxPosition, Gravity.TOP);
                            }

                        }

                        int height = getHeight();
                        int scroll = 0;
                        // Auto-scroll near the edges, faster once past the halfway mark. Example:
                        // height 800, scrollDownEdge 700: touchY 760 is past 750 and scrolls 16
                        // pixels, while 720 scrolls 4; with scrollUpEdge 100, touchY 40 scrolls
                        // -16 and 80 scrolls -4.
                        if (touchY > scrollDownEdge) {
                            scroll = touchY > (scrollDownEdge + height) / 2 ? 16 : 4;
                        } else if (touchY < scrollUpEdge) {
                            scroll = touchY < (scrollUpEdge / 2) ? -16 : -4;
                        }

                        if (scroll != 0) {
                            // Scrolls by re-anchoring the row at mid-height with its top moved up
                            // by scroll pixels. If mid-height falls on a divider, a point one
                            // divider height plus 64 pixels lower is tried.
                            int firstPosition = pointToPosition(0, height / 2);
                            if (firstPosition == INVALID_POSITION) {
                                firstPosition = pointToPosition(0, (height / 2) + getDividerHeight() + 64);
                            }

                            // If no row is found even then, the index is negative, getChildAt
                            // returns null and this event does not scroll.
                            View v = getChildAt(firstPosition - getFirstVisiblePosition());
                            if (v != null) {
                                setSelectionFromTop(firstPosition, v.getTop() - scroll);
                            }
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Dropping the controller ends drag mode, so later events fall back to the
                    // ListView's own handling.
                    dragController.stopDrag();
                    dragController = null;

                    int selection = 0;
                    if (dragListener != null) {
                        // -2 means the item was dropped below the last row and is reported as the
                        // last position; -1 reports nothing and leaves the selection at 0.
                        if (hoverPosition == -2) {
                            selection = getCount() - 1;
                            dragListener.onPositionChanged(dragPosition, selection);

                        } else if (hoverPosition != -1) {
                            selection = hoverPosition;
                            dragListener.onPositionChanged(dragPosition, selection);
                        }
                    }

                    setSelection(selection);
                    // Restores every row to wrap-content height. When the children run out,
                    // layoutChildren runs and the same index is checked again, because shrinking
                    // the enlarged row can let more rows fit; the loop ends only when a layout
                    // adds no row at that index.
                    int childCount = 0;
                    while (true) {
                        View view = getChildAt(childCount);
                        if (view != null) {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setLayoutParams(layoutParams);
                            childCount++;
                        } else {
                            layoutChildren();
                            view = getChildAt(childCount);
                            if (view == null) {
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
        // While a drag is active, every event is reported as handled.
        return true;
    }

    /**
     * Position of the row at height y: a row above the first visible one when y is negative, -2
     * below the last row of the list, INVALID_POSITION between rows.
     */
    final int positionAt(int y) {
        // Above the list during a drag, the answer is one row before the row an item height lower.
        // Example: y -20, item height 60: positionAt(40) finds position 5, so 4 is returned. A
        // result of 0 or less falls through to the normal scan.
        if (y < 0 && dragController != null) {
            int position = positionAt(y + dragController.getItemHeight());
            if (position > 0) {
                return position - 1;
            }
        }
        android.graphics.Rect frame = new android.graphics.Rect();
        // Scans from the last child down, so overlapping bounds resolve to the lower row.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).getHitRect(frame);
            if (frame.contains(0, y)) {
                return getFirstVisiblePosition() + i;
            }
        }
        // -2 is returned only when the list's last item is on screen and y is at or below its
        // bottom; any other y outside all rows gives INVALID_POSITION.
        if (getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1 && y >= getChildAt(getChildCount() - 1).getBottom()) {
            return -2;
        }
        return INVALID_POSITION;
    }

    private void updateChildLayout(View view, View v0, int updatePosition, int child, int gravity) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dragged row collapses to 1 pixel and the row at the gap index grows to twice the
        // drag item height; every other row goes back to wrap-content, undoing any earlier gap.
        if (view.equals(v0)) {
            height = 1;
        } else if (child == updatePosition) {
            height = dragController.getItemHeight() * 2;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        // Gravity is applied only to LinearLayout or RelativeLayout rows; other row types keep
        // their content where it was.
        if (view instanceof LinearLayout) {
            ((LinearLayout)view).setGravity(gravity);
        }
        if (view instanceof RelativeLayout) {
            ((RelativeLayout)view).setGravity(gravity);
        }
    }

    /**
     * Position 변경 이벤트 리스너 설정
     *
     * @param dragListener
     */
    public final void setDragListener(PositionListener dragListener) {
        // A null listener turns drag handling in onTouchEvent off.
        this.dragListener = dragListener;
    }
}
