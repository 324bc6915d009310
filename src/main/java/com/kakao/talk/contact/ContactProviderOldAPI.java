/*
 * Implements the provider on the legacy android.provider.Contacts tables. getContacts lists phone
 * rows. It drops rows whose display name starts with '#' and people in any group whose name starts
 * with '#', which the two getIgnored helpers work out first. getEmails lists contact methods of
 * kind 1. getContact and buildContact assemble one a_2 from a person row plus follow-up phone and
 * contact-method queries by that person's id. createInsertIntent turns a parsed vCard into a
 * legacy insert intent with a fixed set of extras.
 */
package com.kakao.talk.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactProviderOldAPI extends ContactProvider {
	/**
	 * Columns are later picked by array index, for example phoneProjection[2] in selections, so
	 * reordering an array changes which column each index reads.
	 */
	private static final String[] personProjection = new String[] {
	/* 0 */Contacts.People._ID,
	/* 1 */Contacts.People.DISPLAY_NAME,
	/* 2 */Contacts.People.NUMBER, };
	private static final String[] phoneProjection = new String[] {
	/* 0 */Contacts.Phones.PERSON_ID,
	/* 1 */Contacts.Phones.DISPLAY_NAME,
	/* 2 */Contacts.Phones.NUMBER, };
	private static final String[] methodProjection = new String[] {
	/* 0 */Contacts.ContactMethods.PERSON_ID,
	/* 1 */Contacts.ContactMethods.DISPLAY_NAME,
	/* 2 */Contacts.ContactMethods.DATA, };

	/** {@inheritDoc} */
	@Override
	public final List getContacts() throws ContactException {
		// Returns one ContactInfo per phone row, so a person with two numbers appears twice under
		// the same id. A null cursor throws ContactException.
		final Context context = GlobalApplication.getInstance();
		final ContentResolver resolver = context.getContentResolver();
		// Worked out once before the scan and then checked against every row's person id.
		final Set<Long> ignoreContactIds = getIgnoredContactIds();
		AppLogger.debug("===> ignoreContactIds %s", TextUtils.join(", ", ignoreContactIds));

		// Keeps rows with a non-null number whose display name does not start with '#'. For
		// example, "#Work" is dropped and "Ann #2" is kept.
		final Cursor cursor = resolver.query(Contacts.Phones.CONTENT_URI, phoneProjection, phoneProjection[2] + " IS NOT NULL AND "
				+ phoneProjection[1] + " NOT LIKE '#%'", null, null);
		if (cursor == null) {
			throw new ContactException("Contact cursor is null!!!");
		}

		// The row count is only an initial capacity; skipped rows leave the list shorter.
		final List<ContactInfo> contacts = new ArrayList<ContactInfo>(cursor.getCount());

		try {
			if (cursor.moveToFirst()) {
				final int idx_id = cursor.getColumnIndex(phoneProjection[0]);
				final int idx_name = cursor.getColumnIndex(phoneProjection[1]);
				final int idx_phone = cursor.getColumnIndex(phoneProjection[2]);
				do {
					// An exception on one row is logged and only that row is dropped; the scan
					// goes on.
					try {
						final long id = cursor.getLong(idx_id);
						if (ignoreContactIds.contains(id)) {
							AppLogger.debug("ignored contact id : %s", id);
							// Inside do-while, continue jumps to the moveToNext() condition, so
							// the cursor still advances.
							continue;
						}
						final String name = cursor.getString(idx_name);
						final String phoneNumber = cursor.getString(idx_phone);

						if (phoneNumber != null) {
							final ContactInfo contactInfo = new ContactInfo();
							contactInfo.setId(id);

							contactInfo.setName(name);
							// Everything but digits is removed, so "+82 10-1234-5678" is stored as
							// "821012345678". The untouched text goes to formattedNumber.
							contactInfo.setPhoneNumber(phoneNumber.replaceAll("[^0-9]", ""));
							contactInfo.setFormattedNumber(phoneNumber);
							contacts.add(contactInfo);
						}
					} catch (Exception ex) {
						// just ignore this contact
						AppLogger.warn(ex);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			// Runs even if something outside the per-row catch throws, so the cursor is always
			// closed.
			cursor.close();
		}
		return contacts;
	}

	/**
	 * Returns one ContactInfo per contact-method row of kind 1, with id, name and e-mail set and
	 * no phone fields. There is no '#' filtering here. A null cursor gives an empty list, not an
	 * exception. Null e-mail values are kept.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final List getEmails() {
		final Context context = GlobalApplication.getInstance();
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(Contacts.ContactMethods.CONTENT_URI, methodProjection, Contacts.ContactMethods.KIND + " = 1", null, null);
		if (cursor == null) {
			return new ArrayList(0);
		}
		final List contacts = new ArrayList(cursor.getCount());
		try {
			if (cursor.moveToFirst()) {
				final int idx_id = cursor.getColumnIndex(methodProjection[0]);
				final int idx_name = cursor.getColumnIndex(methodProjection[1]);
				final int idx_email = cursor.getColumnIndex(methodProjection[2]);
				do {
					try {
						final long id = cursor.getLong(idx_id);
						final String name = cursor.getString(idx_name);
						final String email = cursor.getString(idx_email);

						final ContactInfo contactInfo = new ContactInfo();
						contactInfo.setId(id);
						contactInfo.setName(name);
						contactInfo.setEmail(email);
						contacts.add(contactInfo);
					} catch (Exception ex) {
						// just ignore this contact
						AppLogger.warn(ex);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}

	/**
	 * Expects the cursor to be on a row carrying the personProjection columns. That row's id
	 * drives the phone and contact-method queries, and a bad row in either query is logged and
	 * skipped.
	 */
	private static a.a.b.a.a.a_2 buildContact(final Context context, final Cursor cursor) {
		final int idx_id = cursor.getColumnIndex(personProjection[0]);
		final int idx_name = cursor.getColumnIndex(personProjection[1]);
		final long id = cursor.getLong(idx_id);
		final String name = cursor.getString(idx_name);

		final String[] selectionArgs = new String[] { String.valueOf(id) };
		final ContentResolver resolver = context.getContentResolver();

		final a.a.b.a.a.a_2 contact = new a.a.b.a.a.a_2();
		contact.a_3 = name;

		Cursor phoneCursor = resolver.query(Contacts.Phones.CONTENT_URI, null, Contacts.Phones.PERSON_ID + " = ?", selectionArgs, null);

		if (phoneCursor != null) {
			try {
				if (phoneCursor.moveToFirst()) {
					final int idx_number = phoneCursor.getColumnIndex(Contacts.Phones.NUMBER);
					final int idx_type = phoneCursor.getColumnIndex(Contacts.Phones.TYPE);
					final int idx_primary = phoneCursor.getColumnIndex(Contacts.Phones.ISPRIMARY);
					do {
						try {
							final String number = phoneCursor.getString(idx_number);
							int type = phoneCursor.getInt(idx_type);
							// A stored type of 0 is passed on as 2; every other type is passed
							// through unchanged.
							if (type == 0) {
								type = 2;
							}
							final boolean primary = phoneCursor.getInt(idx_primary) != 0;
							contact.a(type, number, null, primary);
						} catch (Exception ex) {
							AppLogger.warn(ex);
						}
					} while (phoneCursor.moveToNext());
				}
			} finally {
				if (phoneCursor != null) {
					phoneCursor.close();
				}
			}
		}

		// Reuses the same person-id argument and adds a literal kind = 1 condition.
		Cursor emailCursor = resolver.query(Contacts.ContactMethods.CONTENT_URI, null, Contacts.Phones.PERSON_ID
				+ " = ? and kind = 1", selectionArgs, null);
		if (emailCursor != null) {
			try {
				if (emailCursor.moveToFirst()) {
					final int idx_data = emailCursor.getColumnIndex(Contacts.ContactMethods.DATA);
					final int idx_type = emailCursor.getColumnIndex(Contacts.ContactMethods.TYPE);
					final int idx_primary = emailCursor.getColumnIndex(Contacts.ContactMethods.ISPRIMARY);
					do {
						try {
							final String data = emailCursor.getString(idx_data);
							final int type = emailCursor.getInt(idx_type);
							final boolean primary = emailCursor.getInt(idx_primary) != 0;
							contact.a(1, type, data, "", primary);
						} catch (Exception ex) {
							AppLogger.warn(ex);
						}
					} while (emailCursor.moveToNext());
				}
			} finally {
				if (emailCursor != null) {
					emailCursor.close();
				}
			}
		}
		return contact;
	}

	@Override
	public final Uri getContentUri() {
		// The legacy People table; getContact expects URIs that can be queried with
		// personProjection.
		return Contacts.People.CONTENT_URI;
	}

	/**
	 * Only the first row of the query is used. An empty result or a null cursor gives null.
	 */
	@Override
	public final a.a.b.a.a.a_2 getContact(Uri contactUri) {
		a.a.b.a.a.a_2 contact = null;
		final Context context = GlobalApplication.getInstance();
		Cursor cursor = context.getContentResolver().query(contactUri, personProjection, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					contact = buildContact(context, cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return contact;
	}

	/**
	 * The vCard must parse to at least one entry, or VCardException propagates. The legacy insert
	 * extras take at most three phones; the fourth and later are dropped. Only the first phone
	 * carries an isprimary flag.
	 */
	@Override
	public final Intent createInsertIntent(final String vCard) throws VCardException {
		final a.a.b.a.a.a_2 pimContact = parseVCard(vCard);
		final Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
		intent.putExtra(Contacts.People.NAME, pimContact.a_3);

		final List phones = pimContact.g;
		if (phones != null) {
			int phoneCount = 0;
			if (phones.size() > 0) {
				final a.a.b.a.a.d pimPhone = (a.a.b.a.a.d) phones.get(phoneCount++);
				intent.putExtra("phone", pimPhone.b);
				intent.putExtra("phone_isprimary", pimPhone.d);
				intent.putExtra("phone_type", pimPhone.a);
			}
			if (phones.size() > 1) {
				final a.a.b.a.a.d pimPhone = (a.a.b.a.a.d) phones.get(phoneCount++);
				intent.putExtra("secondary_phone", pimPhone.b);
				intent.putExtra("secondary_phone_type", pimPhone.a);
			}
			if (phones.size() > 2) {
				final a.a.b.a.a.d pimPhone = (a.a.b.a.a.d) phones.get(phoneCount++);
				intent.putExtra("tertiary_phone", pimPhone.b);
				intent.putExtra("tertiary_phone_type", pimPhone.a);
			}
		}

		// Entries with a == 1 fill up to three e-mail extras, and entries with a == 2 fill one
		// postal extra. Any other value is ignored.
		final List pimEmailAddresses = pimContact.h;
		if (pimEmailAddresses != null) {
			int emailCount = 0;
			int postalCount = 0;

			for (final a.a.b.a.a.b pimEmailAddress : (List<a.a.b.a.a.b>) pimEmailAddresses) {
				if (pimEmailAddress.a == 1) {
					if (emailCount == 0) {
						intent.putExtra("email", pimEmailAddress.c);
						intent.putExtra("email_type", pimEmailAddress.b);
						intent.putExtra("email_isprimary", pimEmailAddress.e);
					} else if (emailCount == 1) {
						intent.putExtra("secondary_email", pimEmailAddress.c);
						intent.putExtra("secondary_email_type", pimEmailAddress.b);
					} else if (emailCount == 2) {
						intent.putExtra("tertiary_email", pimEmailAddress.c);
						intent.putExtra("tertiary_email_type", pimEmailAddress.b);
					}
					// Counting goes on past three, but nothing is written after the third, so
					// extra addresses are silently lost.
					emailCount++;
				} else if (pimEmailAddress.a == 2) {
					if (postalCount == 0) {
						intent.putExtra("postal", pimEmailAddress.c);
						intent.putExtra("postal_type", pimEmailAddress.b);
						intent.putExtra("postal_isprimary", pimEmailAddress.e);
					}
					postalCount++;
				}
			}
		}
		return intent;
	}

	/**
	 * Collects ids of groups whose name starts with '#'. It never returns null. On a null cursor
	 * or any exception it returns whatever was gathered so far, which may be empty.
	 */
	private static Set<Long> getIgnoredGroupIds() {
		String[] projection = new String[] { Contacts.Groups._ID, Contacts.Groups.NAME };
		Set<Long> groups = new HashSet<Long>();
		Cursor cursor = null;
		try {
			Context context = GlobalApplication.getInstance();
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(Contacts.Groups.CONTENT_URI, projection, Contacts.GroupsColumns.NAME + " LIKE '#%'", null, null);
			if (cursor == null) {
				return groups;
			}
			final int idx_id = cursor.getColumnIndex(Contacts.Groups._ID);
			final int idx_name = cursor.getColumnIndex(Contacts.Groups.NAME);
			if (cursor.moveToFirst()) {
				do {
					final long groupId = cursor.getLong(idx_id);
					AppLogger.debug("ignored group name %s", cursor.getString(idx_name));
					groups.add(groupId);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLogger.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return groups;
	}

	/**
	 * Returns an empty set without querying when no group is ignored, because an empty IN () list
	 * would not form a valid selection.
	 */
	private static Set<Long> getIgnoredContactIds() {
		Set<Long> ignoredContactIds = new HashSet<Long>();

		Set<Long> ignoredGroupIds = getIgnoredGroupIds();
		if (ignoredGroupIds.isEmpty()) {
			return ignoredContactIds;
		}
		// The ids are longs, so the joined text is digits only. For groups {3, 7} the selection
		// reads "group_id IN (3, 7)", in HashSet order.
		String selection = "group_id IN (" + TextUtils.join(", ", ignoredGroupIds) + ")";
		Cursor cursor = null;
		try {
			Context context = GlobalApplication.getInstance();
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(Contacts.GroupMembership.CONTENT_URI, new String[] { "person",
					"group_id" }, selection, null, null);
			if (cursor == null) {
				return ignoredContactIds;
			}
			if (cursor.moveToFirst()) {
				do {
					// Read by position, matching the projection order person, then group_id.
					long personId = cursor.getLong(0);
					long groupId = cursor.getLong(1);
					if (ignoredGroupIds.contains(groupId)) {
						ignoredContactIds.add(personId);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are logged, and the members found before the failure are still returned.
			AppLogger.error(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return ignoredContactIds;
	}
}
