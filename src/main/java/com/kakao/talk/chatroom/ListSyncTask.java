package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class ListSyncTask extends ServerErrorHandler {
        final FriendManager owner;

        ListSyncTask(FriendManager outer, Handler handler) {
            super(handler);
            this.owner = outer;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, JSONException {
            // A missing or mistyped SYNC_LIST throws before syncFriendList is called, so the
            // manager is not touched.
            FriendManager.syncFriendList(owner, response.getReadableArray(ReadablePacket.SYNC_LIST).toJsonArray());
            return true;
        }
    }
