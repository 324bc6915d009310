/*
 * Keeps one process-wide, in-memory copy of the device contacts and two lookup maps, and
 * separately persists a set of values to a private file named "contacts" using Java serialization.
 * getInstance builds the singleton on first use. Building it runs reload, which fetches contacts
 * from ContactProvider and indexes them by digits-only phone number and by international number,
 * and registers the cache with the application so release can drop it. reload swaps in whole new
 * collections at the end, so callers still holding the old ones see them emptied. loadContactSet
 * and saveContactSet are static and independent of the cached list.
 */
package com.kakao.talk.chatroom;

import android.content.Context;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.contact.ContactInfo;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.Releasable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactCache implements Releasable {
	/**
	 * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile ContactCache contactCache = null;

	private List contacts;
	private Map contactsById;
	private Map contactsByPhone;
	/**
	 * Makes a reload call that arrives while another reload on this object is still running return
	 * at once instead of running a second pass.
	 */
	private boolean loading = false;

	private ContactCache() {
		AppLogger.info("init ContactManager");
		reload();
	}

	/**
	 * The outer check skips the lock once the instance exists, and the inner check under the lock
	 * stops two threads that both saw null from each building one. The constructor runs a full
	 * reload, so the first call pays for reading every contact.
	 */
	public static ContactCache getInstance() {
		if (contactCache == null) {
			synchronized (ContactCache.class) {
				if (contactCache == null) {
					contactCache = new ContactCache();

					// register
					GlobalApplication.getInstance().addDisposable(contactCache);
				}
			}
		}

		return contactCache;
	}

	/**
	 * Drops the singleton reference first so the next getInstance builds a fresh cache, then
	 * empties the collections, ignoring any exception from that.
	 */
	@Override
	public final void release() {
		contactCache = null;
		try {
			clearContacts();
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the persisted file and the in-memory data; unlike release, it lets an exception from
	 * clearing reach the caller.
	 */
	public final void deleteCache() {
		deleteContactFile();
		clearContacts();
		contactCache = null;
	}

	/**
	 * Each collection is cleared before being nulled so that holders of a reference from a getter
	 * also see it empty; afterwards the getters return null until reload runs again.
	 */
	private void clearContacts() {
		AppLogger.debug("resetContactCache");

		if (contacts != null) {
			contacts.clear();
		}
		contacts = null;
		if (contactsByPhone != null)
			contactsByPhone.clear();
		contactsByPhone = null;

		if (contactsById != null)
			contactsById.clear();
		contactsById = null;
	}

	public static void deleteContactFile() {
		final String filename = "contacts";
		GlobalApplication.getInstance().deleteFile(filename);
	}

	/**
	 * Returns the live list rather than a copy; it is null after clearContacts until the next
	 * reload.
	 */
	public final List getContacts() {
		return contacts;
	}

	/**
	 * Reloads the contacts and rebuilds the lookups by phone number and by international number.
	 */
	public final void reload() {
		if (loading) {
			return;
		}
		loading = true;

		try {
			AppLogger.debug("start reload");
			// Everything is built into locals first, so the fields change only after the whole
			// pass succeeds.
			final List contacts = ContactProvider.getInstance().getContacts();

			AppLogger.debug("All contacts loaded");
			final Map contactsByPhone = new HashMap();
			final Map contactsById = new HashMap();
			ContactInfo myContact = null;

			// The stored session value is compared with each contact's international number to
			// find the user's own entry.
			final String myId = AppPreferences.getInstance().getEncryptedSession();
			for (Iterator iter = contacts.iterator(); iter.hasNext();) {
				final ContactInfo contactInfo = (ContactInfo) iter.next();
				// Non-digits are stripped, so "+1 (555) 010-9999" becomes "15550109999". A contact
				// with no digits is left out of both maps but stays in the list.
				final String phone = contactInfo.getPhoneNumber().replaceAll("[^0-9]","");
				if (phone.length() == 0) {
					continue;
				}

				// A later contact with the same digits overwrites an earlier one, so the last one
				// wins.
				contactsByPhone.put(phone, contactInfo);
				try {
					// The user's own entry goes into the phone map but not the id map, and is
					// taken out of the list below. A contact whose international number throws
					// InputException is logged and left out of the id map only.
					if (myId != null && myId.equals(contactInfo.getInternationalNumber())) {
						myContact = contactInfo;
						continue;
					} else {
						contactsById.put(contactInfo.getInternationalNumber(), contactInfo);
					}
				} catch (InputException e) {
					AppLogger.error(e);
				}
			}

			// Removal waits until after the loop because removing from the list during the
			// iterator walk would make the next call to next throw
			// ConcurrentModificationException.
			if (myContact != null) {
				contacts.remove(myContact);
			}

			// The old collections are cleared before being replaced, so references handed out
			// earlier become empty rather than stale.
			if (this.contacts != null)
				this.contacts.clear();
			this.contacts = contacts;

			if (this.contactsByPhone != null)
				this.contactsByPhone.clear();
			this.contactsByPhone = contactsByPhone;

			if (this.contactsById != null)
				this.contactsById.clear();
			this.contactsById = contactsById;
			AppLogger.debug("end reload");
		} catch (Exception e) {
			AppLogger.error(e);

			// On failure any previous data is kept, and only fields that are still null get empty
			// collections, so the getters do not return null after a failed first load.
			if (this.contacts == null)
				this.contacts = new ArrayList(0);
			if (this.contactsById == null)
				this.contactsById = new HashMap();
			if (this.contactsByPhone == null)
				this.contactsByPhone = new HashMap();
		} finally {
			// Reset in finally so that a failure does not block later reloads.
			loading = false;
		}
	}

	/**
	 * Reads the Object array written by saveContactSet and returns its elements as a HashSet, so
	 * duplicates collapse. Any failure, such as a missing file, bad data or the wrong type, is
	 * logged, deletes the file and yields an empty set, so the result is never null.
	 */
	public static Set loadContactSet() {
		Set contactSet = null;

		try {
			final String filename = "contacts";
			final FileInputStream fis = GlobalApplication.getInstance().openFileInput(filename);
			final ObjectInput ois = new ObjectInputStream(fis);

			Object array[];
			try {
				array = (Object[]) ois.readObject();
				contactSet = new HashSet(Arrays.asList(array));
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			AppLogger.warn(e.getMessage());
			GlobalApplication.getInstance().deleteFile("contacts");
		}
		if (contactSet == null) {
			contactSet = new HashSet(0);
		}
		return contactSet;
	}

	/**
	 * Writes the set as an Object array to the same private file, replacing its contents. Errors
	 * are only logged, so the caller cannot tell when a save failed.
	 */
	public static void saveContactSet(final Set contactSet) {
		try {
			final String filename = "contacts";
			FileOutputStream fos = GlobalApplication.getInstance().openFileOutput(filename, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			try {
				oos.writeObject(contactSet.toArray());
			} finally {
				oos.close();
			}
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}

	public final Map getContactsById() {
		return contactsById;
	}

	public final Map getContactsByPhone() {
		return contactsByPhone;
	}

}
