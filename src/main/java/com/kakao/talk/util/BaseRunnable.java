/*
 * Abstract Runnable with no members of its own, so subclasses must implement run.
 */
package com.kakao.talk.util;

public abstract class BaseRunnable implements Runnable {

}
