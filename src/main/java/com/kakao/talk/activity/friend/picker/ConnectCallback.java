/*
 * Server callback for link sends from the connect picker. It finds the chat id either at the top
 * level of the response or inside its chat room object, opens that room when the id is positive,
 * and closes the picker after any successful response.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.IntentUtils;

final class ConnectCallback extends ServerErrorHandler {

    final ConnectBroadcastFriendsPickerActivity activity;

    ConnectCallback(ConnectBroadcastFriendsPickerActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException {
        long chatId = 0L;
        
        if (response.has(SecureStrings.KEY_CHAT_ID)) 
        	chatId = response.getLong(SecureStrings.KEY_CHAT_ID);
        else if (response.has(SecureStrings.KEY_CHAT_ROOM))
        	chatId = response.getReadableObject(SecureStrings.KEY_CHAT_ROOM).getLong(SecureStrings.KEY_CHAT_ID);
        
        // A response with neither key leaves the id at 0, so no room opens.
        if (chatId > 0L)
            activity.startActivity(IntentUtils.chatRoomIntentById(activity.self, chatId));
        activity.finish();
        return true;
    }
}
