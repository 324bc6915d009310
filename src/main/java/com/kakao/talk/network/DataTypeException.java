/*
 * Checked exception for a value that exists but has the wrong runtime type, identified by key or
 * index.
 */
package com.kakao.talk.network;

public final class DataTypeException extends ReadableException {
    public DataTypeException(String valueName) {
        super("Data type is not matched in CommonReadableKObject. value is " + valueName);
    }

    public DataTypeException(int index) {
        super("Data type is not matched in CommonReadableKObject. value index:" + index);
    }
}
