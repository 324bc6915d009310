/*
 * Title and URI of one selectable notification sound, built directly or copied from a
 * RingtoneInfo.
 */
package com.kakao.talk.activity.setting;

final class SoundItem {

  public String title;
  public String uri;

  public SoundItem(String title, String uri) {
    this.title = title;
    this.uri = uri;
  }

  public SoundItem(RingtoneInfo ringtoneInfo) {
    this.title = ringtoneInfo.getTitle();
    this.uri = ringtoneInfo.getUri();
  }
}
