package com.kakao.talk.db.model;

/**
 * Identifies a chat log by its id, the last log id read and its log id.
 */
public interface ChatLogRef extends Flaggable {


  long getId();

  long getLastReadLogId();

  long getLogId();
}
