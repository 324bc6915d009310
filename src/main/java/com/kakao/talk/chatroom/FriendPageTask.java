package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class FriendPageTask extends ServerErrorHandler {
        final FriendManager owner;
        final int pageIndex;

        FriendPageTask(FriendManager outer, Handler handler, int pageIndex) {
            super(handler);
            this.owner = outer;
            this.pageIndex = pageIndex;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) throws JSONException {
            // The whole response is passed on as JSON together with pageIndex. A JSONException
            // from toJson propagates out of onSuccess.
            FriendManager.loadFriendPage(owner, response.toJson(), pageIndex);
            return true;
        }
    }
