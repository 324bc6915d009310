package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.util.HangulUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Index bar beside a grouped list (letters, Hangul initials, kana rows): touching or sliding over
 * a label scrolls the list to the group of that label (or the nearest one after it) and shows the
 * label large in a floating indicator, which hides itself shortly after the finger leaves.
 */
public class SideIndexer extends LinearLayout {
    boolean indexing;
    AbsListView.OnScrollListener scrollListener;

    private ListView listView;
    private boolean indexEnabled;
    private boolean touching;
    private SideIndexBuilder builder;
    private final TreeMap<Integer, String> indexMap = new TreeMap<Integer, String>();
    private final TreeMap<String, Integer> groupPositions = new TreeMap<String, Integer>(new SideIndexComparator(this));
    private SideIndexerAutoHider indicator;

    public SideIndexer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SideIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setIndexEnabled(boolean enabled) {
        this.indexEnabled = enabled;
        setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isIndexEnabled() {
        return indexEnabled;
    }

    /** The label arrays for portrait and landscape; the list widget passes its scroll listener on. */
    public void setIndexResources(int portraitArrayId, int landscapeArrayId, ExpandableListWidget widget) {
        scrollListener = widget;
        builder = new SideIndexBuilder(getContext(), portraitArrayId, landscapeArrayId);
        builder.populate(this, indexMap);
    }

    /** Maps each group's first key (its title's initial) to the group's position. */
    public void setGroups(List groups) {
        groupPositions.clear();
        // The loop runs from last to first so that when groups share a first key, the earlier
        // group's put runs last and its lower position is the one kept.
        for (int i = groups.size() - 1; i >= 0; i--) {
            Object group = groups.get(i);
            String title = group instanceof LabeledItem ? ((LabeledItem) group).getTitle() : String.valueOf(group);
            groupPositions.put(String.valueOf(Character.toUpperCase(HangulUtils.getFirstKey(title))), Integer.valueOf(i));
        }
    }

    public void updateConfiguration(Configuration configuration) {
        if (builder != null) {
            builder.applyOrientation(configuration, this, indexMap);
        }
    }

    public boolean isTouching() {
        return touching;
    }

    /** The bar stays hidden while indexing is switched off. */
    public boolean isSuppressed() {
        return !indexEnabled;
    }

    public void release() {
        if (indicator != null) {
            indicator.removeView();
            indicator = null;
        }
        listView = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When indexing is off, the touch is not consumed and passes through to views below.
        if (!indexEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                indexing = true;
                // This translucent highlight stays while the finger is down and is cleared only by
                // clearHighlight.
                setBackgroundColor(Color.argb(0x40, 0, 0, 0));
                // getY is relative to this view. Adding getTop moves it into the parent's frame,
                // which is the frame the indexMap keys are compared in.
                selectLabelAt((int) event.getY() + getTop());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (indicator != null) {
                    // The indicator is not hidden here; it only schedules its own hide, so the
                    // label stays visible briefly after the finger lifts.
                    indicator.scheduleAutoHide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectLabelAt(int y) {
        // This picks the first label at or below the touch. A touch past the last key falls back
        // to the last label, and an empty map selects nothing.
        Map.Entry<Integer, String> label = indexMap.ceilingEntry(Integer.valueOf(y));
        if (label == null) {
            label = indexMap.lastEntry();
        }
        if (label == null) {
            return;
        }
        showIndicator(label.getValue());
        // The label's own group is used, or the next group key after it in the comparator's order.
        // If there is none, the indicator still shows but the list does not move.
        Map.Entry<String, Integer> group = groupPositions.ceilingEntry(label.getValue());
        if (group == null || listView == null) {
            return;
        }
        int groupPosition = group.getValue().intValue();
        if (listView instanceof ExpandableListView) {
            ExpandableListView expandable = (ExpandableListView) listView;
            // An expandable list counts expanded children as rows, so the group position is turned
            // into a flat row position first.
            listView.setSelection(expandable.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)));
        } else {
            listView.setSelection(groupPosition);
        }
        if (scrollListener != null) {
            // The list's scroll listener is told this is a touch scroll, as if the user had
            // dragged the list.
            scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
    }

    private void showIndicator(String label) {
        // The indicator is created on the first selection and then reused until release.
        if (indicator == null) {
            indicator = new SideIndexerAutoHider(this);
            indicator.show(getContext());
        }
        View view = indicator.getView();
        if (view instanceof TextView) {
            ((TextView) view).setText(label);
        }
        indicator.setVisibility(View.VISIBLE);
    }

    /** The gesture is over (the indicator hid itself). */
    final void stopIndexing() {
        indexing = false;
    }

    final void clearHighlight() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
