/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: the image view of the crop screen, which holds the crop boxes.
 */
package com.droid4you.util.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Unlike the library's view, this stub has no onTouchEvent to drag boxes.
 */
public class CropImageView extends ImageViewTouchBase {
    private final ArrayList<h> boxes = new ArrayList<h>();
    /** last touch position */
    public float c, d;
    /** edge being dragged */
    public int e;
    /** the crop screen */
    public Context f;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.f = context;
    }

    public void a(h box) {
        boxes.add(box);
        invalidate();
    }

    /** While choosing among several boxes, focuses the box under the touch. */
    protected void a(MotionEvent event) {
        for (h box : boxes) {
            box.b = false;
            box.d();
        }
        for (h box : boxes) {
            if (box.a(event.getX(), event.getY()) != h.GROW_NONE) {
                box.b = true;
                box.d();
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (h box : boxes) {
            box.a(canvas);
        }
    }
}
