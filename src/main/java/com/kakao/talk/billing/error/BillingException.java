/*
 * Checked exception for billing errors, built with or without a message.
 */
package com.kakao.talk.billing.error;

public final class BillingException extends Exception {
    public BillingException() {
    }

    public BillingException(String msg) {
        super(msg);
    }
}
