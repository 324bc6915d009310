/*
 * Two-state flag that is compared with the item box activity's currentTab when rows are bound.
 */
package com.kakao.talk.activity.shop.digitalitem;

enum ItemBoxSelectionState {
    SELECTED,
    UNSELECTED;
}
