package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class RecommendationParseTask extends SilentServerHandler {
        final FriendManager owner;

        RecommendationParseTask(FriendManager outer, Handler handler) {
            super(handler);
            this.owner = outer;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, JSONException {
            // A missing or mistyped FRIEND_LIST throws before parseRecommendations runs.
            FriendManager.parseRecommendations(owner, response.getReadableArray(ReadablePacket.FRIEND_LIST).toJsonArray());
            return true;
        }

        /**
         * As in RecommendationLoadTask, every error returns true and no other action is taken.
         */
        @Override
        public final boolean handleError(Message notification) {
            return true;
        }
    }
