/*
 * Lookup table from GifStatus ordinal to a case number: PLAYING 1, STOPPED 2, FAILED 3, LOADING 4,
 * and DEFAULT stays 0. Each entry is set inside its own try, so a missing constant only leaves its
 * own slot at 0.
 */
package com.kakao.talk.widget;

/*
 * java.lang.NoSuchFieldError 회피용 코드
 */
final class GifStatusSwitchMap {

	static final int[] $SwitchMap$com$kakao$talk$widget$GifStatus;

	static {
		$SwitchMap$com$kakao$talk$widget$GifStatus = new int[GifStatus.values().length];
		try {
			$SwitchMap$com$kakao$talk$widget$GifStatus[GifStatus.PLAYING.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) { }
		try {
			$SwitchMap$com$kakao$talk$widget$GifStatus[GifStatus.STOPPED.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { }
		try {
			$SwitchMap$com$kakao$talk$widget$GifStatus[GifStatus.FAILED.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) { }
		try {
			$SwitchMap$com$kakao$talk$widget$GifStatus[GifStatus.LOADING.ordinal()] = 4;
		}
		catch (NoSuchFieldError ex) { }
	}
}
