package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class FriendInviteTask extends ServerErrorHandler {
        final FriendManager owner;
        final long userId;

        FriendInviteTask(FriendManager outer, Handler handler, long userId) {
            super(handler);
            this.owner = outer;
            this.userId = userId;
        }

        /**
         * If the response has no FRIEND object this throws, and nothing is saved or notified.
         */
        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, JSONException {
            // The friend is saved first, so findFriend(userId) below can return the newly added
            // entry.
            FriendManager.saveFriendJson(owner, response.getReadableObject(ReadablePacket.FRIEND).toJson());
            FriendManager.ensureReady();
            // the screens showing this user (the plus-friend page) learn that it is now a friend
            com.kakao.talk.util.NotificationCenter.getInstance().notifyWithData(FriendManager.FRIEND_UPDATED, Long.valueOf(userId));
            ChatRequestSender.requestFriendUpdate(null, owner.findFriend(userId));
            return true;
        }
    }
