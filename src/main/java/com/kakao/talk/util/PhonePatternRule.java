/*
 * CountryInfo variant holding one compiled regex; matches returns true only when the entire string
 * fits it, not just a part.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class PhonePatternRule extends CountryInfo {
	final Pattern pattern;
	
	PhonePatternRule(final String isoCode, final String countryShort, final String countryFull, final String dialCode, final String[] delimiters, final String[] ruleData, final Pattern pattern) {
		super(isoCode, countryShort, countryFull, dialCode, delimiters, ruleData);
		this.pattern = pattern;
	}

	@Override public final boolean matches(final String str) {
		return pattern.matcher(str).matches();
	}
}
