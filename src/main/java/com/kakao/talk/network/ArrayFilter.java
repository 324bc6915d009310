/*
 * Callback that decides, per position, which array elements a conversion keeps.
 */
package com.kakao.talk.network;

public interface ArrayFilter {
    boolean accept(int pos) throws MissingDataException, DataTypeException;
}
