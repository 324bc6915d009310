/*
 * ChatMessageRequest progress: Ready, Sending, then Done or Cancelled via finishSending.
 */
package com.kakao.talk.sendmessage;

enum SendState {
	Ready, Sending, Done, Cancelled
}
