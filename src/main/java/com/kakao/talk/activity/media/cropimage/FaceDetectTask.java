/*
 * Looks for faces in the activity's bitmap and places crop boxes for them. run() makes a copy at
 * most 256 pixels wide and runs FaceDetector on it when k is set, keeping the count and the faces
 * in fields. It then posts a FaceResultTask to f, which calls back into createHighlightFromFace
 * for each face, or createHighlight when none was found. Both methods use the scale and
 * imageMatrix captured in run(), so they must run after it.
 */
package com.kakao.talk.activity.media.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

final class FaceDetectTask implements Runnable {
    final CropImageActivity activity;
    float scale = 1F;
    Matrix imageMatrix;
    /**
     * The array holds three entries, so findFaces reports at most three faces.
     */
    FaceDetector.Face [] faces = new FaceDetector.Face[3];
    /**
     * Assigned only when k is set; otherwise it keeps its earlier value.
     */
    int faceCount;
    FaceDetectTask(CropImageActivity activity) {
        this.activity = activity;
    }
    public final void run() {

        imageMatrix = activity.cropView.getImageMatrix();
        Bitmap faceBitmap = null;

        if (activity.p == null) {
            faceBitmap = null;
        } else {
            final int MAX_WIDTH_FOR_FACE_DETECTION = 256;

            // Shrink the original bitmap into proper size and
            // keep the matrix for later use.
            scale = 1.0F;

            // Example: a 1024-wide image gives scale 0.25 and a 256-wide copy. Narrower images are
            // copied at scale 1.
            if (activity.p.getWidth() > MAX_WIDTH_FOR_FACE_DETECTION)
                scale = MAX_WIDTH_FOR_FACE_DETECTION / (float) activity.p.getWidth();

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            faceBitmap = Bitmap.createBitmap(activity.p, 0, 0,
                    activity.p.getWidth(), activity.p.getHeight(), matrix, true);
        }

        // From here on, scale maps detection coordinates back to full size: 4 in the example
        // above.
        scale = 1F / scale;

        if (faceBitmap != null) {
            if (activity.k) {
                FaceDetector detector = new FaceDetector(
                        faceBitmap.getWidth(), faceBitmap.getHeight(),
                        faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }
        }

        // createBitmap can return the source itself when nothing changes, so only a separate copy
        // is recycled.
        if (faceBitmap != null && faceBitmap != activity.p) {
            faceBitmap.recycle();
        }
        // The results are applied on f, where FaceResultTask reads faceCount and faces.
        activity.f.post(new FaceResultTask(this));
    }

    // Adds a highlight around a detected face, kept inside the image.
    void createHighlightFromFace(FaceDetector.Face face) {
        PointF midPoint = new PointF();
        // The box is a square four eye-distances wide around the face midpoint, in full-image
        // pixels. An eye distance of 20 in the copy with scale 4 gives radius 160 and a 320-pixel
        // square.
        int radius = (int) (face.eyesDistance() * scale) * 2;
        face.getMidPoint(midPoint);
        midPoint.x *= scale;
        midPoint.y *= scale;
        int midX = (int) midPoint.x;
        int midY = (int) midPoint.y;
        CropHighlightView highlight = new CropHighlightView(activity.cropView);
        int width = activity.p.getWidth();
        int height = activity.p.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        RectF faceRect = new RectF(midX, midY, midX, midY);
        faceRect.inset(-radius, -radius);
        // Each overflow is corrected by shrinking all four sides equally, so the box stays square
        // and centered. A left edge at -30 insets by 30, which leaves it at 0 and makes the side
        // 60 pixels shorter.
        if (faceRect.left < 0.0F) {
            faceRect.inset(-faceRect.left, -faceRect.left);
        }
        if (faceRect.top < 0.0F) {
            faceRect.inset(-faceRect.top, -faceRect.top);
        }
        if (faceRect.right > imageRect.right) {
            faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
        }
        if (faceRect.bottom > imageRect.bottom) {
            faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
        }
        // The last argument is true only when both aspect values c and d are non-zero.
        highlight.a(imageMatrix, imageRect, faceRect, activity.e, activity.c != 0 && activity.d != 0);
        activity.cropView.addHighlight(highlight);
    }

    // Adds a centered default highlight honoring the requested aspect ratio and rotation.
    void createHighlight() {
        CropHighlightView highlight = new CropHighlightView(activity.cropView);
        int width = activity.p.getWidth();
        int height = activity.p.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        int outerHeight;
        int outerWidth;
        // With an aspect ratio set, the largest c:d box is fitted to the image as it appears on
        // screen. A rotationDegrees of 0 or 180 means a quarter turn is showing, so width and
        // height are swapped first and the result is transposed back at the end.
        if (activity.c != 0 && activity.d != 0) {
            if (activity.rotationDegrees != 0 && activity.rotationDegrees != 180) {
                outerHeight = height;
                outerWidth = width;
            } else {
                outerHeight = width;
                outerWidth = height;
                int swap = width;
                width = height;
                height = swap;
            }
            // Example: a 400x300 image with ratio 1:1 and no rotation makes the test 300 > 400
            // false, so width becomes 300 and the box is (50, 0, 350, 300). With ratio 2:1 and a
            // quarter turn, the swapped 300x400 frame gives height 150 and top 125. The transposed
            // box is (125, 0, 275, 300), which reads 2:1 once turned.
            if (activity.c * height > activity.d * width) {
                height = activity.d * width / activity.c;
            } else {
                width = activity.c * height / activity.d;
            }
        } else {
            outerHeight = height;
            outerWidth = width;
        }
        int left = (outerWidth - width) / 2;
        int top = (outerHeight - height) / 2;
        RectF cropRect = activity.rotationDegrees != 0 && activity.rotationDegrees != 180 || activity.c == 0 || activity.d == 0
                ? new RectF(left, top, width + left, height + top) : new RectF(top, left, height + top, width + left);
        highlight.a(imageMatrix, imageRect, cropRect, activity.e, activity.c != 0 && activity.d != 0);
        activity.cropView.addHighlight(highlight);
    }
}
