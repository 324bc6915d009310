/*
 * A ServerErrorHandler that stays quiet unless the server supplied message text, and that never
 * asks for a retry on transport errors. DEFAULT is a shared instance for callers that need no
 * custom hooks.
 */
package com.kakao.talk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler that shows an error alert only when the server sent a message.
 */
public class SilentServerHandler extends ServerErrorHandler {
    /**
     * The field is not final, so reassigning it changes the handler that every later user gets.
     */
    public static SilentServerHandler DEFAULT = new DefaultServerHandler();

    public SilentServerHandler() {
        super(false);
    }

    public SilentServerHandler(Looper looper, Handler parent) {
        super(looper, parent);
    }

    public SilentServerHandler(Looper looper) {
        super(looper);
    }

    public SilentServerHandler(boolean allowDrop) {
        super(allowDrop);
    }

    public SilentServerHandler(Handler parent) {
        super(parent, false);
    }

    @Override
    public boolean onSuccess(ReadableObject data) throws MissingDataException, DataTypeException, JSONException {
        return true;
    }

    @Override
    public boolean handleError(Message msg) throws MissingDataException {
        // Unlike the parent, this does not consult the base class. onResult gets null when msg.obj
        // is neither form, and the method always returns true.
        ReadableObject data = null;
        if (msg.obj instanceof ReadableObject)
            data = (ReadableObject) msg.obj;
        else if (msg.obj instanceof JSONObject)
            data = ReadableUtils.asReadableObject((JSONObject) msg.obj);

        onResult(data);

        return true;
    }

    @Override
    public boolean showErrorAlert(String message, int resultCode) {
        // With an empty message nothing is shown and no maintenance time is recorded. The result
        // stays true, so handleResponse goes on to handleResult.
        if (!StringUtils.isEmpty(message))
            return super.showErrorAlert(message, resultCode);
        return true;
    }

}
