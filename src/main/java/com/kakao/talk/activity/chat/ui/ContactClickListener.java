/*
 * Forwards a tap on a contact bubble to the owning item's longClickListener, passing its
 * contactId, and does nothing when no listener is set.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
  final OthersContactChatItem item;

  ContactClickListener(OthersContactChatItem chatItem) {
    item = chatItem;
  }

  @Override
  public final void onClick(View v) {
    if (item.longClickListener != null) {
      item.longClickListener.onResult(item.contactId);
    }
  }
}
