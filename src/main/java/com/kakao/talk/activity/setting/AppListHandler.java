package com.kakao.talk.activity.setting;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

/**
 * Hands the server's list of partner apps to the more tab.
 */
final class AppListHandler extends ServerErrorHandler {
    final MoreFunctionListActivity activity;

    AppListHandler(final MoreFunctionListActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(final ReadableObject result) throws MissingDataException, DataTypeException, JSONException {
        // A reply without the items array throws before setApps, so the shown list stays as it
        // was.
        activity.setApps(result.getReadableArray(SecureStrings.ITEMS_KEY).toJsonArray());
        return true;
    }
}
