package com.kakao.talk.util;

import java.util.Arrays;

public final class HangulUtils {
	/**
	 * Sorted ascending, because getCharType looks keys up with binarySearch.
	 */
	public static final char[] INITIAL_JAMO = new char[]{0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
		0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E};

	public static final char[] HIRAGANA_INITIALS = new char[]{0x3042, 0x304B, 0x3055, 0x305F, 0x306A, 0x306F, 0x307E, 0x3084,
		0x3089, 0x308F};

	public static final char[] LATIN_LOWERCASE = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
		'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

	public static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	private static char toInitialJamo(final char c) {
		// Each initial consonant covers 588 syllables (21 vowels times 28 finals), so for example
		// 0xAC00 + 588 maps to index 1.
		final int index = (c - 0xac00) / 588;
		final char ret = INITIAL_JAMO[index];
		return ret;
	}

	private static boolean isHangulSyllable(final char c) {
		return '\uAC00' <= c && c <= '\uD7A3';
	}

	/**
	 * 주어진 문자열의 첫 문자의 종류를 구한다.
	 *
	 * @see #getCharType(char)
	 */
	public static int getCharType(final String text) {
		return getCharType(getFirstKey(text));
	}

	/**
	 * 문자의 종류를 구한다. (0: 한글 초성, 1: 영소문자, 2: 숫자, 3: 일본어 행의 첫 글자, -1: 그 외)
	 *
	 * @see #getFirstKey(String)
	 */
	public static int getCharType(final char key) {
		// Every array searched here must stay sorted, or binarySearch gives wrong answers.
		if (Arrays.binarySearch(INITIAL_JAMO, key) >= 0) {
			return 0;
		} else if (Arrays.binarySearch(LATIN_LOWERCASE, key) >= 0) {
			return 1;
		} else if (Arrays.binarySearch(DIGITS, key) >= 0) {
			return 2;
		} else if (Arrays.binarySearch(HIRAGANA_INITIALS, key) >= 0) {
			return 3;
		} else {
			return -1;
		}
	}

	/**
	 * base문자열에 needle 문자열이 포함되어있는지 확인한다.
	 * 한글 문자는 초성까지만 고려해서 찾는다. ("한" 문자는 'ㅎ' 만 고려해서 찾음)
	 * @param base 원본 문자열
	 * @param needle 찾고자 하는 문자열
	 * @return base의 초성 문자열에 needle이 포함된 경우 true. needle만 null이거나 둘 다 null인 경우에도 true
	 */
	public static boolean containsInitials(final String base, final String needle) {
		if (base != null && needle != null) {
			final String initials = getInitialsString(base);
			return initials.contains(needle);
		} else {
			// With one or both arguments null: a non-null base gives true, both null gives true,
			// and only a null base gives false.
			return (base != null) || (needle == base);
		}
	}

	/**
	 * 주어진 문자열의 맨 첫 문자의 초성을 구한다.
	 *
	 * @return 첫문자. 문자열이 비었을때 공백문자 반환
	 */
	public static char getFirstKey(final String text) {
		char ret;
		if (StringUtils.isEmpty(text)) {
			ret = ' ';
		} else {
			final char c = text.charAt(0);
			if (isHangulSyllable(c)) {
				ret = toInitialJamo(c);
			} else if (isHiragana(c)) {
				int index;
				// Hiragana and katakana are each read as an offset from their own first
				// small-vowel character, so both scripts share the row table below.
				if (isHiraganaSet46(c)) {
					index = c - 'ぁ';
				} else {
					index = c - 'ァ';
				}

				// 가나 문자를 해당 행(あ, か, さ, ...)의 첫 글자 위치로 변환한다.
				int row = 0;
				// Offsets below 10 stay in row 0; for example offset 12 falls in row 1. Offsets of
				// 84 and above also fall back to row 0.
				if (index >= 10 && index < 20) {
					row = 1;
				} else if (index >= 20 && index < 30) {
					row = 2;
				} else if (index >= 30 && index < 41) {
					row = 3;
				} else if (index >= 41 && index < 46) {
					row = 4;
				} else if (index >= 46 && index < 61) {
					row = 5;
				} else if (index >= 61 && index < 66) {
					row = 6;
				} else if (index >= 66 && index < 72) {
					row = 7;
				} else if (index >= 72 && index < 77) {
					row = 8;
				} else if (index >= 77 && index < 84) {
					row = 9;
				}
				ret = HIRAGANA_INITIALS[row];
			} else {
				// Non-Hangul and non-kana characters are lowercased so that Latin letters match
				// LATIN_LOWERCASE.
				ret = Character.toLowerCase(c);
			}
		}
		return ret;
	}

	private static boolean isHiragana(char c) {
		// Despite its name, this range covers both hiragana and katakana.
		return '\u3041' <= c && c <= '\u30FF';
	}

	private static boolean isHiraganaSet46(char c) {
		return c <= '\u309F';
	}

	/**
	 * Replaces each Hangul syllable with its initial consonant and keeps every other character as
	 * it is.
	 */
	private static String getInitialsString(final String str) {
		if (str == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			final char c = str.charAt(i);
			if (isHangulSyllable(c)) {
				sb.append(toInitialJamo(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
