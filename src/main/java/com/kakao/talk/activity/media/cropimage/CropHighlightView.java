package com.kakao.talk.activity.media.cropimage;

import android.view.View;

import com.droid4you.util.cropimage.h;

/**
 * Crop box that is dragged on an image shown turned by 0, 90, 180 or 270 degrees: the finger's
 * movement and the edge it holds are turned back into the image's own coordinates.
 */
class CropHighlightView extends h {

    CropHighlightView(View owner) {
        super(owner);
    }

    /** Moves or resizes by a finger movement (dx, dy) on screen. */
    final void a(int edge, float dx, float dy, int rotationDegrees) {
        // Any angle maps to 0..3 quarter turns, negatives too: -90 gives ((-90 % 360) + 360) % 360
        // = 270, so 3. Angles between quarters round down, so 100 counts as 1.
        int turns = ((rotationDegrees % 360) + 360) % 360 / 90;
        float[] delta = unrotate(dx, dy, turns);
        int imageEdge = edge;
        // MOVE and GROW_NONE pass unchanged. Each held screen edge is turned back by its outward
        // direction. With turns 1, screen left (-1, 0) becomes (0, 1), the image's bottom edge.
        if (edge != MOVE && edge != GROW_NONE) {
            imageEdge = GROW_NONE;
            if ((edge & GROW_LEFT_EDGE) != 0) {
                imageEdge |= edgeFor(unrotate(-1, 0, turns));
            }
            if ((edge & GROW_RIGHT_EDGE) != 0) {
                imageEdge |= edgeFor(unrotate(1, 0, turns));
            }
            if ((edge & GROW_TOP_EDGE) != 0) {
                imageEdge |= edgeFor(unrotate(0, -1, turns));
            }
            if ((edge & GROW_BOTTOM_EDGE) != 0) {
                imageEdge |= edgeFor(unrotate(0, 1, turns));
            }
        }
        // screen pixels per image pixel
        boolean sideways = turns % 2 != 0;
        // With an odd number of quarter turns, the other side is taken as the width.
        float imageWidth = sideways ? g.height() : g.width();
        float scale = imageWidth == 0 ? 1f : e.width() / imageWidth;
        // A zero width or zero scale falls back to 1, so the division below never yields infinity
        // or NaN.
        if (scale == 0) {
            scale = 1f;
        }
        b(imageEdge, delta[0] / scale, delta[1] / scale);
    }

    /** A screen direction as an image direction, for an image shown turned clockwise by turns x 90 degrees. */
    private static float[] unrotate(float x, float y, int turns) {
        // Example for turns 1: screen (1, 0) becomes image (0, -1). Turns outside 1..3 leave the
        // direction as it is.
        switch (turns) {
            case 1:
                return new float[]{y, -x};
            case 2:
                return new float[]{-x, -y};
            case 3:
                return new float[]{-y, x};
            default:
                return new float[]{x, y};
        }
    }

    private static int edgeFor(float[] normal) {
        // The directions passed here lie on one axis, so the tie rule never decides.
        if (Math.abs(normal[0]) >= Math.abs(normal[1])) {
            return normal[0] < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
        }
        return normal[1] < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
    }
}
