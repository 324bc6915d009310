/*
 * CountryInfo variant whose matches check needs the whole string to fit one regex, so a match
 * inside a longer string is rejected.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class EmailPatternRule extends CountryInfo {
	final Pattern pattern;
	
	EmailPatternRule(String isoCode, String countryShort, String countryFull, String dialCode, String[] delimiters, String[] ruleData, Pattern pattern) {
		super(isoCode, countryShort, countryFull, dialCode, delimiters, ruleData);
		this.pattern = pattern;
	}

	@Override public final boolean matches(String str) {
		return pattern.matcher(str).matches();
	}
}
