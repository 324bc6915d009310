package com.kakao.talk.util;

import android.util.Base64;

/**
 * Text form of encrypted bytes (Base64 without line breaks).
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /**
     * NO_WRAP leaves out line breaks, so the encoded text is one single line.
     */
    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    /**
     * The text must be Base64 and is read with the same NO_WRAP flag that encode uses.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
