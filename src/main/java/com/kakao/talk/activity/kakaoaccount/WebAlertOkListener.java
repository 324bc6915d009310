/*
 * OK handler for the web alert dialog: it confirms the pending JsResult so the page's script
 * resumes.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class WebAlertOkListener implements DialogInterface.OnClickListener {
	final WebChromeAlertClient outer;
	final JsResult result;

	WebAlertOkListener(WebChromeAlertClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
