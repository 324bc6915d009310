package com.kakao.talk.util;

/**
 * notification owner.
 * 
 */
public interface NotificationOwner {
}
