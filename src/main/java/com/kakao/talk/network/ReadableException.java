/*
 * Common checked base for the missing-data and wrong-type read errors.
 */
package com.kakao.talk.network;

public class ReadableException extends Exception {
    public ReadableException(String message) {
        super(message);
    }
}
