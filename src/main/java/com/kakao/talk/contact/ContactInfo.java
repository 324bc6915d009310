/*
 * Mutable holder for one contact entry: id, name, a phone number, the same number as originally
 * formatted, an e-mail address, and a country code. Providers create it empty and fill it through
 * the setters. getInternationalNumber combines the stored number with the country through
 * PhoneNumberFormatter and may throw InputException.
 */
package com.kakao.talk.contact;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;

public final class ContactInfo {
	
	private long id;
	private String phoneNumber;
	private String formattedNumber;
	private String email;
	private String name;
	/**
	 * Read from app preferences once, when the object is built, so a later change of country does
	 * not reach existing instances.
	 */
	private String country = AppPreferences.getInstance().getCountryIso();
	
	public final long getId() {
		return id;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final String getPhoneNumber() {
		return phoneNumber;
	}
	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public final String getFormattedNumber() {
		return this.formattedNumber;
	}
	public final void setFormattedNumber(String formattedNumber) {
		this.formattedNumber = formattedNumber;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Recomputed from phoneNumber and country on every call; no result is cached, and the number
	 * is passed exactly as the setter stored it.
	 */
	public final String getInternationalNumber() throws InputException {
		return PhoneNumberFormatter.normalizeNumber(phoneNumber, country);
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	@Override
	public final String toString() {
		return String.format("[id : %d, phoneNumber : %s, name : %s, country : %s]", id, phoneNumber, name, country);
	}
}
