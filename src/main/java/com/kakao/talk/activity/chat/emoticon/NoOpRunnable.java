/*
 * Does nothing when run; it is the cancel action of the trial confirmation dialog.
 */
package com.kakao.talk.activity.chat.emoticon;

final class NoOpRunnable implements Runnable {
    final PurchasedEmoticonAdapter owner;

    NoOpRunnable(PurchasedEmoticonAdapter purchasedEmoticonAdapter) {
        this.owner = purchasedEmoticonAdapter;
    }

    @Override
    public final void run() {
    }
}
