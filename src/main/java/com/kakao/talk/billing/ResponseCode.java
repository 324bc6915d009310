package com.kakao.talk.billing;

/**
 * Answer codes of the billing service to a purchase request.
 */
public enum ResponseCode {
    /**
     * Any value other than RESULT_OK, including a user cancel, counts as failure to the purchase
     * request.
     */
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_ERROR
}
