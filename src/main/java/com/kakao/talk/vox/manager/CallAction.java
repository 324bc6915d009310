/*
 * A call step that can be started, possibly throwing VoxException, or cancelled.
 */
package com.kakao.talk.vox.manager;

import com.kakao.vox.jni.VoxException;

public interface CallAction {
    void start() throws VoxException;

    void cancel();
}
