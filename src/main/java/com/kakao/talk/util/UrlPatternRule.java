/*
 * CountryInfo variant whose matches check requires the whole string to fit its single regex.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class UrlPatternRule extends CountryInfo {
	final Pattern pattern;
	
	UrlPatternRule(String isoCode, String countryShort, String countryFull, String dialCode, String[] delimiters, String[] ruleData, Pattern pattern) {
		super(isoCode, countryShort, countryFull, dialCode, delimiters, ruleData);
		this.pattern = pattern;
	}

	@Override public final boolean matches(String str) {
		return pattern.matcher(str).matches();
	}
}
