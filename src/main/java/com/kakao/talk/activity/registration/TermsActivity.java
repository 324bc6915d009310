/*
 * Shows the terms of service and privacy policy for agreement, either during registration or, when
 * the intent type says so, after the terms were updated. When online, onCreate shows a waiting
 * dialog and sends two requests whose handlers receive the terms and privacy text views. Korean
 * accounts get a shorter, ellipsized layout. The dialog is dismissed by
 * dismissWaitingDialogIfReady only once both scroll flags are set. Agreeing during registration
 * records acceptance, moves to TermsDone and opens the user info form. For updated terms, the
 * agreement is sent to the server, and a disagree button offers account deactivation.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;

public class TermsActivity extends BaseRegistrationActivity implements SettingsSkippable {
    /**
     * Both flags start false, and only the mark methods set them. dismissWaitingDialogIfReady
     * needs both.
     */
    boolean termsScrolled;
    boolean privacyScrolled;
    CheckBox termsCheck;
    Button privacyCheckButton;
    private Button disagreeButton;
    String htmlText;
    String serviceHtml;
    String privacyHtml;
    String serverValue;
    String serviceUrl;
    String policyUrl;
    String actionType;
    ScrollView scrollView;

    static boolean markPrivacyScrolled(TermsActivity activity) {
        activity.privacyScrolled = true;
        return true;
    }

    /**
     * Shows the given text in a dialog built from the terms_detail layout, closed through the OK
     * listener.
     */
    static void showTermsDetail(TermsActivity activity, String content) {
        View view = LayoutInflater.from(activity.self).inflate(R.layout.terms_detail, null);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
        builder.setView(view);
        builder.setPositiveButton(R.string.OK, new TermsDialogDismissListener(activity));
        builder.show();
    }

    /**
     * Does nothing while a submission holds the lock. In updated mode, the agreed value goes to
     * the server. Otherwise acceptance is stored locally and the screen moves on without reading
     * that value. The lock is not released here.
     */
    static void submitAgreement(TermsActivity activity, boolean agreed) {
        if (activity.tryAcquireSubmitLock()) {
            if ("TermsActivity.ACTION_TYPE_UPDATED".equals(activity.actionType)) {
                TermsCancelCallback agreeHandler = new TermsCancelCallback(activity);
                ChatRequestSender.agreeUpdatedTerms(agreeHandler, agreed);
            } else {
                activity.accountSettings.setAgreementAccepted(true);
                activity.accountSettings.setLoginState(OnboardingStep.TermsDone);
                activity.startActivity(new Intent(activity, UserInfoFormActivity.class));
                activity.finish();
            }
        }
    }

    /**
     * Confirming with Deactivate runs the account deletion task; Close has no listener of its own.
     */
    static void confirmDeactivate(TermsActivity activity) {
        activity.dialogHelper.showConfirmDialog(R.string.message_for_disagree_terms_and_remove_account,
                new DeleteAccountRunnable(activity), null, R.string.Deactivate, R.string.Close);
    }

    static boolean markTermsScrolled(TermsActivity activity) {
        activity.termsScrolled = true;
        return true;
    }

    /**
     * Example: once the terms text is marked but the privacy text is not, the dialog stays. After
     * the second mark, a call here dismisses it.
     */
    static void dismissWaitingDialogIfReady(TermsActivity activity) {
        if (activity.termsScrolled && activity.privacyScrolled) {
            activity.dialogHelper.dismissWaitingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's MIME type field carries the action type, and only the ACTION_TYPE_UPDATED
        // string selects updated mode.
        this.actionType = getIntent().getType();
        setContentView(R.layout.terms);
        this.scrollView = (ScrollView) findViewById(R.id.scroll);
        this.termsCheck = (CheckBox) findViewById(R.id.terms_check);
        this.privacyCheckButton = (Button) findViewById(R.id.privacy_check);
        this.termsCheck.setOnCheckedChangeListener(new TermsCheckedChangeListener(this));
        this.privacyCheckButton.setOnClickListener(new TermsAgreeButtonListener(this));
        // Visibility 0 is VISIBLE, so the disagree button appears only in updated mode.
        if ("TermsActivity.ACTION_TYPE_UPDATED".equals(this.actionType)) {
            this.disagreeButton = (Button) findViewById(R.id.disagree);
            this.disagreeButton.setVisibility(0);
            this.disagreeButton.setOnClickListener(new TermsActionClickListener(this));
        }
        CacheManager.getInstance();
        // Offline skips all loading and the waiting dialog, and instead posts a toast task to run
        // after two seconds.
        if (CacheManager.isNetworkConnected()) {
            this.dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, true);
            // Korean accounts hide both section titles (visibility 8 is GONE), fix each box to a
            // set height with end ellipsis, and use their own listeners. The method returns before
            // reaching the other branch.
            if (this.accountSettings.isKoreanAccount()) {
                findViewById(R.id.terms_link).setOnClickListener(new TermsNextClickListener(this));
                ((TextView) findViewById(R.id.terms_title)).setVisibility(8);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.terms_root);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.korean_terms_height);
                linearLayout.setLayoutParams(layoutParams);
                TextView textView = (TextView) findViewById(R.id.terms);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnTouchListener(new TermsTouchListener(this));
                ChatRequestSender.requestChatRoomInfo(new TermsHtmlHandler(this, textView));
                findViewById(R.id.detail_terms).setOnClickListener(new TermsConfirmClickListener(this));
                findViewById(R.id.privacy_link).setOnClickListener(new TermsPrivacyClickListener(this));
                ((TextView) findViewById(R.id.privacy_title)).setVisibility(8);
                linearLayout = (LinearLayout) findViewById(R.id.privacy_root);
                layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.korean_terms_height);
                linearLayout.setLayoutParams(layoutParams);
                textView = (TextView) findViewById(R.id.privacy);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnTouchListener(new TermsPrivacyScrollTouchListener(this));
                ChatRequestSender.requestChatStatus(new TermsPrivacyHtmlHandler(this, textView));
                findViewById(R.id.detail_privacy).setOnClickListener(new TermsMarketingClickListener(this));
                return;
            }
            // Other accounts underline the titles through HTML and send the same two requests with
            // different handlers.
            findViewById(R.id.terms_link).setOnClickListener(new TermsServiceClickListener(this));
            ((TextView) findViewById(R.id.terms_title)).setText(Html.fromHtml("<u>" + getString(R.string.title_for_terms_of_service) + "</u>"));
            TextView textView2 = (TextView) findViewById(R.id.terms);
            textView2.setOnTouchListener(new TermsScrollTouchListener(this));
            ChatRequestSender.requestChatRoomInfo(new TermsServiceHtmlHandler(this, textView2));
            findViewById(R.id.detail_terms).setOnClickListener(new TermsServiceClickListener(this));
            findViewById(R.id.privacy_link).setOnClickListener(new TermsPrivacyClickListener(this));
            ((TextView) findViewById(R.id.privacy_title)).setText(Html.fromHtml("<u>" + getString(R.string.title_for_privacy_of_policy) + "</u>"));
            textView2 = (TextView) findViewById(R.id.privacy);
            textView2.setOnTouchListener(new TermsMarketingScrollTouchListener(this));
            ChatRequestSender.requestChatStatus(new TermsPrivacyScrollHtmlHandler(this, textView2));
            findViewById(R.id.detail_privacy).setOnClickListener(new TermsLocationClickListener(this));
            return;
        }
        this.uiHandler.postDelayed(new NetworkUnavailableToastRunnable(this), 2000L);
    }

    /**
     * Opens a terms page in the in-app web screen.
     */
    static void openTermsPage(TermsActivity activity, String url) {
        Intent intent = new Intent(activity.self, SimpleWebDelegateActivity.class);
        intent.putExtra("EXTRA_URL", url);
        activity.startActivity(intent);
    }

    /**
     * The next button is enabled only while the terms box is checked.
     */
    void refreshViews() {
        this.privacyCheckButton.setEnabled(this.termsCheck.isChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the next button matches the checkbox state after returning to
        // the screen.
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any waiting dialog still open from onCreate along with the screen.
        this.dialogHelper.dismissWaitingDialog();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // For updated terms, the back key is consumed, so the screen cannot be left with it.
        return "TermsActivity.ACTION_TYPE_UPDATED".equals(this.actionType) || super.handleKeyEvent(keyEvent);
    }

    @Override
    public final String getPageId() {
        return "J005";
    }
}
