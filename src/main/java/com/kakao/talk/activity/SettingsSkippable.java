/*
 * Marker interface: activities implementing it keep their screen mode unchanged on create and
 * resume.
 */
package com.kakao.talk.activity;

public interface SettingsSkippable {
}
