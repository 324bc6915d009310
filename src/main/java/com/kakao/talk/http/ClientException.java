/*
 * Declares a checked exception type with no added fields or constructors.
 */
package com.kakao.talk.http;

public final class ClientException extends Exception {
}
