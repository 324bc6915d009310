/*
 * Checked exception for a key or index with no readable value; the message names that key or
 * index.
 */
package com.kakao.talk.network;

public final class MissingDataException extends ReadableException {
    public MissingDataException(String valueName) {
        super("Can not find the data in CommonReadableObject. value name:" + valueName);
    }

    public MissingDataException(int index) {
        super("Can not find the data in CommonReadableObject. value index:" + index);
    }
}
