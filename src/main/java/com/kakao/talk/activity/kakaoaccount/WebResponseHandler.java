/*
 * Handles the reply to a request made from the web account page with the given parameter map.
 * Success stores the map as pending parameters, then passes the reply and the map's action value
 * to handleWebResponse. handleResult passes them on too, before the base handling runs.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.util.Map;

final class WebResponseHandler extends ServerErrorHandler {
	final Map parameters;
	final WebKakaoAccountActivity activity;

	WebResponseHandler(WebKakaoAccountActivity activity, Map map) {
		super(true);
		this.activity = activity;
		this.parameters = map;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		WebKakaoAccountActivity.setPendingParams(this.activity, this.parameters);
		// The action value is cast to String, so a non-string entry under KEY_ACTION throws
		// ClassCastException.
		WebKakaoAccountActivity.handleWebResponse(this.activity, rs, (String) this.parameters.get(SecureStrings.KEY_ACTION));
		return true;
	}

	@Override
	public final boolean handleResult(ReadableObject rs) throws MissingDataException {
		WebKakaoAccountActivity.handleWebResponse(this.activity, rs, (String) this.parameters.get(SecureStrings.KEY_ACTION));
		return super.handleResult(rs);
	}
}
