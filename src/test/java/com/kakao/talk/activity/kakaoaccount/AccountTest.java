package com.kakao.talk.activity.kakaoaccount;

import static com.kakao.talk.activity.setting.SettingsTest.awaitDialog;
import static com.kakao.talk.activity.setting.SettingsTest.giveResult;
import static com.kakao.talk.activity.setting.SettingsTest.next;
import static com.kakao.talk.activity.setting.SettingsTest.openMoreCell;
import static com.kakao.talk.activity.setting.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.PageLoadingWebView;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.friend.PlusFriendPagesTest;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account jobs of a registered start against the sign-in stand-in: an account created from the
 * more tab, moved to a new e-mail that is verified by the mailed code, given a new password; an
 * existing account connected (a wrong password refused); the web sign-in of a client app with its
 * consent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class, PageLoadingWebView.class})
public class AccountTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        MainTabActivityTest.forgetTabSync();
        Start.startStandIns();
    }

    // Each test registers under its own number, and the static phone is cleared so none carries
    // into the next test.
    @After
    public void endApp() {
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void anAccountCreatedIsVerifiedUnderANewEmailAndGetsANewPassword() throws Exception {
        MainTabActivity main = PlusFriendPagesTest.registeredStart("01077770001");
        // The more tab's second cell opens the init screen while no account is linked, and the
        // connected screen once one is.
        InitKakaoAccountActivity init = openMoreCell(main, 1, InitKakaoAccountActivity.class);
        init.findViewById(R.id.submit).performClick();
        CreateKakaoAccountActivity create = next(init, CreateKakaoAccountActivity.class);
        type(create, R.id.email, "mia@mail.example");
        // The password goes in the field named verify_passcode; the confirm screen asks for the
        // same value again.
        type(create, R.id.verify_passcode, "first-pass");
        create.findViewById(R.id.submit).performClick();
        ConfirmCreateKakaoAccountActivity confirm = next(create, ConfirmCreateKakaoAccountActivity.class);
        type(confirm, R.id.verify_passcode, "first-pass");
        confirm.findViewById(R.id.submit).performClick();
        PlusFriendPagesTest.await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // the more tab's account cell now opens the linked account
        ConnectedKakaoAccountActivity connected = openMoreCell(main, 1, ConnectedKakaoAccountActivity.class);
        assertEquals("mia@mail.example", ((TextView) connected.findViewById(R.id.email)).getText().toString());
        // On the connected screen, btn_connect starts the e-mail change and btn_save the password
        // change.
        connected.findViewById(R.id.btn_connect).performClick();
        ChangeKakaoAccount change = next(connected, ChangeKakaoAccount.class);
        type(change, R.id.email, "mia@work.example");
        change.findViewById(R.id.submit).performClick();
        VerifyEmailStep1Activity step1 = next(change, VerifyEmailStep1Activity.class);
        step1.findViewById(R.id.submit).performClick();
        VerifyEmailStep2Activity step2 = next(step1, VerifyEmailStep2Activity.class);
        type(step2, R.id.verify_passcode, Start.http.lastMailedCode("mia@work.example"));
        step2.findViewById(R.id.submit).performClick();
        VerifyEmailStep3Activity step3 = next(step2, VerifyEmailStep3Activity.class);
        // Step 3 takes the password set at creation.
        type(step3, R.id.verify_passcode, "first-pass");
        step3.findViewById(R.id.submit).performClick();
        PlusFriendPagesTest.await(step3::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());
        // The stored account id follows the verified e-mail.
        assertEquals("mia@work.example", AppPreferences.getInstance().getKakaoAccountId());

        // The connected screen is still open under the finished e-mail steps, so its buttons can
        // be clicked again.
        connected.findViewById(R.id.btn_save).performClick();
        ChangePasswordStep1Activity password1 = next(connected, ChangePasswordStep1Activity.class);
        password1.findViewById(R.id.submit).performClick();
        ChangePasswordStep2Activity password2 = next(password1, ChangePasswordStep2Activity.class);
        // lastMailedCode gives the newest mail, so the code used for the e-mail change is not
        // picked up here.
        type(password2, R.id.verify_passcode, Start.http.lastMailedCode("mia@work.example"));
        password2.findViewById(R.id.submit).performClick();
        ChangePasswordStep3Activity password3 = next(password2, ChangePasswordStep3Activity.class);
        type(password3, R.id.verify_passcode, "second-pass");
        // Taken before the click, so that awaitDialog can tell the dialog this submit raises from
        // an older one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        password3.findViewById(R.id.submit).performClick();
        awaitDialog(shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlusFriendPagesTest.await(password3::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(password3).getResultCode());
    }

    @Test
    public void anAccountIsConnectedWithItsPasswordAndAWrongOneRefused() throws Exception {
        Start.http.addEmailAccount("lee@mail.example", "right-pass");
        MainTabActivity main = PlusFriendPagesTest.registeredStart("01077770002");
        InitKakaoAccountActivity init = openMoreCell(main, 1, InitKakaoAccountActivity.class);
        init.findViewById(R.id.btn_connect).performClick();
        ConnectKakaoAccountActivity connect = next(init, ConnectKakaoAccountActivity.class);
        type(connect, R.id.email, "lee@mail.example");
        type(connect, R.id.verify_passcode, "wrong-pass");
        connect.findViewById(R.id.submit).performClick();
        // No earlier dialog to step over in this test.
        AlertDialog refused = awaitDialog(null);
        assertEquals("Wrong password for lee@mail.example.", String.valueOf(shadowOf(refused).getMessage()));
        // A refused password leaves the account status at 0.
        assertEquals(0, AppPreferences.getInstance().getKakaoAccountStatus());
        // The negative button leaves the connect screen open for a second try.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        type(connect, R.id.email, "lee@mail.example");
        type(connect, R.id.verify_passcode, "right-pass");
        connect.findViewById(R.id.submit).performClick();
        // the account's items are synced once the user confirms
        awaitDialog(refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlusFriendPagesTest.await(connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        // The connect screen's result is handed to the init screen, which finishes on it.
        giveResult(init, connect);
        assertTrue(init.isFinishing());
        assertEquals("lee@mail.example", AppPreferences.getInstance().getKakaoAccountId());
        assertEquals(1, AppPreferences.getInstance().getAccountStatus());
    }

    @Test
    public void theWebSignInOfAClientAppEndsInItsConsentAndCode() throws Exception {
        PlusFriendPagesTest.registeredStart("01077770003");
        // A client app's sign-in request enters through the splash like any other start.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoauth://requestemailidlogin?client_id=notes&redirect_uri=notes://signed-in"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // the splash goes on after its pause
        for (int waited = 0; waited < 20000 && shadowOf(splash).peekNextStartedActivityForResult() == null; waited += 100) {
            // Each round moves the paused main looper's clock on 100 ms and sleeps 20 ms of real
            // time for background threads. The loop gives up after 200 rounds (20 s of looper
            // time).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ShadowActivity.IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1, signIn.requestCode);
        // The web screen is built from the exact intent the splash started.
        WebKakaoAccountActivity web = Robolectric.buildActivity(WebKakaoAccountActivity.class, signIn.intent).setup().get();

        // the user fills in the page's form and sends it
        String page = PlusFriendPagesTest.shownPage(web.webView);
        // Without DOTALL, ".*" does not cross a line break, so the action, the PARAM_URL value and
        // the KEY_ACTION value must appear in that order on one line of the page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"" + SecureStrings.PARAM_URL + "\" value=\"([^\"]+)\".*name=\""
                + SecureStrings.KEY_ACTION + "\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(form.find());
        // This builds the URL a submit of the form would send. The PARAM_URL value and the e-mail
        // are encoded; the action value and the password go in as they are.
        String sent = form.group(1) + "?" + SecureStrings.PARAM_URL + "=" + Uri.encode(form.group(2)) + "&" + SecureStrings.KEY_ACTION + "="
                + form.group(3) + "&" + SecureStrings.PARAM_EMAIL + "=" + Uri.encode("ann@mail.example") + "&password=ann-pass";
        // A true return means the page's client handles the URL itself instead of letting the web
        // view load it.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, sent));
        PlusFriendPagesTest.await(web::isFinishing);
        // The outcome goes back to the page by calling the script function named by the form's
        // KEY_ACTION value.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:" + form.group(3) + "("));

        // the client app asked: its consent screen answers the splash's caller in the web screen's place
        Intent consentIntent = shadowOf(web).getNextStartedActivity();
        // With FORWARD_RESULT, the consent screen's result goes to whoever started the splash, not
        // to the web screen.
        assertTrue((consentIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        KakaoAccountAcceptActivity consent = Robolectric.buildActivity(KakaoAccountAcceptActivity.class, consentIntent).setup().get();
        assertEquals("ann@mail.example", ((TextView) consent.findViewById(R.id.kakao_account)).getText().toString());
        consent.findViewById(R.id.submit).performClick();
        PlusFriendPagesTest.await(consent::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        String code = shadowOf(consent).getResultIntent().getStringExtra("authorization_code");
        assertFalse(code.isEmpty());
        assertFalse(code.contains("="));
    }
}
