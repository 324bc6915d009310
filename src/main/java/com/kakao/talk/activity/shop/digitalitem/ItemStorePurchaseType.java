/*
 * Purchase kinds with their integer codes. The item box compares ShopItem kinds against these
 * codes and converts kinds back through fromValue.
 */
package com.kakao.talk.activity.shop.digitalitem;

public enum ItemStorePurchaseType {
    BUY(1),
    GIFT(2),
    TRIAL(3),
    PROVIDE(4);
    
    private int value;

    /**
     * Reverse lookup from a code. Any unknown code, such as 0 or 5, falls back to BUY instead of
     * failing.
     */
    public static ItemStorePurchaseType fromValue(int i) {
        switch (i) {
            case 1:
                return BUY;
            case 2:
                return GIFT;
            case 3:
                return TRIAL;
            case 4:
                return PROVIDE;
            default:
                return BUY;
        }
    }

    private ItemStorePurchaseType(int value) {
        this.value = value;
    }

    /**
     * Returns the code given in the constant's declaration, for example 3 for TRIAL.
     */
    public final int getValue() {
        return this.value;
    }
}
