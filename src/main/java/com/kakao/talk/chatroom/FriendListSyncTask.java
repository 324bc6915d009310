package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.device.AppPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Applies a friend-list response. It stores every entry in one transaction, then updates the
 * cached revision, the sync time and the preference flags.
 */
final class FriendListSyncTask extends SilentServerHandler {
        final FriendManager owner;
        final FriendSyncMode syncMode;
        final long revision;
        final boolean saveLocal;
        final Set phoneNumbers;
        final boolean checkPhone;
        final AppPreferences settings;
        final boolean refreshAfter;

        /**
         * Note the field mapping: saveLocal comes from checkPhone, checkPhone from hidePlus, and
         * refreshAfter from clearCache.
         */
        FriendListSyncTask(FriendManager outer, Handler handler, FriendSyncMode syncMode, long revision, boolean checkPhone, Set phoneNumbers, boolean hidePlus, AppPreferences settings, boolean clearCache) {
            super(handler);
            this.owner = outer;
            this.syncMode = syncMode;
            this.revision = revision;
            this.saveLocal = checkPhone;
            this.phoneNumbers = phoneNumbers;
            this.checkPhone = hidePlus;
            this.settings = settings;
            this.refreshAfter = clearCache;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException {
            ReadableArray r = response.getReadableArray(ReadablePacket.FRIEND_LIST);
            boolean syncFlag = response.getBoolean(ReadablePacket.SYNC_FLAG);
            int match = response.getInt(ReadablePacket.MATCH_TYPE);
            int responseCount = response.getInt(ReadablePacket.FRIEND_COUNT);
            // REVISION is optional. When it is absent, rev stays 0.
            long rev = 0L;
            if (response.has(ReadablePacket.REVISION)) {
                rev = response.getLong(ReadablePacket.REVISION);
            }
            // MATCH_TYPE 1 looks entries up in contacts keyed by phone; any other value uses
            // contacts keyed by id.
            Map contactMap = match == 1 ? ContactCache.getInstance().getContactsByPhone() : ContactCache.getInstance().getContactsById();
            Set deactivated = new HashSet();
            Set registeredSet = new HashSet();
            DatabaseWrapper db = Friend.getDAO().getDatabase();
            db.beginTransaction();
            try {
                Friend.clearBrandNewFlags();
                for (int i = 0; i < r.length(); i++) {
                    // A bad entry is logged and skipped, so one malformed record does not stop the
                    // rest from being stored.
                    try {
                        ReadableObject obj = r.getReadableObject(i);
                        Friend friend = FriendManager.findFriendIn(owner, contactMap, obj.toJson());
                        if (friend.isDeactivated()) {
                            deactivated.add(friend.getFriendId());
                        } else {
                            registeredSet.add(friend.getFriendId());
                        }
                    } catch (Exception e) {
                        AppLogger.error(e);
                    }
                }
                // Friends are deleted against registeredSet only on a full sync that started from
                // revision 0.
                if (syncMode == FriendSyncMode.All && 0L == revision) {
                    Friend.deleteMissing(registeredSet);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            if (saveLocal) {
                ContactCache.getInstance().saveContactSet(phoneNumbers);
                AppLogger.debug("savedLocalContactPhoneNumberSet");
            }
            if (checkPhone && settings.isFriendSyncPending() && refreshAfter) {
                settings.setFriendSyncPending(false);
            }
            owner.refreshFriends();
            // The revision is kept only if the local count equals FRIEND_COUNT. For example, 120
            // local friends against a count of 118 resets it to 0, which forces a later sync
            // without a revision.
            if (owner.friends.size() == responseCount) {
                owner.lastSyncRevision = rev;
            } else {
                owner.lastSyncRevision = 0L;
            }
            // FriendOnly syncs leave lastSyncTime unchanged.
            if (syncMode == FriendSyncMode.All || syncMode == FriendSyncMode.PlusOnly) {
                owner.lastSyncTime = System.currentTimeMillis();
            }
            // The pending flag is set only for a SYNC_FLAG response with MATCH_TYPE 0; otherwise
            // it keeps its value. The id-match flag is rewritten every time.
            boolean notifyFlag = syncFlag && match == 0;
            if (notifyFlag) {
                settings.setFriendSyncPending(true);
                settings.setIdMatchFlag(true);
            } else {
                settings.setIdMatchFlag(false);
            }
            settings.setSyncFlag(syncFlag);
            if (refreshAfter) {
                settings.setLastCheckNow();
            }
            // Deactivated friends are removed last, after the transaction has ended and the list
            // has been refreshed.
            FriendManager.removeDeactivated(owner, deactivated);
            return true;
        }
    }
