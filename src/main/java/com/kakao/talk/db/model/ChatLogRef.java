package com.kakao.talk.db.model;

/**
 * Identifies a chat log by its id, room and log id.
 */
public interface ChatLogRef extends Flaggable {


  long getId();

  long getRoomId();

  long getLogId();
}
