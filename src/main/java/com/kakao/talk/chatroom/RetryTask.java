/*
 * Runnable that RetryHandler posts after an error; it calls the owner's handleMigrationRetry with
 * that handler's retryHandler.
 */
package com.kakao.talk.chatroom;

final class RetryTask implements Runnable {
    final RetryHandler retryHandler;

    RetryTask(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        retryHandler.owner.handleMigrationRetry(retryHandler.retryHandler);
    }
}
