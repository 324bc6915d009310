package com.kakao.talk.util;

import com.kakao.talk.widget.LabeledItem;

/**
 * One row of the country table of PhoneNumberFormatter: ISO code, display name, calling code and
 * the dialling prefixes of that country. Subclasses narrow matches() for countries that share a
 * calling code.
 */
public class CountryInfo implements LabeledItem {
    /** ISO code; also the key of the country table (for example "KR", or "DO2"). */
    public final String code;
    /** ISO code sent and stored in place of code when set (for example "DO" for "DO2"). */
    public final String alternateCode;
    /** Display name. */
    public final String name;
    /** Display name, the key the sorted country list is ordered by. */
    public final String countryName;
    /** Calling code in display form, for example "+1 268". */
    public final String countryCode;
    /** Calling code as bare digits, for example "1268". */
    public final String callingCode;
    /** International access codes dialled before a calling code. */
    public final String[] accessCodes;
    /** National trunk prefixes dialled before an area code. */
    public final String[] trunkPrefixes;

    public CountryInfo(String code, String name, String countryCode, String callingCode, String[] accessCodes,
            String[] trunkPrefixes) {
        // With no alternate code, code itself is the one sent and stored.
        this(code, null, name, countryCode, callingCode, accessCodes, trunkPrefixes);
    }

    public CountryInfo(String code, String alternateCode, String name, String countryCode, String callingCode,
            String[] accessCodes, String[] trunkPrefixes) {
        this.code = code;
        this.alternateCode = alternateCode;
        this.name = name;
        // name and countryName always hold the same value.
        this.countryName = name;
        this.countryCode = countryCode;
        this.callingCode = callingCode;
        // The arrays are stored as passed, not copied, so later changes by the caller show here.
        this.accessCodes = accessCodes;
        this.trunkPrefixes = trunkPrefixes;
    }

    /**
     * Whether a digit string that starts with this calling code belongs to this country. Every
     * number does here; the pattern subclasses test the whole number.
     */
    public boolean matches(String number) {
        return true;
    }

    /**
     * getName and getTitle both return name.
     */
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getTitle() {
        return this.name;
    }

    @Override
    public final String getSubtitle() {
        // The subtitle shows the calling code in display form, for example "+1 268" rather than
        // "1268".
        return this.countryCode;
    }
}
