/*
 * Lays out a chat log row of two children side by side: the second child starts at the left
 * padding, and the first is placed to its right, bottom-aligned with it. Measuring gives the first
 * child the width first; when the parent is AT_MOST, the second child gets only what is left. The
 * row's size is the sum of both widths and the taller height, plus padding, and the layout-params
 * overrides make every child carry MarginLayoutParams.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChatLogItemLayout extends ViewGroup {
	
    public ChatLogItemLayout(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    public ChatLogItemLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int child1Right = 0;
    	int child1Bottom = 0;
    	int child2Right = 0;
    	int child2Bottom = 0;
    	int maxHeight = 0;
    	int maxWidth = 0;
    	
    	// Needs at least two children, since getChildAt returns null past the child count;
    	// children after the second are neither measured nor placed.
    	View child1 = getChildAt(0);
    	View child2 = getChildAt(1);
    	MarginLayoutParams lp1 = (MarginLayoutParams)child1.getLayoutParams();	
    	MarginLayoutParams lp2 = (MarginLayoutParams)child2.getLayoutParams();	

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
        	// With an exact parent width, the first child may take up to that whole width.
        	child1.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), heightMeasureSpec);
        } else {
        	child1.measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        child1Right = child1.getMeasuredWidth() + lp1.leftMargin + lp1.rightMargin;
        
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // E.g. AT_MOST 300 with a first child 80 wide and 5 px side margins gives child1Right
            // 90, leaving the second child at most 210; the second child's own margins are not
            // taken out.
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - child1Right;
            child2.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        } else {
        	child2.measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        child2Right = child2.getMeasuredWidth() + lp2.leftMargin + lp2.rightMargin;
        child1Bottom = child1.getMeasuredHeight() + lp1.topMargin + lp1.bottomMargin;
        child2Bottom = child2.getMeasuredHeight() + lp2.topMargin + lp2.bottomMargin;

        maxWidth= getPaddingLeft() + child1Right + child2Right + getPaddingRight();
        maxHeight = getPaddingTop() + Math.max(child1Bottom, child2Bottom) + getPaddingBottom();

        setMeasuredDimension(maxWidth, maxHeight);
    }

       @Override
    protected void onLayout(boolean changed, int left, int top, int aRight, int aBottom) {
    	int paddingTop = getPaddingTop();
    	int paddingLeft = getPaddingLeft();
    	
    	// right holds the left padding, the x where the second child's margin box starts.
    	final int right = paddingLeft ;

        final View child1 = getChildAt(0);
        final View child2 = getChildAt(1);
        
        int child1Width = child1.getMeasuredWidth();
        int child1Height = child1.getMeasuredHeight();
        MarginLayoutParams lp1 = (MarginLayoutParams)child1.getLayoutParams();
        
        int child2Width = child2.getMeasuredWidth();
        int child2Height = child2.getMeasuredHeight();
        MarginLayoutParams lp2 = (MarginLayoutParams)child2.getLayoutParams();
        
        // E.g. left padding 10, top padding 4, and a second child 100 × 40 with margins of 2 on
        // every side: its bounds run from 12, 6 to 114, 48, with the right and bottom margins
        // inside them.
        child2.layout(right + lp2.leftMargin, paddingTop+ lp2.topMargin, right + lp2.leftMargin+child2Width+lp2.rightMargin,paddingTop+ lp2.topMargin+child2Height+lp2.bottomMargin);

        // Place the first child right of the second one, aligned to its bottom.
        int secondRight = right + lp2.leftMargin+child2Width+lp2.rightMargin;
        int secondBottom = paddingTop+ lp2.topMargin+child2Height+lp2.bottomMargin;
        // Continuing the example, a first child 60 × 20 with margins of 3 gets left 117 and bottom
        // 45, so its top is 25.
        child1.layout(secondRight+lp1.leftMargin,
        		secondBottom-child1Height-lp1.bottomMargin,
        		secondRight+lp1.leftMargin+child1Width+lp1.rightMargin,
        		secondBottom-lp1.bottomMargin);
    }

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params types makes addView convert them through
        // generateLayoutParams(LayoutParams), which keeps the casts in onMeasure and onLayout
        // valid.
        return p instanceof MarginLayoutParams;
    }
}
