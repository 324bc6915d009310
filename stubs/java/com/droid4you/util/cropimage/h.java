/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage), which no package registry
 * serves: the crop box drawn over the image, which can be moved and resized.
 */
package com.droid4you.util.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

public class h {
    /** Hit results of {@link #a(float, float)}: edges are or-ed onto GROW_NONE. */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    private static final float HYSTERESIS = 20f;
    private static final float MIN_SIZE = 25f;

    protected final View owner;
    /** focused */
    public boolean b;
    /** the crop box on screen */
    public Rect e;
    /** the crop box in image coordinates */
    public RectF g;
    /** image to screen */
    public Matrix h;

    protected RectF imageBounds;
    protected boolean circle;
    protected boolean keepAspect;
    protected float aspect;
    protected i mode = i.None;
    protected boolean hidden;

    private final Paint focusPaint = new Paint();
    private final Paint noFocusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public h(View owner) {
        this.owner = owner;
    }

    /** Sets the box up over the image. */
    public void a(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        this.h = new Matrix(matrix);
        this.g = new RectF(cropRect);
        this.imageBounds = new RectF(imageRect);
        this.circle = circle;
        this.keepAspect = keepAspect;
        this.aspect = g.height() == 0 ? 1f : g.width() / g.height();
        this.e = layout();

        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        mode = i.None;
    }

    /** The crop box in image pixels. */
    public Rect b() {
        return new Rect((int) g.left, (int) g.top, (int) g.right, (int) g.bottom);
    }

    /** Recomputes the box on screen after the matrix changed. */
    public void d() {
        e = layout();
    }

    public void a(i mode) {
        if (mode != this.mode) {
            this.mode = mode;
            owner.invalidate();
        }
    }

    /** Hides the box (another box was chosen). */
    public void a() {
        hidden = true;
    }

    /** Which part of the box a touch at (x, y) on screen hits. */
    public int a(float x, float y) {
        Rect r = layout();
        int hit = GROW_NONE;
        if (circle) {
            float distX = x - r.centerX();
            float distY = y - r.centerY();
            int distance = (int) Math.sqrt(distX * distX + distY * distY);
            int radius = r.width() / 2;
            if (Math.abs(distance - radius) <= HYSTERESIS) {
                if (Math.abs(distY) > Math.abs(distX)) {
                    hit |= distY < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                } else {
                    hit |= distX < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
                }
            } else if (distance < radius) {
                hit = MOVE;
            }
        } else {
            boolean vertical = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
            boolean horizontal = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
            if (Math.abs(r.left - x) < HYSTERESIS && vertical) {
                hit |= GROW_LEFT_EDGE;
            }
            if (Math.abs(r.right - x) < HYSTERESIS && vertical) {
                hit |= GROW_RIGHT_EDGE;
            }
            if (Math.abs(r.top - y) < HYSTERESIS && horizontal) {
                hit |= GROW_TOP_EDGE;
            }
            if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) {
                hit |= GROW_BOTTOM_EDGE;
            }
            if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
                hit = MOVE;
            }
        }
        return hit;
    }

    /** Moves (edge MOVE) or resizes the box by a distance given in image pixels. */
    protected void b(int edge, float dx, float dy) {
        if (edge == GROW_NONE) {
            return;
        }
        if (edge == MOVE) {
            c(dx, dy);
            return;
        }
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            dx = 0;
        }
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            dy = 0;
        }
        float xDelta = dx * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
        float yDelta = dy * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
        d(xDelta, yDelta);
    }

    /** Moves the box, keeping it inside the image. */
    protected void c(float dx, float dy) {
        Rect before = new Rect(e);
        g.offset(dx, dy);
        g.offset(Math.max(0, imageBounds.left - g.left), Math.max(0, imageBounds.top - g.top));
        g.offset(Math.min(0, imageBounds.right - g.right), Math.min(0, imageBounds.bottom - g.bottom));
        e = layout();
        before.union(e);
        before.inset(-10, -10);
        owner.invalidate(before);
    }

    /** Grows the box on both sides by (dx, dy), keeping the aspect, a minimum size and the image bounds. */
    protected void d(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspect;
            } else if (dy != 0) {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(g);
        if (dx > 0 && r.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - r.width()) / 2f;
            if (keepAspect) {
                dy = dx / aspect;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - r.height()) / 2f;
            if (keepAspect) {
                dx = dy * aspect;
            }
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2f, 0f);
        }
        float minHeight = keepAspect ? MIN_SIZE / aspect : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0f, -(minHeight - r.height()) / 2f);
        }
        if (r.left < imageBounds.left) {
            r.offset(imageBounds.left - r.left, 0f);
        } else if (r.right > imageBounds.right) {
            r.offset(-(r.right - imageBounds.right), 0f);
        }
        if (r.top < imageBounds.top) {
            r.offset(0f, imageBounds.top - r.top);
        } else if (r.bottom > imageBounds.bottom) {
            r.offset(0f, -(r.bottom - imageBounds.bottom));
        }
        g.set(r);
        e = layout();
        owner.invalidate();
    }

    public void a(Canvas canvas) {
        if (hidden) {
            return;
        }
        if (!b) {
            outlinePaint.setColor(0xFF000000);
            canvas.drawRect(e, outlinePaint);
            return;
        }
        Rect viewRect = new Rect();
        owner.getDrawingRect(viewRect);
        Path path = new Path();
        if (circle) {
            path.addCircle(e.left + e.width() / 2f, e.top + e.height() / 2f, e.width() / 2f, Path.Direction.CW);
        } else {
            path.addRect(new RectF(e), Path.Direction.CW);
        }
        outlinePaint.setColor(0xFFFF8A00);
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, b ? focusPaint : noFocusPaint);
        canvas.restore();
        // In Grow mode the library also draws resize handles on the box; this stub draws only the
        // dimmed surround and outline.
        canvas.drawPath(path, outlinePaint);
    }

    private Rect layout() {
        RectF r = new RectF(g);
        h.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
