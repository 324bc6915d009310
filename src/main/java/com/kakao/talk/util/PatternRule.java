/*
 * CountryInfo variant whose matches check returns true only when the whole string fits its single
 * regex.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class PatternRule extends CountryInfo {
	final Pattern pattern;
	
	PatternRule(String isoCode, String countryShort, String countryFull, String dialCode, String[] delimiters, String[] ruleData, Pattern pattern) {
		super(isoCode, countryShort, countryFull, dialCode, delimiters, ruleData);
		this.pattern = pattern;
	}

	@Override public final boolean matches(String str) {
		return pattern.matcher(str).matches();
	}
}
