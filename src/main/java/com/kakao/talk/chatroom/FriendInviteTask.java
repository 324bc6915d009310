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

        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, JSONException {
            FriendManager.saveFriendJson(owner, response.getReadableObject(ReadablePacket.FRIEND).toJson());
            FriendManager.ensureReady();
            ChatRequestSender.requestFriendUpdate(null, owner.findFriend(userId));
            return true;
        }
    }
