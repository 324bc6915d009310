/*
 * Deferred database write queued by ChatLogLoader and run by ChatTaskRunner.
 */
package com.kakao.talk.chatroom;

public interface ChatTask {
    void execute();
}
