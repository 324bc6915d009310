package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the account screens: the account fields kept in the settings, the third-party
 * authorization (client id and redirect uri), the two-field form state, and the steps shared by
 * the screens once an account is linked (item sync, shop sync, password login).
 */
public abstract class BaseKakaoAccountActivity extends BaseActivity {
	public static final String EXTRA_TARGET = "BaseKakaoAccountActivity.EXTRA_TARGET";
	public static final String EXTRA_SOURCE_TYPE = "BaseKakaoAccountActivity.EXTRA_SOURCE_TYPE";
	/**
	 * Same strings as the EXTRA_ names, so a value put under one is read under the other.
	 */
	public static final String KEY_TARGET = EXTRA_TARGET;
	public static final String KEY_SOURCE_TYPE = EXTRA_SOURCE_TYPE;
	public static final String EXTRA_MODE = "BaseKakaoAccountActivity.EXTRA_MODE";
	public static final String EXTRA_ACCOUNT_MODE = EXTRA_MODE;

	/** Client asking for authorization, and where its code goes; set by the screens it opens. */
	static String clientId;
	/**
	 * Static: stays set across screens and instances until a screen overwrites it.
	 */
	static String redirectUri;

	// The handlers call startActivityForResult and finish on it, so it is typed as the activity.
	public final Activity context = this;
	boolean firstFieldFilled;
	boolean secondFieldFilled;
	final AccountState accountState = new AccountState();

	/** The verification step, the e-mail and the password typed during the verification. */
	final class AccountState {
		/**
		 * Only the password stays in memory; the e-mail and the step go straight to
		 * accountSettings.
		 */
		String password;

		final boolean isAccountCreated() {
			// Any status above 0 counts; onAccountReady stores 1.
			return accountSettings.getKakaoAccountStatus() > 0;
		}

		final void setState(int stateCode) {
			accountSettings.setVerificationState(stateCode);
		}

		final void setEmail(String email) {
			accountSettings.setEmail(email);
		}

		final String getPassword() {
			return password;
		}
	}

	/** Asks the server to authorize the client; the reply carries the redirect with the code. */
	final void accept() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", clientId);
		params.put("redirect_uri", redirectUri);
		ChatRequestSender.getInstance();
		ChatRequestSender.sendAccountRequest(new AuthRedirectListener(this), "oauth/authorize", params);
	}

	final void handleSuccess(String email, boolean restore) {
		onAccountReady(email, restore);
	}

	/**
	 * The account is linked: stores it; a restored account syncs its items after the user
	 * confirms, a new one is reported as created.
	 */
	public void onAccountReady(String email, boolean restore) {
		// The account is stored and the pending verification cleared before the dialog or the
		// request, so their handlers see the linked state.
		accountSettings.setEmail(email);
		accountSettings.setAccountStatus(1);
		accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());
		if (restore) {
			dialogHelper.showConfirmDialog(R.string.message_for_restore_kakao_account, new BaseActivityFinishRunnable(this));
		} else {
			ChatRequestSender.requestAccountInfo(new AccountCreateResponseHandler(this));
		}
	}

	/** The verification has passed: the account is linked and logs in with the given password. */
	void requestPasswordChange(String password, boolean changed) {
		accountSettings.setAccountStatus(1);
		// Clearing to Unknown hides the pending-verification buttons of
		// ConnectedKakaoAccountActivity on its next onResume.
		accountSettings.setVerificationState(AccountVerificationState.Unknown.getCode());
		// The changed flag is not read here; ChangePasswordStep3Activity branches on it.
		ChatRequestSender.sendChatNote(new AccountCreateResponseHandler(this), accountSettings.getEmail(), password);
	}

	/** Fetches the purchased items of the account; the chain ends in finishSync. */
	final void refreshAccount() {
		ChatRequestSender.sendSyncRequest(new EmoticonSyncResponseHandler(this));
	}

	/** Syncs the shop state of the account. */
	final void saveAccount() {
		ChatRequestSender.requestItems(new ShopSyncResponseHandler(this));
	}

	static void finishSync(BaseKakaoAccountActivity activity) {
		// The dialog is hidden before finish so it is not left on a closing window; RESULT_OK is
		// set before finish so the caller receives it.
		activity.dialogHelper.hide();
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/** The user put the account off: the screen that asked goes on without it. */
	final void requestVerification(RecommendTarget target) {
		handleTarget(target);
	}

	final void handleTarget(RecommendTarget target) {
		setResult(RESULT_CANCELED);
		finish();
	}

	final void setButtonText(TextView button, int resId) {
		button.setText(resId);
	}

	/**
	 * Back always cancels; returning true lets onKeyDown consume the key. An override that returns
	 * false falls through to the default handling.
	 */
	public boolean handleBackKey(KeyEvent event) {
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBackKey runs only for the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && handleBackKey(event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
