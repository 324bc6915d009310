/*
 * Turns free-form phone numbers into a digits-only international form and into grouped display
 * strings, using a table of CountryInfo entries that is built on first use and keyed by upper-case
 * region codes such as "KR" or "DO2". normalizeNumber and formatNumber follow the same steps:
 * reduce the input to digits and commas, strip a leading access code of the caller's region, then
 * search the whole table for a calling code through findCallingCode. normalizeNumber then replaces
 * a trunk prefix with the region's calling code. formatNumber instead splits the remaining digits
 * into dash-separated groups chosen by their count, with extra Korean and Japanese rules. parse
 * picks the longest calling code, and getSortedCountries caches a name-ordered list of the same
 * entries.
 */
package com.kakao.talk.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Normalizes and formats phone numbers using a per-country table of calling codes, access codes and trunk prefixes.
 */
public class PhoneNumberFormatter {

    /**
     * Region table shared by every method here, filled by buildCountries on the first getCountries
     * call and reused after that. Keys are upper-case region codes, so callers must upper-case
     * before looking up, as getCountry does.
     */
    private static Map<String, CountryInfo> countries;
    /**
     * Name-ordered list of the table's entries, built once by getSortedCountries. It is volatile
     * so that a thread reading a non-null value outside the lock in getSortedCountries also sees
     * the list fully filled.
     */
    private static volatile List sortedCountries;

    /**
     * Private so the class is never instantiated; all state and behaviour are static.
     */
    private PhoneNumberFormatter() {
    }

    /**
     * Get list of countries, build if necessary
     */
    private static Map<String, CountryInfo> getCountries() {
        // The table is built only on the first call, and every later call returns that same map
        // instance.
        if (countries == null) {
            countries = buildCountries();
        }

        return countries;
    }

    /**
     * Get CountryInfo for a country code
     */
    public static CountryInfo getCountry(final String code) throws InputException {
        // A null code gives null rather than an exception, so callers must check for null as well
        // as catch InputException.
        if (code == null)
            return null;

        // Upper-casing makes the lookup case-insensitive: "kr", "Kr" and "KR" all reach the "KR"
        // entry.
        CountryInfo c = (CountryInfo) getCountries().get(code.toUpperCase());

        if (c == null) {
            // Unknown codes, such as "XX" or the empty string, are reported by throwing with the
            // code text instead of returning null.
            throw new InputException(code);
        }

        return c;
    }

    /**
     * Normalize number - strips the access code and, if no calling code is present, replaces the trunk prefix with
     * the country's calling code
     */
    public final static String normalizeNumber(final String number, final String countryCode) throws InputException {
        // Either argument null short-circuits to null before the region lookup, so an unknown
        // region with a null number gives null instead of an exception.
        if ((number == null) || (countryCode == null)) {
            return null;
        }

        String num;
        String prefix = null;
        // getCountry throws for an unknown region, so nothing below runs with a missing entry. The
        // cleanup that follows calls split with a limit of 1, which returns the whole string as
        // its only element, so commas and the digits after them stay in num: "02-123,45" becomes
        // "02123,45".
        CountryInfo c = getCountry(countryCode.toUpperCase());

        // Keep digits and commas only
        num = (number == null ? null : number.split(",", 1)[0].replaceAll("[^0-9,]", ""));

        // Remove access code if present
        String accessCode = findAccessCode(num, c);
        // Only an access code of the caller's region is removed. For "KR", "00182212345678" starts
        // with "001", so num becomes "82212345678" before the calling-code search.
        if (accessCode != null) {
            // The access code is a prefix of num, as findAccessCode just checked, so this
            // substring never goes out of range.
            num = num.substring(accessCode.length());
        }

        // Test if already calling code present
        prefix = findCallingCode(num, c);

        // If no calling code found, strip the trunk prefix and prefix with calling code
        if (prefix == null) {
            // Reached only when findCallingCode found nothing, including every "KR" number that
            // starts with "0", since findCallingCode skips its search for those.
            String areaCode = null;

            if ((num != null) && (c != null)) {
                // Trunk prefixes are tried in table order and only the first hit is removed. For
                // "KR", whose list is {"0"}, "01012345678" loses its leading "0".
                for (String ac : c.trunkPrefixes) {
                    if (num.startsWith(ac)) {
                        areaCode = ac;
                        break;
                    }
                }
            }

            if (areaCode != null) {
                num = num.substring(areaCode.length());
            }

            // The region's calling code is prepended without a "+", so "KR" with "010-1234-5678"
            // ends as "82" + "1012345678" = "821012345678". An input with no digits comes back as
            // the bare calling code, because nothing else is left to append.
            num = c.callingCode + num;
        }

        // When a calling code was already present, num is returned with only the access code
        // removed, so "+82 10-1234-5678" stays "821012345678" if the "82" entry accepts it.
        return num;
    }

    /**
     * Formats number
     */
    public final static String formatNumber(final String num, final String regionCode) throws InputException {
        // As in normalizeNumber, null input gives null and an unknown region throws InputException
        // from getCountry.
        if ((num == null) || (regionCode == null)) {
            return null;
        }

        String strippedNum = null;
        String prefix = "", number;
        // countryCode keeps the caller's region in upper case. The "KR" and "JP" checks in the
        // switch use it, so the region picks the rules even when the number carries another
        // calling code.
        String countryCode = regionCode.toUpperCase();
        CountryInfo c = getCountry(countryCode);

        // Strip out
        strippedNum = num.replaceAll("[^0-9,]", "");

        // If contains comma, format the first number only
        String[] numbers = strippedNum.split(",");

        // The first comma-separated part is formatted and the rest are copied into the result
        // unchanged. For "021234567,123" with "KR", firstNum is "021234567" and commaNums keeps
        // ["123"].
        List<String> commaNums = new ArrayList(Arrays.asList(numbers));
        String firstNum = commaNums.remove(0);

        // Remove access code if present
        String accessCode = findAccessCode(firstNum, c);
        // Same access-code removal as normalizeNumber, but the stripped code is kept and shown at
        // the front of the result.
        if (accessCode != null) {
            firstNum = firstNum.substring(accessCode.length());
        }

        // Detect calling code
        String callingCode = findCallingCode(firstNum, c);
        // From here callingCode is reused for its display form. The "+82 " and "+81 " tests in the
        // switch therefore match only when the number itself carried that calling code, not when
        // it is merely the region's code.
        if (callingCode != null) {
            // The digits of the calling code are removed so that only the national part is counted
            // and grouped in the switch.
            firstNum = firstNum.substring(callingCode.length());

            if (callingCode.length() > 4) {
                // A code of five or more digits is shown with its first digit set apart: "12345"
                // becomes "+1 2345-". A four-digit code such as "1268" takes the other branch and
                // becomes "+1268 ".
                callingCode = String.format("+%s %s-", callingCode.substring(0, 1), callingCode.substring(1));
            } else {
                // A code of four or fewer digits becomes "+", the code and one space, e.g. "82"
                // becomes "+82 ", which is the exact string the switch compares against.
                callingCode = String.format("+%s ", callingCode);
            }
        }

        // The access code comes before the calling code, separated by a space. "00182212345678"
        // for "KR" gets the prefix "001 +82 " if the "82" entry accepts the number.
        if (accessCode != null)
            prefix = accessCode + " ";

        if (callingCode != null) {
            prefix = prefix + callingCode;
        }

        // The group layout depends only on how many digits remain after the access and calling
        // codes are removed. Lengths from 0 to 4 and from 12 up fall to the default case and are
        // not split.
        switch (firstNum.length()) {
            case 5:
                // X-XXXX
                number = String.format("%s%s-%s", prefix, firstNum.substring(0, 1), firstNum.substring(1));
                break;
            case 6:
                // XX-XXXX
                number = String.format("%s%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2));
                break;
            case 7:
                // XXX-XXXX
                number = String.format("%s%s-%s", prefix, firstNum.substring(0, 3), firstNum.substring(3));
                break;
            case 8:
                // KR = XXXX-XXXX, others X-XXX-XXXX
                if ("KR".equals(countryCode)) {
                    // For region "KR", "12345678" becomes "1234-5678". Any other region gives
                    // "1-234-5678".
                    number = String.format("%s%s-%s", prefix, firstNum.substring(0, 4), firstNum.substring(4));
                } else {
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 1), firstNum.substring(1, 4), firstNum.substring(4));
                }

                break;
            case 9:
                // KR = X-XXXX-XXXX, XX-XXX-XXXX or XXX-XXX-XXX, others XX-XXXX-XXX
                if ("KR".equals(countryCode)) {
                    // Number carried "+82" and starts with "2": "212345678" becomes "2-1234-5678",
                    // so "001 +82 " plus this gives "001 +82 2-1234-5678".
                    if ("+82 ".equals(callingCode) && firstNum.startsWith("2")) {
                        number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 1), firstNum.substring(1, 5), firstNum.substring(5));
                    } else if ("+82 ".equals(callingCode)) {
                        // Number carried "+82" and does not start with "2": "311234567" becomes
                        // "31-123-4567".
                        number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 5), firstNum.substring(5));
                    } else if (firstNum.startsWith("02")) {
                        // No "+82" in the number and it starts with "02": "021234567" becomes
                        // "02-123-4567".
                        number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 5), firstNum.substring(5));
                    } else {
                        // Remaining "KR" case, split 3-3-3: "031123456" becomes "031-123-456".
                        number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 3), firstNum.substring(3, 6), firstNum.substring(6));
                    }
                } else {
                    // Any region other than "KR" splits nine digits 2-4-3: "123456789" becomes
                    // "12-3456-789".
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 6), firstNum.substring(6));
                }

                break;
            case 10:
                // XXX-XXX-XXXX, or XX-XXXX-XXXX for +82, Seoul (02) and Japan
                if ("+82 ".equals(callingCode))
                {
                    // Number carried "+82": "1012345678" becomes "10-1234-5678". This test comes
                    // first, so it applies whatever the region is.
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 6),
                            firstNum.substring(6));
                } else if ((callingCode == null) && firstNum.startsWith("02")) {
                    // Only when no calling code was found: "0212345678" becomes "02-1234-5678",
                    // for any region.
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 6),
                            firstNum.substring(6));
                } else if ("+81 ".equals(callingCode) || "JP".equals(countryCode)) {
                    // A "+81" number, or any ten digits formatted for region "JP", splits 2-4-4
                    // the same way: "3123456789" becomes "31-2345-6789".
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 2), firstNum.substring(2, 6),
                            firstNum.substring(6));
                } else {
                    // Every other ten-digit number splits 3-3-4: "2125551234" becomes
                    // "212-555-1234".
                    number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 3), firstNum.substring(3, 6),
                            firstNum.substring(6));
                }

                break;
            case 11:
                // XXX-XXXX-XXXX
                number = String.format("%s%s-%s-%s", prefix, firstNum.substring(0, 3), firstNum.substring(3, 7),
                        firstNum.substring(7));
                break;
            default:
                // As-is
                number = String.format("%s%s", prefix, firstNum);
                break;
        }

        // Trim surrounding whitespace
        number = number.trim();

        // Append the remaining comma separated parts
        if (commaNums.size() != 0) {
            // Each remaining part is appended after a comma without formatting, so "021234567,123"
            // ends as "02-123-4567,123".
            for (String s : commaNums) {
                number += "," + s;
            }
        }

        return number;
    }

    /**
     * Find if access code present on number
     */
    private static String findAccessCode(final String number, final CountryInfo c) {
        // Null input or region gives null. This keeps the callers' "accessCode != null" checks as
        // the only branch they need.
        if ((number == null) || (c == null))
            return null;

        String accessCode = null;

        // Codes are tried in table order and the first prefix match wins, so a longer code must be
        // listed before any shorter code that is a prefix of it. For "BR", "0014" comes before
        // "00", so "0014..." loses four digits, not two.
        for (String ac : c.accessCodes) {
            if (number.startsWith(ac)) {
                accessCode = ac;
                return accessCode;
            }
        }

        return null;
    }

    /**
     * Find if calling code present on number
     */
    private static String findCallingCode(final String number, final CountryInfo c) {
        // Null input or region gives null, which normalizeNumber treats as "no calling code
        // present".
        if ((number == null) || (c == null))
            return null;

        // If number starts with the KR trunk prefix, skip calling code detection
        if (number.startsWith("0") && "KR".equals(c.countryCode))
            return null;

        // Test if already calling code present
        String callingCode = null;

        // The whole table is searched, not only the caller's region, and the first hit in HashMap
        // iteration order is returned. Unlike parse, this does not prefer the longest code, so
        // when both "1" and "1268" prefix a number, the iteration order decides which one comes
        // back.
        for (Map.Entry<String, CountryInfo> entry : getCountries().entrySet()) {
            CountryInfo country = (CountryInfo) entry.getValue();
            // A prefix match alone is not enough: the entry's matches method must also accept the
            // whole number before its calling code is used.
            if (number.startsWith(country.callingCode) && country.matches(number)) {
                callingCode = country.callingCode;
                return callingCode;
            }
        }

        return null;
    }

    /**
     * A number in international form split into its country and the national number.
     */
    public static final class ParsedNumber {
        /**
         * The entry whose calling code was found at the front of the parsed number.
         */
        public final CountryInfo country;
        /**
         * Digits left after that calling code is removed, with no "+", spaces or separators.
         */
        public final String number;

        /**
         * Package-private, so these objects come only from parse or other code in this package.
         */
        ParsedNumber(final CountryInfo country, final String number) {
            this.country = country;
            this.number = number;
        }
    }

    /**
     * Splits an international number (calling code first, "+" and separators allowed) at the
     * longest calling code it starts with.
     */
    public static ParsedNumber parse(final String internationalNumber) throws InputException {
        // All non-digits are removed, "+" included, so "+1 (268) 555-1234" becomes "12685551234".
        // A null argument becomes the empty string, which no calling code prefixes, so it ends in
        // the exception below.
        final String digits = internationalNumber == null ? "" : internationalNumber.replaceAll("[^0-9]", "");
        CountryInfo found = null;
        for (CountryInfo country : getCountries().values()) {
            // The strict ">" keeps the longest accepted calling code. For "12685551234", "1268"
            // beats "1" if both entries accept the number. Between codes of equal length, such as
            // the several "44" entries, the first one in HashMap iteration order stays.
            if (digits.startsWith(country.callingCode) && country.matches(digits)
                    && (found == null || country.callingCode.length() > found.callingCode.length())) {
                found = country;
            }
        }
        if (found == null) {
            // Thrown when no entry's calling code both prefixes the digits and passes that entry's
            // matches, for example input with no digits at all.
            throw new InputException("no calling code in " + internationalNumber);
        }
        // The national part is cut right after the chosen code, so the "1268" case above yields
        // "5551234".
        return new ParsedNumber(found, digits.substring(found.callingCode.length()));
    }

    /**
     * Get list of countries, sorted by country name
     */
    public static List getSortedCountries() {
        // The unlocked check handles the usual case after the first build. The second check inside
        // the lock stops two threads that both saw null from building the list twice.
        if (sortedCountries == null) {
            synchronized (PhoneNumberFormatter.class) {
                if (sortedCountries != null)
                    return sortedCountries;

                // A TreeMap keyed by name orders entries by String.compareTo, which is
                // case-sensitive. Entries that share a name would keep only the one put last.
                Map<String, CountryInfo> map = new TreeMap<String, CountryInfo>();

                // Reading the table through getCountries builds it first if this is the first use
                // of the class.
                for (Map.Entry<String, CountryInfo> entry : getCountries().entrySet()) {
                    map.put(((CountryInfo) entry.getValue()).countryName, (CountryInfo) entry.getValue());
                }

                Iterator<Map.Entry<String, CountryInfo>> it = map.entrySet().iterator();
                List<CountryInfo> list = new ArrayList<CountryInfo>();

                // Copies the name-ordered values into a list, so the cached result keeps the
                // TreeMap's order.
                while (it.hasNext()) {
                    Map.Entry<String, CountryInfo> pair = (Map.Entry<String, CountryInfo>) it.next();
                    list.add((CountryInfo) pair.getValue());
                }

                // Assigned only after the list is complete, so threads that read the volatile
                // field outside the lock never see a partly filled list.
                sortedCountries = list;
            }
        }

        // Every caller gets the same ArrayList instance, so a change made by one caller is seen by
        // all later callers.
        return sortedCountries;
    }

    /**
     * Build country list
     */
    private static Map<String, CountryInfo> buildCountries() {
        // Local map that shadows the static field. It becomes the shared table only when
        // getCountries assigns the return value.
        Map<String, CountryInfo> countries = new HashMap<String, CountryInfo>();
        // Accepts "1", then one of the listed three-digit groups, then at least four more digits.
        // The entry that receives this pattern shares the "+1" code with the US and PR entries.
        Pattern pr = Pattern.compile("^1(204|250|289|306|403|416|418|450|506|514|519|604|613|647|705|709|778|780|807|819|902|905)[0-9]{4,}");
        countries.put("CA", new PatternRule("CA", "Canada", "+1", "1", new String[]{"011"}, new String[]{"1"}, pr));
        // Accepts "1" followed by at least nine digits, so "12125551234" passes and the
        // seven-digit "1555123" does not.
        Pattern regUs = Pattern.compile("^1[0-9]{9,}");
        // Accepts "1", one of the five listed three-digit groups, then at least four digits. It is
        // passed to the US entry next to regUs.
        Pattern npaUs = Pattern.compile("^1(544|577|588|599|688)[0-9]{4,}");
        // The US entry has an empty trunk-prefix array, so normalizeNumber never strips a leading
        // digit from a "US" number that lacks a calling code.
        countries.put("US", new ExcludingPatternRule("US", "United States", "+1", "1", new String[]{"011"}, new String[]{}, regUs, npaUs));
        // Accepts "1787" followed by at least three digits.
        Pattern pa = Pattern.compile("^1787[0-9]{3,}");
        countries.put("PR", new PhonePatternRule("PR", "Puerto Rico", "+1", "1", new String[]{"011"}, new String[]{"1"}, pa));
        // Accepts "770", then one or more digits from the set 0, 1, 2, 5, 7, then any digits, e.g.
        // "77011234567". The entry built with it shares the "7" calling code with "RU".
        Pattern regKz = Pattern.compile("^770[01257]+[0-9]*");
        countries.put("KZ", new EmailPatternRule("KZ", "Kazakhstan", "+7", "7", new String[]{"8-10"}, new String[]{"8"}, regKz));
        countries.put("RU", new CountryInfo("RU", "Russia", "+7", "7", new String[]{"0-0"}, new String[]{"8", "0"}));
        // Accepts any number that starts with "79", with nothing else checked after those two
        // digits.
        Pattern regRu = Pattern.compile("^79");
        countries.put("RU", new UrlPatternRule("RU", "Russia", "+7", "7", new String[]{"0-0"}, new String[]{"8", "0"}, regRu));
        countries.put("AD", new CountryInfo("AD", "Andorra", "+376", "376", new String[]{"00"}, new String[]{}));
        countries.put("AE", new CountryInfo("AE", "United Arab Emirates", "+971", "971", new String[]{"00"},
                new String[]{"0"}));
        countries.put("AF", new CountryInfo("AF", "Afghanistan", "+93", "93", new String[]{"00"}, new String[]{"0"}));
        // A four-digit calling code that begins with the same "1" as the US and CA entries.
        // formatNumber shows it as "+1268 ", because only codes longer than four digits get the
        // space-and-dash form.
        countries.put("AG", new CountryInfo("AG", "Antigua and Barbuda", "+1 268", "1268", new String[]{"011"},
                new String[]{"1"}));
        countries.put("AI", new CountryInfo("AI", "Anguilla", "+1 264", "1264", new String[]{"011"}, new String[]{"1"}));
        countries.put("AL", new CountryInfo("AL", "Albania", "+355", "355", new String[]{"00"}, new String[]{"0"}));
        countries.put("AM", new CountryInfo("AM", "Armenia", "+374", "374", new String[]{"00"}, new String[]{"8"}));
        countries.put("AN", new CountryInfo("AN", "Netherlands Antilles", "+599", "599", new String[]{"00"},
                new String[]{"0"}));
        countries.put("AO", new CountryInfo("AO", "Angola", "+244", "244", new String[]{"00"}, new String[]{"0"}));
        countries.put("AQ", new CountryInfo("AQ", "Antarctica", "+672", "672", new String[]{}, new String[]{}));
        countries.put("AR", new CountryInfo("AR", "Argentina", "+54", "54", new String[]{"00"}, new String[]{"0"}));
        countries.put("AS", new CountryInfo("AS", "American Samoa", "+1 684", "1684", new String[]{"00"},
                new String[]{"1"}));
        countries.put("AT", new CountryInfo("AT", "Austria", "+43", "43", new String[]{"00"}, new String[]{"0"}));
        countries.put("AU", new CountryInfo("AU", "Australia", "+61", "61", new String[]{"0011"}, new String[]{"0"}));
        countries.put("AW", new CountryInfo("AW", "Aruba", "+297", "297", new String[]{"00"}, new String[]{}));
        countries.put("AZ", new CountryInfo("AZ", "Azerbaijan", "+994", "994", new String[]{"00"}, new String[]{"8"}));
        countries.put("BA", new CountryInfo("BA", "Bosnia and Herzegovina", "+387", "387", new String[]{"00"},
                new String[]{"0"}));
        countries.put("BB", new CountryInfo("BB", "Barbados", "+1 246", "1246", new String[]{"011"}, new String[]{"1"}));
        countries.put("BD", new CountryInfo("BD", "Bangladesh", "+880", "880", new String[]{"00"}, new String[]{"0"}));
        countries.put("BE", new CountryInfo("BE", "Belgium", "+32", "32", new String[]{"00"}, new String[]{"0"}));
        countries.put("BF", new CountryInfo("BF", "Burkina Faso", "+226", "226", new String[]{"00"}, new String[]{}));
        countries.put("BG", new CountryInfo("BG", "Bulgaria", "+359", "359", new String[]{"00"}, new String[]{"0"}));
        countries.put("BH", new CountryInfo("BH", "Bahrain", "+973", "973", new String[]{"00"}, new String[]{}));
        countries.put("BI", new CountryInfo("BI", "Burundi", "+257", "257", new String[]{"00"}, new String[]{}));
        countries.put("BJ", new CountryInfo("BJ", "Benin", "+229", "229", new String[]{"00"}, new String[]{}));
        countries.put("BL", new CountryInfo("BL", "Saint Barthelemy", "+590", "590", new String[]{"00"}, new String[]{}));
        countries.put("BM", new CountryInfo("BM", "Bermuda", "+1 441", "1441", new String[]{"011"}, new String[]{"1"}));
        countries.put("BN", new CountryInfo("BN", "Brunei", "+673", "673", new String[]{"00"}, new String[]{"0"}));
        countries.put("BO", new CountryInfo("BO", "Bolivia", "+591", "591", new String[]{"001"}, new String[]{"01"}));
        countries.put(
                "BR",
                new CountryInfo("BR", "Brazil", "+55", "55", new String[]{"0014", "0015", "0021", "0023", "00"}, new String[]{"014",
                        "015", "021"}));
        countries.put("BS", new CountryInfo("BS", "Bahamas", "+1 242", "1242", new String[]{"011"}, new String[]{"1"}));
        countries.put("BT", new CountryInfo("BT", "Bhutan", "+975", "975", new String[]{"00"}, new String[]{}));
        countries.put("BW", new CountryInfo("BW", "Botswana", "+267", "267", new String[]{"00"}, new String[]{}));
        countries.put("BY", new CountryInfo("BY", "Belarus", "+375", "375", new String[]{"8-10"}, new String[]{"8"}));
        countries.put("BZ", new CountryInfo("BZ", "Belize", "+501", "501", new String[]{"00"}, new String[]{"0"}));
        // Shares "61" with AU and CX. parse and findCallingCode can therefore return any of the
        // three for a "61" number, decided by iteration order and each entry's matches.
        countries.put("CC", new CountryInfo("CC", "Cocos (Keeling) Islands", "+61", "61", new String[]{"0011"},
                new String[]{"0"}));
        countries.put("CD", new CountryInfo("CD", "Democratic Republic of the Congo", "+243", "243", new String[]{"00"},
                new String[]{}));
        countries.put("CF",
                new CountryInfo("CF", "Central African Republic", "+236", "236", new String[]{"00"}, new String[]{}));
        countries.put("CG", new CountryInfo("CG", "Republic of the Congo", "+242", "242", new String[]{"00"},
                new String[]{}));
        countries.put("CH", new CountryInfo("CH", "Switzerland", "+41", "41", new String[]{"00"}, new String[]{"0"}));
        countries.put("CI", new CountryInfo("CI", "Ivory Coast", "+225", "225", new String[]{"00"}, new String[]{"0"}));
        countries.put("CK", new CountryInfo("CK", "Cook Islands", "+682", "682", new String[]{"00"}, new String[]{"0"}));
        countries.put("CL", new CountryInfo("CL", "Chile", "+56", "56", new String[]{"00"}, new String[]{"0"}));
        countries.put("CM", new CountryInfo("CM", "Cameroon", "+237", "237", new String[]{"00"}, new String[]{}));
        countries.put("CN", new CountryInfo("CN", "China", "+86", "86", new String[]{"00"}, new String[]{"0"}));
        countries.put(
                "CO",
                new CountryInfo("CO", "Colombia", "+57", "57", new String[]{"005", "007", "009", "555", "999"}, new String[]{"03", "05",
                        "07", "09"}));
        countries.put("CR", new CountryInfo("CR", "Costa Rica", "+506", "506", new String[]{"00"}, new String[]{}));
        countries.put("CU", new CountryInfo("CU", "Cuba", "+53", "53", new String[]{"119"}, new String[]{"0"}));
        countries.put("CV", new CountryInfo("CV", "Cape Verde", "+238", "238", new String[]{"0"}, new String[]{}));
        countries.put("CX", new CountryInfo("CX", "Christmas Island", "+61", "61", new String[]{"0011"},
                new String[]{"0"}));
        countries.put("CY", new CountryInfo("CY", "Cyprus", "+357", "357", new String[]{"00"}, new String[]{}));
        countries.put("CZ", new CountryInfo("CZ", "Czech Republic", "+420", "420", new String[]{"00"}, new String[]{}));
        countries.put("DE", new CountryInfo("DE", "Germany", "+49", "49", new String[]{"00"}, new String[]{"0"}));
        countries.put("DJ", new CountryInfo("DJ", "Djibouti", "+253", "253", new String[]{"00"}, new String[]{}));
        countries.put("DK", new CountryInfo("DK", "Denmark", "+45", "45", new String[]{"00"}, new String[]{}));
        countries.put("DM", new CountryInfo("DM", "Dominica", "+1 767", "1767", new String[]{"011"}, new String[]{"1"}));
        countries.put("DO", new CountryInfo("DO", "Dominican Republic", "+1 809", "1809", new String[]{"011"},
                new String[]{"1"}));
        // Stored under "DO2" and built with an extra "DO" argument through a seven-argument
        // constructor. getCountry("do2") finds it, while getCountry("DO") returns the separate
        // "1809" entry.
        countries.put(
                "DO2",
                new CountryInfo("DO2", "DO", "Dominican Republic 2", "+1 829", "1829", new String[]{"011"}, new String[]{"1"}));
        countries.put(
                "DO3",
                new CountryInfo("DO3", "DO", "Dominican Republic 3", "+1 849", "1849", new String[]{"011"}, new String[]{"1"}));
        countries.put("DZ", new CountryInfo("DZ", "Algeria", "+213", "213", new String[]{"00"}, new String[]{"7"}));
        countries.put("EC", new CountryInfo("EC", "Ecuador", "+593", "593", new String[]{"00"}, new String[]{"0"}));
        countries.put("EE", new CountryInfo("EE", "Estonia", "+372", "372", new String[]{"00"}, new String[]{}));
        countries.put("EG", new CountryInfo("EG", "Egypt", "+20", "20", new String[]{"00"}, new String[]{"0"}));
        countries.put("ER", new CountryInfo("ER", "Eritrea", "+291", "291", new String[]{"00"}, new String[]{"0"}));
        countries.put("ES", new CountryInfo("ES", "Spain", "+34", "34", new String[]{"00"}, new String[]{}));
        countries.put("ET", new CountryInfo("ET", "Ethiopia", "+251", "251", new String[]{"00"}, new String[]{"0"}));
        countries.put("FI", new CountryInfo("FI", "Finland", "+358", "358", new String[]{"00"}, new String[]{"0"}));
        countries.put("FJ", new CountryInfo("FJ", "Fiji", "+679", "679", new String[]{"00"}, new String[]{}));
        countries.put("FK", new CountryInfo("FK", "Falkland Islands", "+500", "500", new String[]{"00"}, new String[]{}));
        countries.put("FM", new CountryInfo("FM", "Micronesia", "+691", "691", new String[]{"011"}, new String[]{"1"}));
        countries.put("FO", new CountryInfo("FO", "Faroe Islands", "+298", "298", new String[]{"00"}, new String[]{}));
        countries.put(
                "FR",
                new CountryInfo("FR", "France", "+33", "33", new String[]{"00", "40", "50", "70", "90"}, new String[]{"0"}));
        countries.put("GA", new CountryInfo("GA", "Gabon", "+241", "241", new String[]{"00"}, new String[]{}));
        countries.put("GB", new CountryInfo("GB", "United Kingdom", "+44", "44", new String[]{"00"}, new String[]{}));
        countries.put("GD", new CountryInfo("GD", "Grenada", "+1 473", "1473", new String[]{"011"}, new String[]{"1"}));
        countries.put("GE", new CountryInfo("GE", "Georgia", "+995", "995", new String[]{"8-10"}, new String[]{"8"}));
        countries.put("GF", new CountryInfo("GF", "French Guiana", "+594", "594", new String[]{"00"}, new String[]{}));
        countries.put("GH", new CountryInfo("GH", "Ghana", "+233", "233", new String[]{"00"}, new String[]{}));
        countries.put("GI", new CountryInfo("GI", "Gibraltar", "+350", "350", new String[]{"00"}, new String[]{}));
        countries.put("GL", new CountryInfo("GL", "Greenland", "+299", "299", new String[]{"00"}, new String[]{}));
        countries.put("GM", new CountryInfo("GM", "Gambia", "+220", "220", new String[]{"00"}, new String[]{}));
        countries.put("GN", new CountryInfo("GN", "Guinea", "+224", "224", new String[]{"00"}, new String[]{"0"}));
        countries.put("GP", new CountryInfo("GP", "Guadeloupe", "+590", "590", new String[]{"00"}, new String[]{}));
        countries.put("GQ", new CountryInfo("GQ", "Equatorial Guinea", "+240", "240", new String[]{"00"}, new String[]{}));
        countries.put("GR", new CountryInfo("GR", "Greece", "+30", "30", new String[]{"00"}, new String[]{}));
        countries.put("GT",
                new CountryInfo("GT", "Guatemala", "+502", "502", new String[]{"00 130+00", "147-00"}, new String[]{}));
        countries.put("GU", new CountryInfo("GU", "Guam", "+1 671", "1671", new String[]{"011"}, new String[]{"1"}));
        countries.put("GW", new CountryInfo("GW", "Guinea-Bissau", "+245", "245", new String[]{"00"}, new String[]{}));
        countries.put("GY", new CountryInfo("GY", "Guyana", "+592", "592", new String[]{"001"}, new String[]{"0"}));
        countries.put(
                "HK",
                new CountryInfo("HK", "Hong Kong", "+852", "852", new String[]{"001", "0080", "009"}, new String[]{}));
        countries.put("HN", new CountryInfo("HN", "Honduras", "+504", "504", new String[]{"00"}, new String[]{"0"}));
        countries.put("HR", new CountryInfo("HR", "Croatia", "+385", "385", new String[]{"00"}, new String[]{"0"}));
        countries.put("HT", new CountryInfo("HT", "Haiti", "+509", "509", new String[]{"00"}, new String[]{"0"}));
        countries.put("HU", new CountryInfo("HU", "Hungary", "+36", "36", new String[]{"00"}, new String[]{"6"}));
        countries.put("ID", new CountryInfo("ID", "Indonesia", "+62", "62", new String[]{"001", "008"}, new String[]{"0"}));
        countries.put("IE", new CountryInfo("IE", "Ireland", "+353", "353", new String[]{"00", "048"}, new String[]{"0"}));
        countries.put("IL", new CountryInfo("IL", "Israel", "+972", "972", new String[]{"00", "012", "013", "014"},
                new String[]{"0"}));
        // Shares "44" with GB, GG and JE, so a "44" number found by calling code can resolve to
        // any of them.
        countries.put("IM", new CountryInfo("IM", "Isle of Man", "+44", "44", new String[]{"44"}, new String[]{}));
        countries.put("IN", new CountryInfo("IN", "India", "+91", "91", new String[]{"00"}, new String[]{"0"}));
        countries.put("IQ", new CountryInfo("IQ", "Iraq", "+964", "964", new String[]{"00"}, new String[]{"0"}));
        countries.put("IR", new CountryInfo("IR", "Iran", "+98", "98", new String[]{"00"}, new String[]{"0"}));
        countries.put("IS", new CountryInfo("IS", "Iceland", "+354", "354", new String[]{"00"}, new String[]{"0"}));
        countries.put("IT", new CountryInfo("IT", "Italy", "+39", "39", new String[]{"00"}, new String[]{}));
        countries.put("JM", new CountryInfo("JM", "Jamaica", "+1 876", "1876", new String[]{"011"}, new String[]{"1"}));
        countries.put("JO", new CountryInfo("JO", "Jordan", "+962", "962", new String[]{"00"}, new String[]{"0"}));
        countries.put(
                "JP",
                new CountryInfo("JP", "Japan", "+81", "81", new String[]{"001", "010", "0061", "0041"}, new String[]{"0"}));
        countries.put(
                "KE",
                new CountryInfo("KE", "Kenya", "+254", "254", new String[]{"000", "006", "007"}, new String[]{"0"}));
        countries.put("KG", new CountryInfo("KG", "Kyrgyzstan", "+996", "996", new String[]{"00"}, new String[]{"0"}));
        countries.put("KH", new CountryInfo("KH", "Cambodia", "+855", "855", new String[]{"001"}, new String[]{"0"}));
        countries.put("KI", new CountryInfo("KI", "Kiribati", "+686", "686", new String[]{"00"}, new String[]{"0"}));
        countries.put("KM", new CountryInfo("KM", "Comoros", "+269", "269", new String[]{"00"}, new String[]{}));
        countries.put("KN", new CountryInfo("KN", "Saint Kitts and Nevis", "+1 869", "1869", new String[]{"011"},
                new String[]{"1"}));
        // Access codes are tried in this order. "00700" and the other five-digit codes are still
        // reachable, because none of "001", "002", "005" or "008" is a prefix of them. The trunk
        // prefix "0" is what normalizeNumber strips from "010..." numbers.
        countries.put(
                "KR",
                new CountryInfo("KR", "South Korea", "+82", "82", new String[]{"001", "002", "005", "008", "00700", "00755", "00365",
                        "00345", "00770"}, new String[]{"0"}));
        countries.put("KW", new CountryInfo("KW", "Kuwait", "+965", "965", new String[]{"00"}, new String[]{"0"}));
        countries.put("KY", new CountryInfo("KY", "Cayman Islands", "+1 345", "1345", new String[]{"011"}, new String[]{"1"}));
        countries.put("LA", new CountryInfo("LA", "Laos", "+856", "856", new String[]{"00"}, new String[]{"0"}));
        countries.put("LB", new CountryInfo("LB", "Lebanon", "+961", "961", new String[]{"00"}, new String[]{"0"}));
        countries.put("LC", new CountryInfo("LC", "Saint Lucia", "+1 758", "1758", new String[]{"011"}, new String[]{"1"}));
        countries.put("LI", new CountryInfo("LI", "Liechtenstein", "+423", "423", new String[]{"00"}, new String[]{}));
        countries.put("LK", new CountryInfo("LK", "Sri Lanka", "+94", "94", new String[]{"00"}, new String[]{"0"}));
        countries.put("LR", new CountryInfo("LR", "Liberia", "+231", "231", new String[]{"00"}, new String[]{"22"}));
        countries.put("LS", new CountryInfo("LS", "Lesotho", "+266", "266", new String[]{"00"}, new String[]{"0"}));
        countries.put("LT", new CountryInfo("LT", "Lithuania", "+370", "370", new String[]{"00"}, new String[]{"8"}));
        countries.put("LU", new CountryInfo("LU", "Luxembourg", "+352", "352", new String[]{"00"}, new String[]{}));
        countries.put("LV", new CountryInfo("LV", "Latvia", "+371", "371", new String[]{"00"}, new String[]{}));
        countries.put("LY", new CountryInfo("LY", "Libya", "+218", "218", new String[]{"00"}, new String[]{"0"}));
        countries.put("MA", new CountryInfo("MA", "Morocco", "+212", "212", new String[]{"00"}, new String[]{}));
        countries.put("MC", new CountryInfo("MC", "Monaco", "+377", "377", new String[]{"00"}, new String[]{"0"}));
        countries.put("MD", new CountryInfo("MD", "Moldova", "+373", "373", new String[]{"00"}, new String[]{"0"}));
        countries.put("ME", new CountryInfo("ME", "Montenegro", "+382", "382", new String[]{"99"}, new String[]{"0"}));
        countries.put("MF", new CountryInfo("MF", "Saint Martin", "+1 599", "1599", new String[]{"00"}, new String[]{"0"}));
        countries.put("MG", new CountryInfo("MG", "Madagascar", "+261", "261", new String[]{"00"}, new String[]{"0"}));
        countries
                .put("MH", new CountryInfo("MH", "Marshall Islands", "+692", "692", new String[]{"011"}, new String[]{"1"}));
        countries.put("MK", new CountryInfo("MK", "Macedonia", "+389", "389", new String[]{"00"}, new String[]{"0"}));
        countries.put("ML", new CountryInfo("ML", "Mali", "+223", "223", new String[]{"00"}, new String[]{"0"}));
        countries.put("MM", new CountryInfo("MM", "Burma (Myanmar)", "+95", "95", new String[]{}, new String[]{}));
        countries.put("MN", new CountryInfo("MN", "Mongolia", "+976", "976", new String[]{"011"}, new String[]{"0"}));
        countries.put("MO", new CountryInfo("MO", "Macau", "+853", "853", new String[]{"00"}, new String[]{"0"}));
        countries.put("MP",
                new CountryInfo("MP", "Northern Mariana Islands", "+1 670", "1670", new String[]{"011"}, new String[]{"1"}));
        countries.put("MR", new CountryInfo("MR", "Mauritania", "+222", "222", new String[]{"00"}, new String[]{"0"}));
        countries.put("MS", new CountryInfo("MS", "Montserrat", "+1 664", "1664", new String[]{"011"}, new String[]{"1"}));
        countries.put("MT", new CountryInfo("MT", "Malta", "+356", "356", new String[]{"00"}, new String[]{"21"}));
        countries.put("MU", new CountryInfo("MU", "Mauritius", "+230", "230", new String[]{"00"}, new String[]{"0"}));
        countries.put("MV", new CountryInfo("MV", "Maldives", "+960", "960", new String[]{"00"}, new String[]{"0"}));
        countries.put("MW", new CountryInfo("MW", "Malawi", "+265", "265", new String[]{"00"}, new String[]{}));
        countries.put("MX", new CountryInfo("MX", "Mexico", "+52", "52", new String[]{"00"}, new String[]{"1"}));
        countries.put("MY", new CountryInfo("MY", "Malaysia", "+60", "60", new String[]{"00"}, new String[]{"0"}));
        countries.put("MZ", new CountryInfo("MZ", "Mozambique", "+258", "258", new String[]{"00"}, new String[]{"0"}));
        countries.put("NA", new CountryInfo("NA", "Namibia", "+264", "264", new String[]{"00"}, new String[]{"0"}));
        countries.put("NC", new CountryInfo("NC", "New Caledonia", "+687", "687", new String[]{"00"}, new String[]{"0"}));
        countries.put("NE", new CountryInfo("NE", "Niger", "+227", "227", new String[]{"00"}, new String[]{"0"}));
        countries.put("NG", new CountryInfo("NG", "Nigeria", "+234", "234", new String[]{"00"}, new String[]{"0"}));
        countries.put("NI", new CountryInfo("NI", "Nicaragua", "+505", "505", new String[]{"00"}, new String[]{"0"}));
        countries.put("NL", new CountryInfo("NL", "Netherlands", "+31", "31", new String[]{"00"}, new String[]{"0"}));
        countries.put("NO", new CountryInfo("NO", "Norway", "+47", "47", new String[]{"00"}, new String[]{}));
        countries.put("NP", new CountryInfo("NP", "Nepal", "+977", "977", new String[]{"00"}, new String[]{"0"}));
        countries.put("NR", new CountryInfo("NR", "Nauru", "+674", "674", new String[]{"00"}, new String[]{"0"}));
        countries.put("NU", new CountryInfo("NU", "Niue", "+683", "683", new String[]{"00"}, new String[]{"0"}));
        countries.put("NZ", new CountryInfo("NZ", "New Zealand", "+64", "64", new String[]{"00"}, new String[]{"0"}));
        countries.put("OM", new CountryInfo("OM", "Oman", "+968", "968", new String[]{"00"}, new String[]{"0"}));
        countries.put(
                "PA",
                new CountryInfo("PA", "Panama", "+507", "507", new String[]{"00", "088+00", "055+00"}, new String[]{"0"}));
        countries.put("PE", new CountryInfo("PE", "Peru", "+51", "51", new String[]{"00"}, new String[]{"0"}));
        countries.put("PF", new CountryInfo("PF", "French Polynesia", "+689", "689", new String[]{"00"}, new String[]{}));
        countries.put("PG", new CountryInfo("PG", "Papua New Guinea", "+675", "675", new String[]{"05"}, new String[]{"0"}));
        countries.put("PH", new CountryInfo("PH", "Philippines", "+63", "63", new String[]{"00"}, new String[]{"0"}));
        countries.put("PK", new CountryInfo("PK", "Pakistan", "+92", "92", new String[]{"00"}, new String[]{"0"}));
        countries.put("PL", new CountryInfo("PL", "Poland", "+48", "48", new String[]{"0-0"}, new String[]{"0"}));
        countries.put("PM", new CountryInfo("PM", "Saint Pierre and Miquelon", "+508", "508", new String[]{"00"},
                new String[]{"0"}));
        countries.put("PN", new CountryInfo("PN", "Pitcairn Islands", "+870", "870", new String[]{}, new String[]{}));
        countries.put("PT", new CountryInfo("PT", "Portugal", "+351", "351", new String[]{"00882"}, new String[]{}));
        countries.put("PW", new CountryInfo("PW", "Palau", "+680", "680", new String[]{"011"}, new String[]{}));
        countries.put("PY", new CountryInfo("PY", "Paraguay", "+595", "595", new String[]{"002"}, new String[]{"0"}));
        countries.put("QA", new CountryInfo("QA", "Qatar", "+974", "974", new String[]{"00"}, new String[]{"0"}));
        countries.put("RE", new CountryInfo("RE", "Reunion", "+262", "262", new String[]{"00"}, new String[]{"0"}));
        countries.put("RO", new CountryInfo("RO", "Romania", "+40", "40", new String[]{"00022"}, new String[]{"0"}));
        countries.put("RS", new CountryInfo("RS", "Serbia", "+381", "381", new String[]{"99"}, new String[]{"0"}));
        countries.put("RW", new CountryInfo("RW", "Rwanda", "+250", "250", new String[]{"00"}, new String[]{"0"}));
        countries.put("SA", new CountryInfo("SA", "Saudi Arabia", "+966", "966", new String[]{"00"}, new String[]{"0"}));
        countries.put("SB", new CountryInfo("SB", "Solomon Islands", "+677", "677", new String[]{"00"}, new String[]{}));
        countries.put("SC", new CountryInfo("SC", "Seychelles", "+248", "248", new String[]{"00"}, new String[]{"0"}));
        countries.put("SD", new CountryInfo("SD", "Sudan", "+249", "249", new String[]{"00"}, new String[]{"0"}));
        countries.put("SE", new CountryInfo("SE", "Sweden", "+46", "46", new String[]{"00"}, new String[]{"0"}));
        countries
                .put("SG", new CountryInfo("SG", "Singapore", "+65", "65", new String[]{"001", "002", "008", "012"}, new String[]{}));
        countries.put("SH", new CountryInfo("SH", "Saint Helena", "+290", "290", new String[]{"00"}, new String[]{"0"}));
        countries.put("SI", new CountryInfo("SI", "Slovenia", "+386", "386", new String[]{"00"}, new String[]{"0"}));
        countries.put("SK", new CountryInfo("SK", "Slovakia", "+421", "421", new String[]{"00"}, new String[]{"0"}));
        countries.put("SL", new CountryInfo("SL", "Sierra Leone", "+232", "232", new String[]{"00"}, new String[]{"0"}));
        countries.put("SM", new CountryInfo("SM", "San Marino", "+378", "378", new String[]{"00"}, new String[]{"0"}));
        countries.put("SN", new CountryInfo("SN", "Senegal", "+221", "221", new String[]{"00"}, new String[]{"0"}));
        countries.put("SO", new CountryInfo("SO", "Somalia", "+252", "252", new String[]{"00"}, new String[]{}));
        countries.put("SR", new CountryInfo("SR", "Suriname", "+597", "597", new String[]{"00"}, new String[]{}));
        countries.put("ST", new CountryInfo("ST", "Sao Tome and Principe", "+239", "239", new String[]{"00"},
                new String[]{"0"}));
        countries.put("SV", new CountryInfo("SV", "El Salvador", "+503", "503", new String[]{"00"}, new String[]{}));
        countries.put("SY", new CountryInfo("SY", "Syria", "+963", "963", new String[]{"00"}, new String[]{}));
        countries.put("SZ", new CountryInfo("SZ", "Swaziland", "+268", "268", new String[]{"00"}, new String[]{}));
        countries.put("TC", new CountryInfo("TC", "Turks and Caicos Islands", "+1 649", "1649", new String[]{"011"},
                new String[]{"1"}));
        countries.put("TD", new CountryInfo("TD", "Chad", "+235", "235", new String[]{"15"}, new String[]{}));
        countries.put("TG", new CountryInfo("TG", "Togo", "+228", "228", new String[]{"00"}, new String[]{}));
        countries.put("TH", new CountryInfo("TH", "Thailand", "+66", "66", new String[]{"001"}, new String[]{"0"}));
        countries.put("TJ", new CountryInfo("TJ", "Tajikistan", "+992", "992", new String[]{"8-10"}, new String[]{"8"}));
        countries.put("TK", new CountryInfo("TK", "Tokelau", "+690", "690", new String[]{"00"}, new String[]{}));
        countries.put("TL", new CountryInfo("TL", "East Timor", "+670", "670", new String[]{}, new String[]{}));
        countries.put("TM", new CountryInfo("TM", "Turkmenistan", "+993", "993", new String[]{"8-10"}, new String[]{"8"}));
        countries.put("TN", new CountryInfo("TN", "Tunisia", "+216", "216", new String[]{"00"}, new String[]{"0"}));
        countries.put("TO", new CountryInfo("TO", "Tonga", "+676", "676", new String[]{"00"}, new String[]{}));
        countries.put("TR", new CountryInfo("TR", "Turkey", "+90", "90", new String[]{"00"}, new String[]{"0"}));
        countries.put("TT", new CountryInfo("TT", "Trinidad and Tobago", "+1 868", "1868", new String[]{"011"},
                new String[]{"1"}));
        countries.put("TV", new CountryInfo("TV", "Tuvalu", "+688", "688", new String[]{"00"}, new String[]{}));
        countries.put("TW", new CountryInfo("TW", "Taiwan", "+886", "886", new String[]{"002"}, new String[]{}));
        countries.put("TZ", new CountryInfo("TZ", "Tanzania", "+255", "255", new String[]{"000"}, new String[]{"0"}));
        countries.put("UA", new CountryInfo("UA", "Ukraine", "+380", "380", new String[]{"8#10"}, new String[]{"8"}));
        countries.put("UG", new CountryInfo("UG", "Uganda", "+256", "256", new String[]{"000"}, new String[]{"0"}));
        countries.put("UY", new CountryInfo("UY", "Uruguay", "+598", "598", new String[]{"00"}, new String[]{"0"}));
        countries.put("UZ", new CountryInfo("UZ", "Uzbekistan", "+998", "998", new String[]{"8#10"}, new String[]{"8"}));
        countries
                .put("VA", new CountryInfo("VA", "Holy See (Vatican City)", "+39", "39", new String[]{"00"}, new String[]{}));
        countries.put("VC", new CountryInfo("VC", "Saint Vincent and the Grenadines", "+1 784", "1784", new String[]{"011"}, new String[]{"1"}
        ));
        countries.put("VE",
                new CountryInfo("VE", "Venezuela", "+58", "58", new String[]{"00", "01-02-0", "01-07-0", "01-10-0"}, new String[]{}));
        countries.put("VG", new CountryInfo("VG", "British Virgin Islands", "+1 284", "1284", new String[]{"011"},
                new String[]{"1"}));
        countries.put("VI", new CountryInfo("VI", "US Virgin Islands", "+1 340", "1340", new String[]{"011"}, new String[]{}));
        countries.put("VN", new CountryInfo("VN", "Vietnam", "+84", "84", new String[]{"0"}, new String[]{}));
        countries.put("VU", new CountryInfo("VU", "Vanuatu", "+678", "678", new String[]{"00"}, new String[]{}));
        countries.put("WF", new CountryInfo("WF", "Wallis and Futuna", "+681", "681", new String[]{"19"}, new String[]{}));
        countries.put("WS", new CountryInfo("WS", "Samoa", "+685", "685", new String[]{"0"}, new String[]{"0"}));
        countries.put("YE", new CountryInfo("YE", "Yemen", "+967", "967", new String[]{"00"}, new String[]{"0"}));
        countries.put("YT", new CountryInfo("YT", "Mayotte", "+269", "269", new String[]{"00"}, new String[]{"0"}));
        countries.put("ZA", new CountryInfo("ZA", "South Africa", "+27", "27", new String[]{"00"}, new String[]{"0"}));
        countries.put("ZM", new CountryInfo("ZM", "Zambia", "+260", "260", new String[]{"00"}, new String[]{"0"}));
        countries.put("ZW", new CountryInfo("ZW", "Zimbabwe", "+263", "263", new String[]{"00"}, new String[]{"0"}));
        // These last entries have empty access-code and trunk-prefix arrays, so normalizeNumber
        // strips neither kind of prefix for them. Each also shares its calling code with an entry
        // above, e.g. "CW" and "SX" with "AN" on "599".
        countries.put("CW", new CountryInfo("CW", "Curacao", "+599", "599", new String[]{}, new String[]{}));
        countries.put("EH", new CountryInfo("EH", "Western Sahara", "+212", "212", new String[]{}, new String[]{}));
        countries.put("GG", new CountryInfo("GG", "Guernsey", "+44", "44", new String[]{}, new String[]{}));
        countries.put("IO", new CountryInfo("IO", "British Indian Ocean Territory", "+246", "246", new String[]{},
                new String[]{}));
        countries.put("JE", new CountryInfo("JE", "Jersey", "+44", "44", new String[]{}, new String[]{}));
        countries.put("MQ", new CountryInfo("MQ", "Martinique", "+596", "596", new String[]{}, new String[]{}));
        countries.put("NF", new CountryInfo("NF", "Norfolk Island", "+672", "672", new String[]{}, new String[]{}));
        countries.put("SJ", new CountryInfo("SJ", "Svalbard and Jan Mayen", "+47", "47", new String[]{}, new String[]{}));
        countries.put("SX", new CountryInfo("SX", "Sint Maarten", "+599", "599", new String[]{}, new String[]{}));
        countries.put("UM", new CountryInfo("UM", "United States Minor Outlying Islands", "+699", "699", new String[]{},
                new String[]{}));

        // The complete map is returned, and getCountries stores it in the static field for every
        // later call.
        return countries;
    }
}
