/*
 * Runs on f after face detection. Multi-face mode l turns on only for two or more faces, and one
 * box is added per face, or a single default box when none was found. When exactly one box exists,
 * it becomes q_2 with b set, so saving can go ahead without a tap.
 */
package com.kakao.talk.activity.media.cropimage;

import android.widget.Toast;

final class FaceResultTask implements Runnable {
    final FaceDetectTask task;

    FaceResultTask(FaceDetectTask task) {
        this.task = task;
    }
    public final void run() {
        task.activity.l = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; i < task.faceCount; i++) {
                task.createHighlightFromFace(task.faces[i]);
            }
        } else {
            task.createHighlight();
        }

        task.activity.cropView.invalidate();

        if (task.activity.cropView.highlights.size() == 1) {
            task.activity.q_2 = (com.droid4you.util.cropimage.h) task.activity.cropView.highlights.get(0);
            task.activity.q_2.b = true;
        }

        if (task.faceCount > 1) {
            // Multiple faces detected.
            Toast.makeText(task.activity, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
