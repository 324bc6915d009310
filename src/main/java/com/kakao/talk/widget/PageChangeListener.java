package com.kakao.talk.widget;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 페이지 변화 리스너
 *
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
