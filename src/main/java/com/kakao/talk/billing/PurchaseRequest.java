package com.kakao.talk.billing;

/**
 * A purchase asked of the billing service.
 */
public class PurchaseRequest {
    /**
     * The product id the purchase was asked for, fixed at construction.
     */
    public final String productId;

    public PurchaseRequest(String productId) {
        this.productId = productId;
    }
}
