/*
 * A chat log whose message is JSON shows that JSON's "msg" value when it is present and non-empty,
 * and otherwise whatever ChatLog displays.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.config.Environment2;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMessageValue extends com.kakao.talk.db.model.ChatLog {

        @Override
        public final String getDisplayMessage() {
            String msg = null;

            try {
                String parseMsg = message;

                // Outside the release environment the stored message first passes through
                // StringUtils.decode; in release it is parsed as stored.
                if (ServerConfig.environment != Environment2.Release) {
                    parseMsg = StringUtils.decode(message);
                }

                JSONObject json = new JSONObject(parseMsg);
                if (json.has("msg")) {
                    msg = json.getString("msg");

                    if (!StringUtils.isEmpty(msg)) {
                        return msg;
                    }
                }
            } catch (JSONException e) {
                AppLogger.debug(e);
            }

            return super.getDisplayMessage();
        }
}
