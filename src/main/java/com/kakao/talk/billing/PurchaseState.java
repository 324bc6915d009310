package com.kakao.talk.billing;

/**
 * State of a purchase as the billing service reports it.
 */
public enum PurchaseState {
    /**
     * Only PURCHASED counts as bought; CANCELED and REFUNDED lead the billing request screen to
     * fail.
     */
    PURCHASED,
    CANCELED,
    REFUNDED
}
