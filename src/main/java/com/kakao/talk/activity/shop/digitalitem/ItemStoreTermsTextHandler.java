/*
 * Renders terms text delivered as a message: the String in obj is kept as termsTitle and shown as
 * HTML with clickable, scrollable links, and then the scroll view and agree button are set up.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;

final class ItemStoreTermsTextHandler extends MessageHandler {
	ItemStoreTermsActivity activity;
	TextView textView;

	ItemStoreTermsTextHandler(final ItemStoreTermsActivity activity, final TextView textView) {
		super(true);
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final boolean handleResponse(final Message msg) {
		// msg.obj must be a String, or this cast throws ClassCastException.
		activity.termsTitle = (String) msg.obj;
		textView.setText(Html.fromHtml(activity.termsTitle));
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setVerticalScrollBarEnabled(true);
		// This replaces the scrolling method set above; LinkMovementMethod extends
		// ScrollingMovementMethod, so the text still scrolls.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		ItemStoreTermsActivity.setupScroll(activity);
		ItemStoreTermsActivity.updateAgreeButton(activity);
		return true;
	}

	@Override
	public final boolean handleError(final Message msg) throws MissingDataException {
		super.handleError(msg);
		activity.dialogHelper.hide();
		return false;
	}
}
