/*
 * CountryInfo variant that accepts a string only when all of it matches the include pattern and
 * all of it does not match the exclude pattern.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class ExcludingPatternRule extends CountryInfo {
	final Pattern includePattern;
	final Pattern excludePattern;
	
	ExcludingPatternRule(String isoCode, String countryShort, String countryFull, String dialCode, String[] delimiters, String[] ruleData, Pattern includePattern, Pattern excludePattern) {
		super(isoCode, countryShort, countryFull, dialCode, delimiters, ruleData);
		this.includePattern = includePattern;
		this.excludePattern = excludePattern;
	}

	@Override public final boolean matches(String str) {
		// With include \d+ and exclude 0+, "123" gives true and "000" gives false.
		return (includePattern.matcher(str).matches() && !excludePattern.matcher(str).matches());
	}
}
