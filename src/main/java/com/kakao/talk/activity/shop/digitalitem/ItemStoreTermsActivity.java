/*
 * Payment terms screen: on create it requests the terms text and hands the text view to
 * ItemStoreTermsTextHandler, and gives the agree and disagree buttons, the text and the detail
 * link their own listeners. The agreed flag decides whether the payment checkbox can be clicked,
 * and submitAgreement sends the checkbox state to the server.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;

public class ItemStoreTermsActivity extends BaseActivity implements SettingsSkippable {

	/**
	 * Set by setupScroll, or by updateAgreeButton when settings do not require scrolling through
	 * the terms; once true, updateAgreeButton makes the checkbox clickable.
	 */
	boolean agreed;
	CheckBox paymentTermsCheck;
	private Button agreeButton;
	private Button disagreeButton;
	String termsTitle;
	String termsText;
	ScrollView termsScroll;

	// Shows the full terms text in a dialog.
	static void loadTerms(ItemStoreTermsActivity activity, String content) {
		// The view is inflated without a parent and shown inside an AlertDialog whose OK button
		// goes to ItemStoreTermsDialogListener.
		View view = LayoutInflater.from(activity.self).inflate(R.layout.terms_detail, null);
		((TextView) view.findViewById(R.id.content)).setText(content);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
		builder.setView(view);
		builder.setPositiveButton(R.string.OK, new ItemStoreTermsDialogListener(activity));
		builder.show();
	}

	static void submitAgreement(ItemStoreTermsActivity activity) {
		ItemStoreTermsAgreeResponseHandler handler = new ItemStoreTermsAgreeResponseHandler(activity);
		// Sends the checked state at the moment of the call, whether true or false.
		activity.requestSender.requestTermsAgreement(handler, activity.paymentTermsCheck.isChecked());
	}

	static boolean setupScroll(ItemStoreTermsActivity activity) {
		activity.agreed = true;
		return true;
	}

	// Makes the checkbox clickable once the terms no longer need to be scrolled through.
	static void updateAgreeButton(ItemStoreTermsActivity activity) {
		if (!activity.settings.requiresTermsScroll()) {
			activity.agreed = true;
		}
		// Nothing here resets agreed, so once set the checkbox stays clickable on later calls.
		if (activity.agreed) {
			activity.paymentTermsCheck.setClickable(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_store_term_layout);

		termsScroll = (ScrollView) findViewById(R.id.scroll);

		paymentTermsCheck = (CheckBox) findViewById(R.id.check_payment_terms);

		agreeButton = (Button) findViewById(R.id.btn_agree);
		agreeButton.setOnClickListener(new ItemStoreTermsAgreeClickListener(this));

		disagreeButton = (Button) findViewById(R.id.btn_disagree);
		disagreeButton.setOnClickListener(new ItemStoreTermsCloseClickListener(this));

		// This local TextView shadows the String field of the same name.
		TextView termsText = (TextView) findViewById(R.id.txt_payment_terms);
		termsText.setOnTouchListener(new ItemStoreTermsTouchListener(this));
		findViewById(R.id.detail_payment_terms).setOnClickListener(new ItemStoreTermsLinkClickListener(this));

    /*
     * 이용약관 텍스트 요청
     */
		ChatRequestSender.getInstance().requestChatProfile(new ItemStoreTermsTextHandler(this, termsText));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public final String getPageId() {
		return "I009";
	}
}
