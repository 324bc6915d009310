/*
 * Overrides the chat-log text so that a log with an attachment shows the attachment's name
 * followed by its suffix. A null attachment, or any parse or missing-key error, falls back to
 * ChatLog's own text.
 */
package com.kakao.talk.db.model;

import org.json.JSONObject;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;

public final class SearchKeyModel extends ChatLog {
    public SearchKeyModel() {
    }

    @Override
    public final String getTextMessage() {
        try {
            if (this.getAttachment() != null) {
                JSONObject attachment = new JSONObject(this.getAttachment());
                return attachment.getString(SecureStrings.KEY_NAME) + attachment.getString(SecureStrings.KEY_SUFFIX);
            }
        } catch (Exception ex) {
            AppLogger.error(ex);
        }

        return super.getTextMessage();
    }
}
