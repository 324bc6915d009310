/*
 * Crop view that keeps a list of CropHighlightView boxes in step with the image's zoom and pan,
 * draws them, and turns touches into selecting, moving or resizing a box. Each layout, scale or
 * translate call copies or shifts the image matrix into every box's h and then calls d(). Touch
 * handling has two modes, chosen by the activity's l. While l is set, a tap picks one of several
 * face boxes and stores it in q_2. Otherwise a drag moves or grows the touched box, and
 * keepInBounds pulls it back inside the limits.
 */
package com.kakao.talk.activity.media.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.droid4you.util.cropimage.CropImage;
import com.droid4you.util.cropimage.CropImageView;
import com.droid4you.util.cropimage.ImageViewTouchBase;

import java.util.ArrayList;

class CustomCropImageView extends CropImageView {
    /**
     * Copied from the activity's rotationDegrees on each rotate tap and passed to the box on every
     * drag step.
     */
    private int rotationDegrees = 0;
    // Multiple highlight support
    ArrayList highlights;
    /**
     * The box being dragged between ACTION_DOWN and ACTION_UP; null when no box was hit.
     */
    CropHighlightView selectedHighlight = null;

    public CustomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        highlights = new ArrayList();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once i_2.b() is non-null, each box takes the fresh image matrix after layout, and any
        // box with b set is zoomed to.
        if (i_2.b() != null) {
            for (CropHighlightView hl : (ArrayList<CropHighlightView>) highlights) {
                hl.h.set(getImageMatrix());
                hl.d();
                if (hl.b) {
                    zoomToHighlight(hl);
                }
            }
        }
    }

    @Override
    protected final void a(float oldScale, float deltaScaleX, float deltaScaleY) {
        super.a(oldScale, deltaScaleX, deltaScaleY);

        for (CropHighlightView hl : (ArrayList<CropHighlightView>) highlights) {
            hl.h.set(getImageMatrix());
            hl.d();
        }
    }

    @Override
    protected final void a(float deltaX, float deltaY) {
        super.a(deltaX, deltaY);
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hl = (CropHighlightView) highlights.get(i);
            hl.h.postTranslate(deltaX, deltaY);
            hl.d();
        }
    }

    @Override
    protected final void a(MotionEvent e) {
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hl = (CropHighlightView) highlights.get(i);
            hl.b = false;
            hl.d();
        }
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hl = (CropHighlightView) highlights.get(i);
            int edge = hl.a(e.getX(), e.getY());
            if (edge == 1) {
                continue;
            }
            if (!hl.b) {
                hl.b = true;
                hl.d();
            }
            break;
        }
        invalidate();
    }

    /**
     * rotateImage calls this before the face task adds a new box for the new orientation.
     */
    public final void removeFirstHighlight() {
        if (!highlights.isEmpty()) {
            highlights.remove(0);
        }
        invalidate();
    }

    public final void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the activity's a() has set m, touches are refused, so the boxes stay fixed while
        // saving.
        CropImage cropImage = (CropImage) f;
        if (cropImage.m) {
            return false;
        }

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            if (cropImage.l) {
                a(event);
            } else {
                // Outside multi-face mode, the first box hit becomes selectedHighlight. Its hit
                // code goes into e and the touch point into c and d. Code 32 selects Move; any
                // other code selects Grow.
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlightView hi = (CropHighlightView) highlights.get(i);
                    int edge = hi.a(event.getX(), event.getY());
                    if (edge != 1) {
                        e = edge;
                        selectedHighlight = hi;
                        c = event.getX();
                        d = event.getY();
                        selectedHighlight.a(
                            ((edge == 32)
                                ? com.droid4you.util.cropimage.i.Move
                                : com.droid4you.util.cropimage.i.Grow)
                        );
                        break;
                    }
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            if (cropImage.l) {
                // The box with b set becomes the crop region q_2, every other box gets a(), the
                // view zooms to it, and l is cleared so later touches edit that box. The early
                // return skips the a(true, true) call below.
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlightView hr = (CropHighlightView) highlights.get(i);
                    if (hr.b) {
                        cropImage.q_2 = hr;
                        for (int j = 0; j < highlights.size(); j++) {
                            if (j == i)
                                continue;
                            CropHighlightView hj = (CropHighlightView) highlights.get(j);
                            hj.a();
                        }
                        zoomToHighlight(hr);
                        ((CropImage) f).l = false;
                        return true;
                    }
                }
            } else if (selectedHighlight != null) {
                selectedHighlight.a(com.droid4you.util.cropimage.i.None);
            }
            selectedHighlight = null;
            break;

        case MotionEvent.ACTION_MOVE:
            if (cropImage.l) {
                a(event);
            } else if (selectedHighlight != null) {
                // The box receives the drag offset since the last event, the hit code and the
                // rotation. The stored point is then updated, so each step moves only by the new
                // delta.
                selectedHighlight.a(e, event.getX() - c, event.getY() - d, rotationDegrees);
                c = event.getX();
                d = event.getY();
                keepInBounds(selectedHighlight);
            }
            break;
        }

        // ACTION_UP always calls a(true, true); ACTION_MOVE calls it only while a() equals 1.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            ((ImageViewTouchBase) this).a(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (a() == 1F) {
                ((ImageViewTouchBase) this).a(true, true);
            }
            break;
        }

        return true;
    }

    /**
     * Works out a shift that brings rectangle e back inside the limits m, n, o and p, and applies
     * it through b. Example: m = 0 and left = -20 give deltaX = 20. If left is fine but right =
     * 520 with n = 500, deltaX = -20. When both sides overflow, the left or top correction wins.
     */
    private void keepInBounds(CropHighlightView selectedHighlight) {
        Rect highlightRect = selectedHighlight.e;
        int doNothingIfMinus = 0;

        int deltaX = Math.max(0, m - highlightRect.left);
        int deltaX2 = Math.min(0, n - highlightRect.right);
        int deltaY = Math.max(0, o - highlightRect.top);
        int deltaY2 = Math.min(0, p - highlightRect.bottom);

        deltaX = deltaX == doNothingIfMinus ? deltaX2 : deltaX;
        deltaY = deltaY == doNothingIfMinus ? deltaY2 : deltaY;

        if (deltaX != 0 || deltaY != 0) {
            b(deltaX, deltaY);
        }
    }

    /**
     * Zooms so the box fills about 60% of the tighter view dimension, never below 1. Example: a
     * 1000x800 view, a 250x400 box and a() = 1 give min(2.4, 1.2) = 1.2. The zoom is applied only
     * when it differs from a() by more than 10% of the target (here 0.2/1.2 = 0.17). It centers on
     * g's center mapped to the screen by the image matrix, and the box is kept in bounds
     * afterwards.
     */
    private void zoomToHighlight(CropHighlightView selectedHighlight) {
        Rect rect = selectedHighlight.e;
        float cropWidth = rect.width();
        float cropHeight = rect.height();

        float targetZoom = Math.max(1, Math.min(
                getWidth() / cropWidth * 0.6F,
                getHeight() / cropHeight * 0.6F)
                * a());

        if (Math.abs(targetZoom - a()) / targetZoom > .1) {
            float [] coordinates = new float[] {
                selectedHighlight.g.centerX(),
                selectedHighlight.g.centerY()
            };
            getImageMatrix().mapPoints(coordinates);
            b(targetZoom, coordinates[0], coordinates[1]);
        }

        keepInBounds(selectedHighlight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlightView hi = (CropHighlightView) highlights.get(i);
            hi.a(canvas);
        }
    }

    /**
     * onDraw paints boxes in insertion order; invalidate schedules that redraw.
     */
    public final void addHighlight(CropHighlightView hl) {
        highlights.add(hl);
        invalidate();
    }
}
