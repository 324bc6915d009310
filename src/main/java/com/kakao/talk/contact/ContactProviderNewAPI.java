/*
 * Reads the device address book through the platform contacts provider and turns its rows into
 * ContactInfo lists, or into a_2 objects for a single contact. getContacts first asks
 * loadIgnoredContactIds, which in turn calls loadIgnoredGroupIds, for contacts that belong to
 * visible, non-deleted groups whose titles start with '#', and skips those ids while reading phone
 * rows. If the joined phone query throws SQLiteException, it falls back to one phone query per
 * contact. getEmails reads email rows without that filter. getContact and buildContact read one
 * contact into an a_2, and createInsertIntent copies a parsed vCard into an insert Intent. All
 * queries use the application's ContentResolver, and cursors are closed in finally blocks.
 */
package com.kakao.talk.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.log.AppLogger;

import a.a.b.a.a.a_2;
import a.a.b.a.a.b;
import a.a.b.a.a.d;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContactProviderNewAPI extends ContactProvider {
    /**
     * getContacts reads columns by the position of each name in this array, so the order must stay
     * as id, name, then number.
     */
    private static final String[] phoneProjection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
    /**
     * The order is id, name, then address, and getEmails looks up its column indexes from these
     * positions.
     */
    private static final String[] emailProjection = new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA};

    public ContactProviderNewAPI() {
    }

    /**
     * Returns one ContactInfo per phone row, so a contact with three numbers yields three entries
     * that share the same id and name. Rows whose contact is in a hidden group, whose number is
     * null, or whose display name starts with '#' are left out.
     */
    @Override
    public final List<ContactInfo> getContacts() throws ContactException {
        Cursor cursor = null;
        List contacts = null;
        ContentResolver resolver = GlobalApplication.getInstance().getContentResolver();
        // The ignore set is built before the main query so that every row, in either path, can be
        // checked against it.
        Set ignoreContactIds = loadIgnoredContactIds();
        AppLogger.debug("===> ignoreContactIds %s", new Object[]{TextUtils.join(", ", ignoreContactIds)});

        try {
            // The selection drops null numbers and names starting with '#', so a contact named
            // "#Work" is never read, even if it is in no hidden group.
            cursor = resolver.query(Phone.CONTENT_URI, phoneProjection, Phone.NUMBER + " IS NOT NULL AND " + Phone.DISPLAY_NAME_PRIMARY + " NOT LIKE '#%'", null, null);
        } catch (SQLiteException e) {
            AppLogger.error(e);
            // Fallback: read contacts first, then query the numbers of each contact
            cursor = resolver.query(Contacts.CONTENT_URI, null, Phone.DISPLAY_NAME_PRIMARY + " NOT LIKE '#%'", null, null);
            if (cursor == null) {
                throw new ContactException("Contact cursor is null!!!");
            }

            // The capacity is only a hint, because ignored ids are skipped and one contact can add
            // several numbers.
            contacts = new ArrayList(cursor.getCount());

            try {
                if (cursor.moveToFirst()) {
                    do {
                        // phoneNums holds the contact row id, which is used both for the ignore
                        // check and as the bound argument of the per-contact phone query.
                        long phoneNums = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        if (ignoreContactIds.contains(phoneNums)) {
                            AppLogger.debug("ignored contact id : %s", new Object[]{phoneNums});
                        } else {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // The id is passed as a bound "?" argument, so this query returns only
                            // the phone rows of the current contact.
                            Cursor c = GlobalApplication.getInstance().getContentResolver().query(Phone.CONTENT_URI, phoneProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(phoneNums)}, null);
                            if (c == null) {
                                // Throwing here aborts the whole read; the outer finally still
                                // closes the contact cursor.
                                throw new ContactException("PhoneCursor is null!!!");
                            }

                            try {
                                if (c.moveToFirst()) {
                                    do {
                                        try {
                                            String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            // The per-contact query has no NOT NULL filter, so
                                            // null numbers are skipped here instead.
                                            if (phoneNumber != null) {
                                                ContactInfo ci = new ContactInfo();
                                                ci.setId(phoneNums);
                                                ci.setName(contactName);
                                                // Only digits are kept, so "+1 (555) 010-9999" is
                                                // stored as "15550109999", while the raw text is
                                                // kept as the formatted number.
                                                ci.setPhoneNumber(phoneNumber.replaceAll("[^0-9]", ""));
                                                ci.setFormattedNumber(phoneNumber);
                                                contacts.add(ci);
                                            }
                                        } catch (Exception ex) {
                                            AppLogger.warn(ex);
                                        }
                                    } while (c.moveToNext());
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }

                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            // The fallback returns from inside the catch, so the code below handles only the
            // successful joined query.
            return contacts;
        }

        if (cursor == null) {
            throw new ContactException("Contact cursor is null!!!");
        }

        contacts = new ArrayList(cursor.getCount());

        try {
            if (cursor.moveToFirst()) {
                // The column indexes are looked up once and reused for every row.
                int idIdx = cursor.getColumnIndex(phoneProjection[0]);
                int nameIdx = cursor.getColumnIndex(phoneProjection[1]);
                int numberIdx = cursor.getColumnIndex(phoneProjection[2]);

                do {
                    try {
                        long contactId = cursor.getLong(idIdx);
                        if (ignoreContactIds.contains(contactId)) {
                            AppLogger.debug("ignored contact id : %s", new Object[]{contactId});
                        } else {
                            String name = cursor.getString(nameIdx);
                            String data = cursor.getString(numberIdx);
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setId(contactId);
                            contactInfo.setName(name);
                            // The selection already excludes null numbers, so data is expected to
                            // be non-null here; a row that fails anyway is logged and skipped by
                            // the catch below.
                            contactInfo.setPhoneNumber(data.replaceAll("[^0-9]", ""));
                            contactInfo.setFormattedNumber(data);
                            contacts.add(contactInfo);
                        }
                    } catch (Exception e) {
                        AppLogger.warn(e);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return contacts;
    }

    /**
     * Returns one entry per non-null email row, with id, name and address set. A null cursor gives
     * an empty list, not an exception. Unlike getContacts, hidden groups and '#' names are not
     * filtered out.
     */
    @Override
    public final List<ContactInfo> getEmails() {
        Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(Email.CONTENT_URI, emailProjection, Email.DATA + " is not null", null, null);
        if (cursor == null) {
            return new ArrayList();
        }
        // One contact with two addresses gives two entries with the same id.
        List contacts = new ArrayList(cursor.getCount());

        try {
            if (cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex(emailProjection[0]);
                int nameIdx = cursor.getColumnIndex(emailProjection[1]);
                int emailIdx = cursor.getColumnIndex(emailProjection[2]);

                do {
                    try {
                        long contactId = cursor.getLong(idIdx);
                        String name = cursor.getString(nameIdx);
                        String email = cursor.getString(emailIdx);
                        ContactInfo ci = new ContactInfo();
                        ci.setId(contactId);
                        ci.setName(name);
                        ci.setEmail(email);
                        contacts.add(ci);
                    } catch (Exception e) {
                        AppLogger.warn(e);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return contacts;
    }

    /**
     * Builds an a_2 from the current row of the given cursor, which must expose "_id" and
     * "display_name" columns. It then runs two further queries keyed on that id, one for the
     * contact's phone rows and one for its email rows. A null cursor from either query just leaves
     * those entries out.
     */
    private static a_2 buildContact(Context context, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String fullName = cursor.getString(cursor.getColumnIndex("display_name"));
        String[] idParam = new String[]{String.valueOf(id)};
        ContentResolver resolver = context.getContentResolver();
        a_2 contact = new a_2();
        contact.a_3 = fullName;
        // A null projection returns every column, and data1, data2 and is_primary are then read by
        // name.
        Cursor cursorForNumbers = resolver.query(Phone.CONTENT_URI, null, "contact_id = ?", idParam, null);
        if (cursorForNumbers != null) {
            try {
                if (cursorForNumbers.moveToFirst()) {
                    int numberIdx = cursorForNumbers.getColumnIndex("data1");
                    int typeIdx = cursorForNumbers.getColumnIndex("data2");
                    int primaryIdx = cursorForNumbers.getColumnIndex("is_primary");

                    do {
                        try {
                            String number = cursorForNumbers.getString(numberIdx);
                            int type = cursorForNumbers.getInt(typeIdx);
                            // A type of 0 is passed on as 2, and a non-zero is_primary value
                            // counts as primary. A row that throws is logged and skipped.
                            contact.a(type == 0 ? 2 : type, number, (String)null, cursorForNumbers.getInt(primaryIdx) != 0);
                        } catch (Exception e) {
                            AppLogger.warn(e);
                        }
                    } while (cursorForNumbers.moveToNext());
                }
            } finally {
                if (cursorForNumbers != null) {
                    cursorForNumbers.close();
                }

            }
        }

        Cursor cursorForEmails = resolver.query(Email.CONTENT_URI, null, "contact_id = ?", idParam, null);
        if (cursorForEmails != null) {
            try {
                if (cursorForEmails.moveToFirst()) {
                    int dataIdx = cursorForEmails.getColumnIndex("data1");
                    int typeIdx = cursorForEmails.getColumnIndex("data2");
                    int primaryIdx = cursorForEmails.getColumnIndex("is_primary");

                    do {
                        try {
                            String data = cursorForEmails.getString(dataIdx);
                            int type = cursorForEmails.getInt(typeIdx);
                            // Each email row is added with 1 as the first argument, its type, its
                            // address, an empty string and its primary flag.
                            contact.a(1, type, data, "", cursorForEmails.getInt(primaryIdx) != 0);
                        } catch (Exception e) {
                            AppLogger.warn(e);
                        }
                    } while (cursorForEmails.moveToNext());
                }
            } finally {
                if (cursorForEmails != null) {
                    cursorForEmails.close();
                }

            }
        }

        return contact;
    }

    @Override
    public final Uri getContentUri() {
        return Contacts.CONTENT_URI;
    }

    /**
     * Queries the given URI and builds a contact from its first row only. Returns null when the
     * cursor is null or empty, so callers must handle a null result.
     */
    @Override
    public final a_2 getContact(Uri uri) {
        Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
        a_2 contact = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The application context is passed because buildContact needs a
                    // ContentResolver for its follow-up queries.
                    contact = buildContact(GlobalApplication.getInstance(), cursor);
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
     * Parses the vCard with the inherited parseVCard, which may throw VCardException, and returns
     * an ACTION_INSERT Intent on the contacts URI. The extra keys are the string values of the
     * ContactsContract.Intents.Insert constants, so the platform contact editor opens prefilled.
     */
    @Override
    public final Intent createInsertIntent(String vCard) throws VCardException {
        a_2 contact = this.parseVCard(vCard);
        Intent intent = new Intent("android.intent.action.INSERT", Contacts.CONTENT_URI);
        intent.putExtra("name", contact.a_3);
        List phones = contact.g;
        // Only the first three entries of the phone list are copied. Only the first one also gets
        // an is-primary extra, and a type of 0 is sent as 2 in each slot.
        if (phones != null) {
            if (phones.size() > 0) {
                d firstPhone = (d)phones.get(0);
                intent.putExtra("phone", firstPhone.b);
                intent.putExtra("phone_isprimary", firstPhone.d);
                intent.putExtra("phone_type", firstPhone.a == 0 ? 2 : firstPhone.a);
            }

            if (phones.size() > 1) {
                d secondPhone = (d)phones.get(1);
                intent.putExtra("secondary_phone", secondPhone.b);
                intent.putExtra("secondary_phone_type", secondPhone.a == 0 ? 2 : secondPhone.a);
            }

            if (phones.size() > 2) {
                d thirdPhone = (d)phones.get(2);
                intent.putExtra("tertiary_phone", thirdPhone.b);
                intent.putExtra("tertiary_phone_type", thirdPhone.a == 0 ? 2 : thirdPhone.a);
            }
        }

        // Walks the second list once. Entries whose first field is 1 fill up to three email slots,
        // entries with 2 fill only the first postal slot, and all other values are ignored. For
        // example, four email entries fill email, secondary_email and tertiary_email, and the
        // fourth is dropped.
        List contactMethods = contact.h;
        if (contactMethods != null) {
            int j = 0;
            int k = 0;
            Iterator iterator = contactMethods.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    b email = (b)iterator.next();
                    if (email.a == 1) {
                        if (j == 0) {
                            intent.putExtra("email", email.c);
                            intent.putExtra("email_type", email.b);
                            intent.putExtra("email_isprimary", email.e);
                        } else if (j == 1) {
                            intent.putExtra("secondary_email", email.c);
                            intent.putExtra("secondary_email_type", email.b);
                        } else if (j == 2) {
                            intent.putExtra("tertiary_email", email.c);
                            intent.putExtra("tertiary_email_type", email.b);
                        }

                        // j keeps counting after the third email, but no slot matches then, so
                        // later emails add no extras.
                        ++j;
                    } else if (email.a == 2) {
                        if (k == 0) {
                            intent.putExtra("postal", email.c);
                            intent.putExtra("postal_type", email.b);
                            intent.putExtra("postal_isprimary", email.e);
                        }

                        ++k;
                    }
                }

                // The outer loop always returns on its first pass, once the iterator is exhausted.
                return intent;
            }
        } else {
            return intent;
        }
    }

    /**
     * 숨김 그룹 : title 이 '#'으로 시작하고 group_visible = 1 인 그룹.
     * deleted = 1 인 그룹은 삭제 대기 중인 그룹이므로 체크 안함.
     */
    private static Set<Long> loadIgnoredGroupIds() {
        // The id is read by column name; the title is read only to log it.
        final String[] GOUP_PROJECTION = new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE};
        Cursor cursor = null;
        Set ignoreGroupIds = new HashSet();

        try {
            cursor = GlobalApplication.getInstance().getContentResolver().query(ContactsContract.Groups.CONTENT_URI, GOUP_PROJECTION,
                    "title LIKE '#%' AND deleted = 0 AND group_visible = 1", null, null);
            // Any failure is logged by the catch below, and whatever ids were collected so far are
            // returned, so the result is never null.
            if (cursor != null && cursor.getCount() != 0) {
                int idIdx = cursor.getColumnIndex(ContactsContract.Groups._ID);
                int titleIdx = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(idIdx);
                        String title = cursor.getString(titleIdx);
                        AppLogger.debug("ignored group name %s", new Object[]{title});
                        ignoreGroupIds.add(id);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        } finally {
            if (cursor != null) {
                try {
                    // An exception while closing is swallowed so that it cannot replace the set
                    // being returned.
                    cursor.close();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

        return ignoreGroupIds;
    }

    /**
     * 숨김 연락처 : 숨김그룹에 소속된 연락처.
     * 연락처에 소속된 그룹은 여러개일 수 있어서 그 그룹 모두 '#'으로 시작하지 않아야 숨김 연락처가 아니다.
     */
    private static Set<Long> loadIgnoredContactIds() {
        final String[] DATA_PROJECTION = new String[]{ContactsContract.Data.CONTACT_ID};
        Cursor cursor = null;
        Set ignoreContactIds = new HashSet();
        // With no hidden groups, the set returned is empty and the membership query is skipped, so
        // an empty IN list is never built.
        Set ignoreGroupIds = loadIgnoredGroupIds();
        if (ignoreGroupIds.isEmpty()) {
            return ignoreContactIds;
        } else {
            try {
                // The group ids are inlined as numbers, so {3, 7} gives "data1 IN (3, 7)". For
                // group-membership rows, data1 holds the group row id, so this selects every
                // contact that belongs to any hidden group.
                cursor = GlobalApplication.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI, DATA_PROJECTION,
                        ContactsContract.Data.DATA1 + " IN (" + TextUtils.join(", ", ignoreGroupIds) + ") AND " + ContactsContract.Data.MIMETYPE + " = 'vnd.android.cursor.item/group_membership'", null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Index 0 is the only projected column. The set collapses duplicates,
                            // so a contact in two hidden groups is stored once.
                            long id = cursor.getLong(0);
                            ignoreContactIds.add(Long.valueOf(id));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                // Errors are logged and the set so far is returned, so getContacts then filters
                // with a partial or empty set.
                AppLogger.error(e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }

            }

            return ignoreContactIds;
        }
    }
}
