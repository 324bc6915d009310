/*
 * Lookup table from a CallState ordinal to a case number from 1 to 6, as used by a switch over
 * CallState values. The array is sized to the enum's length, so any state not assigned here maps
 * to 0.
 */
package com.kakao.talk.widget;

import com.kakao.talk.vox.manager.CallState;

final class CallStateSwitchMap {
	static final int[] $SwitchMap$com$kakao$talk$vox$manager$CallState = new int[CallState.values().length];

	static {
		// Each assignment has its own try, so a constant missing from CallState at run time
		// (NoSuchFieldError) leaves only its slot at 0 while the rest still fill.
		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.CONNECTED.ordinal()] = 1;
		} catch(NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.CONNECTING.ordinal()] = 2;
		} catch(NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.JOINNING.ordinal()] = 3;
		} catch(NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.ASK_JOIN.ordinal()] = 4;
		} catch(NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.UPDATE.ordinal()] = 5;
		} catch(NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$kakao$talk$vox$manager$CallState[CallState.DISCONNECTED.ordinal()] = 6;
		} catch(NoSuchFieldError ignore) {
		}
	}
}
