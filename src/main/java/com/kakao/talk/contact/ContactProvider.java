/*
 * Holds one contacts provider per process, picked by platform version and created by reflection.
 * Subclasses supply the raw queries: contact lists, e-mail lists, single-contact lookup and insert
 * intents. The shared vCard path runs readContact, then createVCardString, then createVCardFile.
 * readContact gets a contact either by parsing a file: URI as vCard text or by calling the
 * subclass's getContact. release() clears the shared instance, so the next getInstance builds a
 * new one.
 */
package com.kakao.talk.contact;

import a.a.b.a.a.f;
import a.a.b.a.a.g;
import a.a.b.a.a.i;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.Releasable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class ContactProvider implements Releasable {
	/**
	 * Uses double-checked locking on the volatile field, so only one thread creates the provider.
	 * Below ECLAIR it loads ContactProviderOldAPI, otherwise ContactProviderNewAPI. Each
	 * reflection failure is logged and rethrown unchecked. The new instance is registered with the
	 * application as a disposable, so its release() can clear the field.
	 */
	public static final ContactProvider getInstance() {
		if (instance == null) {
			synchronized (ContactProvider.class) {
				if (instance == null) {
					final String name;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
						name = "ContactProviderOldAPI";
					} else {
						name = "ContactProviderNewAPI";
					}
					try {
						// The class name is resolved inside this package, so each implementation
						// must live here and have an accessible no-argument constructor for
						// newInstance to work.
						instance = Class.forName(ContactProvider.class.getPackage().getName() + "." + name).asSubclass(
								ContactProvider.class).newInstance();
					} catch (ClassNotFoundException e) {
						AppLogger.error(e);
						throw new RuntimeException(e);
					} catch (IllegalAccessException e) {
						AppLogger.error(e);
						throw new RuntimeException(e);
					} catch (InstantiationException e) {
						AppLogger.error(e);
						throw new RuntimeException(e);
					}
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Implemented per platform API. getContact is what readContact calls for any URI whose scheme
	 * is not file.
	 */
	public abstract List getContacts() throws ContactException;

	public abstract List getEmails();

	public abstract Intent createInsertIntent(String vCard) throws VCardException;

	public abstract Uri getContentUri();

	public abstract a.a.b.a.a.a_2 getContact(final Uri contactUri);


	/**
	 * Returns null for a null URI. For a file: URI the whole file is read as UTF-8 and parsed; any
	 * failure is only logged, and null is returned.
	 */
	private a.a.b.a.a.a_2 readContact(final Uri uri) {
		a.a.b.a.a.a_2 senderContact = null;
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				try {
					final File file = new File(uri.getPath());
					final String dump = org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
					senderContact = parseVCard(dump);
				} catch (Exception e) {
					AppLogger.error(e);
				}
			} else {
				senderContact = getContact(uri);
			}
		}
		return senderContact;

	}

	/**
	 * Returns null when no contact could be read. Otherwise the text is written as UTF-8 to the
	 * "vcard" cache file. The writer is closed in finally. A failed close throws VCardException,
	 * and per Java rules that replaces any write exception already being thrown.
	 */
	public final File createVCardFile(final Uri uri) throws VCardException {
		File vCardFile = null;
		final String vCardString = createVCardString(uri);
		if (vCardString != null) {
			CacheManager cacheManager = CacheManager.getInstance();
			vCardFile = cacheManager.getCacheFile("vcard");
			OutputStreamWriter writer = null;
			try {
				writer = new OutputStreamWriter(new FileOutputStream(vCardFile), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new VCardException("unsupported encoding is used", e);
			} catch (FileNotFoundException e) {
				throw new VCardException("file not found", e);
			}

			try {
				writer.write(vCardString);
			} catch (IOException e) {
				throw new VCardException(String.format("exception during writing  vcardString(%s)", vCardString), e);
			} finally {
				try {
					writer.close();
				} catch (IOException e) {
					throw new VCardException("writer close failed", e);
				}
			}
		}

		return vCardFile;
	}

	public final String createVCardString(final Uri uri) throws VCardException {
		final f vCardWriter = new f();
		// When the contact has no a_3, the localized "unnamed" string is stored in it before
		// encoding. This changes the contact object itself.
		final a.a.b.a.a.a_2 sendVCardContact = readContact(uri);
		if (sendVCardContact != null) {
			if (sendVCardContact.a_3 == null) {
				sendVCardContact.a_3 = GlobalApplication.getInstance().getString(R.string.unnamed);
			}
			try {
				return vCardWriter.a(sendVCardContact);
			} catch (g e) {
				throw new VCardException("failed to createVCard", e);
			}
		}

		return null;
	}

	/**
	 * Returns the contact's a_3 as read, or null. Unlike createVCardString, it does not substitute
	 * "unnamed".
	 */
	public final String getDisplayName(final Uri uri) {
		String displayName = null;
		if (uri != null) {
			final a.a.b.a.a.a_2 contact = readContact(uri);
			if (contact != null) {
				displayName = contact.a_3;
			}
		}
		return displayName;
	}

	/**
	 * Parses the whole string as UTF-8, and the callback collects the entries it finds. Only the
	 * first entry is converted and returned. No entries gives VCardException. Parse or I/O errors
	 * are wrapped with the full input text in the message.
	 */
	public static a.a.b.a.a.a_2 parseVCard(final String dump) throws VCardException {
		final i vCardParser = new i();
		final a.a.b.a.c parseCallback = new a.a.b.a.c();
		try {
			vCardParser.a(dump, "UTF-8", parseCallback);
		} catch (g e) {
			throw new VCardException(String.format("failed to parse vCard file : %s", dump), e);
		} catch (IOException eio) {
			throw new VCardException(String.format("failed to parse vCard file : %s", dump), eio);
		}
		List pimContacts = parseCallback.b;
		if (pimContacts.size() == 0) {
			throw new VCardException("pimContacts size is zero");
		}
		return a.a.b.a.a.a_2.a((a.a.b.a.d) pimContacts.get(0));
	}
	
	/**
	 * Clears only the shared static reference; nothing else is closed here.
	 */
	@Override
	public final void release() {
		instance = null;
	}

	private static volatile ContactProvider instance;
}
