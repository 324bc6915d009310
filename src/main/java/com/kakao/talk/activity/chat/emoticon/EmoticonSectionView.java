/*
 * Builds the emoticon panel of the chat room. Its views are inflated only on the first show or on
 * selectSet, and reset discards them so the next call rebuilds them. The content area's height is
 * capped at the screen height it is given. When the view grows past that height, onSizeChanged
 * records the natural height and posts a message, and SectionViewHandler then calls refreshHeight
 * to apply the cap again.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

public class EmoticonSectionView extends LinearLayout {
    private ViewGroup contentRoot;
    private ViewGroup iconContainer;
    private EmoticonTabBar tabManager;
    private View rootView;
    private HorizontalScrollView scrollView;
    private int screenHeight = 0;
    /**
     * Natural height of the content area; it stays 0 until it has been measured.
     */
    private int defaultHeight = 0;

    private Handler handler = new SectionViewHandler(this);

    public EmoticonSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.chat_room_emoticon_item, this);

        contentRoot = (ViewGroup) findViewById(R.id.emoticon_root);

        iconContainer = (ViewGroup) rootView.findViewById(R.id.set_icons);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.grid_sets);

        tabManager = new EmoticonTabBar(getContext(), contentRoot, iconContainer);
        tabManager.updateTabs();
        // Position 1 is the first tab after the recent tab at position 0.
        tabManager.selectTab(1);
    }

    public final void selectSet(Integer index) {
        if (rootView == null) {
            initViews();
        }

        // A null index selects the last store set in EmoticonTabBar; the tab strip then scrolls to
        // its right end.
        tabManager.reset(index);

        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    public final void reset() {
        this.removeAllViewsInLayout();
        // Clearing rootView makes the next toggleVisibility or selectSet inflate the views again.
        rootView = null;

        if (tabManager != null) {
            tabManager.clear();
        }
    }

    public final boolean toggleVisibility() {
        boolean visibility;
        if (getVisibility() == View.GONE) {
            if (rootView == null) {
                initViews();
            }
            setVisibility(View.VISIBLE);
            visibility = true;
        } else {
            setVisibility(View.GONE);
            visibility = false;
        }
        return visibility;
    }


    public final void refreshHeight() {
        setScreenHeight(screenHeight);
    }

    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        AppLogger.verbose("screenHeight:%s", this.screenHeight);
        if (contentRoot != null) {
            ViewGroup.LayoutParams layoutParams = contentRoot.getLayoutParams();
            // The height is learned lazily. If the content area has not been laid out, its height
            // is 0 and the call returns without a change, so the next call tries again.
            if (defaultHeight == 0) {
                defaultHeight = contentRoot.getHeight();
                if (defaultHeight == 0) {
                    return;
                }
            }

            // The smaller height wins: a natural height of 600 with a screen of 400 gives 400, and
            // with a screen of 800 gives 600.
            if (defaultHeight > this.screenHeight) {
                layoutParams.height = this.screenHeight;
            } else {
                layoutParams.height = defaultHeight;
            }
            contentRoot.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (screenHeight != 0 && h > screenHeight) {
            if (defaultHeight == 0) {
                defaultHeight = h;
            }
            // Posting instead of calling refreshHeight directly runs the resize only after this
            // size callback has returned.
            handler.sendEmptyMessage(0);
        }
    }
}
