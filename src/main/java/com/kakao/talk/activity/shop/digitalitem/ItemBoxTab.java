/*
 * The two item box tabs. fromIndex maps 0 and 1 to them and sends any other index, such as -1 or
 * 2, to HAVE_TAB.
 */
package com.kakao.talk.activity.shop.digitalitem;

public enum ItemBoxTab {
    HAVE_TAB,
    RECIEVE_TAB;

    public static ItemBoxTab fromIndex(int i) {
        switch (i) {
            case 0:
                return HAVE_TAB;
            case 1:
                return RECIEVE_TAB;
            default:
                return HAVE_TAB;
        }
    }
}
