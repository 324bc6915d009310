/*
 * Marks types that report through isReady whether they are ready.
 */
package com.kakao.talk.db.model;

public interface Flaggable {
    boolean isReady();
}
