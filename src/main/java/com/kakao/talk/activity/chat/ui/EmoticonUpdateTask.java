/*
 * Runnable that calls update on the owning emoticon item's chatLog; OthersEmoticonChatItem posts
 * it through TaskQueue.postDb after changing the log.
 */
package com.kakao.talk.activity.chat.ui;

final class EmoticonUpdateTask implements Runnable {
  final OthersEmoticonChatItem owner;

  EmoticonUpdateTask(OthersEmoticonChatItem item) {
    owner = item;
  }

  @Override
  public final void run() {
    owner.chatLog.update();
  }
}
