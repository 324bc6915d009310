/*
 * Checked exception that carries only a message text.
 */
package com.kakao.vox.jni;

public class VoxException extends Exception {
    public VoxException(String string) {
        super(string);
    }
}
