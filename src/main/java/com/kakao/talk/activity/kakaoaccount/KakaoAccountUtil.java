/*
 * Empty final class with no fields or methods.
 */
package com.kakao.talk.activity.kakaoaccount;

public final class KakaoAccountUtil {
}
